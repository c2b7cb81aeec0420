/*
 * Seeds and reads the achievement table through the shared SQLite helper. init builds seventeen
 * fixed Achieve rows and inserts them in one transaction, turning each into column values with
 * setValues. getAll reads every row back and maps each one with getModel, which reads columns by
 * position. The cursor and database handle are fields reused across calls, so close() has to run
 * after the last read.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Achieve;

import java.util.ArrayList;
import java.util.List;

public class AchieveDAO implements InitDAOMethod, StuffDAOMethod<Achieve>{
	private JSQLiteHelper dbHelper;
	private Cursor cursor;
	private SQLiteDatabase database;
	/**
	 * One ContentValues object is reused for every insert, and setValues clears it first, so it
	 * holds only the current row's keys.
	 */
	private ContentValues values = new ContentValues();
	private String tableName = "table_achieve";
	/**
	 * The first four names in this list are the columns that setValues writes, in the same order
	 * getModel reads them back.
	 */
	private String[] tableField = Constant.ACHIEVE_FIELD;
	
	public AchieveDAO(Context context){
		super();
		dbHelper = new JSQLiteHelper(context);
	}
	
	@Override
	public void setValues(Achieve t) {
		values.clear();
		values.put(tableField[0], t.getType());
		values.put(tableField[1], t.getInitCountNeed());
		values.put(tableField[2], t.getInitExp());
		values.put(tableField[3], t.getInitCoin());
	}

	@Override
	public Achieve getModel(Cursor cursor) {
		// Columns are read by position, so 0 to 3 must hold the type, count needed, exp and coin,
		// in the order setValues writes them.
		return new Achieve(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
	}

	@Override
	public Achieve findByName(String name) {
		return null;
	}

	@Override
	public List<Achieve> getByRole(String role) {
		return null;
	}

	@Override
	public List<Achieve> getByLevelRange(int lStart, int lEnd) {
		return null;
	}
	
	public List<Achieve> getAll(){
		List<Achieve> achieveList = new ArrayList<Achieve>();
		database = dbHelper.getWritableDatabase();
		// The cursor stays open in the field until the next query or close(). An empty table gives an
		// empty list.
		if(cursor != null && !cursor.isClosed()) cursor.close();
		// Selecting "*" returns columns in the table's own order, which is the order getModel's
		// positional reads depend on.
		cursor = database.query(tableName, new String[]{"*"}, null, null, null, null, null);
		while(cursor.moveToNext()){
			achieveList.add(getModel(cursor));
		}
		return achieveList;
	}

	@Override
	public void init() {
		database = dbHelper.getWritableDatabase();
		List<Achieve> achieveList = new ArrayList<Achieve>();
		achieveList.add(new Achieve(1, 5, 500, 300));
		achieveList.add(new Achieve(2, 500, 500, 50));
		achieveList.add(new Achieve(3, 3, 800, 200));
		achieveList.add(new Achieve(4, 2, 400, 100));
		achieveList.add(new Achieve(5, 50, 2000, 500));
		achieveList.add(new Achieve(6, 50, 2000, 500));
		achieveList.add(new Achieve(7, 1, 2000, 500));
		achieveList.add(new Achieve(8, 10, 2000, 500));
		achieveList.add(new Achieve(9, 1, 2000, 500));
		achieveList.add(new Achieve(10, 10, 2000, 500));
		achieveList.add(new Achieve(11, 100, 2000, 500));
		achieveList.add(new Achieve(12, 500, 800, 200));
		achieveList.add(new Achieve(13, 1, 2000, 500));
		achieveList.add(new Achieve(14, 1, 2000, 500));
		achieveList.add(new Achieve(15, 1, 4000, 1000));
		achieveList.add(new Achieve(16, 1, 4000, 1000));
		achieveList.add(new Achieve(17, 1, 20000, 5000));
		// All seventeen inserts share one transaction. They are committed together only if the
		// loop ends without a thrown SQLException. Otherwise endTransaction rolls back the whole
		// batch.
		database.beginTransaction();
		try{
			for(int i = 0 ; i < achieveList.size(); i++){
				setValues(achieveList.get(i));
				// The second argument only matters when values is empty, and setValues never
				// leaves it empty. Rows are inserted without first checking whether they already
				// exist.
				database.insert(tableName, tableField[0], values);
			}
			database.setTransactionSuccessful();
		}catch(SQLException e){
			e.printStackTrace();
		}
		// This sits outside the try block, so it runs after a normal loop and after a caught
		// SQLException, and closes the transaction either way.
		database.endTransaction();
	}
	
	@Override
	public void close() {
		// Only the most recent cursor is held; each query closes the one before it.
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		if(database != null){
			database.close();
		}
	}
}
