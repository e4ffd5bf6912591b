/*
 * Shows attractions as markers on a MapView. The map arrives asynchronously through onMapReady,
 * and until then mMap is null and updateList does nothing; that is why both onMapReady and
 * onResume call it. The MapView's lifecycle callbacks are forwarded from the matching activity
 * callbacks. Each marker's title holds the attraction's internalId as text, and getInfoWindow
 * parses it back, loads the model and opens a dialog that leads to AttractionInfoActivity. While
 * the activity is resumed, the "GPS Updated!" broadcast triggers a refresh.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Map view activity
 * 
 * 
 */
public class AttractionMapActivity extends Activity implements
        OnMapReadyCallback, GoogleMap.InfoWindowAdapter {

    /**
     * Null until onMapReady delivers the map; updateList checks for null before using it.
     */
    private GoogleMap mMap;
    MapView mapView;
    IntentFilter mIntentFilter;

    /**
     * Initialize the GoogleMap
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMap = null;
        setContentView(R.layout.map);

        mapView = (MapView) this.findViewById(R.id.mapview);
        // MapView needs onCreate, onResume, onPause, onDestroy and onLowMemory forwarded from the
        // activity; each override in this class does one of these.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        // Create a new Filter for broadcast
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("GPS Updated!");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Turning on the my-location layer needs location permission, and the call throws
        // SecurityException without it.
        mMap.setMyLocationEnabled(true);

        MapsInitializer.initialize(AttractionMapActivity.this);

        // Initial camera position
        String[] coordinates = new String[] { "56.084298", "11.348877" };
        // The start point is parsed from fixed strings and shown at zoom level 7.
        double lat = Double.parseDouble(coordinates[0]);
        double lng = Double.parseDouble(coordinates[1]);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), 7);
        mMap.moveCamera(cameraUpdate);

        // Supply a custom adapter for Info window
        mMap.setInfoWindowAdapter(this);
        // This is the first fill: the onResume call may have run before the map existed and
        // returned early.
        updateList();
    }

    /**
     * Resume and register intent filter
     */
    @Override
    public void onResume() {
        // The map view resumes before super.onResume, while in onPause it pauses after
        // super.onPause.
        mapView.onResume();
        super.onResume();
        registerReceiver(mIntentReceiver, mIntentFilter);

        updateList();

        TextView myTitleText = (TextView) getParent().findViewById(
                R.id.titleTextView);
        if (myTitleText != null) {
            if (SimStim.sharedInstance().isSearch()) {
                myTitleText.setText(Z18N.translate("Search"));
            } else {
                myTitleText.setText(SimStim.sharedInstance().getCategoryTitle()
                        + " (" + SimStim.sharedInstance().radius + " km)");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
    }

    /**
     * Do not receive anymore intents :)
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        this.unregisterReceiver(this.mIntentReceiver);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Create new intent-filter for Auto update of listview from broadcast
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Update interface here
            updateList();
        }
    };

    /**
     * Update list of markerpois
     */
    public void updateList() {
        // Returns early before the map is ready; onMapReady calls this method again once mMap is
        // set.
        if (mMap == null) {
            return;
        } else {
            // clear removes every existing marker first, so repeated refreshes do not stack
            // duplicates.
            mMap.clear();
        }

        // Uses selectedCategories and getAttractionsForCategory, while AttractionActivity uses
        // activeCategories and selectedAttractions.
        ArrayList<Integer> categories = SimStim.sharedInstance().selectedCategories;

        Iterator<Integer> cat_e = categories.iterator();

        if (SimStim.sharedInstance().isSearch()) {
            Iterator<AttractionModel> e = SimStim.sharedInstance()
                    .getSearchResults().iterator();
            while (e.hasNext()) {
                AttractionModel attr = e.next();
                // Each marker's title is the id as a decimal string, so id 42 becomes "42", which
                // getInfoWindow parses back into the id.
                LatLng p = new LatLng(attr.latitude, attr.longitude);

                // Create new marker in set position, with the id as title
                mMap.addMarker(new MarkerOptions().position(p).title(
                        Integer.toString(attr.internalId)));
            }
        } else {
            while (cat_e.hasNext()) {
                ArrayList<AttractionModel> entries = SimStim.sharedInstance()
                        .getAttractionsForCategory(cat_e.next().intValue());

                Iterator<AttractionModel> e = entries.iterator();
                while (e.hasNext()) {
                    AttractionModel attr = e.next();
                    LatLng p = new LatLng(attr.latitude, attr.longitude);

                    // Create new marker in set position, with the id as title
                    mMap.addMarker(new MarkerOptions().position(p).title(
                            Integer.toString(attr.internalId)));
                }
            }
        }

        // Asks the map view to redraw after its markers change.
        mapView.invalidate();
    }

    /**
     * Info window
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // An empty TextView is returned as the info window, so the marker title is never shown as
        // text.
        View v = new TextView(this);
        // parseInt relies on every marker title holding a numeric id, which updateList guarantees
        // for the markers it adds.
        final int model_id = Integer.parseInt(marker.getTitle());
        final AttractionModel model = new AttractionModel();
        model.get(model_id);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(model.title);
        dialog.setPositiveButton(Z18N.translate("Information"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent myIntent = new Intent(
                                AttractionMapActivity.this,
                                AttractionInfoActivity.class);
                        // Unlike the list screens, this intent adds no CATEGORY_INFO; it only
                        // carries the id extra.
                        myIntent.putExtra("attraction_id", model_id);
                        startActivity(myIntent);
                    }
                });
        dialog.setNegativeButton(Z18N.translate("Close"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // The dialog is shown each time the map asks for this marker's info window.
        dialog.show();
        return v;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map calls this only when getInfoWindow returns null, which it never does here.
        return null;
    }
}
