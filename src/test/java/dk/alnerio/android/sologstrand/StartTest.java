/*
 * Checks first and later starts. A system locale set before start() decides the translated tabs,
 * categories and rows, and the location picker is asked for only on the first start after a fresh
 * install. It also checks how the installed translations database chooses the language, shows a
 * missing string, and is replaced.
 */
package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

public class StartTest extends Host {
	@Test
	public void startShowsTranslatedTabsAndDefaultCategoriesAndAsksForALocationOnce() {
		Locale.setDefault(Locale.GERMAN);
		start();

		assertEquals("[ Interessen | Einstellungen ]\n"
				+ " *Interessen* Liste Karte Suche\n"
				+ "  Strände\n  Museen\n  Freizeitparks\n  Natur\n", screen(main));
		assertEquals(Arrays.asList("Strände (150 km)", "Dünenstrand-Camp / 9492 Blokhus",
				"Hafenstrand / 2300 København S", "Nordspitzen-Strand / 9990 Skagen",
				"Museen (150 km)", "Fischermuseum / 6700 Esbjerg", "Haus des Uhrmachers / 8000 Aarhus C",
				"Wikingerschiffshalle / 4000 Roskilde"), rows(tab(1)));
		// The first start after freshInstall asks for the picker. The second start below asks for
		// nothing.
		assertEquals(PickLocationActivity.class.getName(), started().getComponent().getClassName());

		Locale.setDefault(Locale.ENGLISH);
		start();
		assertTrue(screen(main).startsWith("[ Interests | Settings ]\n *Interests* List Map Search\n"));
		assertNull(started());
	}

	@Test
	public void languageIsTheSelectedElseTheSystemsWithNorwegianDialectsElseTheDefault() {
		// Each pair is the system language, then the expected app language. Both Norwegian forms
		// give no, and an unlisted language such as fr falls back to da.
		String[][] systemToLanguage = {{"nb", "no"}, {"nn", "no"}, {"fr", "da"}, {"de", "de"}};
		for (String[] expected : systemToLanguage) {
			Locale.setDefault(new Locale(expected[0]));
			start();
			assertEquals(expected[1], Z18N.getLanguage());
		}
		// A selection made in the dialog beats the German system locale left over from the loop.
		menu(2);
		choose(2, DialogInterface.BUTTON_POSITIVE);
		start();
		assertEquals("en", Z18N.getLanguage());

		SQLiteDatabase z18n = z18n();
		// With the Map row deleted from the translations, that tab shows the error marker in place
		// of its label.
		z18n.delete("z18n_translations", "string = ?", new String[] {"Map"});
		z18n.close();
		start();
		assertEquals(" *Interests* List [translation-error] Search", screen(main).split("\n")[1]);
	}

	@Test
	public void installedTranslationsAreReplacedOnlyByANewerVersion() {
		start();
		menu(2);
		choose(1, DialogInterface.BUTTON_POSITIVE);
		start();
		assertEquals("Deutsch", menu(2));

		SQLiteDatabase z18n = z18n();
		ContentValues older = new ContentValues();
		older.put("version", 12);
		// With the stored version lowered to 12, the next start replaces the database, and the
		// German selection is lost.
		z18n.update("settings", older, null, null);
		z18n.close();
		start();
		assertEquals("English", menu(2));
	}
}
