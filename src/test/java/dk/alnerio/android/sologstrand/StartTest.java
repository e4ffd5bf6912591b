package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

public class StartTest extends Host {
	@Test
	public void startShowsTranslatedTabsAndDefaultCategoriesInTheSystemLanguage() {
		Locale.setDefault(Locale.GERMAN);
		start();

		assertEquals("[ Interessen | Einstellungen ]\n"
				+ " *Interessen* Liste Karte Suche\n"
				+ "  Strände\n  Museen\n  Freizeitparks\n  Natur\n", screen(main));
		assertEquals(Arrays.asList("Strände (150 km)", "Dünenstrand-Camp / 9492 Blokhus",
				"Hafenstrand / 2300 København S", "Nordspitzen-Strand / 9990 Skagen",
				"Museen (150 km)", "Fischermuseum / 6700 Esbjerg", "Haus des Uhrmachers / 8000 Aarhus C",
				"Wikingerschiffshalle / 4000 Roskilde"), rows(tab(1).getWindow().getDecorView()));
		Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PickLocationActivity.class.getName(), picker.getComponent().getClassName());
	}
}
