/*
 * Checks the four tabs of the main screen (Interests, List, Map and Search) and the attraction
 * details screen. Each test drives them with Host's taps and reads back rows, started intents and
 * map markers. The titles helpers turn markers or AttractionModel results into title lists for
 * comparison, and html reads the page a details WebView last loaded.
 */
package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsTest extends Host {
	@Test
	public void interestsShowAllCategoriesAndATapListsThatCategoryAlone() {
		start();
		Activity interests = tab(0);
		assertEquals(Arrays.asList("Beaches", "Museums", "Amusement parks", "Nature"), rows(interests));

		// row(-1) counts from the end, so this is the footer logo, and its click asks to view the
		// home page.
		row(interests, -1).performClick();
		assertEquals("http://www.sologstrand.com/", started().getDataString());
		// Row 2 is Amusement parks. Tapping it switches to the List tab, which then shows only
		// that category in title order.
		row(interests, 2).performClick();
		idle();
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals(Arrays.asList("Amusement parks (150 km)", "Fjord Fun Park / 9000 Aalborg",
				"Garden Rides / 5000 Odense C", "Toy Block Park / 7190 Billund"), rows(main.getCurrentActivity()));
	}

	@Test
	public void listShowsDistancesOnceALocationIsKnownAndNoResultsWhenNothingIsNear() {
		start();
		Activity list = tab(1);
		// Once a fix is known, each row gets its distance and rows are ordered nearest first.
		// Attractions beyond the 150 km radius drop out, so of the three beaches only Dune Beach
		// Camp stays.
		fix(56.13, 10.27);
		assertEquals(Arrays.asList("Beaches (150 km)", "Dune Beach Camp / 9492 Blokhus, 131.28km",
				"Museums (150 km)", "Clockmaker's House / 8000 Aarhus C, 4.73km",
				"Viking Ship Hall / 4000 Roskilde, 125.22km", "Fishermen's Museum / 6700 Esbjerg, 135.87km"),
				rows(list));

		// Nothing lies within the radius of 50, 10, so the whole list is the single No results
		// row.
		fix(50.0, 10.0);
		assertEquals(Arrays.asList("No results"), rows(list));
	}

	@Test
	public void detailsShowTheAttractionAndItsButtonsOpenItineraryPhoneAndHomePage() throws Exception {
		start();
		// With no fix, row 0 is the Beaches header and rows 1 to 3 are the beaches in title order,
		// so row 3 is North Point Beach.
		row(tab(1), 3).performClick();
		Activity info = open();
		assertEquals(Arrays.asList("Information", "North Point Beach", "North Point Beach",
				"Fyrvej 12\n9990 Skagen", "See itinerary", "Tel.: +45 98 44 10 10", "See home page"), rows(info));
		assertTrue(html(info).contains(
				"<p>North Point Beach<br>Open every day in summer.<br>Free parking nearby.</p>"));
		info.findViewById(R.id.attractionNavigateButton).performClick();
		// The destination is the address, URL-encoded in UTF-8, and the start address is left
		// empty.
		assertEquals("http://maps.google.com/maps?f=d&saddr=&daddr="
				+ URLEncoder.encode("Fyrvej 12,,9990 Skagen, Denmark", "UTF-8"), started().getDataString());
		info.findViewById(R.id.attractionPhoneButton).performClick();
		assertEquals("tel:+45 98 44 10 10", started().getDataString());
		info.findViewById(R.id.attractionWebButton).performClick();
		assertEquals("http://www.example.dk/nordspidsen", started().getDataString());

		// Dune Beach Camp has no phone, so no phone row appears, and its address spans three
		// lines.
		row(tab(1), 1).performClick();
		info = open();
		assertEquals(Arrays.asList("Information", "Dune Beach Camp", "Dune Beach Camp",
				"Klitvej 3\nIndgang B\n9492 Blokhus", "See itinerary", "See home page"), rows(info));
		assertTrue(html(info).contains("<div id=\"bd\"><p><b>Dune Beach Camp</b></p><p>Open every"));
		// Row 2, Harbour Beach, has no web button: it is GONE.
		row(tab(1), 2).performClick();
		assertEquals(View.GONE, open().findViewById(R.id.attractionWebButton).getVisibility());
	}

	@Test
	public void mapShowsTheSelectedCategoriesAndATappedMarkerOpensItsAttraction() {
		start();
		GoogleMap map = map(tab(2), R.id.mapview);
		assertEquals("Beaches (150 km)", text(main, R.id.titleTextView));
		// With no fix, the camera starts at a fixed centre with zoom 7.
		assertEquals(56.084298, map.getCamera().target.latitude, 0);
		assertEquals(11.348877, map.getCamera().target.longitude, 0);
		assertEquals(7, map.getCamera().zoom, 0);
		// Marker titles are attraction ids. Index 2, id 101, lies at 57.7209, and the dialog title
		// and the details intent below confirm it is North Point Beach.
		assertEquals(Arrays.asList("102", "103", "101", "201", "203", "202"), titles(map));
		assertEquals(57.7209, map.getMarkers().get(2).getPosition().latitude, 1e-4);

		Marker northPoint = map.getMarkers().get(2);
		map.tap(northPoint);
		assertEquals("North Point Beach", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// choose(-1, ...) taps only the button, not a list item. The negative button closes the
		// dialog, and the positive one asks for AttractionInfoActivity with the attraction's id.
		choose(-1, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		map.tap(northPoint);
		choose(-1, DialogInterface.BUTTON_POSITIVE);
		Intent details = started();
		assertEquals(AttractionInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(101, details.getIntExtra("attraction_id", 0));

		// Tapping the title bar returns to the Interests tab.
		main.findViewById(R.id.titleTextView).performClick();
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void searchHitsAreListedByDistanceAndMapped() {
		start();
		fix(57.7209, 10.5839);
		search("beach");
		// A search with hits switches to the List tab, with rows nearest first from the Skagen
		// fix. The map then shows the same three attractions, and the title bar reads Search.
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals(Arrays.asList("Search", "North Point Beach / 9990 Skagen, 0km",
				"Dune Beach Camp / 9492 Blokhus, 79.98km", "Harbour Beach / 2300 København S, 262.5km"),
				rows(main.getCurrentActivity()));
		assertEquals(Arrays.asList("101", "102", "103"), titles(map(tab(2), R.id.mapview)));
		assertEquals("Search", text(main, R.id.titleTextView));
	}

	@Test
	public void noHitsOrAnEmptyFieldShowNoResultsAndKeepTheTabs() {
		start();
		// A word with no match and an empty field both show No results, keep the Search tab (index
		// 3) current, and leave the List tab's categories untouched.
		for (String words : new String[] {"beach zebra", ""}) {
			Activity search = search(words);
			assertEquals("No results", text(search, R.id.searchNoHits));
			assertEquals(3, main.getTabHost().getCurrentTab());
		}
		assertEquals("Beaches (150 km)", rows(tab(1)).get(0));
	}

	@Test
	public void everySearchWordMustStandInTheTitle() {
		start();
		// Matching ignores case and extra spaces, every word must appear in the title, and blank
		// input gives no hits. Hits come back in title order.
		assertEquals(Arrays.asList("Dune Beach Camp", "Harbour Beach", "North Point Beach"),
				titles(AttractionModel.getBySearch("beach")));
		assertEquals(Arrays.asList("North Point Beach"), titles(AttractionModel.getBySearch(" BEACH   north ")));
		assertTrue(AttractionModel.getBySearch("beach zebra").isEmpty());
		assertTrue(AttractionModel.getBySearch("   ").isEmpty());
		assertTrue(AttractionModel.getBySearch("").isEmpty());
	}

	/**
	 * The details text sits in a WebView, the first child of webViewLayout. Its shadow returns the
	 * HTML last passed to loadDataWithBaseURL.
	 */
	static String html(Activity info) {
		WebView web = (WebView) ((LinearLayout) info.findViewById(R.id.webViewLayout)).getChildAt(0);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Titles come in the order the app added the markers, because getMarkers returns a copy of
	 * that list.
	 */
	static List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		return titles;
	}

	/**
	 * Titles of the model results, in the order the search returned them.
	 */
	static List<String> titles(List<AttractionModel> attractions) {
		List<String> titles = new ArrayList<String>();
		for (AttractionModel attraction : attractions) {
			titles.add(attraction.title);
		}
		return titles;
	}
}
