// Stand-in for Google Maps (play-services-maps), which needs Google Play services and Google's map
// servers. Called when a MapView's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
