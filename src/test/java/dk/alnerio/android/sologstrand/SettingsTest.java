/*
 * Checks the Settings menu. It covers the radius dialog and how it filters the List tab, and the
 * radius bound in AttractionModel. It also checks the home page item's view intent and the
 * location picker, which either stores a dragged point in the DefaultPref preferences or switches
 * back to GPS.
 */
package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.Arrays;

public class SettingsTest extends Host {
	@Test
	public void radiusSelectKeepsTheNearAttractionsAndCancelChangesNothing() {
		start();
		Activity list = tab(1);
		fix(56.13, 10.27);
		assertEquals("Radius (150km)", menu(1));
		// Item 3 of the dialog sets the radius to 20 km, as the next title shows. From 56.13,
		// 10.27 only the museum 4.73 km away stays in the list.
		choose(3, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Museums (20 km)", "Clockmaker's House / 8000 Aarhus C, 4.73km"), rows(list));

		assertEquals("Radius (20km)", menu(1));
		// The negative button discards the pick of item 9, so both the title and the rows stay at
		// 20 km.
		choose(9, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Radius (20km)", menu(1));
		assertEquals(Arrays.asList("Museums (20 km)", "Clockmaker's House / 8000 Aarhus C, 4.73km"), rows(list));
	}

	@Test
	public void radiusLimitIsOneKilometreMoreInclusive() {
		// These two points are 0.00001 degrees of latitude apart, about a metre, and fall on
		// either side of the bound, so the limit is checked to the metre.
		start();
		assertEquals("Clockmaker's House",
				AttractionModel.getAllInCategoryWithinRadius(20, 5, at(56.21059, 10.2108)).get(0).title);
		assertTrue(AttractionModel.getAllInCategoryWithinRadius(20, 5, at(56.2106, 10.2108)).isEmpty());
	}

	@Test
	public void homePageOpensTheTranslatedAddress() {
		start();
		assertEquals("Home page", menu(3));
		Intent home = started();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http://www.sologstrand.com/", home.getDataString());
	}

	@Test
	public void pickerStoresTheDraggedLocationOrSwitchesBackToGps() throws Exception {
		start();
		assertEquals("Choose location or use GPS", menu(4));
		// open() builds the activity that menu(4) asked for while the main one is paused. Its map
		// holds one marker, the needle.
		Activity picker = open();
		GoogleMap map = map(picker, R.id.pickermapview);
		Marker needle = map.getMarkers().get(0);
		assertEquals(1, map.getMarkers().size());
		assertEquals(56.13, needle.getPosition().latitude, 1e-5);
		assertEquals(10.27, needle.getPosition().longitude, 1e-5);
		// drag moves the marker only if it is draggable, and then calls the app's drag listener.
		// The 55.3959 stored below shows that both happened.
		map.drag(needle, new LatLng(55.3959, 10.3883));
		picker.findViewById(R.id.buttonUseSelected).performClick();
		assertTrue(picker.isFinishing());
		SharedPreferences prefs = main.getSharedPreferences("DefaultPref", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("UseCustom", false));
		assertEquals(55.3959f, prefs.getFloat("CustomLat", 0), 0);
		// Once resumed, the lists measure from the stored point instead of a GPS fix.
		controller.resume();
		assertEquals(Arrays.asList("Beaches (150 km)", "Harbour Beach / 2300 København S, 145.59km",
				"Museums (150 km)"), rows(tab(1)).subList(0, 3));

		menu(4);
		picker = open();
		// On a second opening, the needle starts at the stored point.
		assertEquals(55.3959, map(picker, R.id.pickermapview).getMarkers().get(0).getPosition().latitude, 1e-5);
		picker.findViewById(R.id.buttonUseGPS).performClick();
		assertTrue(picker.isFinishing());
		assertFalse(prefs.getBoolean("UseCustom", true));
	}
}
