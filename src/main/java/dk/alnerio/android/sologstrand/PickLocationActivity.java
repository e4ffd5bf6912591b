package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Lets the user drag a marker to choose a custom location, or switch back to GPS.
 */
public class PickLocationActivity extends Activity implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener {
	private GoogleMap mMap;
	MapView mapView;

	/**
	 * These stay 0 until onMapReady runs, and that is what the use-chosen button would store
	 * before then.
	 */
	float lat = 0.0f;
	float lon = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_location);

		mMap = null;

		Button btn = (Button) findViewById(R.id.buttonUseSelected);
		btn.setText(Z18N.translate("Use chosen location"));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set the location before enabling custom mode, so the refresh that follows uses
				// the new coordinates.
				SimStim.sharedInstance().setCustomLocation(lat, lon);
				SimStim.sharedInstance().setCustomLocationMode(true);
				SimStim.sharedInstance().updateAttractions();
				finish();
			}
		});

		Button btn2 = (Button) findViewById(R.id.buttonUseGPS);
		btn2.setText(Z18N.translate("Use your current GPS-location"));
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimStim.sharedInstance().setCustomLocationMode(false);
				SimStim.sharedInstance().updateAttractions();
				finish();
			}
		});
		TextView txt = (TextView) findViewById(R.id.mapHeader);
		txt.setText(Z18N.translate("Move needle to the holiday destination:"));

		mapView = (MapView) findViewById(R.id.pickermapview);
		// A MapView only works when the host forwards lifecycle calls to it, starting here and
		// continuing in onResume, onPause, onDestroy and onLowMemory.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);
	}

	/**
	 * Manipulates the map once available.
	 * Centers the camera on the custom location if one is used, otherwise on a default
	 * position, and adds a draggable marker there.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		mMap.setMyLocationEnabled(true);
		MapsInitializer.initialize(this);

		if (SimStim.sharedInstance().useCustomLocation()) {
			lat = SimStim.sharedInstance().customLat();
			lon = SimStim.sharedInstance().customLon();
		} else {
			// Fixed default position used when no custom location is set.
			lat = 56.13f;
			lon = 10.27f;
		}
		// Zoom level 7 shows a wide regional view around the point.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 7);
		mMap.moveCamera(cameraUpdate);

		LatLng p = new LatLng(lat, lon);
		// The single marker starts where the camera was centred, and dragging it is the only way
		// to change lat and lon.
		googleMap.addMarker(new MarkerOptions().position(p).draggable(true));
		googleMap.setOnMarkerDragListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pick_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/* Implement Google Map lifecycle */
	@Override
	public void onResume()
	{
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onMarkerDragStart(Marker marker) {}
	@Override
	public void onMarkerDrag(Marker marker) {}
	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Coordinates are narrowed to float, which is how the custom location is stored.
		lat = (float)marker.getPosition().latitude;
		lon = (float)marker.getPosition().longitude;
	}
}
