/*
 * Seeds and reads the shoes table. init() writes 21 fixed rows, seven per role value, at levels 2,
 * 9, 16 and so on up to 44. The lookup methods query that table and rebuild Shoes objects with
 * getModel, reading columns by position. One shared cursor is closed before each new query and
 * left open afterwards, and close() releases it together with the database.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Shoes;

import java.util.ArrayList;
import java.util.List;

public class ShoesDAO implements InitDAOMethod, StuffDAOMethod<Shoes> {
	/**
	 * Only the latest result set is kept open; earlier ones are closed when a new query starts.
	 */
	private Cursor cursor;
	private SQLiteDatabase jSQLiteDatabase;
	private JSQLiteHelper jSQLiteHelper;
	/**
	 * Shared across inserts and cleared by setValues each time.
	 */
	private ContentValues values = new ContentValues();
	private String tableName = "table_shoes";
	private String[] tableField = Constant.SHOES_FIELD;
	private String nameForSQL = tableField[0] + "=?";
	private String roleForSQL = tableField[1] + "=?";
	/**
	 * Both bounds are inclusive: a range of 9 to 23 picks the shoes at levels 9, 16 and 23 for
	 * every role, nine rows.
	 */
	private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";

	public ShoesDAO(Context context) {
		jSQLiteHelper = new JSQLiteHelper(context);
	}

	@Override public void init() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		List<Shoes> shoesList = new ArrayList<Shoes>();
		shoesList.add(new Shoes("强力鞋", "战士", 2, 5, 50, "zs2"));
		shoesList.add(new Shoes("勇者鞋", "战士", 9, 6, 125, "zs9"));
		shoesList.add(new Shoes("战士鞋", "战士", 16, 8, 300, "zs16"));
		shoesList.add(new Shoes("力量鞋", "战士", 23, 9, 750, "zs23"));
		shoesList.add(new Shoes("神力鞋", "战士", 30, 10, 2000, "zs30"));
		shoesList.add(new Shoes("圣战鞋", "战士", 37, 12, 5000, "zs37"));
		shoesList.add(new Shoes("龙战鞋", "战士", 44, 13, 12500, "zs44"));
		shoesList.add(new Shoes("空虚鞋", "法师", 2, 9, 50, "fs2"));
		shoesList.add(new Shoes("魔力鞋", "法师", 9, 12, 125, "fs9"));
		shoesList.add(new Shoes("法师鞋", "法师", 16, 15, 300, "fs16"));
		shoesList.add(new Shoes("魔法鞋", "法师", 23, 18, 750, "fs23"));
		shoesList.add(new Shoes("恶魔鞋", "法师", 30, 20, 2000, "fs30"));
		shoesList.add(new Shoes("法神鞋", "法师", 37, 23, 5000, "fs37"));
		shoesList.add(new Shoes("龙光鞋", "法师", 44, 26, 12500, "fs44"));
		shoesList.add(new Shoes("暗杀鞋", "刺客", 2, 14, 50, "cs2"));
		shoesList.add(new Shoes("飞翼鞋", "刺客", 9, 18, 125, "cs9"));
		shoesList.add(new Shoes("刺客鞋", "刺客", 16, 22, 300, "cs16"));
		shoesList.add(new Shoes("幻影鞋", "刺客", 23, 26, 750, "cs23"));
		shoesList.add(new Shoes("无形鞋", "刺客", 30, 30, 2000, "cs30"));
		shoesList.add(new Shoes("黑暗鞋", "刺客", 37, 35, 5000, "cs37"));
		shoesList.add(new Shoes("龙影鞋", "刺客", 44, 39, 12500, "cs44"));
		// Commit happens only if the loop finishes and setTransactionSuccessful runs. After a
		// caught SQLException, endTransaction discards every row inserted so far.
		jSQLiteDatabase.beginTransaction();
		try {
			for (int i = 0; i < shoesList.size(); ++i) {
				this.setValues(shoesList.get(i));
				// The first field name is the null-column hack for insert; it is used only when
				// values holds no columns.
				jSQLiteDatabase.insert(tableName, tableField[0], values);
			}
			jSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		jSQLiteDatabase.endTransaction();
	}

	@Override public void close() {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		if (jSQLiteDatabase != null)
			jSQLiteDatabase.close();
	}

	@Override public void setValues(Shoes t) {
		// Cleared first because the same ContentValues is reused for each row.
		values.clear();
		values.put(tableField[0], t.getShoesName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getShoesAGI());
		values.put(tableField[4], t.getPrice());
		values.put(tableField[5], t.getImageAddress());
	}

	@Override public Shoes getModel(Cursor cursor) {
		// Positions 0 to 5 follow tableField: name, role, level, agility column, price, image.
		// They must stay in step with setValues and the projection.
		return new Shoes(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
	}

	@Override public Shoes findByName(String name) {
		// The database is fetched again on each lookup, so a call after close() reopens it through
		// the helper.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		// Returns the first row with that name, or null when none matches.
		if (cursor.moveToNext()) {
			return this.getModel(cursor);
		}
		return null;
	}

	@Override public List<Shoes> getByRole(String role) {
		List<Shoes> shoesList = new ArrayList<Shoes>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, roleForSQL, new String[]{role}, null, null, null);
		while (cursor.moveToNext()) {
			shoesList.add(this.getModel(cursor));
		}
		return shoesList;
	}

	@Override public List<Shoes> getByLevelRange(int minLevel, int maxLevel) {
		List<Shoes> shoesList = new ArrayList<Shoes>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		// Levels are passed as strings because selectionArgs takes only String values.
		cursor = jSQLiteDatabase
				.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(minLevel), String.valueOf(maxLevel)}, null, null, null);
		// An empty range yields an empty list.
		while (cursor.moveToNext()) {
			shoesList.add(this.getModel(cursor));
		}
		return shoesList;
	}

}
