/*
 * Shows one location's address and distance from the starting intent's extras, then loads that
 * location's reviews in a BackgroundTask into the class's static fields. The write button passes
 * WriteReview the location id taken from Constants.nearStoredLocID at
 * Constants.mapClickedPossition. The load runs on each onCreate, so the static values belong to
 * the Details screen opened most recently.
 */
package com.telvotor.susuvidha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.reddy.codecope.util.Constants;
import in.reddy.raj.lib.bgtask.BackgroundTask;
import in.reddy.raj.lib.bgtask.BackgroundThread;
import in.reddy.raj.lib.util.DialogBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One location: its address and distance, and its reviews, which ReadReviews and WriteReview use
 * through the static fields below. The location is the one at Constants.mapClickedPossition.
 */
public class Details extends AppCompatActivity {

	static String avgReviewPoint = "";
	static String noOfReviews = "";
	/**
	 * Both lists are filled from the same JSON element on each pass. Index i of reviewComments and
	 * index i of reviewCommentStars therefore describe one review, and the two lists keep equal
	 * lengths.
	 */
	static ArrayList<String> reviewComments = new ArrayList<String>();
	static ArrayList<String> reviewCommentStars = new ArrayList<String>();

	TextView address, distance;
	Button readReviews, writeReview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		setTitle("Details");

		address = (TextView) findViewById(R.id.detailsaddress);
		distance = (TextView) findViewById(R.id.detailsdistance);
		readReviews = (Button) findViewById(R.id.readreviewsbtn);
		writeReview = (Button) findViewById(R.id.writereviewbtn);

		address.setText(getIntent().getStringExtra("address"));
		// A value such as 0.117 gives "Distance : 0.117 Kms". A missing extra gives "Distance :
		// null Kms".
		distance.setText("Distance : " + getIntent().getStringExtra("distance") + " Kms");

		readReviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Details.this, ReadReviews.class));
			}
		});
		writeReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Details.this, WriteReview.class);
				i.putExtra("locationID", Constants.nearStoredLocID.get(Constants.mapClickedPossition));
				startActivity(i);
			}
		});

		new BackgroundTask(this, new BackgroundThread() {
			@Override
			public Object runTask() {
				try {
					// Clearing first keeps a reload from appending to the last one. If the request
					// then fails, the lists stay empty while avgReviewPoint and noOfReviews keep
					// their earlier values.
					reviewComments.clear();
					reviewCommentStars.clear();
					JSONObject obj = new JSONObject(Constants.HttpGetcallReq(Constants.getLocationReviews
							+ Constants.nearStoredLocID.get(Constants.mapClickedPossition)));
					avgReviewPoint = obj.getString("avgReviewPoint");
					noOfReviews = obj.getString("noOfReviews");
					// reviewComments arrives as a string value and is parsed a second time into an
					// array.
					JSONArray array = new JSONArray(obj.getString("reviewComments"));
					for (int i = 0; i < array.length(); i++) {
						reviewCommentStars.add(array.getJSONObject(i).getString("reviewPoint"));
						reviewComments.add(array.getJSONObject(i).getString("reviewComment"));
					}
					return true;
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			public void taskCompleted(Object data) {
				// A successful load changes nothing on screen; only a returned exception shows the
				// alert.
				if (data instanceof Exception) {
					DialogBox.show(Details.this, getResources().getString(R.string.alert_problem_occurred));
				}
			}
		}, "Loading reviews...").execute();
	}
}
