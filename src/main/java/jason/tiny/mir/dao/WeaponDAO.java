/*
 * Seeds and queries the table_weapon SQLite table, whose columns come from Constant.WEAPON_FIELD
 * in the order name, role, level, STR, INT, price and image. init() fills the table in one
 * transaction by passing each weapon through setValues into a shared ContentValues. The find and
 * list methods query by name, by role or by an inclusive level range, and map each row with
 * getModel. Like the other DAO, they keep one cursor field, close any open cursor before each new
 * query, and leave the latest one open until close().
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.List;

public class WeaponDAO implements InitDAOMethod,StuffDAOMethod<Weapon>{
	private JSQLiteHelper jSQLiteHelper;
	private SQLiteDatabase jSQLiteDatabase;
	/**
	 * Reused for every insert, so setValues must run before each insert to hold that weapon's
	 * fields.
	 */
	private ContentValues values = new ContentValues();
	private Cursor cursor;
	
	private String tableName = "table_weapon";
	private String[] tableField = Constant.WEAPON_FIELD;
	
	private String nameForSQL = tableField[0]+"=?";
	private String roleForSQL = tableField[1]+"=?";
	/**
	 * BETWEEN includes both ends. For example, getByLevelRange(8, 22) matches levels 8, 15 and 22,
	 * which is three seeded weapons for each of the three roles. When start is greater than end,
	 * nothing matches.
	 */
	private String levelForSQL = tableField[2]+" BETWEEN ? AND ?";
	
	public WeaponDAO(Context context){
		jSQLiteHelper = new JSQLiteHelper(context);
	}
	@Override
	public void init() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		
		// Nine weapons per role are seeded, 27 in all, with levels 0, 1 and then steps of 7 up to
		// 50. The constructor takes name, role, level, STR, INT, price and image, the same order
		// setValues writes them.
		List<Weapon> weaponList = new ArrayList<Weapon>();
		weaponList.add(new Weapon("新手铁剑", "战士", 0, 10, 0, 20, "zw0"));
		weaponList.add(new Weapon("铁剑", "战士", 1, 20, 0, 50, "zw1"));
		weaponList.add(new Weapon("青芒", "战士", 8, 30, 0, 125, "zw8"));
		weaponList.add(new Weapon("杀戮", "战士", 15, 40, 0, 300, "zw15"));
		weaponList.add(new Weapon("战魂", "战士", 22, 60, 0, 750, "zw22"));
		weaponList.add(new Weapon("末日", "战士", 29, 95, 0, 2000, "zw29"));
		weaponList.add(new Weapon("寒月", "战士", 36, 145, 0, 5000, "zw36"));
		weaponList.add(new Weapon("圣战", "战士", 43, 220, 0, 12500, "zw43"));
		weaponList.add(new Weapon("龙牙", "战士", 50, 330, 0, 31250, "zw50"));
		
		weaponList.add(new Weapon("新手木杖", "法师", 0, 0, 5, 20, "fw0"));
		weaponList.add(new Weapon("木杖", "法师", 1, 0, 10, 50, "fw1"));
		weaponList.add(new Weapon("巫杖", "法师", 8, 0, 15, 125, "fw8"));
		weaponList.add(new Weapon("骷髅", "法师", 15, 0, 20, 300, "fw15"));
		weaponList.add(new Weapon("噬魂", "法师", 22, 0, 30, 750, "fw22"));
		weaponList.add(new Weapon("远古", "法师", 29, 0, 42, 2000, "fw29"));
		weaponList.add(new Weapon("冥日", "法师", 36, 0, 72, 5000, "fw36"));
		weaponList.add(new Weapon("圣光", "法师", 43, 0, 110, 12500, "fw43"));
		weaponList.add(new Weapon("龙骨", "法师", 50, 0, 165, 312500, "fw50"));
		
		weaponList.add(new Weapon("新手匕首", "刺客", 0, 7, 0, 20, "cw0"));
		weaponList.add(new Weapon("匕首", "刺客", 1, 14, 0, 50, "cw1"));
		weaponList.add(new Weapon("青锋", "刺客", 8, 20, 0, 125, "cw8"));
		weaponList.add(new Weapon("血刺", "刺客", 15, 27, 0, 300, "cw15"));
		weaponList.add(new Weapon("如风", "刺客", 22, 40, 0, 750, "cw22"));
		weaponList.add(new Weapon("残影", "刺客", 29, 64, 0, 2000, "cw29"));
		weaponList.add(new Weapon("七杀", "刺客", 36, 100, 0, 5000, "cw36"));
		weaponList.add(new Weapon("圣影", "刺客", 43, 150, 0, 12500, "cw43"));
		weaponList.add(new Weapon("龙爪", "刺客", 50, 220, 0, 312500, "cw50"));
		
		jSQLiteDatabase.beginTransaction();
		try{
			for (int i = 0; i < weaponList.size(); i++) {
				setValues(weaponList.get(i));
				// The second argument is the nullColumnHack, which names the column SQLite may set
				// to NULL if values were ever empty.
				jSQLiteDatabase.insert(tableName, tableField[0], values);
			}
			// This is reached only if no SQLException was thrown, and endTransaction then commits
			// all 27 inserts together. Otherwise it rolls them all back.
			jSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		jSQLiteDatabase.endTransaction();
	}
	
	@Override
	public void close() {
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		if(jSQLiteDatabase != null){
			jSQLiteDatabase.close();
		}
	}
	@Override
	public Weapon getModel(Cursor cursor) {
		return new Weapon(cursor.getString(0), cursor.getString(1), 
				cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), 
				cursor.getInt(5), cursor.getString(6));
	}
	@Override
	public void setValues(Weapon t) {
		// Clearing first stops keys from the previous weapon staying in the shared values.
		values.clear();
		values.put(tableField[0], t.getWeaponName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getWeaponSTR());
		values.put(tableField[4], t.getWeaponINT());
		values.put(tableField[5], t.getPrice());
		values.put(tableField[6], t.getImageAddress());
	}
	@Override
	public Weapon findByName(String name) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL, 
				new String[]{name}, null, null, null);
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}
	@Override
	public List<Weapon> getByRole(String role) {
		List<Weapon> weaponList = new ArrayList<Weapon>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, roleForSQL, 
				new String[]{role}, null, null, null);
		while(cursor.moveToNext()){
			weaponList.add(getModel(cursor));
		}
		return weaponList;
	}
	@Override
	public List<Weapon> getByLevelRange(int start, int end) {
		List<Weapon> weaponList = new ArrayList<Weapon>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, levelForSQL, 
				new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null);
		while(cursor.moveToNext()){
			weaponList.add(getModel(cursor));
		}
		return weaponList;
	}
	
}
