/*
 * Robolectric tests that drive helper classes directly rather than through a screen, each called
 * the way the app's code calls it. Every test runs after AppTestBase's @Before, so standIn holds
 * its seed and DeviceGeocoder has no answers unless the test adds some. Time and posted work
 * advance only when a test idles the main looper.
 */
package com.telvotor.susuvidha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.reddy.codecope.susuvidha.custom.ActionBarFragmentActivity;
import in.reddy.raj.lib.bgtask.BackgroundTask;
import in.reddy.raj.lib.bgtask.BackgroundThread;
import in.reddy.raj.lib.flip.Rotation;
import in.reddy.raj.lib.location.Coordinate;
import in.reddy.raj.lib.location.Geocoder;
import in.reddy.raj.lib.location.GpsChecker;
import in.reddy.raj.lib.util.Utils;
import in.reddy.raj.telvotor.db.DBManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The parts that few screens reach yet, each called the way its code means it to be called. */
public class HelpersTest extends AppTestBase {

	@Test
	public void oldSplashOpensTheMainScreenAfterOneAndAHalfSeconds() {
		// Read before the activity is built, so the idle below is measured from this moment.
		long start = SystemClock.uptimeMillis();
		SplashActivity_old splash = Robolectric.buildActivity(SplashActivity_old.class).setup().get();
		assertNotNull(splash.findViewById(R.id.splash));
		// Message 1 to SplashHandler starts the delayed hand-over to the main screen.
		splash.new SplashHandler().sendEmptyMessage(1);
		// Idles until 1499 ms after start, one millisecond short of the delay, so nothing has
		// started yet and the splash is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1499 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// 100 more ms crosses the 1.5 s mark: the main screen is started and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity_V3.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void gpsSettingsDialogOpensTheLocationSettingsOrCloses() {
		ActionBarFragmentActivity activity = Robolectric.buildActivity(ActionBarFragmentActivity.class).setup().get();
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, isGpsEnabled is false. Turning on only the network provider is
		// enough to make it true.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(GpsChecker.isGpsEnabled(activity));
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		assertTrue(GpsChecker.isGpsEnabled(activity));

		// enableGPS shows a full-screen dialog. Its settings button starts the location source
		// settings for a result and closes the dialog.
		GpsChecker.enableGPS(activity);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		dialog.findViewById(R.id.gps_settings_settings).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		assertFalse(dialog.isShowing());

		// A second dialog closed with cancel starts nothing.
		GpsChecker.enableGPS(activity);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.gps_settings_cancel).performClick();
		assertFalse(again.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void deviceGeocodersFirstResultWins() throws Exception {
		// Two answers are queued, 12.5 first. decode takes the first one, returns its latitude as
		// 12500000 (12.5 times one million) and keeps the given text as the address.
		for (double latitude : new double[] {12.5, 13.5}) {
			Address address = new Address(Locale.US);
			address.setLatitude(latitude);
			address.setLongitude(77.5);
			DeviceGeocoder.answers.add(address);
		}
		Coordinate coded = Geocoder.decode(context(), "Anywhere");
		assertEquals(12500000, coded.latitude);
		assertEquals("Anywhere", coded.address);
	}

	@Test
	public void webGeocoderCodesAHeldAddressAndNothingElse() throws Exception {
		// No device answers were added, so DeviceGeocoder returns null and decode goes on to the
		// web lookup that standIn serves. A known lower-case address comes back title-cased with
		// 17460000 and 78365000. An unknown address gives null.
		Coordinate coded = Geocoder.decode(context(), "kondapur main road, hyderabad");
		assertEquals(17460000, coded.latitude);
		assertEquals(78365000, coded.longitude);
		assertEquals("Kondapur Main Road, Hyderabad", coded.address);
		assertNull(Geocoder.decode(context(), "Nowhere Street"));

		// containAddress ignores case. It returns 2, the entry built with true, and returns -1 for
		// the address whose only entry was built with false.
		ArrayList<Coordinate> list = new ArrayList<Coordinate>(Arrays.asList(coded,
				new Coordinate("Gachibowli Bus Stop, Hyderabad", false), new Coordinate("Kondapur Main Road, Hyderabad", true)));
		assertEquals(2, Coordinate.containAddress(list, "KONDAPUR MAIN ROAD, HYDERABAD"));
		assertEquals(-1, Coordinate.containAddress(list, "Gachibowli Bus Stop, Hyderabad"));
	}

	@Test
	public void flipShowsTheOtherViewAfterBothHalves() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		View front = new View(activity);
		View back = new View(activity);
		back.setVisibility(View.GONE);
		layout.addView(front, 100, 100);
		layout.addView(back, 100, 100);
		activity.setContentView(layout);
		shadowOf(Looper.getMainLooper()).idle();

		// rotate with true turns front away, and front stays visible until the animation runs.
		// 1000 ms covers both halves, after which back is shown and front is gone. false turns
		// back the same way.
		Rotation.rotate(front, back, true);
		assertEquals(View.VISIBLE, front.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, front.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());

		Rotation.rotate(front, back, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, front.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
	}

	@Test
	public void cacheKeepsItsVersionAndEmptiesOnDelete() throws Exception {
		// A table with no stored version reads as "0.0".
		assertEquals("0.0", DBManager.getTableVersion(context(), DBManager.Table.CHALLANS_DATA));
		DBManager.setTableVersion(context(), DBManager.Table.CHALLANS_DATA, "2.1");
		assertEquals("2.1", DBManager.getTableVersion(context(), DBManager.Table.CHALLANS_DATA));

		// One location about 0.001 degrees from the fix is stored, so the nearest query finds
		// exactly one. After deleteTable it finds none.
		DBManager.insertLocations(context(), new in.reddy.codecope.model.Washrooms().parse("{\"locations\":["
				+ StartTest.location(1, "Near one", 17.4410, 78.3510) + "]}"));
		assertEquals(1, DBManager.getNearestLocationsFromDB(context(), FIX_LATITUDE, FIX_LONGITUDE).getJSONArray("locations").length());
		DBManager.deleteTable(context(), DBManager.Table.CHALLANS_DATA);
		assertEquals(0, DBManager.getNearestLocationsFromDB(context(), FIX_LATITUDE, FIX_LONGITUDE).getJSONArray("locations").length());
	}

	@Test
	public void crashHandlerLogsTheExceptionAndFinishesItsScreen() {
		// Building the main screen installs the default uncaught exception handler that is called
		// directly below.
		MainActivity_V3 main = Robolectric.buildActivity(MainActivity_V3.class).setup().get();
		RuntimeException crash = new RuntimeException("crash");
		// Called on the test thread, the handler logs at ERROR under its tag with the same
		// throwable, then finishes the screen.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		assertTrue(main.isFinishing());
		ShadowLog.LogItem logged = ShadowLog.getLogsForTag("ExceptionHandler").get(0);
		assertEquals(Log.ERROR, logged.type);
		assertEquals(crash, logged.throwable);
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheBackgroundTask() throws Exception {
		// The latch holds runTask until after the dialog is cancelled, so the cancel lands while
		// the task is still running.
		final CountDownLatch release = new CountDownLatch(1);
		final List<Object> completed = new ArrayList<Object>();
		BackgroundThread work = new BackgroundThread() {
			public Object runTask() {
				try {
					release.await();
				} catch (InterruptedException e) {
					// cancel(true) interrupts the wait
				}
				return "done";
			}

			public void taskCompleted(Object data) {
				completed.add(data);
			}
		};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BackgroundTask task = new BackgroundTask(activity, work, "Working...");
		task.execute();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Cancelling the progress dialog calls processCanceled, which cancels the task. A
		// cancelled AsyncTask skips onPostExecute, so taskCompleted never receives "done".
		progress.cancel();
		release.countDown();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(task.isCancelled());
		assertTrue(completed.isEmpty());
	}

	@Test
	public void unbindDrawablesReleasesATreeButLeavesAdapterViewsWhole() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		View child = new View(activity);
		child.setBackground(new ColorDrawable(Color.RED));
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"row"}));
		root.addView(child);
		root.addView(list);
		// rows lays the list out, so it holds one row child before unbinding.
		rows(list);

		// The child's background loses its callback and the root loses its children. The ListView
		// is an AdapterView, so it keeps its one row.
		Utils.unbindDrawables(root);
		assertNull(child.getBackground().getCallback());
		assertEquals(0, root.getChildCount());
		assertEquals(1, list.getChildCount());
	}
}
