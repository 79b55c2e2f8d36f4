/*
 * Asks the server for the locations on the way from the current position to the checked point and
 * shows their addresses. runTask posts both coordinates, Constants.distance and
 * Constants.reviewerFlag to pointToPointSearch, then collects each location's addressDinamic.
 * taskCompleted swaps that result into the static addressPoints on the UI thread and refreshes the
 * inherited adapter.
 */
package com.telvotor.susuvidha;

import android.os.Bundle;

import in.reddy.codecope.util.Constants;
import in.reddy.raj.lib.bgtask.BackgroundTask;
import in.reddy.raj.lib.bgtask.BackgroundThread;
import in.reddy.raj.lib.util.DialogBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The route screen: lists the addresses of the locations along the way from the current position
 * (Constants.sLatitude/sLongitude) to the checked point (Constants.dLatitude/dLongitude).
 */
public class Directions extends DirectionsList {

	/**
	 * Replaced only after a successful load, so a failed load leaves the previous route's
	 * addresses in place.
	 */
	static ArrayList<String> addressPoints = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new BackgroundTask(this, new BackgroundThread() {
			@Override
			public Object runTask() {
				try {
					// The start point goes in as element 0 and the destination as element 1.
					JSONArray latLongs = new JSONArray();
					latLongs.put(new JSONObject().put(Constants.JsonLatitude, Constants.sLatitude)
							.put(Constants.JsonLongitude, Constants.sLongitude));
					latLongs.put(new JSONObject().put(Constants.JsonLatitude, Constants.dLatitude)
							.put(Constants.JsonLongitude, Constants.dLongitude));
					JSONObject request = new JSONObject();
					request.put(Constants.JsonLatLongs, latLongs);
					request.put(Constants.JsonDistance, Constants.distance);
					request.put(Constants.JsonReviewer, Constants.reviewerFlag);

					JSONArray locations = new JSONObject(Constants.HttpPostcallReq(
							Constants.pointToPointSearch, request)).getJSONArray("locations");
					// Kept local so that addressPoints changes only in taskCompleted, on the UI
					// thread.
					ArrayList<String> points = new ArrayList<String>();
					for (int i = 0; i < locations.length(); i++) {
						points.add(locations.getJSONObject(i).getString("addressDinamic"));
					}
					return points;
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			@SuppressWarnings("unchecked")
			public void taskCompleted(Object data) {
				// An ArrayList marks success, and an empty route still clears the list. Anything
				// else is the caught exception and shows the alert.
				if (data instanceof ArrayList) {
					addressPoints.clear();
					addressPoints.addAll((ArrayList<String>) data);
					adapter.notifyDataSetChanged();
				} else {
					DialogBox.show(Directions.this, getResources().getString(R.string.alert_problem_occurred));
				}
			}
		}, "Getting route...").execute();
	}
}
