/*
 * Checks the first and second app start. The first start creates Mir.db, fills every catalog
 * table, stores no hero and writes one time row with count 1. A second start on the same day adds
 * no time row and does not seed the catalog again, shown by an unchanged weapon count.
 */
package jason.tiny.mir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.dao.JSQLiteHelper;
import jason.tiny.mir.dao.TimeDAO;
import jason.tiny.mir.host.Host;
import jason.tiny.mir.login.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Row count of a table through a raw count(*) query on the helper's database.
	 */
	private static int rows(String table) {
		SQLiteDatabase db = new JSQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void firstStartSeedsTheDatabaseAndOpensLogin() {
		Activity screen = Host.start();

		assertTrue(screen instanceof Login);
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("Mir.db").exists());
		for (String table : new String[] { "table_weapon", "table_helment", "table_necklace",
				"table_bangle", "table_clothes", "table_ring", "table_shoes", "table_skill",
				"table_cure", "table_other", "table_map_monster", "table_achieve" }) {
			assertTrue(table, rows(table) > 0);
		}
		assertEquals(0, rows("table_hero"));
		assertEquals(1, rows("table_time"));
		TimeDAO timeDao = new TimeDAO(RuntimeEnvironment.getApplication());
		assertEquals(1, timeDao.findById(1).getCount());
		timeDao.close();
	}

	@Test
	public void secondStartOnTheSameDayAddsNoTimeRow() {
		Host.start();
		// The weapon count after the first start, compared after the second start to show nothing
		// is seeded twice.
		int weapons = rows("table_weapon");

		assertTrue(Host.start() instanceof Login);
		assertEquals(1, rows("table_time"));
		assertEquals(weapons, rows("table_weapon"));
	}
}
