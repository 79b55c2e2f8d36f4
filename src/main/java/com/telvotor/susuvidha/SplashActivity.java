/*
 * Starts the app by finding the user's position and loading the nearby locations, then opening
 * MainActivity_V3 with them. onCreate starts the GPS helper, reads the device identifier, resets
 * the shared coordinates and runs one background task. With a network connection, that task posts
 * the position to the server, parses the reply and saves it to the local database. Without one, it
 * parses what the database returns. Parsing fills the static parallel lists, which showHomeScreen
 * hands on as intent extras. taskCompleted reads the task's result and either opens the home
 * screen, shows the location settings dialog or shows an error dialog that closes this screen.
 */
package com.telvotor.susuvidha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import in.reddy.codecope.exception.GPSException;
import in.reddy.codecope.exception.NoDataException;
import in.reddy.codecope.model.Washrooms;
import in.reddy.codecope.util.Constants;
import in.reddy.raj.telvotor.db.DBManager;
import in.reddy.raj.lib.bgtask.BackgroundTask;
import in.reddy.raj.lib.bgtask.BackgroundThread;
import in.reddy.raj.lib.location.GpsManager;
import in.reddy.raj.lib.util.DialogBox;
import in.reddy.raj.lib.util.Network;
import in.reddy.raj.lib.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Set by parseJSonResponse from the same JSON as the lists; getNearestLocations stores it with
	 * DBManager.insertLocations, and it stays null until a parse succeeds.
	 */
	ArrayList<Washrooms> washrooms;

	/**
	 * Created in onCreate before initSplash runs, so it exists by the time runTask asks it whether
	 * a location is available.
	 */
	GPSTracker gps;
	/**
	 * These static lists run in parallel: index i in every list describes the same location. They
	 * outlive this screen, so each start empties them before it loads the locations.
	 */
	static ArrayList<String> storedLatitude = new ArrayList<String>();
	static ArrayList<String> storedLongitude = new ArrayList<String>();
	static ArrayList<String> nearStoredDynamicAdd = new ArrayList<String>();
	static ArrayList<String> nearStoredUserDefinedAdd = new ArrayList<String>();
	static ArrayList<String> nearStoredLandmark = new ArrayList<String>();

	static ArrayList<String> nearStoredElderSupp = new ArrayList<String>();
	static ArrayList<String> nearStoredChildSupp = new ArrayList<String>();
	static ArrayList<String> nearStoredPaidFlag = new ArrayList<String>();
	static ArrayList<String> nearStoredLocID = new ArrayList<String>();
	static ArrayList<String> nearStoredPointDistance = new ArrayList<String>();
	static ArrayList<String> nearStoredPointReviewed = new ArrayList<String>();
	static ArrayList<String> nearStoredPointValid = new ArrayList<String>();
	static ArrayList<String> nearStoredPointWesternType = new ArrayList<String>();
	static ArrayList<String> nearStoredPointEasternType = new ArrayList<String>();
	static ArrayList<String> nearStoredPointAvgRating = new ArrayList<String>();
	/**
	 * Unlike the static lists, parsing never touches this list; it goes to the home screen under
	 * the storedMapPoints key as it is.
	 */
	ArrayList<String> storedMapPoints = new ArrayList<String>();
	/**
	 * Read once in onCreate and sent as deviceId in the server request.
	 */
	private String deviceIdValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GPS updates start here and are stopped in onPause.
		GpsManager.startGps(this);

		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		deviceIdValue = telephonyManager.getDeviceId();
		Log.v("Test", "Started application SplashActivity");

		// -1 marks both shared coordinates as not yet known; runTask overwrites them only when
		// gps.canGetLocation() returns true.
		Constants.sLatitude = -1;
		Constants.sLongitude = -1;
		gps = new GPSTracker(this);
		initSplash();
	}

	private void initSplash() {
		setContentView(R.layout.splash);
		// Installed as the default handler before the background task starts, so uncaught
		// exceptions from then on go to ExceptionHandler with this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		// runTask's return value reaches taskCompleted as data; runTask itself never throws,
		// because it turns every exception into its return value.
		new BackgroundTask(this, new BackgroundThread() {
			// Whether runTask asked the server (true) or read the local database (false).
			private boolean online;

			// If no location is available, runTask returns before setting online, which keeps its
			// false value. That GPSException is therefore handled by the first branch below.
			// Online results are checked in order: NoDataException, GPSException, any other
			// exception, null, then true.
			public void taskCompleted(Object data) {
				// When runTask read the database, only a GPSException stops the flow. Any other
				// result, including a failed database read, still opens the home screen.
				if (!online) {
					if (data instanceof GPSException) {
						showDialog();
					} else {
						showHomeScreen();
					}
				} else if (data instanceof NoDataException) {
					// OK closes the splash screen, so the app does not go on to the home screen
					// without location data.
					DialogBox
							.show(SplashActivity.this,
									getResources().getString(
											R.string.title_no_internet),
									getResources().getString(
											R.string.alert_no_data),
									getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									});

				} else if (data instanceof GPSException) {
					showDialog();
				} else if (data instanceof Exception) {
					DialogBox.show(SplashActivity.this, getResources()
							.getString(R.string.message),
							getResources().getString(
									R.string.alert_problem_occurred),
							getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});

				} else if (data == null) {
					DialogBox.show(
							SplashActivity.this,
							getResources().getString(
									R.string.alert_problem_occurred));

				} else if ((Boolean) data) {
					showHomeScreen();

				}

			}

			public Object runTask() {
				Object o = null;
				try {
					// Coordinates are read and data loaded only when a location is available;
					// otherwise the result is a GPSException and nothing is loaded.
					if (gps.canGetLocation()) {
						Constants.sLatitude = gps.getLatitude();
						Constants.sLongitude = gps.getLongitude();
						// The choice is kept in online so that taskCompleted can tell which path
						// produced the result.
						online = Network.isAvailable(getApplicationContext());
						if (online) {
							getNearestLocations();
						} else {
							// Offline: read the nearest locations from the local database
							// The database result goes through the same parser, so it must have
							// the server's shape: a "locations" array with the same keys.
							JSONObject obj = DBManager.getNearestLocationsFromDB(getApplicationContext(),
									Constants.sLatitude, Constants.sLongitude);
							parseJSonResponse(obj);
						}
						// Reached only when loading did not throw; true tells taskCompleted to
						// open the home screen.
						o = true;
					} else {
						o = new GPSException();
					}
				} catch (Exception e) {
					// Any failure, including a JSON error or NoDataException, becomes the result
					// instead of propagating.
					o = e;
				}

				return o;
			}

			// Sends latitude, longitude, the search distance, the reviewer flag and the device id
			// as one JSON body to the nearest-locations URL, then parses the reply.
			private void getNearestLocations() throws NoDataException,
					Exception {

				JSONObject nearestLocationsrequestData = new JSONObject();

				nearestLocationsrequestData.put("latitude",
						Constants.sLatitude);
				nearestLocationsrequestData.put("longitude",
						Constants.sLongitude);
				nearestLocationsrequestData
						.put("distance", Constants.distance);
				nearestLocationsrequestData.put("reviewer",
						Constants.reviewerFlag);
				nearestLocationsrequestData
						.put("deviceId", deviceIdValue);

				String strRes = Constants.HttpPostcallReq(
						Constants.getNearestLocationsUrl,
						nearestLocationsrequestData);

				// A reply that is not a JSON object throws here and reaches taskCompleted as an
				// exception.
				JSONObject obj = new JSONObject(strRes);

				// Parsing has to come before the insert because it is what sets washrooms.
				parseJSonResponse(obj);
				// The server's locations fill the offline cache that a start without network reads.
				DBManager.insertLocations(getApplicationContext(), washrooms);
			}

			// Any missing key makes getString throw, which stops the loop and leaves the lists
			// filled only up to that element.
			private void parseJSonResponse(JSONObject obj)
					throws NoDataException, Exception {

				// All fifteen lists are cleared together, so index i still matches across them
				// after the loop.
				for (ArrayList<String> list : Arrays.asList(storedLatitude, storedLongitude,
						nearStoredDynamicAdd, nearStoredUserDefinedAdd, nearStoredLandmark,
						nearStoredElderSupp, nearStoredChildSupp, nearStoredPaidFlag, nearStoredLocID,
						nearStoredPointDistance, nearStoredPointReviewed, nearStoredPointValid,
						nearStoredPointWesternType, nearStoredPointEasternType, nearStoredPointAvgRating)) {
					list.clear();
				}
				// Going through the string form accepts "locations" either as an array or as a
				// string holding JSON array text; a missing key throws.
				String locations = obj.get("locations").toString();
				JSONArray locArray = new JSONArray(locations);

				// Each element adds one entry to every list, so with n elements every list ends
				// with n entries. An empty array leaves them empty, and the home screen still
				// opens.
				for (int i = 0; i < locArray.length(); i++) {

					nearStoredDynamicAdd.add(locArray.getJSONObject(i)
							.getString("addressDinamic"));
					nearStoredUserDefinedAdd.add(locArray.getJSONObject(i)
							.getString("addressUserDefined"));
					nearStoredLocID.add(locArray.getJSONObject(i).getString(
							"locationId"));
					nearStoredPaidFlag.add(locArray.getJSONObject(i).getString(
							"paidFlag"));
					nearStoredElderSupp.add(locArray.getJSONObject(i)
							.getString("elderlySupport"));
					nearStoredChildSupp.add(locArray.getJSONObject(i)
							.getString("chaildSupprt"));
					storedLatitude
							.add(locArray.getJSONObject(i).getString(
									"latitude"));
					storedLongitude.add(locArray.getJSONObject(i).getString(
							"longitude"));
					nearStoredLandmark.add(locArray.getJSONObject(i).getString(
							"landMark"));

					nearStoredPointDistance.add(locArray.getJSONObject(i)
							.getString("distance"));

					nearStoredPointReviewed.add(locArray.getJSONObject(i)
							.getString("reviewed"));
					nearStoredPointValid.add(locArray.getJSONObject(i)
							.getString("valid"));
					nearStoredPointWesternType.add(locArray.getJSONObject(i)
							.getString("westernType"));
					nearStoredPointEasternType.add(locArray.getJSONObject(i)
							.getString("easternType"));
					nearStoredPointAvgRating.add(locArray.getJSONObject(i)
							.getString("avgReviewPoint"));
				}
				// The whole object is parsed again, as text, into the Washrooms model.
				washrooms = new Washrooms().parse(obj.toString());
			}
		}, null).execute();

	}

	/**
	 * The dialog cannot be cancelled, so the user must pick a button. Both buttons finish this
	 * screen; Settings first opens the system location settings.
	 */
	protected void showDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialog.setTitle("Location services disabled");
		alertDialog.setCancelable(false);

		// Setting Dialog Message
		alertDialog
				.setMessage("Google Maps needs access to your location. Please turn on location access.");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						finish();
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						finish();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/*
	 * Opens the main screen with the loaded location data
	 */
	protected void showHomeScreen() {

		// Each list goes under a key equal to its field name, so the receiver can read them back
		// with the same index mapping.
		Intent mainIntent = new Intent(SplashActivity.this.getApplicationContext(),
				MainActivity_V3.class);
		mainIntent.putExtra("FROM", "SplashActivity");
		mainIntent.putStringArrayListExtra("storedMapPoints", storedMapPoints);
		mainIntent.putStringArrayListExtra("storedLatitude", storedLatitude);
		mainIntent.putStringArrayListExtra("storedLongitude", storedLongitude);
		mainIntent.putStringArrayListExtra("nearStoredDynamicAdd",
				nearStoredDynamicAdd);
		mainIntent.putStringArrayListExtra("nearStoredUserDefinedAdd",
				nearStoredUserDefinedAdd);
		mainIntent.putStringArrayListExtra("nearStoredLandmark",
				nearStoredLandmark);
		mainIntent.putStringArrayListExtra("nearStoredElderSupp",
				nearStoredElderSupp);
		mainIntent.putStringArrayListExtra("nearStoredChildSupp",
				nearStoredChildSupp);
		mainIntent.putStringArrayListExtra("nearStoredPaidFlag",
				nearStoredPaidFlag);
		mainIntent.putStringArrayListExtra("nearStoredLocID", nearStoredLocID);
		mainIntent.putStringArrayListExtra("nearStoredPointDistance",
				nearStoredPointDistance);
		mainIntent.putStringArrayListExtra("nearStoredPointReviewed",
				nearStoredPointReviewed);
		mainIntent.putStringArrayListExtra("nearStoredPointValid",
				nearStoredPointValid);
		mainIntent.putStringArrayListExtra("nearStoredPointWesternType",
				nearStoredPointWesternType);
		mainIntent.putStringArrayListExtra("nearStoredPointEasternType",
				nearStoredPointEasternType);
		mainIntent.putStringArrayListExtra("nearStoredPointAvgRating",
				nearStoredPointAvgRating);
		startActivity(mainIntent);
		// No transition animation
		overridePendingTransition(0, 0);
		Log.v("SplashActivity", "********showMainActivityV3() ********");
		// Close the splash screen
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs whenever the screen leaves the foreground, including when it finishes after opening
		// the home screen.
		GpsManager.stopGPS();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends the whole process after the normal back handling, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the splash layout's drawables before asking the garbage collector to run.
		Utils.unbindDrawables(findViewById(R.id.splash));
		System.gc();
		Runtime.getRuntime().gc();
	}
}
