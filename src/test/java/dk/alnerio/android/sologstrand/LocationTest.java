/*
 * Checks how GPS fixes, fed through Host.fix, rebuild the List tab by distance. It covers what
 * happens to a fix that arrives while the main activity is paused, and the broadcast sent on a fix
 * or when the GPS provider is switched off.
 */
package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class LocationTest extends Host {
	@Test
	public void fixesRebuildTheListsByDistanceWhileTheAppIsInFront() {
		start();
		Activity list = tab(1);
		fix(57.7209, 10.5839);
		assertEquals(Arrays.asList("Beaches (150 km)", "North Point Beach / 9990 Skagen, 0km",
				"Dune Beach Camp / 9492 Blokhus, 79.98km"), rows(list).subList(0, 3));
		assertEquals("GPS Updated!", lastBroadcast().getAction());

		// A fix that arrives while paused is not shown. After resume, row 1 still measures from
		// Skagen, and only the next fix reorders the rows from 56.13, 10.27.
		controller.pause();
		fix(56.13, 10.27);
		controller.resume();
		assertEquals("North Point Beach / 9990 Skagen, 0km", rows(list).get(1));
		fix(56.13, 10.27);
		assertEquals("Dune Beach Camp / 9492 Blokhus, 131.28km", rows(list).get(1));

		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		assertEquals("GPS Updated!", lastBroadcast().getAction());
	}

	@Test
	public void aMoveOfTwoKilometresOrLessKeepsTheLists() {
		start();
		Activity list = tab(1);
		fix(56.13, 10.27);
		List<String> first = rows(list);
		// One degree of latitude is about 111 km, so 0.017 degrees north is about 1.9 km and keeps
		// the rows, while 0.019 degrees, about 2.1 km, changes them.
		fix(56.147, 10.27);
		assertEquals(first, rows(list));
		fix(56.149, 10.27);
		assertNotEquals(first, rows(list));
	}

	/**
	 * Returns the app's last broadcast, and fails the test when nothing was sent.
	 */
	static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.size() > 0);
		return sent.get(sent.size() - 1);
	}
}
