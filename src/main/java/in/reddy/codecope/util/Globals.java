/*
 * Shared constants for user-facing error messages, long values 0 and 1 for boolean-like flags, and
 * table and column names used for local storage, plus a helper that shows a short toast. All
 * members are static, so the class is used without an instance.
 */
package in.reddy.codecope.util;

import android.content.Context;
import android.widget.Toast;

public class Globals {
	public static final String STR_SERVER_ERROR = "Unable to connect to server.  Please try again later.";
	public static final String STR_NETWORK_NOT_FOUND = "Please connect internet and try again later.";
	public static final String STR_UNEXPECTED_ERROR = "An unexpected error occured.";
	/**
	 * Booleans written as longs, FALSE as 0 and TRUE as 1.
	 */
	public static final long FALSE = 0;
	public static final long TRUE = 1;
	
	//Tables
	public static final String TABLE_VERSION_MASTER = "TABLE_VERSION_MASTER";
	
	/**
	 * Table and column names are plain strings, so each value must match the name used when the
	 * table was created.
	 */
	public static final String TABLE_SUSUVIDHA_LOCATIONS = "TABLE_SUSUVIDHA_LOCATIONS";
	
	public static final String COL_ID = "COL_ID";

	//Latitude and Longitude
	public static final String COL_LATITUDE = "COL_LATITUDE";
	public static final String COL_LONGITUDE = "COL_LONGITUDE";
	
	//User defined Landmark	
	public static final String COL_LANDMARK = "COL_LANDMARK";
	
	//Dynamic and User defined address
	public static final String COL_ADDRESS_DYNAMIC = "COL_ADDRESS_DYNAMIC";
	public static final String COL_ADDRESS_USER_DEFINED = "COL_ADDRESS_USER_DEFINED";
	
	//Validation,Review,Device ID
	public static final String COL_VALID = "COL_VALID";
	public static final String COL_REVIEWED = "COL_REVIEWED";
	public static final String COL_DEVICE_ID = "COL_DEVICE_ID";
	public static final String COL_LOCATION_ID = "COL_LOCATION_ID";
	
	//Paid,elderly,child support and eastern,western type
	public static final String COL_PAID_FLAG = "COL_PAID_FLAG";
	public static final String COL_EALDER_SUPPORT_FLAG = "COL_EALDER_SUPPORT_FLAG";
	public static final String COL_CHILD_SUPPORT_FLAG = "COL_CHILD_SUPPORT_FLAG";
	public static final String COL_EASTERN_FLAG = "COL_EASTERN_FLAG";
	public static final String COL_WESTERN_TYPE = "COL_WESTERN_TYPE";
	
	public static final String COL_DISTANCE = "COL_DISTANCE";
	public static final String COL_AVG_REVIEW_POINT = "COL_AVG_REVIEW_POINT";
	
	
	/**
	 * Shows msg briefly using LENGTH_SHORT; Toast must be shown from a thread with a Looper,
	 * normally the UI thread.
	 */
	public static void showToast(Context applicationContext, String msg) {
		Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
	}
}
