/*
 * Shows attractions as a sectioned list. Each active category's attractions from
 * SimStim.sharedInstance() become one AttractionArrayAdapter section inside an
 * AttractionBaseAdapter, and in search mode the search results form a single section instead.
 * onCreate builds the list chrome once: the footer logo, the divider and the hidden "No results"
 * text. updateList rebuilds the adapter from the current shared state and swaps the list for the
 * "No results" text when there is nothing to show. onResume registers the "GPS Updated!" receiver
 * and refreshes the list, and onPause unregisters it, so these two calls must stay paired.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Iterator;

/**
 * Shows a listview for attractions which combines stuff into a BaseAdapter
 */

public class AttractionActivity extends Activity {

    /**
     * Created in onCreate and read in onResume, so it exists before the receiver is registered.
     */
    IntentFilter mIntentFilter;
    /**
     * Assigned in onCreate; updateList depends on it, and updateList runs from onResume and the
     * receiver, both of which come after onCreate.
     */
    ListView list = null;

    /**
     * Gets called when Activity created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attractions);

        // This first adapter covers categories only, even in search mode; onResume replaces it
        // straight away through updateList.
        AttractionBaseAdapter adapter = new AttractionBaseAdapter(this);

        // Create a new Filter for broadcast
        mIntentFilter = new IntentFilter();
        // The action must match the sender's string exactly; AttractionMapActivity listens for the
        // same string.
        mIntentFilter.addAction("GPS Updated!");

        // Sections follow the iteration order of activeCategories, and AttractionBaseAdapter keeps
        // insertion order because it uses a LinkedHashMap.
        Iterator<Integer> e = SimStim.sharedInstance().activeCategories.iterator();
        while (e.hasNext()) {
            Integer cat = e.next();
            AttractionArrayAdapter tmpAdapter = new AttractionArrayAdapter(
                    this, SimStim.sharedInstance().selectedAttractions.get(cat));
            adapter.addSection(cat, tmpAdapter);
        }
        list = (ListView) findViewById(R.id.attractionListView);
        list.setBackgroundColor(Color.TRANSPARENT);
        // A transparent cache colour hint keeps the list from painting a solid colour behind rows
        // while it scrolls.
        list.setCacheColorHint(Color.TRANSPARENT);

        ImageView img = new ImageView(this);

        // Only "de" selects the German logo; every other language falls back to logo_da.
        if ("de".equals(Z18N.getLanguage())) {
            img.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.logo_de));
        } else {
            img.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.logo_da));
        }
        img.setClickable(true);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The target address goes through Z18N.translate before it is parsed, the same
                // lookup used for the on-screen texts.
                Uri uri = Uri.parse(Z18N.translate("http://www.sologstrand.com/"));
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // The footer is added before setAdapter, which older ListView versions require.
        list.addFooterView(img);

        TextView noHits = (TextView) findViewById(R.id.attractionNoHits);
        noHits.setText(Z18N.translate("No results"));
        noHits.setVisibility(View.GONE);

        // Three stops give a divider that is transparent at both ends and tinted in the middle; it
        // is drawn 1 pixel high.
        int[] colors = {0, Color.parseColor("#55000000"), 0};
        list.setDivider(new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors));
        list.setDividerHeight(1);

        list.setAdapter(adapter);
    }

    /**
     * Rebuild the list from the current search or selected categories
     */
    public void updateList() {
        // A fresh adapter on every call means sections from an earlier search or category choice
        // never linger.
        AttractionBaseAdapter adapter = new AttractionBaseAdapter(this);

        // Search mode takes precedence over the category selection.
        if (SimStim.sharedInstance().isSearch()) {
            AttractionArrayAdapter tmpAdapter = new AttractionArrayAdapter(
                    this, SimStim.sharedInstance().getSearchResults());
            // Key 0 is only a map key; in search mode the header adapter titles every header
            // "Search" whatever its key.
            adapter.addSection(0, tmpAdapter);
        } else {
            Iterator<Integer> e = SimStim.sharedInstance().activeCategories.iterator();
            while (e.hasNext()) {
                Integer cat = e.next();
                AttractionArrayAdapter tmpAdapter = new AttractionArrayAdapter(
                        this, SimStim.sharedInstance().selectedAttractions.get(cat));
                adapter.addSection(cat, tmpAdapter);
            }
        }
        list.setAdapter(adapter);
        
        // getCount includes one row per section header, so an empty section still counts. For
        // example, one category with 0 attractions gives a count of 1 and keeps the list visible.
        if(adapter.getCount()>0) {
        	list.setVisibility(View.VISIBLE);
        	findViewById(R.id.attractionNoHits).setVisibility(View.GONE);
        } else {
        	list.setVisibility(View.GONE);
        	findViewById(R.id.attractionNoHits).setVisibility(View.VISIBLE);        	
        }
        
        list.invalidate();
    }

    /**
     * Register new BroadcastReceiver
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts update the list only while
        // the activity is in the foreground.
        registerReceiver(mIntentReceiver, mIntentFilter);

        updateList();

        // The title view belongs to the parent activity that hosts this one; the null check skips
        // the title when the parent has no such view.
        TextView myTitleText = (TextView) getParent().findViewById(
                R.id.titleTextView);
        if (myTitleText != null) {
            myTitleText.setText(Z18N.translate("Attractions"));
        }

    }

    /**
     * Pause this activity
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(this.mIntentReceiver);
    }

    /**
     * Open detailed view on attraction
     * 
     * @param id
     *            of the attraction
     */
    public void openAttraction(int id) {
        // Builds the same intent as a row tap in AttractionArrayAdapter; AttractionInfoActivity
        // reads the id from "attraction_id".
        Intent myIntent = new Intent(this, AttractionInfoActivity.class);
        myIntent.addCategory(Intent.CATEGORY_INFO);
        myIntent.putExtra("attraction_id", id);
        startActivity(myIntent);
    }

    /** Create new intent-filter for Auto update of listview from broadcast */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        // A receiver registered without a handler runs on the main thread, so it may touch views
        // directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update interface here
            updateList();
        }
    };

}
