// Stand-in for Google Maps (play-services-maps), which needs Google Play services and Google's map
// servers. There is nothing to initialise here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	public static void initialize(Context context) {
	}
}
