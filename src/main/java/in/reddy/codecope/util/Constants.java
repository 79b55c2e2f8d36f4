/*
 * Holds app-wide static state: JSON key names, server endpoint URLs, mutable search values and
 * lists, plus blocking HTTP helpers and font helpers. Every URL is built once, when the class
 * loads, from baseUrl. The three HTTP methods share one pattern: escape spaces in the URL, send
 * the request, and return the body only on status 200, otherwise the string "fail". All fields
 * here are static and mutable with no synchronization, so any code that reads or writes them
 * shares the same values.
 */
package in.reddy.codecope.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import in.reddy.raj.lib.util.PrintLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class Constants {

	public static final String JsonDistance = "distance";
	public static final String JsonLatitude = "latitude";
	public static final String JsonLongitude = "longitude";
	public static final String JsonLatLongs = "latLongs";
	public static final String JsonReviewer = "reviewer";
	/**
	 * Only status 200 counts as success; any other code, including 201 or 204, makes the HTTP
	 * helpers return "fail".
	 */
	private static final int STATUS_OK = 200;
	public static boolean reviewerFlag = false;

	public static final boolean DEBUG = true;

	public static int distance = 15, mapClickedPossition = 0;

	/**
	 * Read once from the system property "susuvidha.baseUrl", falling back to the default. The
	 * URLs below are concatenated at class load, so changing baseUrl later does not update them.
	 */
	public static CharSequence baseUrl = System.getProperty("susuvidha.baseUrl", "http://203.0.113.10/susuvidha/sprest/location");
	public static String addLocationUrl = baseUrl + "/addLocation";
	public static String editLocationUrl = baseUrl + "/editLocation";
	public static String validateLocationUrl = baseUrl + "/validateLocation";
	public static String getNearestLocationsUrl = baseUrl + "/getNearLocations";
	public static String getLocationReviews = baseUrl + "/getLocationReviews/";
	public static String addLocationReview = baseUrl + "/addReview";
	/**
	 * Ends with "?" so a query string can be appended directly.
	 */
	public static String uploadPhotoUrl = baseUrl + "/image/upload?";
	public static String getPhotoUrl = baseUrl + "/image/";
	public static final String pointToPointSearch = baseUrl + "/pointToPointSearch";
	public static CharSequence appName = "Susuvidha";
	public static boolean doINeedToFetchUpdatedLocations = false;

	public static double dLatitude, dLongitude, sLatitude, sLongitude, sTempLatitude,
			sTempLongitude;
	public static ArrayList<String> storedMapPoints = new ArrayList<String>();
	public static ArrayList<String> storedLatitude = new ArrayList<String>();
	public static ArrayList<String> storedLongitude = new ArrayList<String>();

	public static ArrayList<String> nearStoredDynamicAdd = new ArrayList<String>();
	public static ArrayList<String> nearStoredUserDefinedAdd = new ArrayList<String>();
	public static ArrayList<String> nearStoredLandmark = new ArrayList<String>();
	public static ArrayList<String> nearStoredElderSupp = new ArrayList<String>();
	public static ArrayList<String> nearStoredChildSupp = new ArrayList<String>();
	public static ArrayList<String> nearStoredPaidFlag = new ArrayList<String>();
	public static String address;
	public static ArrayList<String> nearStoredLocID = new ArrayList<String>();
	public static ArrayList<String> nearStoredPointDistance = new ArrayList<String>();
	
	public static String distanceValue;
	public static ArrayList<String> nearStoredPointReviewed = new ArrayList<String>();
	public static ArrayList<String> nearStoredPointValid = new ArrayList<String>();
	public static ArrayList<String> nearStoredPointWesternType = new ArrayList<String>();
	public static ArrayList<String> nearStoredPointEasternType = new ArrayList<String>();
	public static ArrayList<String> nearStoredPointAvgRating = new ArrayList<String>();
	
	public static String searchCategoryType = "NEAREST_LOC_SEARCH";

	/**
	 * Blocking POST of the JSON body; on Android it must run off the main thread or the platform
	 * throws NetworkOnMainThreadException, which the catch turns into "fail". The body is returned
	 * with its lines joined and no newlines, because readLine strips line terminators.
	 */
	public static String HttpPostcallReq(String reqUrl, JSONObject data) {
		int tryCount = 0;
		HttpURLConnection con = null;
		// Only spaces are escaped, e.g. "a b" becomes "a%20b"; other unsafe characters pass
		// through unchanged.
		reqUrl = reqUrl.replaceAll(" ", "%20");
		String response = "fail";

		try {
			if (tryCount != 0)
				con.disconnect();

			// This setter is static, so it turns off redirect following for every
			// HttpURLConnection in the process created afterwards, not just this one. A 3xx reply
			// therefore ends up as "fail".
			HttpURLConnection.setFollowRedirects(false);
			con = (HttpURLConnection) new URL(reqUrl).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// The length is the byte count of the JSON in the platform default charset, the same
			// encoding used by the write below.
			con.setRequestProperty("Content-Length", "" + data.toString().getBytes().length);
			con.setRequestProperty("Connection", "keep-alive");
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");

			DataOutputStream wr = new DataOutputStream(con.getOutputStream());

			// Send the same bytes that Content-Length was computed from
			wr.write(data.toString().getBytes());
			wr.flush();
			wr.close();

			con.connect();

			int responseCode = con.getResponseCode();

			// Any other code increments tryCount and falls through to return "fail"; the error
			// body is never read.
			if (responseCode == STATUS_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer responseBufr = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					responseBufr.append(inputLine);
				}
				in.close();

				System.out.println(responseBufr.toString());
				response = responseBufr.toString();

				return response;

			} else {
				tryCount++;
			}
		} catch (Exception e) {
			PrintLog.print("", "Request failed: " + reqUrl, e);
		} finally {
			// Runs on the success path too, after the return value is fixed, so the connection is
			// always released.
			if (con != null)
				con.disconnect();
		}

		return response;
	}

	/**
	 * Same steps as HttpPostcallReq, but with the PUT method.
	 */
	public static String HttpPutcallReq(String reqUrl, JSONObject data) {
		int tryCount = 0;
		HttpURLConnection con = null;
		reqUrl = reqUrl.replaceAll(" ", "%20");
		String response = "fail";

		try {
			if (tryCount != 0)
				con.disconnect();

			HttpURLConnection.setFollowRedirects(false);
			con = (HttpURLConnection) new URL(reqUrl).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("PUT");
			con.setRequestProperty("Content-Length", "" + data.toString().getBytes().length);
			con.setRequestProperty("Connection", "keep-alive");
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");

			DataOutputStream wr = new DataOutputStream(con.getOutputStream());

			// Send the same bytes that Content-Length was computed from
			wr.write(data.toString().getBytes());
			wr.flush();
			wr.close();

			con.connect();

			int responseCode = con.getResponseCode();

			if (responseCode == STATUS_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer responseBufr = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					responseBufr.append(inputLine);
				}
				in.close();

				System.out.println(responseBufr.toString());
				response = responseBufr.toString();

				return response;

			} else {
				tryCount++;
			}
		} catch (Exception e) {
			PrintLog.print("", "Request failed: " + reqUrl, e);
		} finally {
			if (con != null)
				con.disconnect();
		}

		return response;
	}

	/**
	 * Unlike POST and PUT, this does not change the redirect setting, so whether it follows
	 * redirects depends on whether one of those methods has already run in this process. It also
	 * logs the status code and message before checking for 200.
	 */
	public static String HttpGetcallReq(String reqUrl) {
		int tryCount = 0;
		HttpURLConnection con = null;
		reqUrl = reqUrl.replaceAll(" ", "%20");
		String response = "fail";

		try {
			if (tryCount != 0)
				con.disconnect();

			con = (HttpURLConnection) new URL(reqUrl).openConnection();

			// Connection properties
			con.setRequestMethod("GET");
			con.setRequestProperty("Content-Type", "application/json");
			con.setRequestProperty("Accept", "application/json");

			// Connection established
			con.connect();

			int responseCode = con.getResponseCode();

			PrintLog.print("",
					"Response code: " + con.getResponseCode() + ", Message: "
							+ con.getResponseMessage());

			if (responseCode == STATUS_OK) {
				PrintLog.print("", "Success....");
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer responseBufr = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					responseBufr.append(inputLine);
				}
				in.close();

				System.out.println(responseBufr.toString());
				response = responseBufr.toString();

				return response;

			} else {
				tryCount++;
			}
		} catch (Exception e) {
			PrintLog.print("", "Request failed: " + reqUrl, e);
		} finally {
			if (con != null)
				con.disconnect();
		}

		return response;
	}
	
	public static String getLocImage(String Url){
		return null;
	}

	/**
	 * Upper-cases only the first character using the default locale, e.g. "toilet" becomes
	 * "Toilet"; an empty string is returned as is, and null throws NullPointerException.
	 */
	public static String capitalizeFirstLetter(String original) {
		if (original.length() == 0)
			return original;
		return original.substring(0, 1).toUpperCase() + original.substring(1);
	}
	
	Typeface tf;

	
