/*
 * Stores washroom location records in a local SQLite table and reads them back as JSON, keeping
 * only those within 10 km of a given point. Every public database method opens its own connection
 * through DBOpenHelper, does one operation, and closes the helper and database in a finally block,
 * so the two static fields hold a live handle only during a call. A row in TABLE_VERSION_MASTER,
 * keyed by the mapped table name, can be read and updated to track the stored data's version.
 * Errors inside the database work are logged and swallowed, and callers get defaults such as "0.0"
 * or an empty JSON object instead.
 */
package in.reddy.raj.telvotor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import in.reddy.codecope.model.Washrooms;
import in.reddy.codecope.util.Globals;
import in.reddy.raj.lib.util.PrintLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DBManager {

    public static final String TAG = "DBManager";

    /**
     * Reassigned by every open and released by closeDatabase; no method keeps them open between
     * calls.
     */
    private static SQLiteDatabase db;
    private static DBOpenHelper openHelper;

    /**
     * This method used for create writable database
     *
     * @param context
     */
    private static void openWritableDatabase(final Context context) {

        // A new helper is built on every open and the previous one is not closed here, so each
        // caller pairs an open with closeDatabase in its finally block.
        openHelper = new DBOpenHelper(context);
        db = openHelper.getWritableDatabase();
    }

    /**
     * THis method used for create readable database
     *
     * @param context
     */
    private static void openReadableDatabase(final Context context) {
        openHelper = new DBOpenHelper(context);
        db = openHelper.getReadableDatabase();
    }

    /**
     * This method used for close database
     */
    private static void closeDatabase() {

        // The checks let this run from finally blocks even when the open failed, leaving db null
        // or an already closed handle.
        if (db != null && db.isOpen()) {
            db.close();

        }

        if (openHelper != null) {
            openHelper.close();
        }

    }

    /**
     * Only CHALLANS_DATA has a name, the locations table; VEHICLE_DATA and VEHICLES_LIST fall to
     * the default branch and give null.
     */
    private static String getTableName(Table table) {
        String tableName = null;
        switch (table) {
            case CHALLANS_DATA:
                tableName = "TABLE_SUSUVIDHA_LOCATIONS";
                break;
            default:
                break;
        }
        return tableName;
    }

    /**
     * Keys passed to the public table methods and turned into SQL table names by getTableName.
     */
    public enum Table {
        CHALLANS_DATA, VEHICLE_DATA, VEHICLES_LIST
    }

    /**
     * This method using for delete tables
     *
     * @param context
     * @param table   :- Table
     */
    public static void deleteTable(final Context context, Table table) {
        try {
            openWritableDatabase(context);
            // A null where clause deletes every row; the table itself and its row in
            // TABLE_VERSION_MASTER remain.
            db.delete(getTableName(table), null, null);
        } catch (Exception e) {
            PrintLog.print(TAG,
                    "Erroe in deleting DB", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * This method used for get table's version
     *
     * @param context
     * @param table   :- which table's version
     * @return :- Version of the Table
     */
    public static String getTableVersion(Context context, Table table) {
        // Returned unchanged when no version row matches or the query throws.
        String version = "0.0";
        Cursor cursor = null;
        final String[] columns = {"Version"};
        final String selectionSring = "TableName = ?";
        final String[] selectionarguments = {getTableName(table)};

        try {
            openReadableDatabase(context);
            cursor = db.query(
                    "TABLE_VERSION_MASTER",
                    columns, selectionSring, selectionarguments, null, null,
                    null);

            // Only the first matching row is read; onCreate seeds exactly one row for the
            // locations table.
            if (cursor.moveToNext()) {
                version = cursor.getString(0);
            }

        } catch (Exception e) {
            PrintLog.print(TAG,
                    "Erroe in DB", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
        }

        return version;
    }

    /**
     * This method used for update table version
     *
     * @param context
     * @param table   :- which table
     * @param version :- Table version
     */
    public static void setTableVersion(Context context,
                                       Table table, String version) {
        SQLiteStatement st = null;

        try {
            openWritableDatabase(context);
            // If no row has this TableName the UPDATE changes nothing and adds no row, so only
            // names seeded in onCreate can hold a version.
            st = db.compileStatement("UPDATE TABLE_VERSION_MASTER SET Version = ? WHERE TableName = ?");
            st.bindString(1, version);
            st.bindString(2, getTableName(table));
            st.execute();
        } catch (Exception e) {
            PrintLog.print(TAG,
                    "Erroe in DB", e);
        } finally {
            if (st != null) {
                st.close();
            }
            closeDatabase();
        }

    }

    /**
     * This method used for insert all locations data to DB
     *
     * @param context
     * @param locationList :- List of all locations
     */
    public static void insertLocations(Context context, ArrayList<Washrooms> locationList) {

        // Each element is written by a separate call, so every row gets its own connection and
        // transaction, and a row that fails is skipped while the rest are still stored.
        for (int i = 0; i < locationList.size(); i++) {
            insertLocationsData(context, locationList.get(i));
        }

    }

    public static void insertLocationsData(Context context, Washrooms washRoom) {
        SQLiteStatement st = null;

        try {
            openWritableDatabase(context);
            // The row is committed only if setTransactionSuccessful is reached; any exception
            // before it means endTransaction rolls the insert back.
            db.beginTransaction();
            st = db.compileStatement("INSERT INTO TABLE_SUSUVIDHA_LOCATIONS (COL_ID, COL_LATITUDE, COL_LONGITUDE, COL_ADDRESS_DYNAMIC, COL_ADDRESS_USER_DEFINED, COL_LANDMARK, COL_PAID_FLAG, COL_CHILD_SUPPORT_FLAG, COL_EALDER_SUPPORT_FLAG,COL_WESTERN_TYPE,COL_EASTERN_FLAG, COL_VALID, COL_REVIEWED, COL_DEVICE_ID, COL_LOCATION_ID, COL_DISTANCE, COL_AVG_REVIEW_POINT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");


            // Bind indexes follow the column order of the INSERT above, so index 2 is COL_LATITUDE
            // and 17 is COL_AVG_REVIEW_POINT.
            st.bindDouble(2, washRoom.getLocation().getLatitude());
            st.bindDouble(3, washRoom.getLocation().getLongitude());
            st.bindString(4, washRoom.getAddress());
            st.bindString(5, washRoom.getAddressUserDefined());
            st.bindString(6, washRoom.getLandmark());
            // Booleans are stored as the Globals.TRUE or Globals.FALSE numbers, which getFlagData
            // turns back into Booleans when reading.
            st.bindLong(7, washRoom.isPaid() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(8, washRoom.isChildSupport() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(9, washRoom.isElderlySupport() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(10, washRoom.isWestrenType() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(11, washRoom.isEasternType() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(12, washRoom.isValid() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(13, washRoom.isReviewed() ? Globals.TRUE : Globals.FALSE);
            st.bindLong(14, washRoom.getDevideID());
            st.bindLong(15, washRoom.getLocationID());
            st.bindDouble(16, washRoom.getDistance());
            st.bindDouble(17, washRoom.getAvgReviewPoint());

            // COL_LOCATION_ID is UNIQUE, so inserting a location ID that is already stored throws
            // here; the catch logs it and the transaction is rolled back.
            st.execute();
            db.setTransactionSuccessful();

            PrintLog.print(TAG,
                    "DB insertion Success");

        } catch (Exception e) {
            PrintLog.print(TAG,
                    "Erroe in DB", e);
        } finally {
            // endTransaction must run before closeDatabase, while the same connection is still
            // open, and only when beginTransaction was reached.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            if (st != null) {
                st.close();
            }
            closeDatabase();
        }

    }

    /**
     * This method used for get nearest locations from current location within 10km
     *
     * @param context
     * @param latitude
     * @param longitude
     */
    public static JSONObject getNearestLocationsFromDB(Context context, double latitude, double longitude) {
        JSONObject totalLocObj = new JSONObject();
        Cursor cursor = null;
        try {
            openWritableDatabase(context);
            JSONArray locArray = new JSONArray();
            String queryStr = formatNearLocationQuery(latitude, longitude);
            cursor = db.rawQuery(queryStr, null);
            if (cursor != null) {

                // The cursor starts before the first row, so the moveToNext at the top of each
                // pass lands on row i.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    JSONObject singleLocObj = new JSONObject();


                    singleLocObj.put("latitude", cursor.getDouble(cursor
                            .getColumnIndex("COL_LATITUDE")));

                    singleLocObj.put("longitude", cursor.getDouble(cursor
                            .getColumnIndex("COL_LONGITUDE")));

                    singleLocObj.put("addressDinamic", cursor.getString(cursor
                            .getColumnIndex("COL_ADDRESS_DYNAMIC")));

                    singleLocObj.put("addressUserDefined", cursor.getString(cursor
                            .getColumnIndex("COL_ADDRESS_USER_DEFINED")));

                    singleLocObj.put("landMark", cursor.getString(cursor
                            .getColumnIndex("COL_LANDMARK")));

                    singleLocObj.put("paidFlag", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_PAID_FLAG"))));

                    singleLocObj.put("chaildSupprt", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_CHILD_SUPPORT_FLAG"))));

                    singleLocObj.put("elderlySupport", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_EALDER_SUPPORT_FLAG"))));
                    singleLocObj.put("westernType", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_WESTERN_TYPE"))));
                    singleLocObj.put("easternType", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_EASTERN_FLAG"))));
                    singleLocObj.put("valid", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_VALID"))));
                    singleLocObj.put("reviewed", getFlagData(cursor.getLong(cursor
                            .getColumnIndex("COL_REVIEWED"))));
                    singleLocObj.put("deviceId", cursor.getLong(cursor
                            .getColumnIndex("COL_DEVICE_ID")));
                    singleLocObj.put("locationId", cursor.getLong(cursor
                            .getColumnIndex("COL_LOCATION_ID")));
                    singleLocObj.put("distance", cursor.getDouble(cursor
                            .getColumnIndex("COL_DISTANCE")));
                    singleLocObj.put("avgReviewPoint", cursor.getDouble(cursor
                            .getColumnIndex("COL_AVG_REVIEW_POINT")));
                    // The JSON object is built for every row, but only rows whose great-circle
                    // distance from the given point is under 10 km are added to the array.
                    if (distance(latitude, longitude, cursor.getDouble(cursor
                            .getColumnIndex("COL_LATITUDE")), cursor.getDouble(cursor
                            .getColumnIndex("COL_LONGITUDE")), 'k') < 10) {
                        locArray.put(singleLocObj);
                    }
                }

            }
            // Reached only if the loop finished; an exception earlier returns an object with no
            // locations key. With no rows, or none in range, locations is an empty array.
            totalLocObj.put("locations", locArray);
        } catch (Exception e) {
            PrintLog.print(TAG,
                    "Error in DB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return totalLocObj;
    }

    /**
     * This method used for convert a stored flag value to a Boolean
     *
     * @param flagValue
     * @return :- true only when the value is 1
     */
    private static Object getFlagData(long flagValue) {
        Boolean flag;
        // Any stored value other than Globals.TRUE, including Globals.FALSE, yields false.
        if (flagValue == Globals.TRUE) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * This method used for format nearlocation query
     */
    private static String formatNearLocationQuery(double currentLat, double currentLon) {

        // There is no WHERE clause, so every stored location is returned and the 10 km limit is
        // applied in the reading loop. The aliases keep the column names that getColumnIndex looks
        // up.
        return "SELECT s.COL_ID COL_ID, s.COL_LATITUDE COL_LATITUDE, s.COL_LONGITUDE COL_LONGITUDE, s.COL_ADDRESS_DYNAMIC COL_ADDRESS_DYNAMIC, s.COL_LANDMARK  COL_LANDMARK, s.COL_ADDRESS_USER_DEFINED  COL_ADDRESS_USER_DEFINED, s.COL_PAID_FLAG  COL_PAID_FLAG, s.COL_CHILD_SUPPORT_FLAG  COL_CHILD_SUPPORT_FLAG, s.COL_EALDER_SUPPORT_FLAG  COL_EALDER_SUPPORT_FLAG, s.COL_WESTERN_TYPE  COL_WESTERN_TYPE, s.COL_EASTERN_FLAG COL_EASTERN_FLAG, s.COL_VALID  COL_VALID, s.COL_REVIEWED COL_REVIEWED, s.COL_DEVICE_ID  COL_DEVICE_ID, s.COL_LOCATION_ID COL_LOCATION_ID, s.COL_DISTANCE  COL_DISTANCE, s.COL_AVG_REVIEW_POINT COL_AVG_REVIEW_POINT FROM TABLE_SUSUVIDHA_LOCATIONS s ";

    }

    // Great-circle distance in kilometres; the unit argument is not used
    private static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
        // Spherical law of cosines: this is the cosine of the central angle between the two
        // points.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine just above 1 for equal points; acos would give NaN.
        dist = Math.acos(Math.min(dist, 1.0));
        // The angle in degrees is multiplied by 60 nautical miles per degree, 1.1515 statute miles
        // per nautical mile, then 1.609344 km per mile. Example: two points one degree of latitude
        // apart on the same meridian give 1 degree, 69.09 miles, about 111.2 km.
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        return (dist);
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

}
