/*
 * Shows the reviews of one place from static data on Details: an average rating at the top and one
 * row per review with its own stars. Details.avgReviewPoint is a number in string form, parsed for
 * the top rating bar. Details.reviewComments and Details.reviewCommentStars are parallel lists
 * read by row position. Every rating bar here ignores touches.
 */
package com.telvotor.susuvidha;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.reddy.codecope.util.Constants;

public class ReadReviews extends AppCompatActivity {

	ListView listView;
	pointsAdapter adapter;
	ProgressDialog dialog;

	String  ratingsCountValue = "";
	String ratingCommentValue = "";

	TextView complexName,landmark,address,distance,ratingsTxt,totalcommented;
	String locationIdValue,deviceIdValue;
	RatingBar ratingBtns;
	Button submit;
	TextView paidTxt,childSupportTxt,elderSupportTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readreview);
		setTitle("Reviews");

		// Action bar setup has its own try, so a failure there, such as no support action bar,
		// does not stop the list from being built.
		try{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headingscolor)));
		}catch(Exception e){
			e.printStackTrace();
		}

		try{

			ratingBtns = (RatingBar)findViewById(R.id.ratingBar);
			ratingsTxt = (TextView)findViewById(R.id.ratingstxt);
			totalcommented = (TextView)findViewById(R.id.totalcommented);
			totalcommented.setVisibility(View.GONE);

			ratingsTxt.setText("("+Details.avgReviewPoint+")");
			totalcommented.setText("Total :"+Details.reviewComments.size());

			// A null or non-numeric average throws here, and the catch below closes the activity.
			ratingBtns.setRating(Float.parseFloat(Details.avgReviewPoint));
			
			listView = (ListView)findViewById(R.id.reviewslistview);
			listView.setCacheColorHint(0);
			listView.setTextFilterEnabled(true);
			listView.setDividerHeight(0);
			listView.setDrawSelectorOnTop(false);
			listView.setSelector(android.R.color.transparent);
		
			adapter = new pointsAdapter(getApplicationContext());
			listView.setAdapter(adapter);
			
			// the overall rating bar is display-only
			ratingBtns.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			ratingBtns.setFocusable(false);
		}catch(Exception e){
			// Any failure while building the header or list closes the screen, without printing
			// the trace.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled; only the home/up arrow acts, closing the screen.
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	protected void onResume() {
		ReadReviews.this.overridePendingTransition(0, 0); 
		super.onResume();
	}

	public class pointsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public pointsAdapter(Context context) {  
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows reviewComments, so reviewCommentStars needs at least as many
			// entries or the star lookup in getView fails.
			return Details.reviewComments.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private ViewHolder holder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.reviewslayout,null);

				holder = new ViewHolder();
				holder.address1 = (TextView) convertView.findViewById(R.id.listitemtxt1);
				holder.individualRating = (RatingBar)convertView.findViewById(R.id.individualratingBar);
				holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.addresslayout);
				holder.totalLayout = (RelativeLayout) convertView.findViewById(R.id.listrow);
				holder.ratingbtn = (Button)convertView.findViewById(R.id.ratingbtn);

				convertView.setTag(holder);

			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Odd positions get the darker gray and even ones the lighter.
			if(position % 2 == 1){
				holder.totalLayout.setBackgroundColor(getResources().getColor(R.color.thickgray));			
			}else{
				holder.totalLayout.setBackgroundColor(getResources().getColor(R.color.lightgray));			
			}
			Constants.changeRegularTextFont(getApplicationContext(), holder.address1);

			String comments=null;

			// Any exception from the lookup or capitalizeFirstLetter leaves comments null, and the
			// row then shows empty text.
			try{
				comments = Constants.capitalizeFirstLetter(Details.reviewComments.get(position));
			}catch(Exception e){

			}
			// A null or non-numeric star string throws from getView, outside any try here.
			holder.individualRating.setRating(Float.parseFloat(Details.reviewCommentStars.get(position)));

			// The literal text "null", in any letter case, is also shown as an empty comment.
			if(comments == null || comments.equalsIgnoreCase("null")){
				holder.address1.setText("");
			}else{
				holder.address1.setText(""+comments);
			}


			// A new listener is set on each bind. Consuming every touch, together with turning off
			// focus, keeps each row's bar display-only.
			holder.individualRating.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			holder.individualRating.setFocusable(false);
			
			// The button label shows the star string exactly as stored.
			holder.ratingbtn.setText(Details.reviewCommentStars.get(position));

			return convertView;
		}

		class ViewHolder {
			TextView address1,address2,address3;
			LinearLayout addressLayout;
			CheckBox checkbox;
			RelativeLayout totalLayout;
			RatingBar individualRating;
			Button ratingbtn;
		}

	}

}
