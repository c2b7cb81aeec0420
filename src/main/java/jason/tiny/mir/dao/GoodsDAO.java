/*
 * Stores and reads the hero's items in table_hero_goods, and builds new unsaved Goods from
 * equipment and item templates. Every CRUD method gets a writable database from the shared helper
 * and keeps the handle in a field. Each query first closes the cursor left by the previous one, so
 * at most one result cursor is open, and close() releases the last handle and cursor. Columns are
 * addressed by position in Constant.HERO_GOODS_FIELD, and the Goods constructor takes the same
 * fifteen values in that order, so add, update and the three readers must all agree with that
 * array. The generate overloads return Goods with id 0 and the UNUSED flag, ready to pass to add.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Bangle;
import jason.tiny.mir.model.Clothes;
import jason.tiny.mir.model.Goods;
import jason.tiny.mir.model.Helmet;
import jason.tiny.mir.model.Hero;
import jason.tiny.mir.model.Necklace;
import jason.tiny.mir.model.Other;
import jason.tiny.mir.model.Ring;
import jason.tiny.mir.model.Shoes;
import jason.tiny.mir.model.Weapon;

import java.util.ArrayList;
import java.util.List;

/** 主角物品 DAO */
public class GoodsDAO implements BaseDAOMethod<Goods> {

	/**
	 * Created once per DAO; every method asks it for a writable database instead of keeping one
	 * open from the constructor.
	 */
	private JSQLiteHelper		jSQLiteHelper ;
	/**
	 * Overwritten by every call, so close() closes only the handle from the most recent call.
	 */
	private SQLiteDatabase		jSQLiteDatabase ;
	/**
	 * Shared by all query methods; rows are copied into Goods objects before returning, which is
	 * why the next query may close it.
	 */
	private Cursor				cursor ;
	
	public GoodsDAO(Context context){
		jSQLiteHelper = new JSQLiteHelper(context) ;
	}