/* Function for Effects of Text Fonts */	
	public static void changeRegularTextFont(Context ctx,TextView txtview){
		
		// Each call loads the font from the app assets again; createFromAsset throws a
		// RuntimeException if "robotoregular.ttf" is not in the assets.
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),  "robotoregular.ttf");
		txtview.setTypeface(tf);
	}
	
	public static void changeRegularButtonFont(Context ctx,Button button){
		
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(),  "robotoregular.ttf");
		button.setTypeface(tf);
	}
	
	public static void changeRegularCheckBoxFont(Context applicationContext, CheckBox checkBox) {
		Typeface tf = Typeface.createFromAsset(applicationContext.getAssets(),  "robotoregular.ttf");
		checkBox.setTypeface(tf);
	}
	
	public static void changeRegularEditTextFont(Context applicationContext, EditText editText) {
		Typeface tf = Typeface.createFromAsset(applicationContext.getAssets(),  "robotoregular.ttf");
		editText.setTypeface(tf);
	}
	

	public static void changeBoldTextFont(Context applicationContext, TextView textView) {
		// The bold variant reads a different asset file, "Roboto-Bold.ttf", so both files must be
		// present in the assets.
		Typeface ttf=Typeface.createFromAsset(applicationContext.getAssets(), "Roboto-Bold.ttf"); 
		textView.setTypeface(ttf);
		
	}
	

}
