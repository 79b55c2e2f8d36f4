/*
 * Lets a user add a new location: on each resume it takes a position from GPSTracker, or the
 * coordinates already held in Constants, reverse-geocodes it over HTTP and puts the returned
 * address in a field that cannot then be typed in. Five image toggles record yes/no attributes as
 * "true"/"false" strings. Save first checks that the address field is filled and that the
 * coordinates are not already stored, then a background task sends those strings, the address,
 * landmarks, coordinates and device id as JSON in an HTTP PUT. UI code and background work share
 * state through instance fields and the static coordinates in Constants, and both AsyncTask
 * classes show and dismiss the same progress dialog field.
 */
package com.telvotor.susuvidha;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.reddy.codecope.util.Constants;
import in.reddy.raj.lib.bgtask.BackgroundTask;
import in.reddy.raj.lib.bgtask.BackgroundThread;
import in.reddy.raj.lib.util.DialogBox;
import in.reddy.raj.lib.util.Network;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewLocation extends AppCompatActivity {
    ImageView childbtn, paidbtn, elderbtn, easternbtn, westernbtn;
    Button save, cancel;
    Address returnedAddress;
    CheckBox addMoreInformation;
    LinearLayout moreInfoLayout;

    GPSTracker gps;
    ProgressDialog dialog;
    /**
     * Filled on the UI thread just before AddNewLocationTask runs and read from its
     * doInBackground, so they must be set before execute().
     */
    String deviceIdValue, dynamicAddress, landMarkValue, userDefinedAddress;
    EditText currentLocation,optionalLandmark1,optionalLandmark2;
    TextView current_address_lable,landmarkstext;
    /**
     * Replaced in onCreate by the list read from the private file; if that file is missing or
     * unreadable, this empty list is kept.
     */
    ArrayList<String> mapPoints = new ArrayList<>();
    String value = "";
    /**
     * Each string starts empty, so an attribute the user never touched is sent as "" rather than
     * "false"; a toggle sets it to "true" or "false".
     */
    String isElderSupport = "", isChildSupport = "", isPaid = "", isEasternType = "", isWesternType = "";
    /**
     * Each flag mirrors the string beside it and decides which way the next tap flips the toggle.
     */
    Boolean elderFlag = false, childFlag = false, paidFlag = false, easternFlag = false, westernFlag = false;
    /**
     * Written by the background lookup and read on the UI thread afterwards; it keeps its last
     * value between lookups.
     */
    String currentAddress=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnew);
        // getSupportActionBar() can return null when the theme has no action bar; the catch means
        // that only the styling is lost, not the screen.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headingscolor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created before any lookup, because onResume runs after onCreate and getAddress reads it.
        gps = new GPSTracker(AddNewLocation.this);


        // Must run before the font calls and listener setup below, which all use the view fields
        // it assigns.
        findViewsByIDs();
        setTitle("Add New Location");
        Constants.changeRegularButtonFont(getApplicationContext(), save);
        Constants.changeRegularButtonFont(getApplicationContext(), cancel);
        Constants.changeRegularTextFont(getApplicationContext(), current_address_lable);
        Constants.changeRegularTextFont(getApplicationContext(), landmarkstext);
        Constants.changeRegularCheckBoxFont(getApplicationContext(), addMoreInformation);
        Constants.changeRegularEditTextFont(getApplicationContext(), currentLocation);
        Constants.changeRegularEditTextFont(getApplicationContext(), optionalLandmark1);
        Constants.changeRegularEditTextFont(getApplicationContext(), optionalLandmark2);

        // Any exception while wiring the listeners, reading the device id or loading the stored
        // points ends up in the catch below, which closes the activity.
        try {

            // Each tap flips paidFlag, swaps the selected/unselected image and stores "true" or
            // "false" for the JSON payload; for example, two taps leave isPaid as "false", not "".
            paidbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if (paidFlag == false) {
                        Toast.makeText(getApplicationContext(), "Pay to use", Toast.LENGTH_SHORT).show();
                        paidbtn.setImageDrawable(getResources().getDrawable(R.drawable.paidslct));
                        isPaid = "true";
                        paidFlag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "Free to use", Toast.LENGTH_SHORT).show();
                        paidbtn.setImageDrawable(getResources().getDrawable(R.drawable.paidunslct));
                        isPaid = "false";
                        paidFlag = false;
                    }

                }
            });

            // Same toggle pattern as the paid button, driving isElderSupport, which is sent as
            // "elderlySupport".
            elderbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (elderFlag == false) {
                        Toast.makeText(getApplicationContext(), "Elder Support available.", Toast.LENGTH_SHORT).show();
                        elderbtn.setImageDrawable(getResources().getDrawable(R.drawable.whellchairslct));
                        isElderSupport = "true";
                        elderFlag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "No Elder Support.", Toast.LENGTH_SHORT).show();
                        elderbtn.setImageDrawable(getResources().getDrawable(R.drawable.wheelchairunslct));
                        isElderSupport = "false";
                        elderFlag = false;
                    }
                }
            });
            // Same toggle pattern, driving isWesternType, which is sent as "westernType".
            westernbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (westernFlag == false) {
                        Toast.makeText(getApplicationContext(), "Western Support available.", Toast.LENGTH_SHORT).show();
                        westernbtn.setImageDrawable(getResources().getDrawable(R.drawable.westernslct));
                        isWesternType = "true";
                        westernFlag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "No Western Support.", Toast.LENGTH_SHORT).show();
                        westernbtn.setImageDrawable(getResources().getDrawable(R.drawable.westernunslct));
                        isWesternType = "false";
                        westernFlag = false;
                    }
                }
            });
            // Same toggle pattern, driving isEasternType, which is sent as "easternType".
            easternbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (easternFlag == false) {
                        Toast.makeText(getApplicationContext(), "Eastern Support available.", Toast.LENGTH_SHORT).show();
                        easternbtn.setImageDrawable(getResources().getDrawable(R.drawable.easterslct));
                        isEasternType = "true";
                        easternFlag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "No Eastern Support.", Toast.LENGTH_SHORT).show();
                        easternbtn.setImageDrawable(getResources().getDrawable(R.drawable.easternunslct));
                        isEasternType = "false";
                        easternFlag = false;
                    }
                }
            });
            // Same toggle pattern, driving isChildSupport, which is sent under the key
            // "chaildSupprt".
            childbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (childFlag == false) {
                        Toast.makeText(getApplicationContext(), "Chaild Support available.", Toast.LENGTH_SHORT).show();
                        childbtn.setImageDrawable(getResources().getDrawable(R.drawable.childsupport));
                        isChildSupport = "true";
                        childFlag = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "No Chaild Support.", Toast.LENGTH_SHORT).show();
                        childbtn.setImageDrawable(getResources().getDrawable(R.drawable.childunslct));
                        isChildSupport = "false";
                        childFlag = false;
                    }
                }
            });

            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // TelephonyManager.getDeviceId throws SecurityException without the READ_PHONE_STATE
            // permission, which the surrounding catch turns into finish().
            deviceIdValue = tm.getDeviceId();
            mapPoints = deserializeData("mappoints.txt", mapPoints);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The address field is filled by the geocoding lookup and made non-focusable,
                    // so an empty field usually means the lookup has not succeeded yet.
                    if (currentLocation.getText().length() != 0) {
                        // Counts as already added when the text of the current latitude equals an
                        // entry of storedLatitude and the same holds for longitude. The two checks
                        // are independent, so they need not refer to the same stored entry.
                        if (Constants.storedLatitude.contains(Double.toString(Constants.sLatitude)) && Constants.storedLongitude.contains(Double.toString(Constants.sLongitude))) {
                            Toast.makeText(getApplicationContext(), "Location already added.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The three texts are copied into fields on the UI thread so that
                            // doInBackground does not read views from its worker thread.
                            dynamicAddress = currentLocation.getText().toString();
                            landMarkValue = optionalLandmark1.getText().toString();
                            userDefinedAddress = optionalLandmark2.getText().toString();
                            AddNewLocationTask addNewLocationTask = new AddNewLocationTask(getApplicationContext());
                            addNewLocationTask.execute();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter all fields.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Finishes without calling setResult, so the caller gets the default result.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });

            // The landmark fields stay filled while the layout is hidden and are still sent on
            // save.
            addMoreInformation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        moreInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreInfoLayout.setVisibility(View.GONE);
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

            finish();
        }


    }

    private void findViewsByIDs() {
        currentLocation = (EditText) findViewById(R.id.currect_address);
        optionalLandmark1 = (EditText) findViewById(R.id.optionallandmark1);
        optionalLandmark2= (EditText) findViewById(R.id.optionallandmark2);
        save = (Button) findViewById(R.id.savepoint);
        cancel = (Button) findViewById(R.id.cancel);
        addMoreInformation = (CheckBox) findViewById(R.id.chkboxmoreinfo);
        moreInfoLayout = (LinearLayout) findViewById(R.id.moreinfolayout);
        paidbtn = (ImageView) findViewById(R.id.paideditbtn);
        elderbtn = (ImageView) findViewById(R.id.eldereditbtn);
        westernbtn = (ImageView) findViewById(R.id.westerneditbtn);
        easternbtn = (ImageView) findViewById(R.id.eastereditbtn);
        childbtn = (ImageView) findViewById(R.id.chileditbtn);
        current_address_lable= (TextView) findViewById(R.id.current_address_lable);
        landmarkstext= (TextView) findViewById(R.id.landmarkstext);
    }

    /**
     * Fills the address field from a reverse-geocoding request run through BackgroundTask with a
     * "Getting Current Location..." message. taskCompleted checks the network first, so with no
     * network it shows that alert even if an address was found. It shows a generic alert for null
     * or an exception. For a string it writes currentAddress into the field and locks it.
     */
    private void getCurrentAddress() {

        new BackgroundTask(this, new BackgroundThread() {
            @Override
            public void taskCompleted(Object object) {
                if (Network.isAvailable(AddNewLocation.this) == false)
                    DialogBox.show(AddNewLocation.this, getResources().getString(R.string.alert_no_network));
                else if (object == null || object instanceof Exception)
                    DialogBox.show(AddNewLocation.this, getResources().getString(R.string.alert_problem_occurred));

                else if (object instanceof String) {
                    currentLocation.setText("" + currentAddress);
                    setEditTexts(currentLocation, false);
                }
            }

            @Override
            public Object runTask() {


                try {

                    // getAddress does the blocking HTTP call, so it must stay inside runTask, off
                    // the UI thread.
                    JSONObject addressJson = new JSONObject(getAddress());
                    String resultsData = addressJson.getJSONArray("results").toString();
                    JSONArray arry = new JSONArray(resultsData);
                    // Only the first (most precise) result is used
                    if (arry.length() > 0) {
                        // If "results" is empty, currentAddress keeps its earlier value, which is
                        // null on the first lookup, so taskCompleted shows the problem alert.
                        currentAddress = arry.getJSONObject(0).getString("formatted_address");

                    }
                } catch (JSONException e) {

                    return e;

                } catch (Exception e) {

                    return e;

                }

                return currentAddress;
            }
        }, "Getting Current Location...").execute();
    }

    /**
     * With flag false the field cannot take focus, so the user cannot edit the geocoded address;
     * true makes it editable again.
     */
    private void setEditTexts(EditText editText, boolean flag) {
        editText.setFocusable(flag);
        editText.setFocusableInTouchMode(flag);
    }

    /**
     * MODE_PRIVATE replaces any earlier contents of the file with this one list. I/O errors are
     * only printed, so the caller cannot tell whether the write happened.
     */
    public void serializeData(String fileName, ArrayList<String> arr) {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.flush();
            oos.writeObject(arr);
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list read from the app's private file, or the arr argument unchanged when the
     * file is missing, unreadable or holds an unknown class.
     */
    private ArrayList<String> deserializeData(String fileName, ArrayList<String> arr) {

        try (FileInputStream fis = openFileInput(fileName);
                ObjectInputStream ois = new ObjectInputStream(fis)) {
            arr = (ArrayList<String>) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Refreshes the static coordinates from GPS only when GPSTracker reports that it can;
     * otherwise the request uses whatever values Constants already holds. The doubles are joined
     * as text, so latitude 12.5 and longitude 77.25 become "latlng=12.5,77.25". The call blocks
     * until the response string arrives.
     */
    public String getAddress() {
        if (gps.canGetLocation()) {
            Constants.sLatitude = gps.getLatitude();
            Constants.sLongitude = gps.getLongitude();
        }
        final String postURL = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + Constants.sLatitude + "," + Constants.sLongitude + "&sensor=true";
        return Constants.HttpGetcallReq(postURL);
    }

    /**
     * Alternative address lookup as an AsyncTask with its own progress dialog. It fills and locks
     * the same field that getCurrentAddress does.
     */
    public class getAddressData extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String[] resultValues;
        String nodeValue = "";
        String strRes;
        boolean unknown = false;
        private boolean exceptionRaised = false;
        private Context ctx;

        public getAddressData(Context context) {
            this.ctx = context;
        }

        @Override
        protected void onPreExecute() {
            try {

                // The dialog field is shared with AddNewLocationTask; an existing dialog is shown
                // again with the message it was built with.
                if (dialog == null) {
                    dialog = new ProgressDialog(AddNewLocation.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage("Getting address..");
                    dialog.show();
                } else {
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                strRes = getAddress();

                JSONObject addressJson = new JSONObject(strRes);
                String resultsData = addressJson.getJSONArray("results").toString();
                JSONArray arry = new JSONArray(resultsData);
                // Every pass reads index 0, so the result is the first entry's formatted_address
                // however many results come back.
                for (int count = 0; count < arry.length(); count++) {
                    currentAddress = arry.getJSONObject(0).getString("formatted_address");

                }

            } catch (Exception e) {
                exceptionRaised = true;
            }


            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {

            try {
                // Clearing the field after dismissing lets the next task build a fresh dialog with
                // its own message.
                dialog.dismiss();
                dialog = null;


                if (!exceptionRaised) {
                    // If no result ever set currentAddress, it is null here, split throws, and the
                    // empty catch leaves the field as it was without a toast.
                    String[] addressData = currentAddress.split("\\,");
                    currentLocation.setText("" + currentAddress);
                    setEditTexts(currentLocation, false);

                } else {

                    Toast.makeText(getApplicationContext(), "Can't get the address.", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
            }


        }


    }

    /**
     * Sends the new location to the server. onPreExecute shows the shared progress dialog, and
     * doInBackground builds and PUTs the JSON. The outcome is carried in exceptionRaised, not in
     * the returned Bundle, which is always empty. onPostExecute reads that flag to choose between
     * a success dialog and a failure toast.
     */
    public class AddNewLocationTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        String[] resultValues;
        String nodeValue = "";
        String strRes;
        boolean unknown = false;
        private boolean exceptionRaised = false;
        private Context ctx;

        public AddNewLocationTask(Context context) {
            this.ctx = context;
        }

        @Override
        protected void onPreExecute() {
            try {

                if (dialog == null) {
                    dialog = new ProgressDialog(AddNewLocation.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage("Adding location..");
                    dialog.show();
                } else {
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            Bundle b = new Bundle();
            try {
                JSONObject newLocationJson = new JSONObject();
                newLocationJson.put("elderlySupport", isElderSupport);
                newLocationJson.put("chaildSupprt", isChildSupport);
                newLocationJson.put("addressDinamic", dynamicAddress);
                // Coordinates come from the static fields last written by getAddress; they are not
                // re-read from GPS at save time.
                newLocationJson.put("longitude", Constants.sLongitude);
                newLocationJson.put("latitude", Constants.sLatitude);
                newLocationJson.put("paidFlag", isPaid);
                // Sent as an empty string; no distance is computed here.
                newLocationJson.put("distance", "");
                newLocationJson.put("landMark", landMarkValue);
                newLocationJson.put("deviceId", deviceIdValue);
                newLocationJson.put("addressUserDefined", userDefinedAddress);
                newLocationJson.put("westernType", isWesternType);
                newLocationJson.put("easternType", isEasternType);
                newLocationJson.put("reviewer", Constants.reviewerFlag);
                // Blocking network call; it is safe here only because doInBackground runs on a
                // worker thread.
                strRes = Constants.HttpPutcallReq(Constants.addLocationUrl, newLocationJson);
                JSONObject responseJson = new JSONObject(strRes);

                try {
                    // Success is judged only by the response holding a "locationId" key: a missing
                    // key makes get throw, which marks the save as failed.
                    String locationId = responseJson.get("locationId").toString();
                    Log.i("id", "" + locationId);
                } catch (Exception e) {
                    exceptionRaised = true;
                }


            } catch (Exception e) {
                exceptionRaised = true;
            }


            return b;
        }

        @Override
        protected void onPostExecute(Bundle b) {

            try {
                dialog.dismiss();
                dialog = null;
                if (!exceptionRaised) {

                    // The activity stays open behind this dialog until OK is pressed, and then it
                    // returns RESULT_OK to its caller.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AddNewLocation.this);
                    builder.setTitle("Susuvidha");
                    builder.setMessage("Location added successfully.");
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setResult(RESULT_OK);
                            AddNewLocation.this.finish();

                            // Passing 0 for both animations closes the activity with no
                            // transition.
                            AddNewLocation.this.overridePendingTransition(0, 0);
                        }
                    });
                    builder.show();
                } else {

                    // The activity stays open on failure, so the user can press Save again with
                    // the same inputs.
                    setResult(RESULT_CANCELED);
                    Toast.makeText(getApplicationContext(), "Location not stored successfully..", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception in this handler records a cancelled result without showing a
                // message.
                setResult(RESULT_CANCELED);

            }


        }


    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen repeats the lookup and overwrites the
        // address field with a new result.
        getCurrentAddress();
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections are consumed here, but only the home
        // button closes the screen.
        return true;
    }
}
