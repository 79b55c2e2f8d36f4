/*
 * Defines the SQLite schema for the locations database and keeps it at DATABASE_VERSION through
 * the SQLiteOpenHelper callbacks. On first open onCreate builds the version table and the
 * locations table and seeds a "0.0" version row for the locations table; when the version rises,
 * onUpgrade drops both tables and runs onCreate again.
 */
package in.reddy.raj.telvotor.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public final class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Susuvidhalocations.db";

    /**
     * Raising this number makes the next open call onUpgrade, which discards every stored
     * location.
     */
    private static final int DATABASE_VERSION = 1;

    DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {

            db.execSQL("CREATE TABLE TABLE_VERSION_MASTER (TableName TEXT, Version TEXT)");

            // Under SQLite's type rules LONG columns get NUMERIC affinity and DOUBLE columns REAL
            // affinity, so a double bound to COL_AVG_REVIEW_POINT such as 3.5 keeps its fraction.
            // The UNIQUE on COL_LOCATION_ID rejects a second row with the same location ID.
            db.execSQL("CREATE TABLE TABLE_SUSUVIDHA_LOCATIONS (COL_ID LONG, COL_LATITUDE DOUBLE, COL_LONGITUDE DOUBLE, COL_ADDRESS_DYNAMIC TEXT, COL_ADDRESS_USER_DEFINED TEXT, COL_LANDMARK TEXT, COL_PAID_FLAG LONG, COL_CHILD_SUPPORT_FLAG LONG, COL_EALDER_SUPPORT_FLAG LONG , COL_WESTERN_TYPE LONG, COL_EASTERN_FLAG LONG, COL_VALID LONG, COL_REVIEWED LONG, COL_DEVICE_ID LONG, COL_LOCATION_ID LONG UNIQUE, COL_DISTANCE DOUBLE, COL_AVG_REVIEW_POINT LONG)");

            // Seeds the only row setTableVersion can update; getTableVersion reads "0.0" from it
            // until a version is set.
            insertIntoVersion(db, "TABLE_SUSUVIDHA_LOCATIONS", "0.0");

        } catch (Exception e) {
            // Rethrown so that the open fails and rolls the create back, to be tried again.
            e.printStackTrace();
            throw new SQLException("Could not create the tables", e);
        }
    }

    private void insertIntoVersion(SQLiteDatabase db, String tableName, String version) {

        SQLiteStatement st = db.compileStatement("INSERT INTO TABLE_VERSION_MASTER (TableName, Version) VALUES (?, ?)");

        st.bindString(1, tableName);
        st.bindString(2, version);
        st.execute();
        st.close();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {

            // Stored locations and the version row are lost on upgrade, and then onCreate rebuilds
            // both tables and seeds the version row.
            db.execSQL("DROP TABLE IF EXISTS TABLE_SUSUVIDHA_LOCATIONS");
            db.execSQL("DROP TABLE IF EXISTS TABLE_VERSION_MASTER");

            onCreate(db);
        } catch (Exception e) {
            // upgrade errors are ignored
        }
    }
}
