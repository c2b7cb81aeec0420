/*
 * Persists per-hero achievement progress in table_hero_achieve and builds a fresh progress record
 * from an Achieve template. Writes and reads use positions in Constant.HERO_ACHIEVE_FIELD: 0 is
 * the achieve id, followed by hero id, type, current count, needed count, exp and coin, the same
 * order as the HeroAchieve constructor. Each method fetches a writable database into a field, and
 * each query closes the previous cursor, so close() releases only the last handle and cursor.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Achieve;
import jason.tiny.mir.model.HeroAchieve;

import java.util.ArrayList;
import java.util.List;

/** 主角成就 DAO */
public class HeroAchieveDAO implements BaseDAOMethod<HeroAchieve> {

	private JSQLiteHelper		jSQLiteHelper ;
	private SQLiteDatabase		jSQLiteDatabase ;
	private Cursor				cursor ;
	
	private String tableName = "table_hero_achieve" ;
	private String[] tableField = Constant.HERO_ACHIEVE_FIELD ;
	/**
	 * Used by delete, update and findById, so all three match on position 0.
	 */
	private String idForSQL = tableField[0]+"=?" ;

	
	public HeroAchieveDAO(Context context){
		jSQLiteHelper = new JSQLiteHelper(context) ;
	}

	// 增
	@Override
	public void add(HeroAchieve h) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		ContentValues cv = new ContentValues() ;
		// Position 0 is skipped, so the insert supplies no achieve id.
		cv.put(tableField[1], h.getHeroId()) ;
		cv.put(tableField[2], h.getType()) ;
		cv.put(tableField[3], h.getCountNow()) ;
		cv.put(tableField[4], h.getCountNeed()) ;
		cv.put(tableField[5], h.getExp()) ;
		cv.put(tableField[6], h.getCoin()) ;
		jSQLiteDatabase.insert(tableName, null, cv) ;
	}

	// 删
	@Override
	public void deleteById(int id) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String whereClause = idForSQL ;
		String[] whereArgs = {String.valueOf(id)} ;
		// Removes only rows with this achieve id; if none match, nothing happens and no error is
		// raised.
		jSQLiteDatabase.delete(tableName, whereClause, whereArgs) ;
	}

	// 改
	@Override
	public void update(HeroAchieve h) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		ContentValues cv = new ContentValues() ;
		// The id is written back as itself, and every other column of the matched row takes h's
		// values.
		cv.put(tableField[0], h.getAchieveId()) ;
		cv.put(tableField[1], h.getHeroId()) ;
		cv.put(tableField[2], h.getType()) ;
		cv.put(tableField[3], h.getCountNow()) ;
		cv.put(tableField[4], h.getCountNeed()) ;
		cv.put(tableField[5], h.getExp()) ;
		cv.put(tableField[6], h.getCoin()) ;
		String whereClause = idForSQL ;
		String[] whereArgs = {String.valueOf(h.getAchieveId())} ;
		jSQLiteDatabase.update(tableName, cv, whereClause, whereArgs) ;
	}

	// 查询一个
	@Override
	public HeroAchieve findById(int id) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = idForSQL ;
		String[] selectionArgs = new String[]{String.valueOf(id)} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query(tableName, tableField, selection, selectionArgs, null, null, null) ;
		HeroAchieve ha = null ;
		// Only the first match is read, and null is returned when the id is absent.
		if(cursor.moveToNext()){
			ha = new HeroAchieve(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)) ;
		}
		return ha ;
	}

	@Override
	public List<HeroAchieve> getByHeroId(int heroId) {
		List<HeroAchieve> list = new ArrayList<HeroAchieve>() ;
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		// Uses the literal column name heroId rather than a position in tableField.
		String selection = "heroId=?" ;
		String[] selectionArgs = new String[]{String.valueOf(heroId)} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query(tableName, tableField, selection, selectionArgs, null, null, null) ;
		HeroAchieve ha = null ;
		while(cursor.moveToNext()){
			ha = new HeroAchieve(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)) ;
			list.add(ha) ;
		}
		return list;
	}

	// 数据总数量
	@Override
	public int getCount() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = "count(*)" ;
		String[] col = {selection} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		// Yields one row holding the row count; i stays 0 if nothing comes back.
		cursor = jSQLiteDatabase.query(tableName, col, null, null, null, null, null) ;
		int i = 0 ;
		if(cursor.moveToNext()){
			i = cursor.getInt(0) ;
		}
		return i;
	}

	// 关闭资源
	@Override
	public void close() {
		if(null != cursor && !cursor.isClosed()){
			cursor.close() ;
		}
		// The handle is null until some method has run, and then close() skips it.
		if(null != jSQLiteDatabase){
			jSQLiteDatabase.close() ;
		}
	}

	public HeroAchieve generate(Achieve a) {
		// New progress starts with id 0 and countNow 0; countNeed, exp and coin come from the
		// template's initial values. An Achieve with initCountNeed 10 gives a record at 0 of 10.
		HeroAchieve h = new HeroAchieve(0, Constant.HERO_ID, a.getType(), 0, a.getInitCountNeed(), a.getInitExp(), a.getInitCoin()) ;
		return h ;
	}

}
