package com.telvotor.susuvidha;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;

/**
 * What the tests and the Launcher share: the stand-in server, the device's state (GPS fix,
 * network) and following the app from one screen to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceGeocoder.class)
public abstract class AppTestBase {

	/**
	 * The device's geocoder: it answers every name with the addresses a test gives it; given none,
	 * it has no backend service and answers null.
	 */
	@Implements(android.location.Geocoder.class)
	public static class DeviceGeocoder {
		static final List<Address> answers = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			return answers.isEmpty() ? null : new ArrayList<Address>(answers);
		}
	}

	static final double FIX_LATITUDE = 17.4400, FIX_LONGITUDE = 78.3500;
	static StandInServer standIn;

	static {
		try {
			// Started before any app class reads Constants.baseUrl.
			standIn = new StandInServer("stubs/seed.json");
			standIn.start();
			standIn.pointAppHere();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new process: the stand-in holds its seed, and the device's geocoder has no answers. */
	@Before
	public void newProcess() throws Exception {
		standIn.load();
		DeviceGeocoder.answers.clear();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void giveFix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
	}

	static void goOffline() {
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Runs the main looper, with the app's background tasks, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits until the activity starts the given screen, then starts that screen with its intent. */
	static <T extends Activity> T follow(final Activity from, final Class<T> screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(from).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(screen.getName());
			}
		});
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Waits until the progress dialog of the app's latest background task has closed. */
	static void waitForTask() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				boolean shown = false;
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof ProgressDialog) {
						shown = true;
						if (dialog.isShowing()) {
							return false;
						}
					}
				}
				return shown;
			}
		});
	}

	/** Starts the app from its launcher screen and follows it to the main screen. */
	static MainActivity_V3 startApp() throws Exception {
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity_V3.class);
	}

	/** The rows a list shows, each row's visible texts joined by " | ". */
	static List<String> rows(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(texts(list.getChildAt(i)));
		}
		return rows;
	}

	static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
		}
		StringBuilder joined = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = texts(group.getChildAt(i));
				if (!text.isEmpty()) {
					joined.append(joined.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return joined.toString();
	}
}
