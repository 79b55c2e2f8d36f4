/*
 * End-to-end tests of the screens reached from the main screen, run against standIn. Each test
 * gives a GPS fix, starts the app through the splash screen, taps rows and buttons, follows each
 * started screen and waits for its background task. Results are read from the screens, from toasts
 * and alerts, from the static fields that Details and Constants share, and from standIn through
 * the app's own HTTP call.
 */
package com.telvotor.susuvidha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import in.reddy.codecope.util.Constants;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run against the server from the main screen, through the stand-in. */
public class LocationScreensTest extends AppTestBase {

	/**
	 * Lays the list out first, because rows exist as children only after layout. Then it taps the
	 * row's address area, follows to Details and waits until the review load has closed its
	 * progress dialog.
	 */
	static Details openDetails(MainActivity_V3 main, int row) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.showlistlistview);
		rows(list);
		list.getChildAt(row).findViewById(R.id.addresslayout).performClick();
		Details details = follow(main, Details.class);
		waitForTask();
		return details;
	}

	/** Taps a row's check box, which ShowList gives the row's position as its id. */
	static void checkRow(MainActivity_V3 main, int row) {
		ListView list = (ListView) main.findViewById(R.id.showlistlistview);
		// The same layout step, so that the row's child 1 can be tapped.
		rows(list);
		((ViewGroup) list.getChildAt(row)).getChildAt(1).performClick();
	}

	/**
	 * Null until an alert has been shown, so conditions passed to waitFor can poll it safely.
	 */
	static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void detailsLoadTheReviewsThatReadReviewsLists() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		// Row 0 is the seeded location nearest the fix, about 0.117 km away.
		Details details = openDetails(startApp(), 0);

		assertEquals("Gachibowli Bus Stop, Hyderabad", ((TextView) details.findViewById(R.id.detailsaddress)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.detailsdistance)).getText().toString().startsWith("Distance : 0.117"));

		details.findViewById(R.id.readreviewsbtn).performClick();
		ReadReviews read = follow(details, ReadReviews.class);
		// ReadReviews shows the average that Details loaded, in parentheses and on the rating bar.
		// It lists each review as its comment, then its stars.
		assertEquals("(3.5)", ((TextView) read.findViewById(R.id.ratingstxt)).getText().toString());
		assertEquals(3.5f, ((RatingBar) read.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		assertEquals(Arrays.asList("Clean and well kept | 4.0", "No soap at times | 3.0"),
				rows((ListView) read.findViewById(R.id.reviewslistview)));
	}

	@Test
	public void writeReviewChecksItsFieldsAndStoresTheReview() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		// Row 2 has location id "3", which WriteReview receives as its extra.
		Details details = openDetails(startApp(), 2);
		details.findViewById(R.id.writereviewbtn).performClick();
		WriteReview write = follow(details, WriteReview.class);
		assertEquals("3", write.getIntent().getStringExtra("locationID"));

		// Submit checks the comment first and the rating second, each with its own toast.
		write.findViewById(R.id.submitreview).performClick();
		assertEquals("Please enter Comment.", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.commentseditText)).setText("needs more lights");
		write.findViewById(R.id.submitreview).performClick();
		assertEquals("Please select Rating.", ShadowToast.getTextOfLatestToast());
		((RatingBar) write.findViewById(R.id.ratingBar)).setRating(2.0f);
		write.findViewById(R.id.submitreview).performClick();

		// After the save, Details reloads the reviews, so the wait ends once two reviews are held.
		// The average 3.5 is (5.0 + 2.0) / 2.
		waitFor(() -> "Review added successfully.".equals(latestAlert()) && Details.reviewComments.size() == 2);
		assertEquals(Arrays.asList("spotless", "needs more lights"), Details.reviewComments);
		assertEquals(Arrays.asList("5.0", "2.0"), Details.reviewCommentStars);
		assertEquals("3.5", Details.avgReviewPoint);
	}

	@Test
	public void addNewLocationStoresTheGeocodedAddressWithItsFlags() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		MainActivity_V3 main = startApp();
		main.findViewById(R.id.addnewlocbtn).performClick();
		AddNewLocation add = follow(main, AddNewLocation.class);
		waitForTask();
		EditText address = (EditText) add.findViewById(R.id.currect_address);
		// The address field is filled from the fix at five decimals and cannot be edited.
		assertEquals("17.44000, 78.35000", address.getText().toString());
		assertFalse(address.isFocusable());

		ImageView paid = (ImageView) add.findViewById(R.id.paideditbtn);
		paid.performClick();
		assertEquals(R.drawable.paidslct, shadowOf(paid.getDrawable()).getCreatedFromResId());
		// Two taps turn the child flag on and then off, so it is saved as false while paid stays
		// true.
		add.findViewById(R.id.chileditbtn).performClick();
		add.findViewById(R.id.chileditbtn).performClick();
		assertEquals(R.drawable.childunslct, shadowOf(((ImageView) add.findViewById(R.id.chileditbtn)).getDrawable()).getCreatedFromResId());
		add.findViewById(R.id.savepoint).performClick();

		waitFor(() -> "Location added successfully.".equals(latestAlert()));
		// Asking standIn for locations within 0.01 of the fix finds only the one just saved.
		JSONArray near = new JSONObject(Constants.HttpPostcallReq(Constants.getNearestLocationsUrl, new JSONObject()
				.put("latitude", FIX_LATITUDE).put("longitude", FIX_LONGITUDE).put("distance", 0.01))).getJSONArray("locations");
		assertEquals(1, near.length());
		assertEquals("17.44000, 78.35000", near.getJSONObject(0).getString("addressDinamic"));
		assertTrue(near.getJSONObject(0).getBoolean("paidFlag"));
		assertFalse(near.getJSONObject(0).getBoolean("chaildSupprt"));
	}

	@Test
	public void addNewLocationRefusesAnEmptyAddressAndAListedPoint() throws Exception {
		// A fix on a point the app already lists makes save refuse. An empty address is then
		// refused with its own toast.
		giveFix(17.4401, 78.3489);
		MainActivity_V3 main = startApp();
		main.findViewById(R.id.addnewlocbtn).performClick();
		AddNewLocation add = follow(main, AddNewLocation.class);
		waitForTask();

		add.findViewById(R.id.savepoint).performClick();
		assertEquals("Location already added.", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.currect_address)).setText("");
		add.findViewById(R.id.savepoint).performClick();
		assertEquals("Please enter all fields.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chartRouteListsTheLocationsAlongTheWayToTheCheckedRow() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		MainActivity_V3 main = startApp();
		main.findViewById(R.id.checkroutebtn).performClick();
		assertEquals("Please select point to route.", ShadowToast.getTextOfLatestToast());

		// Checking row 0 while row 2 is checked is refused. Tapping row 2 again unchecks it, so
		// the route is refused a second time.
		checkRow(main, 2);
		checkRow(main, 0);
		assertEquals("You can select one address at a time.", ShadowToast.getTextOfLatestToast());
		checkRow(main, 2);
		main.findViewById(R.id.checkroutebtn).performClick();
		assertEquals("Please select point to route.", ShadowToast.getTextOfLatestToast());
		checkRow(main, 2);
		// A stored point whose address part is empty.
		try (ObjectOutputStream points = new ObjectOutputStream(context().openFileOutput("mappoints.txt", 0))) {
			// Mode 0 keeps the file private to the app. The route below still opens with this
			// entry present.
			points.writeObject(new ArrayList<String>(Arrays.asList("17.4401^78.3489^")));
		}
		main.findViewById(R.id.checkroutebtn).performClick();
		Directions directions = follow(main, Directions.class);
		waitForTask();

		// Directions lists the address of each location the route search returns, in the order
		// returned.
		List<String> expected = Arrays.asList("Gachibowli Bus Stop, Hyderabad", "Kondapur Main Road, Hyderabad",
				"Madhapur Metro Station, Hyderabad", "Secunderabad Railway Station, Hyderabad");
		assertEquals(expected, rows((ListView) directions.findViewById(R.id.showlistlistview)));
	}

	@Test
	public void detailsAndRouteReportAFailedLoad() throws Exception {
		giveFix(FIX_LATITUDE, FIX_LONGITUDE);
		MainActivity_V3 main = startApp();
		// The box is checked before standIn stops, since checking needs no server.
		checkRow(main, 1);
		String problem = context().getString(R.string.alert_problem_occurred);
		standIn.stop();
		try {
			openDetails(main, 0);
			assertEquals(problem, latestAlert());
			// Cleared so that the route's alert can't be mistaken for the one left by Details.
			ShadowAlertDialog.reset();
			main.findViewById(R.id.checkroutebtn).performClick();
			follow(main, Directions.class);
			waitFor(() -> problem.equals(latestAlert()));
		} finally {
			// Restarted even when an assertion fails, so later tests still have a server.
			standIn.start();
		}
	}

	@Test
	public void mainScreenKeepsTheListsThatItIsNotGiven() throws Exception {
		Constants.storedLatitude.clear();
		Constants.storedLatitude.add("17.5");
		// The intent carries only two lists. The one with a value replaces its Constants list, and
		// the empty one clears nearStoredLocID. storedLatitude is not in the intent, so it keeps
		// "17.5".
		Intent intent = new Intent(context(), MainActivity_V3.class)
				.putStringArrayListExtra("nearStoredPointAvgRating", new ArrayList<String>(Arrays.asList("4.5")))
				.putStringArrayListExtra("nearStoredLocID", new ArrayList<String>());
		Robolectric.buildActivity(MainActivity_V3.class, intent).setup();

		assertEquals(Arrays.asList("4.5"), Constants.nearStoredPointAvgRating);
		assertEquals(Arrays.asList("17.5"), Constants.storedLatitude);
		assertTrue(Constants.nearStoredLocID.isEmpty());
	}
}
