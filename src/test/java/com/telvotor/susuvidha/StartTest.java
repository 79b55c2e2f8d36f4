/*
 * Checks how the app starts in four situations: offline with locations already in the database,
 * online against the server with caching for a later offline start, a server failure, and no
 * location fix. Each test sets up the data, the fix and the network, starts the activity, and
 * reads the visible list rows or the latest alert dialog.
 */
package com.telvotor.susuvidha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import in.reddy.codecope.model.Washrooms;
import in.reddy.raj.telvotor.db.DBManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	/**
	 * Builds one location's JSON text with only the id, address and coordinates varying. The
	 * address goes between quotes as given, so it must not contain a quote.
	 */
	public static String location(long id, String address, double latitude, double longitude) {
		return "{\"locationId\":" + id + ",\"addressDinamic\":\"" + address + "\",\"latitude\":" + latitude
				+ ",\"longitude\":" + longitude + ",\"addressUserDefined\":\"\",\"landMark\":\"\",\"distance\":0,"
				+ "\"reviewed\":false,\"valid\":true,\"paidFlag\":false,\"chaildSupprt\":false,"
				+ "\"elderlySupport\":true,\"westernType\":true,\"easternType\":false,\"avgReviewPoint\":0}";
	}

	@Test
	public void offlineStartListsTheNearLocationsFromTheDatabase() throws Exception {
		DBManager.insertLocations(context(), new Washrooms().parse("{\"locations\":["
				+ location(1, "Near one", 17.4410, 78.3510) + "," + location(2, "Near two", 17.4700, 78.3600)
				+ "," + location(3, "Far away", 17.6000, 78.3500) + "]}"));
		// The fix is set before the app starts, because the start reads it to choose which stored
		// locations are near.
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		goOffline();

		MainActivity_V3 main = startApp();

		// Only two of the three inserted locations are expected, so the one at latitude 17.60 must
		// fall outside the nearness filter. Rows are matched by prefix because the distance text
		// depends on the fix.
		List<String> rows = rows((ListView) main.findViewById(R.id.showlistlistview));
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Near one | Distance : "));
		assertTrue(rows.get(1), rows.get(1).startsWith("Near two | Distance : "));
	}

	@Test
	public void onlineStartListsTheServersNearLocationsAndCachesThem() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		List<String> online = rows((ListView) startApp().findViewById(R.id.showlistlistview));
		// Distances appear rounded to two decimals with a " Kms" suffix, nearest first.
		assertEquals(Arrays.asList("Gachibowli Bus Stop, Hyderabad | Distance : 0.11 Kms",
				"Kondapur Main Road, Hyderabad | Distance : 2.73 Kms",
				"Madhapur Metro Station, Hyderabad | Distance : 4.49 Kms"), online);

		// Started again in the same process, now offline: the same rows, from the cache, once each.
		goOffline();
		assertEquals(online, rows((ListView) startApp().findViewById(R.id.showlistlistview)));
	}

	@Test
	public void serverFailureAtStartShowsTheProblemDialog() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		// With the server stopped, the start's request fails. The finally block starts it again so
		// later tests still have a server.
		standIn.stop();
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			// The dialog appears only after the failed request returns, so the test waits for it
			// before reading it.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			standIn.start();
		}
		assertEquals(context().getString(R.string.alert_problem_occurred),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void startWithoutAFixAsksForLocationServicesWhileTheProvidersUpdate() throws Exception {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Location services disabled", shadowOf(dialog).getTitle().toString());
		// While the dialog is shown, exactly one listener waits on the GPS provider.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		splash.pause();
		// Pausing the splash screen must unregister every location listener, not just the GPS one.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
