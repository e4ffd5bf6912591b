/*
 * Receives position updates from both the GPS and network providers and keeps one shared instance
 * in a static field. The first fix, and afterwards any fix more than 2000 m from the last one
 * acted on, becomes the used location and triggers move, which calls SimStim.updateAttractions and
 * broadcasts "GPS Updated!" to listening screens. stopTracking and startTracking remove and re-add
 * both provider registrations on the shared instance. getUsedLocation returns a location built
 * from SimStim's custom coordinates when custom mode is on.
 */
package dk.alnerio.android.sologstrand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationController implements LocationListener {
	boolean isActive;
	Context context;

	private static LocationController _sharedInstance = null;
	Location currentLocation = null;
	/**
	 * Last position acted on; currentLocation holds every fix, this only those that passed the
	 * distance threshold.
	 */
	Location _usedLocation = null;
	Activity activity = null;

	/**
	 * Minimum time 0 and distance 0 ask each provider for every update it produces; filtering
	 * happens in onLocationChanged.
	 */
	public LocationController(Context c) {
		context = c;

		((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this);
		((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this);
	};

	public static void initInstance(Context c){
		_sharedInstance = new LocationController(c);

	};

	public static void stopTracking(){
		if (_sharedInstance != null) {
			Log.i("SolStrand", "Stopped tracking");
			LocationManager locationManager = (LocationManager) _sharedInstance.context.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(_sharedInstance);
		}
	};

	/**
	 * When an instance already exists, both providers are registered again, as the constructor
	 * does, since stopTracking removed both.
	 */
	public static void startTracking(Context c){
		if (_sharedInstance == null){
			Log.i("SolStrand", "Started tracking");
			_sharedInstance = new LocationController(c);

		} else {
			Log.i("SolStrand", "Started tracking");
			LocationManager locationManager = (LocationManager)_sharedInstance.context.getSystemService(Context.LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, _sharedInstance);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, _sharedInstance);
		}
	};

	public static LocationController sharedInstance() {
		return _sharedInstance;
	}

	@Override
	public void onLocationChanged(Location loc) {
		Log.i("SolStrand", "!!!!!!!!!!!!!!");
		currentLocation = loc;
		if (_usedLocation == null) {
			_usedLocation = currentLocation;
			move();

		} else if (_usedLocation.distanceTo(currentLocation) > 2000) {
			// we have walked 2 kilometers
			_usedLocation = currentLocation;
			move();
		}
	}

	public void move() {
		SimStim simstim = SimStim.sharedInstance();
		simstim.updateAttractions();
		context.sendBroadcast(new Intent("GPS Updated!"));
	}

	/**
	 * True once any fix has been accepted, or when custom mode is on even if no fix exists.
	 */
	public boolean locationKnown() {
		return (_usedLocation != null || SimStim.sharedInstance().useCustomLocation());
	}

	/**
	 * In GPS mode this returns null until the first fix arrives.
	 */
	public Location getUsedLocation() {
		Location loc;
		if (!SimStim.sharedInstance().useCustomLocation()) {
			loc = _usedLocation;
		} else {
			loc = new Location("");
			loc.setLatitude(SimStim.sharedInstance().customLat());
			loc.setLongitude(SimStim.sharedInstance().customLon());
		}
		return loc;
	}
	@Override
	public void onProviderDisabled(String provider) {
		// Refreshes and broadcasts even when a provider turns off, so listeners update without a
		// new fix.
		isActive = false;
		move();
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
	}
}
