/*
 * Builds one row per entry of Constants.nearStoredLocID, with the address from
 * nearStoredDynamicAdd and the distance from nearStoredPointDistance at the same index. Tapping a
 * row or its address area stores the position in Constants.mapClickedPossition and opens Details
 * with that address and distance as extras. A local boolean array records which row is checked and
 * allows at most one. Checking a row copies that index's coordinates into Constants.dLatitude and
 * dLongitude, which must both be non-zero for the route button to open Directions.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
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

/**
 * Lists nearby locations from the static lists in Constants. Checking one row sets the route target
 * in Constants.
 */
public class ShowList extends AppCompatActivity {

	ArrayList<String> storedMapPoints = new ArrayList<String>();
	ArrayList<String> storedLatitude = new ArrayList<String>();
	ArrayList<String> storedLongitude = new ArrayList<String>();
	ArrayList<String> storedAddress1 = new ArrayList<String>();
	ArrayList<String> storedAddress2 = new ArrayList<String>();
	ArrayList<String> storedAddress3 = new ArrayList<String>();

	/**
	 * Set to the same array as addressSelection on each checkbox click, so the count in the
	 * handler reads the live flags.
	 */
	private boolean[] addressSelectionAnother;
	/**
	 * One flag per row, indexed by position. It is the only record of checkbox state, because row
	 * views are recycled.
	 */
	private boolean[] addressSelection;

