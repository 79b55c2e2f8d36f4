/*
 * startGps registers one listener with every enabled provider and keeps the LocationManager in a
 * static field. stopGPS removes that listener from it. Calling stopGPS before any startGps does
 * nothing.
 */
package in.reddy.raj.lib.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the enabled location providers updating, so that the device gets a fix.
 */
public final class GpsManager {

	private static LocationManager locationManager;

	/**
	 * Every callback is empty: updates are requested but never read here.
	 */
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static void startGps(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			// A minimum time of 0 and a minimum distance of 0 ask for every update a provider
			// gives. Only providers enabled at the moment of this call are registered.
			locationManager.requestLocationUpdates(provider, 0, 0, listener);
		}
	}

	public static void stopGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
	}
}
