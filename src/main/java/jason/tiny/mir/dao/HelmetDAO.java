/*
 * Seeds and reads helmet templates in table_helment. init() inserts a fixed set of helmets in one
 * transaction, and the finders each open the database, close the previous cursor and map rows
 * through getModel. setValues and getModel both address columns by position in
 * Constant.HELMET_FIELD (name, role, level, VIT, price, image), the same order as the Helmet
 * constructor. The name, role and level SQL fragments are built from that same array. The
 * ContentValues and cursor are fields shared across calls.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Helmet;

import java.util.ArrayList;
import java.util.List;

/** 头盔 DAO */
public class HelmetDAO implements InitDAOMethod, StuffDAOMethod<Helmet> {

	private JSQLiteHelper		jSQLiteHelper ;
	private SQLiteDatabase		jSQLiteDatabase ;
	private Cursor				cursor ;
	/**
	 * Reused for every insert; setValues clears it first so no key from an earlier helmet carries
	 * over.
	 */
	private ContentValues 		values = new ContentValues() ;
	
	private String tableName = "table_helment" ;
	private String[] tableField = Constant.HELMET_FIELD ;
	private String nameForSQL = tableField[0]+"=?" ;
	private String roleForSQL = tableField[1]+"=?" ;
	/**
	 * BETWEEN includes both ends: min 10 and max 24 match levels 10, 17 and 24.
	 */
	private String levelForSQL = tableField[2]+" BETWEEN ? AND ?" ;
	
	public HelmetDAO(Context context){
		jSQLiteHelper = new JSQLiteHelper(context) ;
	}
	
	@Override
	public void init() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		// Twenty-one templates, seven per role, at levels 3, 10, 17, 24, 31, 38 and 45, with
		// prices rising from 50 to 12500. Each call inserts the whole set again without checking
		// for existing rows.
		List<Helmet> list = new ArrayList<Helmet>() ;
		// New Helmet(p_name,p_role,p_level,p_vit,p_price,p_image)
		list.add(new Helmet("强力头盔", "战士", 3, 5, 50, "zh3")) ;
		list.add(new Helmet("勇者头盔", "战士", 10, 7, 125, "zh10")) ;
		list.add(new Helmet("战士头盔", "战士", 17, 11, 300, "zh17")) ;
		list.add(new Helmet("力量头盔", "战士", 24, 16, 750, "zh24")) ;
		list.add(new Helmet("神力头盔", "战士", 31, 25, 2000, "zh31")) ;
		list.add(new Helmet("圣战头盔", "战士", 38, 37, 5000, "zh38")) ;
		list.add(new Helmet("龙战头盔", "战士", 45, 54, 12500, "zh45")) ;
		list.add(new Helmet("空虚帽子", "法师", 3, 5, 50, "fh3")) ;
		list.add(new Helmet("魔力帽子", "法师", 10, 7, 125, "fh10")) ;
		list.add(new Helmet("法师帽子", "法师", 17, 10, 300, "fh17")) ;
		list.add(new Helmet("魔法帽子", "法师", 24, 15, 750, "fh24")) ;
		list.add(new Helmet("恶魔帽子", "法师", 31, 23, 2000, "fh31")) ;
		list.add(new Helmet("法神头环", "法师", 38, 35, 5000, "fh38")) ;
		list.add(new Helmet("龙光头环", "法师", 45, 52, 12500, "fh45")) ;
		list.add(new Helmet("暗杀头冠", "刺客", 3, 4, 50, "ch3")) ;
		list.add(new Helmet("飞翼头冠", "刺客", 10, 7, 125, "ch10")) ;
		list.add(new Helmet("刺客头冠", "刺客", 17, 10, 300, "ch17")) ;
		list.add(new Helmet("幻影头冠", "刺客", 24, 15, 750, "ch24")) ;
		list.add(new Helmet("无形头冠", "刺客", 31, 23, 2000, "ch31")) ;
		list.add(new Helmet("黑暗头冠", "刺客", 38, 34, 5000, "ch38")) ;
		list.add(new Helmet("龙影头冠", "刺客", 45, 50, 12500, "ch45")) ;
		// All inserts share one transaction. setTransactionSuccessful is reached only after the
		// loop finishes, so an SQLException thrown mid-loop skips it and endTransaction rolls back
		// every insert of this call.
		jSQLiteDatabase.beginTransaction() ;
		try{
			for(int i = 0,len = list.size() ; i < len ; i++){
				Helmet h = list.get(i) ;
				setValues(h) ;
				// tableField[0] is the null-column hack, which SQLite uses only when values is
				// empty; setValues never leaves it empty.
				jSQLiteDatabase.insert(tableName, tableField[0], values) ;
			}
			jSQLiteDatabase.setTransactionSuccessful() ;
		}catch(SQLException s){
			s.printStackTrace() ;
		}
		// Placed after the try/catch so the transaction is ended on both the success and the
		// exception path.
		jSQLiteDatabase.endTransaction() ;
	}

	@Override
	public void close() {
		if(null != cursor && !cursor.isClosed()){
			cursor.close() ;
		}
		if(null != jSQLiteDatabase){
			jSQLiteDatabase.close() ;			
		}
	}

	// INSERT 或 UPDATE 数据
	@Override
	public void setValues(Helmet helmet) {
		values.clear() ;
		values.put(tableField[0], helmet.getHelmetName()) ;
		values.put(tableField[1], helmet.getRole()) ;
		values.put(tableField[2], helmet.getLevel()) ;
		values.put(tableField[3], helmet.getHelmetVIT()) ;
		values.put(tableField[4], helmet.getPrice()) ;
		values.put(tableField[5], helmet.getImageAddress()) ;
	}

	// 查询获得数据
	@Override
	public Helmet getModel(Cursor cursor) {
		// Reads columns by index, which works because every query in this class asks for
		// tableField in full and in order.
		Helmet h = new Helmet(cursor.getString(0), 
								cursor.getString(1), 
								cursor.getInt(2), 
								cursor.getInt(3), 
								cursor.getInt(4),
								cursor.getString(5)) ;
		return h ;
	}

	@Override
	public Helmet findByName(String name) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = nameForSQL ;
		String[] selectionArgs = new String[]{name} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query(tableName, tableField, selection, selectionArgs, null, null, null) ;
		Helmet helmet = null ;
		// Returns only the first matching row, or null when no helmet has this name.
		if(cursor.moveToNext()){
			helmet = getModel(cursor) ;
		}
		return helmet ;
	}

	@Override
	public List<Helmet> getByRole(String role) {
		List<Helmet> list = new ArrayList<Helmet>() ;
		Helmet h = null ;
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = roleForSQL ;
		String[] selectionArgs = new String[]{role} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query(tableName, tableField, selection, selectionArgs, null, null, null) ;
		// No matching role gives an empty list rather than null.
		while(cursor.moveToNext()){
			h = getModel(cursor) ;
			list.add(h) ;
		}
		return list;
	}

	@Override
	public List<Helmet> getByLevelRange(int min, int max) {
		List<Helmet> list = new ArrayList<Helmet>() ;
		Helmet h = null ;
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = levelForSQL ;
		// With min greater than max, BETWEEN matches nothing and the list comes back empty.
		String[] selectionArgs = new String[]{String.valueOf(min), String.valueOf(max)} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query(tableName, tableField, selection, selectionArgs, null, null, null) ;
		while(cursor.moveToNext()){
			h = getModel(cursor) ;
			list.add(h) ;
		}
		return list;
	}

}
