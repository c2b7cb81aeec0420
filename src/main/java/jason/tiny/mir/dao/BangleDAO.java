/*
 * Stores 21 bangles, seven per role at levels 4 to 46, through init. They can be read back by
 * exact name, by role or by an inclusive level range. Every read opens the helper's writable
 * database into the shared field and closes the previous cursor. It then queries the six
 * tableField columns and maps each row with getModel, so getModel's positions must follow
 * tableField order. setValues, the queries and getModel all use the same column list, so the
 * schema is defined in one place.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Bangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and seeds bangle rows. The cursor and the database handle are shared fields that stay open
 * until close(); each query closes the cursor before it.
 */
public class BangleDAO implements InitDAOMethod, StuffDAOMethod<Bangle>{
	private JSQLiteHelper dbHelper;
	private Cursor cursor;
	private SQLiteDatabase database;
	private ContentValues values = new ContentValues();
	private String tableName = "table_bangle";
	private String[] tableField = Constant.BANGLE_FIELD;
	/**
	 * These selection strings are built from tableField, so they must stay below it, because field
	 * initializers run in declaration order. The ? placeholders are filled from selectionArgs, so
	 * caller text is bound rather than pasted into the SQL.
	 */
	private String nameForSQL = tableField[0] + "=?";
	private String roleForSQL = tableField[1] + "=?";
	/**
	 * BETWEEN includes both ends. If the start is greater than the end, nothing matches.
	 */
	private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";
	
	public BangleDAO(Context context){
		dbHelper = new JSQLiteHelper(context);
	}
	
	@Override
	public void init() {
		database = dbHelper.getWritableDatabase();
		List<Bangle> bangleList = new ArrayList<Bangle>();
		// Arguments follow setValues order: name, role, level, VIT, price, image key.
		bangleList.add(new Bangle("强力手镯", "战士", 4, 3, 50, "zb4"));
		bangleList.add(new Bangle("勇者手镯", "战士", 11, 4, 125, "zb11"));
		bangleList.add(new Bangle("战士手镯", "战士", 18, 6, 300, "zb18"));
		bangleList.add(new Bangle("力量手镯", "战士", 25, 8, 750, "zb25"));
		bangleList.add(new Bangle("神力手镯", "战士", 32, 13, 2000, "zb32"));
		bangleList.add(new Bangle("圣战手镯", "战士", 39, 19, 5000, "zb39"));
		bangleList.add(new Bangle("龙战手镯", "战士", 46, 27, 12500, "zb46"));
		bangleList.add(new Bangle("空虚手镯", "法师", 4, 3, 50, "fb4"));
		bangleList.add(new Bangle("魔力手镯", "法师", 11, 4, 125, "fb11"));
		bangleList.add(new Bangle("法师手镯", "法师", 18, 5, 300, "fb18"));
		bangleList.add(new Bangle("魔法手镯", "法师", 25, 8, 750, "fb25"));
		bangleList.add(new Bangle("恶魔手镯", "法师", 32, 12, 2000, "fb32"));
		bangleList.add(new Bangle("法神手镯", "法师", 39, 18, 5000, "fb39"));
		bangleList.add(new Bangle("龙光手镯", "法师", 46, 26, 12500, "fb46"));
		bangleList.add(new Bangle("暗杀手镯", "刺客", 4, 2, 50, "cb4"));
		bangleList.add(new Bangle("飞翼手镯", "刺客", 11, 4, 125, "cb11"));
		bangleList.add(new Bangle("刺客手镯", "刺客", 18, 5, 300, "cb18"));
		bangleList.add(new Bangle("幻影手镯", "刺客", 25, 8, 750, "cb25"));
		bangleList.add(new Bangle("无形手镯", "刺客", 32, 12, 2000, "cb32"));
		bangleList.add(new Bangle("黑暗手镯", "刺客", 39, 17, 5000, "cb39"));
		bangleList.add(new Bangle("龙影手镯", "刺客", 46, 25, 12500, "cb46"));
		// The 21 inserts commit as one unit only if no SQLException escapes the loop. Otherwise
		// endTransaction discards all of them.
		database.beginTransaction();
		try{
			for(int i = 0 ; i < bangleList.size(); i++){
				setValues(bangleList.get(i));
				// tableField[0] only serves as the null-column fallback for an empty values set,
				// which setValues never produces.
				database.insert(tableName, tableField[0], values);
			}
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}
		database.endTransaction();
	}

	@Override
	public void close() {
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		if(database != null){
			database.close();
		}
	}

	@Override
	public void setValues(Bangle t) {
		// Clearing first stops keys from the previous bangle being carried into the next insert.
		values.clear();
		values.put(tableField[0], t.getBangleName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getBangleVIT());
		values.put(tableField[4], t.getPrice());
		values.put(tableField[5], t.getImageAddress());
	}

	@Override
	public Bangle getModel(Cursor cursor) {
		// Every query here passes tableField as the column list, so positions 0 to 5 match the
		// keys that setValues put.
		return new Bangle(cursor.getString(0), cursor.getString(1), 
				cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
	}

	@Override
	public Bangle findByName(String name) {
		database = dbHelper.getWritableDatabase();
		// Only the first matching row is returned, and null is returned when none matches. The
		// cursor remains open for the next query or close().
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// The name must match exactly, because the selection is column=?.
		cursor = database.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}

	@Override
	public List<Bangle> getByRole(String role) {
		List<Bangle> bangleList = new ArrayList<Bangle>();
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = database.query(tableName, tableField, roleForSQL, new String[]{role}, null, null, null);
		// If no row has the given role, the loop never runs and an empty list is returned, not
		// null.
		while(cursor.moveToNext()){
			bangleList.add(getModel(cursor));
		}
		return bangleList;
	}

	@Override
	public List<Bangle> getByLevelRange(int lStart, int lEnd) {
		List<Bangle> bangleList = new ArrayList<Bangle>();
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// For example, (10, 20) becomes the args {"10", "20"}. Against the seeded rows this
		// matches levels 11 and 18 for each of the three roles, six bangles in all.
		cursor = database.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(lStart), String.valueOf(lEnd)}, null, null, null);
		while(cursor.moveToNext()){
			bangleList.add(getModel(cursor));
		}
		return bangleList;
	}
}
