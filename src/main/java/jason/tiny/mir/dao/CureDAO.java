/*
 * Seeds and reads the potion table. init inserts twelve potions in one transaction through
 * setValues: six that restore only hp and six that restore only mp. findByName returns the first
 * exact-name match or null, querying the tableField columns. getAll reads every row with all of
 * the table's columns. Both reads map rows through getModel by column position and leave the
 * cursor in the shared field until the next query or close().
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Cure;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and seeds potion rows. The cursor and the database handle stay open in fields until
 * close(); each query closes the cursor before it.
 */
public class CureDAO implements InitDAOMethod, StuffDAOMethod<Cure>{
	private JSQLiteHelper dbHelper;
	private Cursor cursor;
	private SQLiteDatabase database;
	private ContentValues values = new ContentValues();
	private String tableName = "table_cure";
	private String[] tableField = Constant.CURE_FIELD;
	/**
	 * This must stay below tableField, because field initializers run in declaration order.
	 */
	private String nameForSQL = tableField[0] + "=?";
	
	public CureDAO(Context context){
		super();
		dbHelper = new JSQLiteHelper(context);
	}
	@Override
	public void init() {
		database = dbHelper.getWritableDatabase();
		List<Cure> cureList = new ArrayList<Cure>();
		// Arguments follow setValues order: name, hp, mp, price, image key. A zero means the
		// potion restores none of that stat.
		cureList.add(new Cure("小瓶金创药", 50, 0, 10, "hp1"));
		cureList.add(new Cure("中瓶金创药", 100, 0, 25, "hp2"));
		cureList.add(new Cure("大瓶金创药", 250, 0, 60, "hp3"));
		cureList.add(new Cure("强力金创药", 500, 0, 170, "hp4"));
		cureList.add(new Cure("超级金创药", 1000, 0, 400, "hp5"));
		cureList.add(new Cure("浓缩金创药", 2000, 0, 900, "hp6"));
		cureList.add(new Cure("小瓶魔法药", 0, 25, 5, "mp1"));
		cureList.add(new Cure("中瓶魔法药", 0, 50, 12, "mp2"));
		cureList.add(new Cure("大瓶魔法药", 0, 100, 30, "mp3"));
		cureList.add(new Cure("强力魔法药", 0, 250, 85, "mp4"));
		cureList.add(new Cure("超级魔法药", 0, 500, 200, "mp5"));
		cureList.add(new Cure("浓缩魔法药", 0, 1000, 450, "mp6"));
		// The twelve inserts commit together only if the loop finishes without a thrown
		// SQLException. Otherwise endTransaction rolls all of them back.
		database.beginTransaction();
		try{
			for(int i = 0 ; i < cureList.size(); i++){
				setValues(cureList.get(i));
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
	public void setValues(Cure t) {
		// values is shared across inserts, so it is cleared before this potion's five keys are
		// put.
		values.clear();
		values.put(tableField[0], t.getCureName());
		values.put(tableField[1], t.getHp());
		values.put(tableField[2], t.getMp());
		values.put(tableField[3], t.getPrice());
		values.put(tableField[4], t.getImageAddress());
	}

	@Override
	public Cure getModel(Cursor cursor) {
		// Positions 0 to 4 must hold the name, hp, mp, price and image key, in that order.
		return new Cure(cursor.getString(0), cursor.getInt(1), 
				cursor.getInt(2), cursor.getInt(3), cursor.getString(4));
	}

	@Override
	public Cure findByName(String name) {
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = database.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		// Only the first row with an exact name match is returned. If none matches, the result is
		// null.
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}

	@Override
	public List<Cure> getByRole(String role) {
		return null;
	}

	@Override
	public List<Cure> getByLevelRange(int lStart, int lEnd) {
		return null;
	}
	
	public List<Cure> getAll(){
		List<Cure> cureList = new ArrayList<Cure>();
		database = dbHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// A null column list selects all columns in the table's own order, and getModel reads
		// those by position.
		cursor = database.query(tableName, null, null, null, null, null, null);
		// An empty table gives an empty list.
		while(cursor.moveToNext()){
			cureList.add(getModel(cursor));
		}
		return cureList;
	}
	
}
