/*
 * Seeds and queries the armour rows: 24 clothes, eight per role, at levels 0 to 49 in steps of 7.
 * init inserts them in one transaction using setValues. findByName, getByRole and getByLevelRange
 * each reopen the writable database, close the previous cursor and query the tableField columns.
 * They map each row with getModel, whose positional reads rely on that same column order.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Clothes;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and seeds clothes rows. The cursor and the database handle are shared fields, so results
 * from one call stay open until the next query or close().
 */
public class ClothesDAO implements InitDAOMethod, StuffDAOMethod<Clothes>{
	private JSQLiteHelper dbHelper;
	private Cursor cursor;
	private SQLiteDatabase database;
	private ContentValues values = new ContentValues();
	private String tableName = "table_clothes";
	private String[] tableField = Constant.CLOTHES_FIELD;
	/**
	 * These initializers read tableField, so they must stay declared after it. Each ? is bound
	 * from selectionArgs when the query runs.
	 */
	private String nameForSQL = tableField[0] + "=?";
	private String roleForSQL = tableField[1] + "=?";
	/**
	 * This range includes both bounds. For example, a level of exactly lEnd is returned.
	 */
	private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";
	
	public ClothesDAO(Context context){
		dbHelper = new JSQLiteHelper(context);
	}
	
	@Override
	public void init() {
		database = dbHelper.getWritableDatabase();
		List<Clothes> clothesList = new ArrayList<Clothes>();
		// Arguments follow setValues order: name, role, level, VIT, price, image key. Level 0
		// entries are the starting pieces for each role.
		clothesList.add(new Clothes("新手铠甲", "战士", 0, 7, 20, "zc0"));
		clothesList.add(new Clothes("强力铠甲", "战士", 7, 14, 50, "zc7"));
		clothesList.add(new Clothes("勇者铠甲", "战士", 14, 21, 125, "zc14"));
		clothesList.add(new Clothes("战士铠甲", "战士", 21, 32, 300, "zc21"));
		clothesList.add(new Clothes("力量铠甲", "战士", 28, 47, 750, "zc28"));
		clothesList.add(new Clothes("神力铠甲", "战士", 35, 73, 2000, "zc35"));
		clothesList.add(new Clothes("圣战铠甲", "战士", 42, 109, 5000, "zc42"));
		clothesList.add(new Clothes("龙鳞铠甲", "战士", 49, 160, 12500, "zc49"));
		clothesList.add(new Clothes("新手披风", "法师", 0, 7, 20, "fc0"));
		clothesList.add(new Clothes("空虚披风", "法师", 7, 13, 50, "fc7"));
		clothesList.add(new Clothes("魔力披风", "法师", 14, 20, 125, "fc14"));
		clothesList.add(new Clothes("法师披风", "法师", 21, 30, 300, "fc21"));
		clothesList.add(new Clothes("魔法披风", "法师", 28, 45, 750, "fc28"));
		clothesList.add(new Clothes("恶魔披风", "法师", 35, 70, 2000, "fc35"));
		clothesList.add(new Clothes("法神披风", "法师", 42, 105, 5000, "fc42"));
		clothesList.add(new Clothes("龙鳞披风", "法师", 49, 155, 12500, "fc49"));
		clothesList.add(new Clothes("新手斗篷", "刺客", 0, 6, 20, "cc0"));
		clothesList.add(new Clothes("暗杀斗篷", "刺客", 7, 12, 50, "cc7"));
		clothesList.add(new Clothes("飞翼斗篷", "刺客", 14, 19, 125, "cc14"));
		clothesList.add(new Clothes("刺客斗篷", "刺客", 21, 28, 300, "cc21"));
		clothesList.add(new Clothes("幻影斗篷", "刺客", 28, 43, 750, "cc28"));
		clothesList.add(new Clothes("无形斗篷", "刺客", 35, 67, 2000, "cc35"));
		clothesList.add(new Clothes("黑暗斗篷", "刺客", 42, 101, 5000, "cc42"));
		clothesList.add(new Clothes("龙鳞斗篷", "刺客", 49, 150, 12500, "cc49"));
		// Grouping the inserts means they are committed together only when the loop finishes
		// without a thrown SQLException. On that exception, endTransaction rolls all of them back.
		database.beginTransaction();
		try{
			for(int i = 0 ; i < clothesList.size(); i++){
				setValues(clothesList.get(i));
				// The null-column argument only applies when values is empty, and setValues always
				// fills six keys.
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
	public void setValues(Clothes t) {
		// Clearing first prevents a previous row's values from leaking into this insert.
		values.clear();
		values.put(tableField[0], t.getClothesName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getClothesVIT());
		values.put(tableField[4], t.getPrice());
		values.put(tableField[5], t.getImageAddress());
	}

	@Override
	public Clothes getModel(Cursor cursor) {
		// Positions 0 to 5 follow tableField, because every query in this class passes tableField
		// as its column list.
		return new Clothes(cursor.getString(0), cursor.getString(1), 
				cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
	}

	@Override
	public Clothes findByName(String name) {
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = database.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		// Only the first matching row is mapped. If nothing matches, null is returned, and the
		// cursor stays open until the next query or close().
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}

	@Override
	public List<Clothes> getByRole(String role) {
		List<Clothes> clothesList = new ArrayList<Clothes>();
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = database.query(tableName, tableField, roleForSQL, new String[]{role}, null, null, null);
		// A role with no rows gives an empty list, not null.
		while(cursor.moveToNext()){
			clothesList.add(getModel(cursor));
		}
		return clothesList;
	}

	@Override
	public List<Clothes> getByLevelRange(int lStart, int lEnd) {
		List<Clothes> clothesList = new ArrayList<Clothes>();
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// For example, (0, 7) binds {"0", "7"}. With the seeded rows this returns the level 0 and
		// level 7 pieces for all three roles, six in total. If lStart is greater than lEnd, the
		// list is empty.
		cursor = database.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(lStart), String.valueOf(lEnd)}, null, null, null);
		while(cursor.moveToNext()){
			clothesList.add(getModel(cursor));
		}
		return clothesList;
	}
}