	@Override
	public void add(Goods goods) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		ContentValues cv = new ContentValues() ;
		// Position 0, the goodsId, is left out, so the insert supplies no id for the new row.
		cv.put(Constant.HERO_GOODS_FIELD[1], goods.getHeroId()) ;			// 主角ID
		cv.put(Constant.HERO_GOODS_FIELD[2], goods.getGoodsName()) ;		// 装备、道具名称
		cv.put(Constant.HERO_GOODS_FIELD[3], goods.getRole()) ;				// 职业类型
		cv.put(Constant.HERO_GOODS_FIELD[4], goods.getSex()) ;				// 性别
		cv.put(Constant.HERO_GOODS_FIELD[5], goods.getType()) ;				// 类型
		cv.put(Constant.HERO_GOODS_FIELD[6], goods.getLevel()) ;			// 等级
		cv.put(Constant.HERO_GOODS_FIELD[7], goods.getImageAddress()) ;		// 图片地址
		cv.put(Constant.HERO_GOODS_FIELD[8], goods.getGoodsSTR()) ;			// 力量
		cv.put(Constant.HERO_GOODS_FIELD[9], goods.getGoodsINT()) ;			// 智力
		cv.put(Constant.HERO_GOODS_FIELD[10], goods.getGoodsVIT()) ;		// 体力
		cv.put(Constant.HERO_GOODS_FIELD[11], goods.getGoodsAGI()) ;		// 敏捷
		cv.put(Constant.HERO_GOODS_FIELD[12], goods.getPlus()) ;			// 锻造增量
		cv.put(Constant.HERO_GOODS_FIELD[13], goods.getUsed()) ;			// 是否使用
		cv.put(Constant.HERO_GOODS_FIELD[14], goods.getPrice()) ;			// 商店售价
		// The insert's return value is dropped, so the caller does not learn the new row's id and
		// must query again to get it.
		jSQLiteDatabase.insert("table_hero_goods", null, cv) ;
	}

	@Override
	public void deleteById(int id) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String whereClause = "goodsId=?" ;
		String[] whereArgs = {String.valueOf(id)} ;
		// Deletes every row whose goodsId equals id; if none match, nothing happens and no error
		// is raised.
		jSQLiteDatabase.delete("table_hero_goods", whereClause, whereArgs) ;
	}

	@Override
	public void update(Goods goods) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		ContentValues cv = new ContentValues() ;
		
		// The id is written back unchanged along with the other fourteen columns, so every column
		// of the matched row takes the object's values.
		cv.put(Constant.HERO_GOODS_FIELD[0], goods.getGoodsId()) ;
		cv.put(Constant.HERO_GOODS_FIELD[1], goods.getHeroId()) ;			// 主角ID
		cv.put(Constant.HERO_GOODS_FIELD[2], goods.getGoodsName()) ;		// 装备、道具名称
		cv.put(Constant.HERO_GOODS_FIELD[3], goods.getRole()) ;				// 职业类型
		cv.put(Constant.HERO_GOODS_FIELD[4], goods.getSex()) ;				// 性别
		cv.put(Constant.HERO_GOODS_FIELD[5], goods.getType()) ;				// 类型
		cv.put(Constant.HERO_GOODS_FIELD[6], goods.getLevel()) ;			// 等级
		cv.put(Constant.HERO_GOODS_FIELD[7], goods.getImageAddress()) ;		// 图片地址
		cv.put(Constant.HERO_GOODS_FIELD[8], goods.getGoodsSTR()) ;			// 力量
		cv.put(Constant.HERO_GOODS_FIELD[9], goods.getGoodsINT()) ;			// 智力
		cv.put(Constant.HERO_GOODS_FIELD[10], goods.getGoodsVIT()) ;		// 体力
		cv.put(Constant.HERO_GOODS_FIELD[11], goods.getGoodsAGI()) ;		// 敏捷
		cv.put(Constant.HERO_GOODS_FIELD[12], goods.getPlus()) ;			// 锻造增量
		cv.put(Constant.HERO_GOODS_FIELD[13], goods.getUsed()) ;			// 是否使用
		cv.put(Constant.HERO_GOODS_FIELD[14], goods.getPrice()) ;			// 商店售价
		
		String whereClause = "goodsId=?" ;
		// Matches on the object's own goodsId; a Goods made by generate carries id 0, so updating
		// it touches only a row whose id is 0.
		String[] whereArgs = {String.valueOf(goods.getGoodsId())} ;
		jSQLiteDatabase.update("table_hero_goods", cv, whereClause, whereArgs) ;
	}

	/**
	 * Returns null when no row matches. The constructor arguments follow HERO_GOODS_FIELD
	 * positions 0 to 14, so getInt or getString must match each column's position. The cursor
	 * stays open until the next query or close().
	 */
	@Override
	public Goods findById(int id) {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = "goodsId=?" ;
		String[] selectionArgs = new String[]{String.valueOf(id)} ;
		String[] col = Constant.HERO_GOODS_FIELD ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query("table_hero_goods", col, selection, selectionArgs, null, null, null) ;
		Goods goods = null ;
		// If several rows share the id, only the first one is read.
		if(cursor.moveToNext()){
			goods = new Goods(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getInt(14)) ;
		}
		return goods ;
	}

	/** 根据主角ID 查询主角所有物品 */
	@Override
	public List<Goods> getByHeroId(int heroId) {
		// Returns an empty list, never null, when the hero has no rows.
		List<Goods> list = new ArrayList<Goods>() ;
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = "heroId=?" ;
		String[] selectionArgs = new String[]{String.valueOf(heroId)} ;
		String[] col = Constant.HERO_GOODS_FIELD ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query("table_hero_goods", col, selection, selectionArgs, null, null, null) ;
		Goods goods = null ;
		// No orderBy is given, so items come back in whatever order the database returns them.
		while(cursor.moveToNext()){
			goods = new Goods(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getInt(14)) ;
			list.add(goods) ;
		}
		return list;
	}
	
	/** 根据主角ID和使用状态 查询主角物品 */
	public List<Goods> getByHeroIdUsed(int heroId, int used) {
		List<Goods> list = new ArrayList<Goods>() ;
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		String selection = "heroId=? and used=?" ;
		// Both values are bound as strings; passing Constant.UNUSED selects rows with the same
		// flag the generate methods set.
		String[] selectionArgs = new String[]{String.valueOf(heroId), String.valueOf(used)} ;
		String[] col = Constant.HERO_GOODS_FIELD ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query("table_hero_goods", col, selection, selectionArgs, null, null, null) ;
		Goods goods = null ;
		while(cursor.moveToNext()){
			goods = new Goods(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getInt(14)) ;
			list.add(goods) ;
		}
		return list;
	}

	@Override
	public int getCount() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase() ;
		// count(*) is passed as a column expression, so the query yields one row with one value; a
		// table with three rows gives 3, and i stays 0 only if no row comes back.
		String selection = "count(*)" ;
		String[] col = {selection} ;
		if(null != cursor && !cursor.isClosed()) cursor.close() ;
		cursor = jSQLiteDatabase.query("table_hero_goods", col, null, null, null, null, null) ;
		int i = 0 ;
		if(cursor.moveToNext()){
			i = cursor.getInt(0) ;
		}
		return i;
	}

	/**
	 * Only the cursor from the most recent query is held in the field, and each query closes the
	 * one before it.
	 */
	@Override
	public void close() {
		if(null != cursor && !cursor.isClosed()){
			cursor.close() ;
		}
		// A DAO whose methods were never called still has a null handle, so close() then does
		// nothing.
		if(null != jSQLiteDatabase){
			jSQLiteDatabase.close() ;
		}
	}

	/**
	 * Builds the Goods with the weapon's raw STR and INT, then replaces both through
	 * Constant.enhance via the setters. VIT, AGI and plus are 0, and sex comes from
	 * Constant.generateSex().
	 */
	public Goods generate(Weapon weapon) {
			Goods g = new Goods(0, Constant.HERO_ID, weapon.getWeaponName(), weapon.getRole(),
					Constant.generateSex(), "武器", weapon.getLevel(), weapon.getImageAddress(),
					weapon.getWeaponSTR(), weapon.getWeaponINT(), 0, 0, 0,
					Constant.UNUSED, weapon.getPrice()) ;	
			g.setGoodsSTR(Constant.enhance(g.getGoodsSTR())) ;
			g.setGoodsINT(Constant.enhance(g.getGoodsINT())) ;
		return g ;
	}

	/**
	 * Clothes, bangles and helmets carry only VIT, which goes through Constant.enhance. STR, INT,
	 * AGI and plus are 0.
	 */
	public Goods generate(Clothes clothes) {
		Goods g = new Goods(0, Constant.HERO_ID, clothes.getClothesName(), clothes.getRole(),
				Constant.generateSex(), "衣服", clothes.getLevel(), clothes.getImageAddress(),
				0, 0, Constant.enhance(clothes.getClothesVIT()), 0, 0,
				Constant.UNUSED, clothes.getPrice()) ;
		return g ;
	}

	public Goods generate(Bangle bangle) {
		Goods g = new Goods(0, Constant.HERO_ID, bangle.getBangleName(), bangle.getRole(),
				Constant.generateSex(), "手镯", bangle.getLevel(), bangle.getImageAddress(),
				0, 0, Constant.enhance(bangle.getBangleVIT()), 0, 0,
				Constant.UNUSED, bangle.getPrice()) ;
		return g ;
	}

	public Goods generate(Helmet helmet) {
		Goods g = new Goods(0, Constant.HERO_ID, helmet.getHelmetName(), helmet.getRole(),
				Constant.generateSex(), "头盔", helmet.getLevel(), helmet.getImageAddress(),
				0, 0, Constant.enhance(helmet.getHelmetVIT()), 0, 0,
				Constant.UNUSED, helmet.getPrice()) ;
		return g ;
	}

	/**
	 * Necklaces and rings carry STR and INT, each passed through Constant.enhance, with VIT, AGI
	 * and plus set to 0.
	 */
	public Goods generate(Necklace necklace) {
		Goods g = new Goods(0, Constant.HERO_ID, necklace.getNecklaceName(), necklace.getRole(),
				Constant.generateSex(), "项链", necklace.getLevel(), necklace.getImageAddress(),
				Constant.enhance(necklace.getNecklaceSTR()), Constant.enhance(necklace.getNecklaceINT()), 0, 0, 0,
				Constant.UNUSED, necklace.getPrice()) ;
		return g ;
	}

	public Goods generate(Ring ring) {
		Goods g = new Goods(0, Constant.HERO_ID, ring.getRingName(), ring.getRole(),
				Constant.generateSex(), "戒指", ring.getLevel(), ring.getImageAddress(),
				Constant.enhance(ring.getRingSTR()), Constant.enhance(ring.getRingINT()), 0, 0, 0,
				Constant.UNUSED, ring.getPrice()) ;
		return g ;
	}

	/**
	 * Shoes copy AGI directly without Constant.enhance; every other stat and plus are 0.
	 */
	public Goods generate(Shoes shoes) {
		Goods g = new Goods(0, Constant.HERO_ID, shoes.getShoesName(), shoes.getRole(),
				Constant.generateSex(), "鞋子", shoes.getLevel(), shoes.getImageAddress(),
				0, 0, 0, shoes.getShoesAGI(), 0,
				Constant.UNUSED, shoes.getPrice()) ;
		return g ;
	}

	public Goods generate(Other other) {
		// Stays null for any Other whose description is not exactly the coupon text compared
		// below, so only that item becomes Goods.
		Goods g = null ;
		if(other.getDescription().equals("打开幸运转盘的奖券")){
			// Role and sex come from the Hero singleton rather than from the template or
			// Constant.generateSex(), so the coupon matches the current hero.
			Hero hero = Hero.getInstance() ;
			g = new Goods(0, Constant.HERO_ID, other.getOtherName(), hero.getRole(), hero.getSex(), "幸运转盘券", other.getLevel(), other.getImageAddress(), 0, 0, 0, 0, 0, Constant.UNUSED, other.getPrice()) ;			
		}
		return g ;
	}

}
