/*
 * Holds app-wide state shared by the activities as one lazily created instance: radius, selected
 * categories, per-category attraction lists, and the current search with its results. Category or
 * radius changes go through updateAttractions, which queries every selected category again and
 * swaps in fresh collections; search text goes through setSearchString. Each data change replaces
 * dataVersion with a new random value, so code holding an older value can tell the data has
 * changed. Location settings live in a private SharedPreferences file reached through the Context
 * given to initInstance.
 */
package dk.alnerio.android.sologstrand;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class SimStim {
	
	private static SimStim _sharedInstance = null;
	/**
	 * Search radius in km, 150 at start; the settings dialog sets 5 to 200, or 1000 for "Not
	 * important".
	 */
	public int radius;
	public ArrayList<Integer> selectedCategories = new ArrayList<Integer>();
	/**
	 * The selected categories that had at least one attraction in the last updateAttractions run.
	 */
	public ArrayList<Integer> activeCategories = new ArrayList<Integer>();
	public Hashtable<Integer, ArrayList<AttractionModel>> selectedAttractions = new Hashtable<Integer,ArrayList<AttractionModel>>();
	public String searchString = "";
	public ArrayList<AttractionModel> searchResults = new ArrayList<AttractionModel>();
	public String dataVersion;
	public boolean hasData = false;
	public Context context;
	
	public SimStim() {
		updateVersion();
		radius = 150;
	}
	
	// Search
	
	public void setSearchString(String search) {
		// The search text must not be null. Empty text leaves the results empty without running a
		// query.
		searchResults.clear();
		searchString = search;
		if (searchString.length() > 0) {
			if (LocationController.sharedInstance().locationKnown()) {
				searchResults = AttractionModel.getBySearch(searchString, LocationController.sharedInstance().getUsedLocation());
			} else {
				searchResults = AttractionModel.getBySearch(searchString);
			}
		}
		updateVersion();
	}
		
	public ArrayList<AttractionModel> getSearchResults() {
		// Null means no search, which differs from an empty list, meaning a search with no hits.
		if (searchString.length() == 0)	return null;
		return searchResults;
	}
	
	public boolean isSearch() {
		return searchResults.size() > 0;
	}
		
	
	// Object.
	
	public static void initInstance(Context context) {
		if (_sharedInstance == null) {
			_sharedInstance = new SimStim();
		}
		// The context is replaced on every call, even when the instance already existed. getPref
		// depends on it, so initInstance must run before any preference method.
		_sharedInstance.context = context;
	}
	
	public static SimStim sharedInstance() {
		if (_sharedInstance == null) {
			_sharedInstance = new SimStim();
		}
		return _sharedInstance;
	}
	
	public ArrayList<AttractionModel> getAttractionsForCategory(int cat) {
		return selectedAttractions.get(cat);
	}
	
	public void updateAttractions() {

		ArrayList<Integer> categoriesWithContent = new ArrayList<Integer>();
		// Built in local variables and assigned at the end, so the fields keep their old lists
		// until the whole pass is done.
		Hashtable<Integer, ArrayList<AttractionModel>> dict = new Hashtable<Integer, ArrayList<AttractionModel>>();
		ArrayList<CategoryModel> categories = CategoryModel.getAllIn(selectedCategories);

		Iterator<CategoryModel> iterator = categories.iterator();
		hasData = false;
	    while (iterator.hasNext()) {
	      CategoryModel cat = iterator.next();
	      
	      LocationController lc = LocationController.sharedInstance();
	      
	      ArrayList<AttractionModel> attractions;
	      if (!lc.locationKnown()) {
	    	  attractions = AttractionModel.getAllInCategory(cat.categoryId);
	      }
	      else {    	  
	    	  attractions = AttractionModel.getAllInCategoryWithinRadius(cat.categoryId, radius, lc.getUsedLocation());
	    	  // Sorted only when the location is known, with AttractionModel itself as the
	    	  // comparator; without a location the query's order is kept.
	    	  Collections.sort(attractions, new AttractionModel());
	      }
	      
	      if (attractions.size()>0) {
	    	  hasData = true;
	    	  categoriesWithContent.add(cat.categoryId);
	      }
	      
	      dict.put(cat.categoryId, attractions);
	    }
		
		selectedAttractions = dict;
		activeCategories = categoriesWithContent;
		updateVersion();
	}
	
	private void updateVersion() {
		dataVersion = UUID.randomUUID().toString();
	}
	
	// Category.
	
	public boolean isCategoryChecked(int categoryId) {
		return selectedCategories.contains(categoryId);
	}
	
	public void setCategory(int categoryId) {
		// Clears any search so the chosen category shows instead. Unlike setCategoryOn, this does
		// not call updateAttractions.
		setSearchString("");
		selectedCategories.clear();
		selectedCategories.add(categoryId);
	}
	
	public String getCategoryTitle() {
		String title = "";
		if (selectedCategories.size() > 0) {
			CategoryModel cat = new CategoryModel();
			// Only the first selected category gives the title.
			cat.getByCategoryId(selectedCategories.get(0));
			title = cat.title;
		} else {
			title = Z18N.translate("Search");
		}
		return title;
	}
	
	public void setCategoryOn(int categoryId, boolean on) {
		if (selectedCategories.contains(categoryId)){
			// The cast to Integer selects remove(Object); without it, remove(int index) would be
			// called.
			if (!on) selectedCategories.remove((Integer)categoryId);
		}
		else {
			if (on) selectedCategories.add(categoryId);
		}
		// Runs even when the selection did not change.
		updateAttractions();
	}
	
	private SharedPreferences getPref() {
		return context.getSharedPreferences("DefaultPref", Context.MODE_PRIVATE);
	}
	
	public boolean useCustomLocation() {
		return getPref().getBoolean("UseCustom", false);
	}
	
	public boolean didAskForLocation() {
		return getPref().getBoolean("DidAskCustom", false);
	}
	
	public void markAskedForLocation() {
		SharedPreferences.Editor editor = getPref().edit();
        editor.putBoolean("DidAskCustom", true);
        editor.commit();
	}
	
	public void setCustomLocation(float lat, float lon) {
		SharedPreferences.Editor editor = getPref().edit();
        editor.putFloat("CustomLat", lat);
        editor.putFloat("CustomLon", lon);
        editor.commit();
	}
	
	public void setCustomLocationMode(boolean on) {
		SharedPreferences.Editor editor = getPref().edit();
        editor.putBoolean("UseCustom", on);
        editor.commit();
	}
	
	public float customLat() {
		// Returns 0 until setCustomLocation has stored a value.
		return getPref().getFloat("CustomLat", 0);
	}
	
	public float customLon() {
		return getPref().getFloat("CustomLon", 0);
	}
	
	// Pending values while a settings dialog is open.
	
	public int tempRadius;
	
	/**
	 * An index into Z18N.getAvailableLanguages(), not a language code, while tempRadius holds km.
	 * Both are copied to the real setting only when the dialog's Select button is pressed.
	 */
	public int tempLanguage;
	
}
