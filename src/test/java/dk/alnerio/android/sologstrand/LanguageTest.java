/*
 * Checks the language setting end to end. A test searches, picks a language in the Settings dialog
 * and then reads the main screen, the List tab's rows and the selected row in the translations
 * database. After start() clears the singletons as a new process would, it checks the menu again,
 * so the choice has to survive a restart.
 */
package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.Arrays;

public class LanguageTest extends Host {
	@Test
	public void selectClearsTheSearchAndTranslatesListsAndTabsForGood() {
		start();
		search("beach");
		// menu(2) returns that item's title, which names the language in use. choose(0, ...) then
		// picks the first dialog item, which the next asserts show to be Danish.
		assertEquals("English", menu(2));
		choose(0, DialogInterface.BUTTON_POSITIVE);

		// The search made above is gone: Interests is the starred tab again.
		assertEquals("[ Interesser | Indstillinger ]\n *Interesser* Liste Kort Søg\n"
				+ "  Strande\n  Museer\n  Forlystelsesparker\n  Natur\n", screen(main));
		assertEquals(Arrays.asList("Strande (150 km)", "Havnestranden / 2300 København S",
				"Klitstrandens Lejr / 9492 Blokhus", "Nordspidsens Strand / 9990 Skagen"),
				rows(tab(1)).subList(0, 4));
		SQLiteDatabase z18n = z18n();
		assertEquals("da", DatabaseUtils.stringForQuery(z18n, "SELECT abbr FROM z18n_languages WHERE is_selected = 1", null));
		z18n.close();

		// start() leaves the old activity and clears the singletons, so the Danish title here can
		// only come from the stored selection.
		start();
		assertEquals("Dansk", menu(2));
		assertEquals("Interesser", text(main, R.id.titleTextView));
	}

	@Test
	public void footerLogoIsGermanOnlyInGerman() {
		start();
		assertEquals(R.drawable.logo_da, footerLogo(tab(0)));
		assertEquals(R.drawable.logo_da, footerLogo(tab(1)));

		menu(2);
		choose(1, DialogInterface.BUTTON_POSITIVE);
		start();
		assertEquals(R.drawable.logo_de, footerLogo(tab(0)));
		assertEquals(R.drawable.logo_de, footerLogo(tab(1)));
	}
}
