/*
 * Seeds and reads the ring table. init() inserts 21 fixed rows, seven for each of three role
 * values, in one transaction. findByName, getByRole and getByLevelRange query the same table and
 * turn each row back into a Ring through getModel. All methods share one cursor field and one
 * database field, so each query first closes the cursor left by the one before it, and close()
 * releases whatever is still open.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Ring;

import java.util.ArrayList;
import java.util.List;

public class RingDAO implements InitDAOMethod, StuffDAOMethod<Ring> {
	/**
	 * Holds the latest query's rows. It stays open after a method returns, until the next query or
	 * close() closes it.
	 */
	private Cursor cursor;
	private SQLiteDatabase jSQLiteDatabase;
	private JSQLiteHelper jSQLiteHelper;
	/**
	 * Reused by every insert; setValues clears it before refilling it, so no column is left over
	 * from the previous ring.
	 */
	private ContentValues values = new ContentValues();
	private String tableName = "table_ring";
	private String[] tableField = Constant.RING_FIELD;
	/**
	 * The ? marks in these selection templates are bound from selectionArgs, so names and roles
	 * are never pasted into the SQL text.
	 */
	private String nameForSQL = tableField[0] + "=?";
	private String roleForSQL = tableField[1] + "=?";
	/**
	 * BETWEEN includes both ends: levels 13 to 27 match the rings at 13, 20 and 27 for each role,
	 * nine rows in all. A minimum above the maximum matches nothing.
	 */
	private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";

	public RingDAO(Context context) {
		jSQLiteHelper = new JSQLiteHelper(context);
	}

	@Override public void init() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		List<Ring> ringList = new ArrayList<Ring>();
		ringList.add(new Ring("强力戒指", "战士", 6, 4, 0, 50, "zr6"));
		ringList.add(new Ring("勇者戒指", "战士", 13, 5, 0, 125, "zr13"));
		ringList.add(new Ring("战士戒指", "战士", 20, 7, 0, 300, "zr20"));
		ringList.add(new Ring("力量戒指", "战士", 27, 10, 0, 750, "zr27"));
		ringList.add(new Ring("神力戒指", "战士", 34, 16, 0, 2000, "zr34"));
		ringList.add(new Ring("圣战戒指", "战士", 41, 25, 0, 5000, "zr41"));
		ringList.add(new Ring("龙战戒指", "战士", 48, 37, 0, 12500, "zr48"));
		ringList.add(new Ring("空虚戒指", "法师", 6, 0, 2, 50, "fr6"));
		ringList.add(new Ring("魔力戒指", "法师", 13, 0, 3, 125, "fr13"));
		ringList.add(new Ring("法师戒指", "法师", 20, 0, 4, 300, "fr20"));
		ringList.add(new Ring("魔法戒指", "法师", 27, 0, 5, 750, "fr27"));
		ringList.add(new Ring("恶魔戒指", "法师", 34, 0, 7, 2000, "fr34"));
		ringList.add(new Ring("法神戒指", "法师", 41, 0, 12, 5000, "fr41"));
		ringList.add(new Ring("龙光戒指", "法师", 48, 0, 19, 12500, "fr48"));
		ringList.add(new Ring("暗杀戒指", "刺客", 6, 3, 0, 50, "cr6"));
		ringList.add(new Ring("飞翼戒指", "刺客", 13, 4, 0, 125, "cr13"));
		ringList.add(new Ring("刺客戒指", "刺客", 20, 5, 0, 300, "cr20"));
		ringList.add(new Ring("幻影戒指", "刺客", 27, 7, 0, 750, "cr27"));
		ringList.add(new Ring("无形戒指", "刺客", 34, 11, 0, 2000, "cr34"));
		ringList.add(new Ring("黑暗戒指", "刺客", 41, 17, 0, 5000, "cr41"));
		ringList.add(new Ring("龙影戒指", "刺客", 48, 25, 0, 12500, "cr48"));
		// All rows go in one transaction. Unless setTransactionSuccessful is reached,
		// endTransaction rolls the whole batch back, so no partial seed is committed.
		jSQLiteDatabase.beginTransaction();
		try {
			for (int i = 0; i < ringList.size(); ++i) {
				this.setValues(ringList.get(i));
				// tableField[0] is the null-column hack, which insert uses only when values is
				// empty.
				jSQLiteDatabase.insert(tableName, tableField[0], values);
			}
			jSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached on the success path and on the caught SQLException path, so the transaction ends
		// either way.
		jSQLiteDatabase.endTransaction();
	}

	@Override public void close() {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		if (jSQLiteDatabase != null)
			jSQLiteDatabase.close();
	}

	@Override public void setValues(Ring t) {
		values.clear();
		values.put(tableField[0], t.getRingName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getRingSTR());
		values.put(tableField[4], t.getRingINT());
		values.put(tableField[5], t.getPrice());
		values.put(tableField[6], t.getImageAddress());
	}

	@Override public Ring getModel(Cursor cursor) {
		// Reads columns by position 0 to 6. This works because every query here projects
		// tableField in the same order that setValues writes.
		return new Ring(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
				cursor.getString(6));
	}

	@Override public Ring findByName(String name) {
		// Each query gets the database from the helper again, so lookups work even if init() never
		// ran in this instance.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		// A fresh cursor sits before the first row, so moveToNext lands on the first match. Only
		// that row is returned, and null when no name matches.
		if (cursor.moveToNext()) {
			return this.getModel(cursor);
		}
		return null;
	}

	@Override public List<Ring> getByRole(String role) {
		List<Ring> ringList = new ArrayList<Ring>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, roleForSQL, new String[]{role}, null, null, null);
		// Collects every matching row; a role with no rings gives an empty list, not null.
		while (cursor.moveToNext()) {
			ringList.add(this.getModel(cursor));
		}
		return ringList;
	}

	@Override public List<Ring> getByLevelRange(int minLevel, int maxLevel) {
		List<Ring> ringList = new ArrayList<Ring>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase
				.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(minLevel), String.valueOf(maxLevel)}, null, null, null);
		while (cursor.moveToNext()) {
			ringList.add(this.getModel(cursor));
		}
		return ringList;
	}

}
