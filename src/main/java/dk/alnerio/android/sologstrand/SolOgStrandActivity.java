/*
 * Hosts the app's four tabs and the settings menu. Startup sets up translations, location tracking
 * and the shared SimStim state, turns on the default categories, builds the tabs and, on first
 * launch only, opens the location picker. The radius and language dialogs write a pending value
 * into SimStim and commit it on Select. They then query attractions again and send a "GPS
 * Updated!" broadcast; a language change also rebuilds the tabs so their labels are translated
 * again. Location tracking runs only between onResume and onPause.
 */
package dk.alnerio.android.sologstrand;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Handles the main application tab navigation.
 */
public class SolOgStrandActivity extends TabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		// Initialize the app.
		Z18N.setup(getAssets());
        // Both singletons are set up before setCategoryOn below, which runs updateAttractions and
        // so queries LocationController.
        LocationController.initInstance(this);
        SimStim.initInstance(this);
        SimStim simstim = SimStim.sharedInstance();
        
        // Setup title bar settings button.
        TextView myTitleText = (TextView) findViewById(R.id.titleRadiusTextView);
        if (myTitleText != null) {
        	myTitleText.setClickable(true);
        	myTitleText.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
					openOptionsMenu();
        		}
        	});
        	myTitleText.setText(Z18N.translate("Settings"));
        }
        // Setup title bar customized title.
        myTitleText = (TextView) findViewById(R.id.titleTextView);
        if (myTitleText != null) {
            myTitleText.setClickable(true);
            myTitleText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					// Index 2 is the Map tab; tapping the title there returns to the Interests
					// tab, and on other tabs it does nothing.
					if(SolOgStrandActivity.this.getTabHost().getCurrentTab()==2){
						SolOgStrandActivity.this.getTabHost().setCurrentTab(0);
					}
                }
            });
        }
        
        // Set defaults.
        for (CategoryModel cat: CategoryModel.getDefaults()){
        	// Each call runs updateAttractions, so the query repeats once per default category and
        	// once more on the next line.
        	simstim.setCategoryOn(cat.categoryId, true);
        }
	    simstim.updateAttractions();
	    
	    // Setup tabs.
		_createTabHost();

		// Ask user for location on first launch.
		if (!SimStim.sharedInstance().didAskForLocation()){
			// Marked before the picker starts, so the prompt does not appear again even if the
			// user leaves without choosing.
			SimStim.sharedInstance().markAskedForLocation();
		    Intent myIntent = new Intent(this, PickLocationActivity.class);
			myIntent.addCategory("android.intent.category.INFO");
			startActivity(myIntent);
		}
	
	}
	
	private void _createTabHost() {
		Resources res = getResources();
		TabHost tabHost = getTabHost();

		// Reset tab host.
		if (tabHost.getChildCount() > 0) {
			tabHost.setCurrentTab(0);
		}
		tabHost.clearAllTabs();
		
		// Category tab.
		Intent intent;
		TabHost.TabSpec spec;
		// The tab order fixes the indices other code switches to: 0 Interests, 1 List, 2 Map, 3
		// Search.
		intent = new Intent().setClass(this, CategoryActivity.class);
		spec = tabHost.newTabSpec("category").setIndicator(Z18N.translate("Interests"),
				res.getDrawable(R.drawable.ic_tab_category)).setContent(intent);
		tabHost.addTab(spec);
		
		// List tab.
		intent = new Intent().setClass(this, AttractionActivity.class);
		spec = tabHost.newTabSpec("attraction").setIndicator(Z18N.translate("List"),
				res.getDrawable(R.drawable.ic_tab_attraction)).setContent(intent);
		tabHost.addTab(spec);
		
		// Map tab.
		intent = new Intent().setClass(this, AttractionMapActivity.class);		
		spec = tabHost.newTabSpec("map").setIndicator(Z18N.translate("Map"),
				res.getDrawable(R.drawable.ic_tab_map)).setContent(
						intent);
		tabHost.addTab(spec);
		
		// Search tab.		
		intent = new Intent().setClass(this, SearchActivity.class);
		spec = tabHost.newTabSpec("search").setIndicator(Z18N.translate("Search"),
				res.getDrawable(R.drawable.ic_tab_search)).setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	// Paired with onResume so location tracking stops while this activity is not in the
    	// foreground.
    	LocationController.stopTracking();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	LocationController.startTracking(this);
    }
	
    // Menu
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt each time the menu opens, so the radius label and language name show the current
        // settings. The item ids are what onOptionsItemSelected switches on, and the order
        // argument puts the location item first.
        menu.clear();
        menu.add(Menu.FIRST, 4, 1, Z18N.translate("Choose location or use GPS"));
        menu.add(Menu.FIRST, 1, 2, Z18N.translate("Radius") + " (" + SimStim.sharedInstance().radius + "km)");
        menu.add(Menu.FIRST, 2, 3, Z18N.getLanguageName());
        menu.add(Menu.FIRST, 3, 4, Z18N.translate("Home page"));
        return super.onPrepareOptionsMenu(menu);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
    	
    	
        case 1:
        	// Choose radius
            {
        	final CharSequence[] items = {Z18N.translate("Not important"), "5km", "10km", "20km", "30km", "50km", "75km", "100km", "150km", "200km"};
        	
        	// Maps the current radius to its row; any value not listed, such as 1000, selects row
        	// 0. For example, radius 150 gives row 8.
        	int select = 0;
            switch (SimStim.sharedInstance().radius) {
    		case 5:		select = 1;		break;
    		case 10:	select = 2;		break;
    		case 20:	select = 3;		break;
    		case 30:	select = 4;		break;
    		case 50:	select = 5;		break;
    		case 75:	select = 6;		break;
    		case 100:	select = 7;		break;
    		case 150:	select = 8;		break;
    		case 200:	select = 9;		break;
    		}
            
            // Seeded with the current radius, so pressing Select without tapping a row leaves the
            // radius unchanged.
            SimStim.sharedInstance().tempRadius = SimStim.sharedInstance().radius;
            
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle(Z18N.translate("Max distance to attraction"));
        	builder.setIcon(R.drawable.icon);
        	builder.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
        	    public void onClick(DialogInterface dialog, int item) {
        	    	int selected = 0;
        	    	switch (item) {
            		case 1:		selected = 5;		break;
            		case 2:		selected = 10;		break;
            		case 3:		selected = 20;		break;
            		case 4:		selected = 30;		break;
            		case 5:		selected = 50;		break;
            		case 6:		selected = 75;		break;
            		case 7:		selected = 100;		break;
            		case 8:		selected = 150;		break;
            		case 9:		selected = 200;		break;
            		// Row 0, "Not important", becomes 1000 km. For example, tapping row 3 stores
            		// 20.
            		default:	selected = 1000;	break;
    	    		}
        	    	SimStim.sharedInstance().tempRadius = selected;
        	    }
        	});
        	builder.setPositiveButton(Z18N.translate("Select"), new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	        	   // Only here does the pending value become the radius; Cancel leaves the
        	        	   // radius alone because tapping rows changes only tempRadius.
        	        	   SimStim.sharedInstance().radius = SimStim.sharedInstance().tempRadius;
        	        	   SimStim.sharedInstance().updateAttractions();
        	        	   TextView myTitleText = (TextView) findViewById(R.id.titleRadiusTextView);
        	             if (myTitleText != null) {
								myTitleText.setText(Z18N.translate("Settings"));
        	             }
        	        	   // Sent as an intent whose action is the string "GPS Updated!", so only
        	        	   // receivers registered for that action get it.
        	        	   sendBroadcast(new Intent("GPS Updated!"));
        	           }
        	       }
        	);
        	builder.setNegativeButton(Z18N.translate("Cancel"), new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	           }
        	       }
        	);

        	builder.create().show();
            return true;
        	}
        	
        case 2:
        	// Choose language
            {
              ArrayList<Hashtable<String,String>> langs = Z18N.getAvailableLanguages();
      		
              int select = 0;
              CharSequence[] items = new CharSequence[langs.size()];
              // If no abbreviation matches the current language, row 0 stays selected.
              for(int i=0; i!=langs.size(); i++) {
            	  items[i] = langs.get(i).get("name");
            	  if (langs.get(i).get("abbr").equals(Z18N.getLanguage())) select=i;
              }
              SimStim.sharedInstance().tempLanguage = select;
              
              AlertDialog.Builder builder = new AlertDialog.Builder(this);
          	builder.setIcon(R.drawable.icon);
          	builder.setSingleChoiceItems(items, select, new DialogInterface.OnClickListener() {
          	    public void onClick(DialogInterface dialog, int item) {
          	    	SimStim.sharedInstance().tempLanguage = item;
          	    }
          	});
        	builder.setPositiveButton(Z18N.translate("Select"), new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	        	   // Empties the stored search, so getSearchResults returns null after the
        	        	   // switch.
        	        	   SimStim.sharedInstance().setSearchString("");
							Z18N.setLanguage(Z18N.getAvailableLanguages().get(SimStim.sharedInstance().tempLanguage).get("abbr"),
									getApplicationContext().getAssets());
        	        	   SimStim.sharedInstance().updateAttractions();
        	        	TextView myTitleText = (TextView) findViewById(R.id.titleRadiusTextView);
					    if (myTitleText != null) {
					        myTitleText.setText(Z18N.translate("Settings"));
					    }
        	        	   // The tabs are rebuilt because their labels were translated only when
        	        	   // they were created; the rebuild also returns to the Interests tab.
        	        	   _createTabHost();
        	        	   sendBroadcast(new Intent("GPS Updated!"));
        	           }
        	       }
        	);
        	builder.setNegativeButton(Z18N.translate("Cancel"), new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	           }
        	       }
        	);

        	builder.create().show();
        	
        	return true;
        }
            
        case 3:
        	// Visit home page
            {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The URL goes through translate, so a language's table can map it to a different
            // page.
            Uri uri = Uri.parse(Z18N.translate("http://www.sologstrand.com/")); 
            intent.setData(uri);
            startActivity(intent);
            return true;
            }        	
        
        case 4:
        	// Choose location
        	{
			// The same picker shown on first launch, opened here on demand.
			Intent myIntent = new Intent(this, PickLocationActivity.class);
			myIntent.addCategory("android.intent.category.INFO");
			startActivity(myIntent);
        	return true;
        	}

        default:
            // Ids not handled above are passed on to the framework.
            return super.onOptionsItemSelected(item);
    	}
    }

}
