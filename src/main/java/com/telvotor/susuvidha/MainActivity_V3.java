package com.telvotor.susuvidha;

import android.content.Intent;
import android.os.Bundle;

import in.reddy.codecope.util.Constants;

import java.util.ArrayList;

/**
 * The main screen. It puts the lists that SplashActivity hands over into the Constants lists of
 * the same names, then lists the nearby locations as ShowList does.
 */
public class MainActivity_V3 extends ShowList {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		copyList(intent, "storedMapPoints", Constants.storedMapPoints);
		copyList(intent, "storedLatitude", Constants.storedLatitude);
		copyList(intent, "storedLongitude", Constants.storedLongitude);
		copyList(intent, "nearStoredDynamicAdd", Constants.nearStoredDynamicAdd);
		copyList(intent, "nearStoredUserDefinedAdd", Constants.nearStoredUserDefinedAdd);
		copyList(intent, "nearStoredLandmark", Constants.nearStoredLandmark);
		copyList(intent, "nearStoredElderSupp", Constants.nearStoredElderSupp);
		copyList(intent, "nearStoredChildSupp", Constants.nearStoredChildSupp);
		copyList(intent, "nearStoredPaidFlag", Constants.nearStoredPaidFlag);
		copyList(intent, "nearStoredLocID", Constants.nearStoredLocID);
		copyList(intent, "nearStoredPointDistance", Constants.nearStoredPointDistance);
		copyList(intent, "nearStoredPointReviewed", Constants.nearStoredPointReviewed);
		copyList(intent, "nearStoredPointValid", Constants.nearStoredPointValid);
		copyList(intent, "nearStoredPointWesternType", Constants.nearStoredPointWesternType);
		copyList(intent, "nearStoredPointEasternType", Constants.nearStoredPointEasternType);
		copyList(intent, "nearStoredPointAvgRating", Constants.nearStoredPointAvgRating);
		// ShowList sizes its rows from these lists, so they are filled first.
		super.onCreate(savedInstanceState);
	}

	/**
	 * A list missing from the intent leaves the Constants list as it is.
	 */
	private static void copyList(Intent intent, String name, ArrayList<String> target) {
		ArrayList<String> values = intent.getStringArrayListExtra(name);
		if (values != null) {
			target.clear();
			target.addAll(values);
		}
	}
}