	ListView listView;
	pointsAdapter adapter;
	Button  addNewLocation,chartRoute,showMap;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlist);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ShowList.this));

		try{
			// Clears any route target left from an earlier screen, so the route button starts out
			// refusing.
			Constants.dLatitude=0.0;
			Constants.dLongitude=0.0;

			addNewLocation = (Button)findViewById(R.id.addnewlocbtn);
			chartRoute = (Button)findViewById(R.id.checkroutebtn);
			listView = (ListView)findViewById(R.id.showlistlistview);
			listView.setCacheColorHint(0);
			listView.setTextFilterEnabled(true);
			listView.setDividerHeight(10);
			listView.setDrawSelectorOnTop(false);
			listView.setSelector(android.R.color.transparent); 

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {	
					Constants.mapClickedPossition = position;
					Intent i = new Intent(ShowList.this.getApplicationContext(),Details.class);
					i.putExtra("address", Constants.nearStoredDynamicAdd.get(position));
					i.putExtra("distance", Constants.nearStoredPointDistance.get(position));
					startActivity(i);
					ShowList.this.overridePendingTransition(0, 0); 
				}
			});

			addNewLocation.setOnClickListener(new View.OnClickListener() {			

				@Override
				public void onClick(View v) {
					Intent i = new Intent(ShowList.this.getApplicationContext(),AddNewLocation.class);
					startActivity(i);
				}
			});

			chartRoute.setOnClickListener(new View.OnClickListener() {			

				@Override
				public void onClick(View v) {
					if((Constants.dLatitude != 0.0 ) && (Constants.dLongitude != 0.0 )){
						Intent i = new Intent(ShowList.this.getApplicationContext(),Directions.class);
						startActivity(i);
					}else{
						Toast.makeText(ShowList.this.getApplicationContext(), "Please select point to route.", Toast.LENGTH_SHORT).show();
					}		
				}
			});


			// Sized once from the current list, so the row count must not exceed this length while
			// the screen is shown.
			addressSelection = new boolean[Constants.nearStoredLocID.size()];

			adapter = new pointsAdapter(getApplicationContext());
			listView.setAdapter(adapter);


		}catch(Exception e){
			finish();
		}
	}

	/**
	 * Returns the deserialized list from the private file, or storedValues unchanged when the file
	 * is missing or unreadable.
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
		ShowList.this.overridePendingTransition(0, 0); 
		super.onResume();
	}

	public class pointsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public pointsAdapter(Context context) {  
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The rows also read nearStoredDynamicAdd and nearStoredPointDistance at the same
			// position, so those lists must be at least this long.
			return Constants.nearStoredLocID.size();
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
				convertView = mInflater.inflate(R.layout.topicslistlayout,null);

				holder = new ViewHolder();
				holder.address1 = (TextView) convertView.findViewById(R.id.listitemtxt1);
				holder.address2 = (TextView) convertView.findViewById(R.id.listitemtxt2);
				holder.address3 = (TextView) convertView.findViewById(R.id.listitemtxt3);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.showlistchkbox);
				holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.addresslayout);
				holder.listrow = (LinearLayout) convertView.findViewById(R.id.listrow);
				convertView.setTag(holder);

			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			// A fresh listener is attached on each bind so it captures this position, not the one
			// the recycled view last showed.
			holder.addressLayout.setOnClickListener(new View.OnClickListener() {				

				@Override
				public void onClick(View v) {
					Constants.mapClickedPossition = position;
					Intent i = new Intent(ShowList.this.getApplicationContext(),Details.class);
					i.putExtra("address", Constants.nearStoredDynamicAdd.get(position));
					i.putExtra("distance", Constants.nearStoredPointDistance.get(position));
					startActivity(i);
				}
			});

			// The checkbox id doubles as its row index; the click handler reads it back with getId
			// to pick the flag to change.
			holder.checkbox.setId(position);

			// only one address may be selected at a time; the selected one becomes the route target
			holder.checkbox.setOnClickListener(new View.OnClickListener() {				

				@Override
				public void onClick(View v) {				
					// Counts the rows already checked, then decides. With none checked, the
					// clicked row becomes selected. Clicking the one checked row clears it.
					// Clicking another row while one is checked is refused. E.g. with row 2
					// checked and row 3 clicked, cnt is 1 and addressSelection[3] is false, so row
					// 3 is unchecked again and a toast is shown.
					int cnt=0;
					CheckBox cb = (CheckBox) v;
					addressSelectionAnother = addressSelection;					
					int id = cb.getId();
					int len = addressSelectionAnother.length;
					for(int i=0;i<len;i++){
						if(addressSelectionAnother[i]){
							cnt=cnt+1;
						}
					}
					if(cnt <= 1){
						if(addressSelection[id]){
							cb.setChecked(false);
							addressSelection[id] = false;
							// This AlphaAnimation has no duration and replaces the endless blink
							// started on selection, so the route button stops flashing.
							Animation anim = new AlphaAnimation(0.0f, 1.0f);
							chartRoute.startAnimation(anim);
							Constants.dLatitude=0.0;
							Constants.dLongitude=0.0;
						}else{				
							if(cnt == 1){
								cb.setChecked(false);
								addressSelection[id] = false;
								Toast.makeText(getApplicationContext(), "You can select one address at a time.", Toast.LENGTH_SHORT).show();
							}else{						
								cb.setChecked(true);
								addressSelection[id] = true;
								// Selecting starts an endless fade in and out on the route button.
								Animation anim = new AlphaAnimation(0.0f, 1.0f);
								anim.setDuration(500); //You can manage the blinking time with this parameter
								anim.setStartOffset(20);
								anim.setRepeatMode(Animation.REVERSE);
								anim.setRepeatCount(Animation.INFINITE);								
								chartRoute.startAnimation(anim);
								// Constants.storedLatitude and storedLongitude must line up by
								// index with nearStoredDynamicAdd. A non-numeric value throws
								// here.
								Constants.dLatitude= Double.parseDouble(Constants.storedLatitude.get(position));
								Constants.dLongitude= Double.parseDouble(Constants.storedLongitude.get(position));

							}
						}
					}else{
						cb.setChecked(false);
						addressSelection[id] = false;
						Toast.makeText(getApplicationContext(), "You can select one address at a time.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Restores this row's check from the array, since a recycled view may still show
			// another row's state.
			holder.checkbox.setChecked(addressSelection[position]);	
			holder.address1.setText(""+Constants.nearStoredDynamicAdd.get(position));
			holder.address2.setText("Ratings: 3/5");
			holder.address2.setVisibility(View.GONE);
			String distanceValue;
			// Distances longer than four characters are cut to their first four, e.g. "1.23456"
			// becomes "1.23" and "12.345" becomes "12.3". Shorter ones such as "0.5" are shown as
			// they are.
			if(Constants.nearStoredPointDistance.get(position).length() > 4 ){
				distanceValue = Constants.nearStoredPointDistance.get(position).subSequence(0, 4).toString();
			}else{
				distanceValue = Constants.nearStoredPointDistance.get(position);
			}
			holder.address3.setText("Distance : "+distanceValue+" Kms");

			return convertView;
		}

		class ViewHolder {
			TextView address1,address2,address3;
			CheckBox checkbox;
			LinearLayout addressLayout;
			LinearLayout listrow;
		}

	}
}
