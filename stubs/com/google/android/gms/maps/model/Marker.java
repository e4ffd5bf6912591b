// Stand-in for Google Maps (play-services-maps), which needs Google Play services and Google's map
// servers. A marker on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
	private LatLng position;
	private final String title;
	private final boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
