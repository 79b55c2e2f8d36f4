/*
 * Helpers around location availability. isGpsEnabled queries the system LocationManager for the
 * GPS and network providers. enableGPS shows a SusuvidhaDialog fragment, assigning its activity
 * field before showing it.
 */
package in.reddy.raj.lib.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import in.reddy.codecope.susuvidha.custom.ActionBarFragmentActivity;
import in.reddy.raj.lib.util.SusuvidhaDialog;

public final class GpsChecker {
	private static final String STR_LOCATION_NOT_AVAILABLE = "Location services are disabled.  To use your current location, enable this feature in your Settings.";

	public static void enableGPS(ActionBarFragmentActivity actionBarFragmentActivity) {

		SusuvidhaDialog enableGPSDialog = new SusuvidhaDialog();
		enableGPSDialog.activity = actionBarFragmentActivity;
		// Shown with an empty fragment tag.
		enableGPSDialog.show(actionBarFragmentActivity.getSupportFragmentManager(), "");
	}

	public static boolean isGpsEnabled(Activity activity) {

		LocationManager lm = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = lm
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean isNetworkEnabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// True if either provider is on, so network-only location also returns true.
		return isGPSEnabled || isNetworkEnabled;
	}
}
