/*
 * Checks that an upgrade empties both tables: it resets the stored table version to "0.0" and
 * removes the inserted locations, and the rebuilt location table still accepts inserts.
 */
package in.reddy.raj.telvotor.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvotor.susuvidha.AppTestBase;
import com.telvotor.susuvidha.StartTest;

import in.reddy.codecope.model.Washrooms;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBOpenHelperTest extends AppTestBase {

	/**
	 * The single test location at (17.4410, 78.3510) is about 0.15 km from this point, so it
	 * counts as near whenever it is present.
	 */
	static int nearCount(Context context) throws Exception {
		return DBManager.getNearestLocationsFromDB(context, 17.44, 78.35).getJSONArray("locations").length();
	}

	@Test
	public void upgradeRebuildsBothTablesEmpty() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String locations = "{\"locations\":[" + StartTest.location(1, "Near one", 17.4410, 78.3510) + "]}";
		DBManager.insertLocations(context, new Washrooms().parse(locations));
		// A nonzero version is stored first so that the reset to "0.0" is visible.
		DBManager.setTableVersion(context, DBManager.Table.CHALLANS_DATA, "2.1");

		DBOpenHelper helper = new DBOpenHelper(context);
		// Calls onUpgrade directly from version 1 to 2 instead of raising the schema version.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		helper.close();

		assertEquals("0.0", DBManager.getTableVersion(context, DBManager.Table.CHALLANS_DATA));
		assertEquals(0, nearCount(context));
		// Reinserting shows the recreated table is usable, not just empty.
		DBManager.insertLocations(context, new Washrooms().parse(locations));
		assertEquals(1, nearCount(context));
	}
}
