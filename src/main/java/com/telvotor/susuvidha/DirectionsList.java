/*
 * Shows a list of address strings from Directions.addressPoints, one line per row on alternating
 * gray backgrounds. On creation it also reads a serialized list of "latitude^longitude^address"
 * strings from the app's private file mappoints.txt and splits each entry into parallel lists. The
 * add-location and route buttons have handlers that open AddNewLocation or Directions, but both
 * start hidden. Routing uses the shared Constants.dLatitude and Constants.dLongitude; while either
 * is 0.0 the route button shows a toast instead.
 */
package com.telvotor.susuvidha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.reddy.codecope.util.Constants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class DirectionsList extends AppCompatActivity{

	/**
	 * Entries as read from mappoints.txt. The latitude, longitude and first-address lists below
	 * are filled from it together, so index i in each refers to the same entry.
	 */
	ArrayList<String> storedMapPoints = new ArrayList<String>();
	ArrayList<String> storedLatitude = new ArrayList<String>();
	ArrayList<String> storedLongitude = new ArrayList<String>();
	ArrayList<String> storedAddress1 = new ArrayList<String>();
	ArrayList<String> storedAddress2 = new ArrayList<String>();
	ArrayList<String> storedAddress3 = new ArrayList<String>();
	
	ListView listView;
	pointsAdapter adapter;
	Button  addNewLocation,chartRoute,showMap;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directionslist);
		setTitle("Directions List");
		// Makes an ExceptionHandler for this activity the default handler for uncaught exceptions
		// on every thread of the process.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(DirectionsList.this));

		try{
			addNewLocation = (Button)findViewById(R.id.addnewlocbtn);
			chartRoute = (Button)findViewById(R.id.checkroutebtn);
			listView = (ListView)findViewById(R.id.showlistlistview);
			listView.setCacheColorHint(0);
			listView.setTextFilterEnabled(true);
			listView.setDividerHeight(10);
			listView.setDrawSelectorOnTop(false);
			listView.setSelector(android.R.color.transparent); 

			// With both buttons gone, their click handlers below only fire once the buttons are
			// made visible again.
			addNewLocation.setVisibility(View.GONE);
			chartRoute.setVisibility(View.GONE);

			addNewLocation.setOnClickListener(new View.OnClickListener() {			

				@Override
				public void onClick(View v) {
					Intent i = new Intent(DirectionsList.this.getApplicationContext(),AddNewLocation.class);
					startActivity(i);
					// Passing 0, 0 turns off the transition animation so the next screen appears
					// at once.
					DirectionsList.this.overridePendingTransition(0, 0); 
				}
			});

			chartRoute.setOnClickListener(new View.OnClickListener() {			

				@Override
				public void onClick(View v) {
					// 0.0 in either coordinate means no route point is chosen, so both must be
					// non-zero before Directions opens.
					if((Constants.dLatitude != 0.0 ) && (Constants.dLongitude != 0.0 )){
						Intent i = new Intent(DirectionsList.this.getApplicationContext(),Directions.class);
						startActivity(i);
						DirectionsList.this.overridePendingTransition(0, 0); 
					}else{
						Toast.makeText(DirectionsList.this.getApplicationContext(), "Please select point to route.", Toast.LENGTH_SHORT).show();
					}		
				}
			});
			
			// If the file is missing or unreadable, the empty list passed in comes back, and the
			// loop below does nothing.
			storedMapPoints = deserializeData("mappoints.txt", storedMapPoints); 


			if(storedMapPoints.size() > 0){

				String[] valuesIs;
				for(int i=0;i<storedMapPoints.size(); i++){
					// each stored point is "latitude^longitude^address"; one without all three
					// parts is skipped, and an empty address is kept as ""
					valuesIs = storedMapPoints.get(i).split("\\^", -1);
					if(valuesIs.length > 2){
						storedLatitude.add(valuesIs[0]);
						storedLongitude.add(valuesIs[1]);
						storedAddress1.add(valuesIs[2]);
					}						
				}				
			}

			// The adapter takes its rows from Directions.addressPoints, not from the lists parsed
			// above.
			adapter = new pointsAdapter(getApplicationContext());
			listView.setAdapter(adapter);


		}catch(Exception e){
			// Any failure while wiring views or reading points ends here and closes the activity.
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Reads one Java-serialized object from the app's private file and casts it to a list. On
	 * FileNotFoundException, IOException or ClassNotFoundException it prints the trace and returns
	 * storedValues unchanged. An object that is not an ArrayList throws ClassCastException, which
	 * is not caught here and reaches the caller.
	 */
	private ArrayList<String> deserializeData(String fileName, ArrayList<String>  storedValues) {
		try (FileInputStream fis = openFileInput(fileName);
				ObjectInputStream ois = new ObjectInputStream(fis)) {

			storedValues = (ArrayList<String>)ois.readObject();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return storedValues;
	}


	@Override
	protected void onResume() {		
		DirectionsList.this.overridePendingTransition(0, 0); 
		super.onResume();
	}

	/**
	 * Row count and text both come from the shared Directions.addressPoints list. getItem and
	 * getItemId just return the position.
	 */
	public class pointsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public pointsAdapter(Context context) {  
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return Directions.addressPoints.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared across getView calls and reassigned on each one, so it only describes the row
		 * being bound in the current call.
		 */
		private ViewHolder holder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A row is inflated only when no recycled view is given. The holder cached in the
			// row's tag lets recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.topicslistlayout,null);

				holder = new ViewHolder();
				holder.address1 = (TextView) convertView.findViewById(R.id.listitemtxt1);
				holder.address2 = (TextView) convertView.findViewById(R.id.listitemtxt2);
				holder.address3 = (TextView) convertView.findViewById(R.id.listitemtxt3);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.showlistchkbox);
				holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.addresslayout);
				holder.totallayout = (LinearLayout) convertView.findViewById(R.id.listrow);

				convertView.setTag(holder);

			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Odd positions get the darker gray and even ones the lighter, e.g. rows 0 and 2
			// light, 1 and 3 dark.
			if(position % 2 == 1){
				holder.totallayout.setBackgroundColor(getResources().getColor(R.color.thickgray));			
			}else{
				holder.totallayout.setBackgroundColor(getResources().getColor(R.color.lightgray));			
			}
			
			holder.address1.setText(""+Directions.addressPoints.get(position));
			// Only the first text line shows. The ratings and distance lines and the checkbox are
			// hidden, so the fixed texts set below are not seen.
			holder.address2.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.GONE);
			holder.address3.setVisibility(View.GONE);
			holder.address2.setText("Ratings: 3/5"); 
			holder.address3.setText("Distance : 1.5 kms");

			return convertView;
		}

		class ViewHolder {
			TextView address1,address2,address3;
			CheckBox checkbox;
			LinearLayout addressLayout;
			LinearLayout totallayout;
		}

	}
}
