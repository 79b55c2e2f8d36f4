/*
 * Lets the user rate and comment on a location and send the review to the server. onCreate wires
 * the views and reads the location id from the intent extras and the device id from the telephony
 * service. The submit button requires a comment and a non-zero rating before it starts
 * AddNewReviewTask. That task PUTs the review as JSON. When the reply contains SUCCESS, it starts
 * getReviewsTask on the UI thread, which reloads the reviews and the average into Details' static
 * fields. Both tasks share the activity's dialog field.
 */
package com.telvotor.susuvidha;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import in.reddy.codecope.util.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteReview extends AppCompatActivity {

	/**
	 * Shared by both tasks. AddNewReviewTask shows it, dismisses it in onPostExecute and sets it
	 * back to null, so the next submit builds a new one.
	 */
	ProgressDialog dialog;
	TextView complexName, distance, address, landmark, paidTxt, elderSupportTxt,
			childSupportTxt;

	/**
	 * Text of the current rating, set by the rating bar listener. It is empty until the user first
	 * rates and becomes "0.0" if the bar is set back to zero.
	 */
	String ratingsCountValue = "";
	String ratingCommentValue = "";

	EditText commentsEdittxt;
	RatingBar ratingBtns;
	Button submit, close;
	TextView ratingsTxt;
	String locationIdValue;
	String deviceIdValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writereview);
		// Any failure during setup, such as an intent with no extras, ends the screen instead of
		// crashing.
		try {
			submit = (Button) findViewById(R.id.submitreview);
			close = (Button) findViewById(R.id.close);

			// RatingStars
			ratingBtns = (RatingBar) findViewById(R.id.ratingBar);
			commentsEdittxt = (EditText) findViewById(R.id.commentseditText);
			addListenerOnRatingBar();
			addListenerOnButton();

			Constants.changeRegularButtonFont(getApplicationContext(), submit);

			locationIdValue = getIntent().getExtras()
					.getString("locationID");

			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
			deviceIdValue = telephonyManager.getDeviceId();
			submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ratingCommentValue = commentsEdittxt.getText().toString();
					// The comment is checked before the rating, so at most one toast shows per
					// tap; only fully empty text is rejected, and a comment of spaces passes.
					if (ratingCommentValue.equals("")) {
						Toast.makeText(getApplicationContext(),
								"Please enter Comment.", Toast.LENGTH_SHORT)
								.show();
					} else if (ratingsCountValue.equals("")
							|| ratingsCountValue.equals("0.0")) {
						Toast.makeText(getApplicationContext(),
								"Please select Rating.", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The task reads the location id, rating, comment and device id from the
						// activity's fields when it runs.
						AddNewReviewTask addNewReviewTask = new AddNewReviewTask(
								getApplicationContext());
						addNewReviewTask.execute();

					}
				}
			});
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} catch (Exception ex) {
			finish();
		}
	}

	public void addListenerOnRatingBar() {
		ratingBtns.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Reads the bar's current value, which matches the rating argument; four stars
				// gives "4.0".
				ratingsCountValue = String.valueOf(ratingBtns.getRating());
			}
		});
	}

	public void addListenerOnButton() {
	}

	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.slide_out_to_top,
				R.anim.slide_out_to_bottom);
		super.onResume();
	}

	/**
	 * Clears Details' review lists and sets the average and count to empty strings before the
	 * request, so a failed request or parse leaves them empty or only partly filled.
	 */
	public class getReviewsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String strRes;
		String nodeValue = "";
		String[] resultValues;
		boolean unknown = false;
		private Context ctx;
		private boolean exceptionRaised = false;

		public getReviewsTask(Context ctx) {
			this.ctx = ctx;
		}

		protected void onPreExecute() {
			try {
				// Preparing the progress dialog
				if (dialog == null) {
					dialog = new ProgressDialog(WriteReview.this);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("Please wait..");
				}
			} catch (Exception e) {
			}
		}

		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {

				Details.reviewComments.clear();
				Details.reviewCommentStars.clear();
				Details.avgReviewPoint = "";
				Details.noOfReviews = "";

				// The location id is looked up in Constants.nearStoredLocID at
				// Constants.mapClickedPossition, not taken from locationIdValue, and is appended
				// straight to the reviews URL.
				strRes = Constants
						.HttpGetcallReq(Constants.getLocationReviews
								+ Constants.nearStoredLocID
										.get(Constants.mapClickedPossition));
				JSONObject obj = new JSONObject(strRes);

				Details.avgReviewPoint = obj.getString("avgReviewPoint");
				Details.noOfReviews = obj.getString("noOfReviews");
				String comments = obj.getString("reviewComments");
				JSONArray array = new JSONArray(comments);

				// Stars and comments are added in pairs, so index i in both lists describes the
				// same review.
				for (int i = 0; i < array.length(); i++) {
					Details.reviewCommentStars.add(array.getJSONObject(i)
							.getString("reviewPoint"));
					Details.reviewComments.add(array.getJSONObject(i)
							.getString("reviewComment"));
				}

			} catch (Exception e) {
				exceptionRaised = true;
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {

		}
	}

	public class AddNewReviewTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String strRes;
		String nodeValue = "";
		String[] resultValues;
		boolean unknown = false;
		private Context ctx;
		private boolean exceptionRaised = false;

		public AddNewReviewTask(Context ctx) {
			this.ctx = ctx;
		}

		protected void onPreExecute() {
			try {
				// Showing the progress dialog
				if (dialog == null) {
					dialog = new ProgressDialog(WriteReview.this);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("Please wait..");
					dialog.show();
				} else {
					dialog.show();
				}
			} catch (Exception e) {
			}
		}

		/**
		 * The rating is sent as its text form, for example "4.0", together with the comment, the
		 * location id and the device id.
		 */
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {
				JSONObject reviewJson = new JSONObject();
				reviewJson.put("locationId", locationIdValue);
				reviewJson.put("reviewPoint", ratingsCountValue);
				reviewJson.put("reviewComment", ratingCommentValue);
				reviewJson.put("deviceId", deviceIdValue);

				strRes = Constants.HttpPutcallReq(
						Constants.addLocationReview, reviewJson);
				// Any reply containing SUCCESS anywhere counts as success; every other reply and
				// every exception set exceptionRaised.
				if (strRes.contains("SUCCESS")) {
					exceptionRaised = false;
					// An AsyncTask is started from the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							getReviewsTask readReviews = new getReviewsTask(
									getApplicationContext());
							readReviews.execute();
						}
					});
				} else {
					exceptionRaised = true;
				}
			} catch (Exception e) {
				exceptionRaised = true;
			}
			return b;
		}

		/**
		 * The progress dialog is dismissed and cleared before the result shows. On success the
		 * alert's OK closes the review screen; on failure a toast leaves it open for another try.
		 */
		protected void onPostExecute(Bundle b) {
			try {
				dialog.dismiss();
				dialog = null;
				if (!exceptionRaised) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WriteReview.this);
					builder.setTitle("Susuvidha");
					builder.setMessage("Review added successfully.");
					String positiveText = "OK";
					builder.setNeutralButton(positiveText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Review not added..", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	}

}
