package dk.alnerio.android.sologstrand;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;

public class LanguageTest extends Host {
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
