/*
 * Stores and reads Time rows in the table_time SQLite table, using the column names in
 * Constant.TIME_FIELD, whose first column is the id and whose next three are year, month and day.
 * Every method first takes a writable database from the helper and keeps it in a field. Query
 * methods share one cursor field and close any open cursor before replacing it. getModel turns the
 * current cursor row into a Time. close() releases the cursor and database, and a later call opens
 * the database again through the helper.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Time;

public class TimeDAO {
	private JSQLiteHelper jSQLiteHelper;
	private SQLiteDatabase jSQLiteDatabase;
	/**
	 * Only the last query's cursor is kept here, and it stays open after a method returns until
	 * the next query or close().
	 */
	private Cursor cursor;
	
	private String tableName = "table_time";
	private String[] tableField = Constant.TIME_FIELD;
	/**
	 * Where clause that matches one row by the id column, used by deleteById, update and findById.
	 */
	private String idForSQL = tableField[0]+"=?";
	/**
	 * Matches columns 1 to 3 together, so a row is found only when its year, month and day all
	 * equal the arguments.
	 */
	private String yearMonthDayForSQL = tableField[1]+"=? and "+tableField[2]+"=? and "+tableField[3]+"=?";
	
	public TimeDAO(Context context){
		jSQLiteHelper = new JSQLiteHelper(context);
	}
	
	public void close(){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		if(jSQLiteDatabase != null){
			jSQLiteDatabase.close();
		}
	}
	
	/**
	 * Reads columns by position 0 to 7, so the cursor must list the columns in the same order as
	 * tableField, as the queries below do.
	 */
	public Time getModel(Cursor cursor){
		return new Time(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), 
				cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), 
				cursor.getInt(6), cursor.getInt(7));
	}
	/**
	 * Puts every column but column 0, so the id is left to the table and is not taken from t.
	 */
	public void add(Time t){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(tableField[1], t.getYear());
		values.put(tableField[2], t.getMonth());
		values.put(tableField[3], t.getDay());
		values.put(tableField[4], t.getHour());
		values.put(tableField[5], t.getMin());
		values.put(tableField[6], t.getSec());
		values.put(tableField[7], t.getCount());
		
		jSQLiteDatabase.insert(tableName, null, values);
	}
	public void deleteById(int id){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		jSQLiteDatabase.delete(tableName, idForSQL, new String[]{String.valueOf(id)});
	}
	/**
	 * The where clause uses t's own id and column 0 is written back with that same id, so the row
	 * keeps its id. If no row has that id, nothing changes.
	 */
	public void update(Time t){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(tableField[0], t.getId());
		values.put(tableField[1], t.getYear());
		values.put(tableField[2], t.getMonth());
		values.put(tableField[3], t.getDay());
		values.put(tableField[4], t.getHour());
		values.put(tableField[5], t.getMin());
		values.put(tableField[6], t.getSec());
		values.put(tableField[7], t.getCount());
		
		jSQLiteDatabase.update(tableName, values, idForSQL, new String[]{String.valueOf(t.getId())});
	}
	
	public int getCount(){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// A single count(*) column is selected, so column 0 of the one result row holds the number
		// of rows in the table.
		cursor = jSQLiteDatabase.query(tableName, new String[]{"count(*)"}, null, null, null, null, null);
		if(cursor.moveToNext()){
			return cursor.getInt(0);
		}
		return 0;
	}
	
	public Time getByYearMonthDay(int year, int month, int day){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// Only the first matching row is turned into a Time, and null is returned when no row
		// matches.
		cursor = jSQLiteDatabase.query(tableName, tableField, 
				yearMonthDayForSQL, new String[]{String.valueOf(year),String.valueOf(month),String.valueOf(day)},
				null, null, null);
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}
	
	public Time findById(int id){
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if(cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, 
				idForSQL, new String[]{String.valueOf(id)},
				null, null, null);
		if(cursor.moveToNext()){
			return getModel(cursor);
		}
		return null;
	}
	
}
