/*
 * Builds the game's SQLite schema. The schema is eighteen "create table if not exists" statements
 * held as instance strings, and most of them take their column names from the field arrays in
 * Constant. The constructor ties each helper to the file Mir.db at Constant.DB_VERSION. The
 * framework calls onCreate when a DAO first asks for the database and the file does not yet exist,
 * and onCreate runs all eighteen statements in one transaction. Constant.DO_DB_ON_CREATE is set
 * only after every statement succeeds. onUpgrade is empty, so raising DB_VERSION changes no table.
 */
package jason.tiny.mir.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jason.tiny.mir.common.Constant;

/**
 * 自定义的SQLite帮助类实现
 */
public class JSQLiteHelper extends SQLiteOpenHelper {
	/*
	 * 定义表
	 */
	private String createTableHero = "create table if not exists table_hero ("
			+ "heroId integer primary key,"
			+ "heroName text,"
			+ "role text,"
			+ "sex text,"
			+ "imageAddress text,"
			+ "coin integer,"
			+ "level integer,"
			+ "exp integer,"
			+ "hpNow integer,"
			+ "hpLimit integer,"
			+ "mpNow integer,"
			+ "mpLimit integer,"
			+ "heroSTR integer,"
			+ "heroINT integer,"
			+ "heroVIT integer,"
			+ "heroAGI integer,"
			+ "cureNumber integer,"
			+ "goodsNumber integer"
			+ ")";// 1 英雄表

	/**
	 * Field initializers run inside the constructor, so HERO_GOODS_FIELD needs at least fifteen
	 * entries, or building any helper throws ArrayIndexOutOfBoundsException; the same holds for
	 * each array indexed below. Index 0 is an autoincrement integer key, so an insert that omits
	 * it gets a fresh id.
	 */
	private String createTableHeroGoods = "create table if not exists table_hero_goods ("
			+ Constant.HERO_GOODS_FIELD[0]
			+ " integer primary key autoincrement,"
			+ Constant.HERO_GOODS_FIELD[1]
			+ " integer,"
			+ Constant.HERO_GOODS_FIELD[2] + " text,"
			+ Constant.HERO_GOODS_FIELD[3] + " text,"
			+ Constant.HERO_GOODS_FIELD[4] + " text,"
			+ Constant.HERO_GOODS_FIELD[5] + " text,"
			+ Constant.HERO_GOODS_FIELD[6] + " integer,"
			+ Constant.HERO_GOODS_FIELD[7] + " text,"
			+ Constant.HERO_GOODS_FIELD[8] + " integer,"
			+ Constant.HERO_GOODS_FIELD[9] + " integer,"
			+ Constant.HERO_GOODS_FIELD[10] + " integer,"
			+ Constant.HERO_GOODS_FIELD[11] + " integer,"
			+ Constant.HERO_GOODS_FIELD[12] + " integer,"
			+ Constant.HERO_GOODS_FIELD[13] + " integer,"
			+ Constant.HERO_GOODS_FIELD[14] + " integer" + ")"; // 2 英雄物品表

	/**
	 * Seven columns come from HERO_CURE_FIELD indices 0 to 6; only index 0 is a key, and it is an
	 * autoincrement integer assigned on insert.
	 */
	private String createTableHeroCure = "create table if not exists table_hero_cure ("
			+ Constant.HERO_CURE_FIELD[0]
			+ " integer primary key autoincrement,"
			+ Constant.HERO_CURE_FIELD[1] + " integer," + Constant.HERO_CURE_FIELD[2]
			+ " text," + Constant.HERO_CURE_FIELD[3] + " integer,"
			+ Constant.HERO_CURE_FIELD[4] + " integer," + Constant.HERO_CURE_FIELD[5]
			+ " text," + Constant.HERO_CURE_FIELD[6] + " integer)"; // 3 英雄药物表

	/**
	 * Ten columns come from HERO_SKILL_FIELD indices 0 to 9. The ", " between each name and its
	 * type is part of the string literal, so a reordering must keep every comma except the last.
	 */
	private String createTableHeroSkill="create table if not exists table_hero_skill ("//4
			+Constant.HERO_SKILL_FIELD[0]+" integer primary key autoincrement,"
			+Constant.HERO_SKILL_FIELD[1]+" integer,"
			+Constant.HERO_SKILL_FIELD[2]+" text,"
			+Constant.HERO_SKILL_FIELD[3]+" text,"
			+Constant.HERO_SKILL_FIELD[4]+" integer,"
			+Constant.HERO_SKILL_FIELD[5]+" integer,"
			+Constant.HERO_SKILL_FIELD[6]+" integer,"
			+Constant.HERO_SKILL_FIELD[7]+" integer,"
			+Constant.HERO_SKILL_FIELD[8]+" text,"
			+Constant.HERO_SKILL_FIELD[9]+" integer)";
	
	/**
	 * Apart from the autoincrement id in index 0, every column here is an integer; text written to
	 * them is stored under integer affinity when it looks numeric.
	 */
	private String createTableHeroAchieve="create table if not exists table_hero_achieve ("//5
			+Constant.HERO_ACHIEVE_FIELD[0]
					+" integer primary key autoincrement,"
			+Constant.HERO_ACHIEVE_FIELD[1]
					+" integer,"
			+Constant.HERO_ACHIEVE_FIELD[2]
					+" integer,"
			+Constant.HERO_ACHIEVE_FIELD[3]
					+" integer,"
			+Constant.HERO_ACHIEVE_FIELD[4]
					+" integer,"
			+Constant.HERO_ACHIEVE_FIELD[5]
					+" integer,"
			+Constant.HERO_ACHIEVE_FIELD[6]
					+" integer)";
	
	/**
	 * The item tables from here on use a text primary key instead of an autoincrement id, so two
	 * rows with the same first-field value cannot coexist.
	 */
	private String createTableWeapon = "create table if not exists table_weapon ("//6
			+ Constant.WEAPON_FIELD[0]
			+ " text primary key,"
			+ Constant.WEAPON_FIELD[1]
			+ " text,"
			+ Constant.WEAPON_FIELD[2]
			+ " integer,"
			+ Constant.WEAPON_FIELD[3]
			+ " integer,"
			+ Constant.WEAPON_FIELD[4]
			+ " integer,"
			+ Constant.WEAPON_FIELD[5]
			+ " integer,"
			+ Constant.WEAPON_FIELD[6] + " text)"; // 武器物品表

	private String createTableHelmet = "create table if not exists table_helment ("// 7
			+ Constant.HELMET_FIELD[0] + " text primary key,"
			+ Constant.HELMET_FIELD[1] + " text," + Constant.HELMET_FIELD[2]
			+ " integer," + Constant.HELMET_FIELD[3] + " integer,"
			+ Constant.HELMET_FIELD[4] + " integer,"
			+ Constant.HELMET_FIELD[5] + " text)"; // 头盔物品表

	/**
	 * The column order is name, role, level, two integers, price and image, which
	 * NecklaceDAO.setValues fills and getModel reads back by position.
	 */
	private String createTableNecklace = "create table if not exists table_necklace ("// 8
			+ Constant.NECKLACE_FIELD[0] + " text primary key,"
			+ Constant.NECKLACE_FIELD[1] + " text," + Constant.NECKLACE_FIELD[2]
			+ " integer," + Constant.NECKLACE_FIELD[3] + " integer,"
			+ Constant.NECKLACE_FIELD[4] + " integer," + Constant.NECKLACE_FIELD[5]
			+ " integer," + Constant.NECKLACE_FIELD[6] + " text)"; // 项链物品表

	private String createTableBangle = "create table if not exists table_bangle (" // 9 
			+ Constant.BANGLE_FIELD[0]
			+ " text primary key,"
			+ Constant.BANGLE_FIELD[1]
			+ " text,"
			+ Constant.BANGLE_FIELD[2]
			+ " integer,"
			+ Constant.BANGLE_FIELD[3]
			+ " integer,"
			+ Constant.BANGLE_FIELD[4]
			+ " integer,"
			+ Constant.BANGLE_FIELD[5] + " text)"; // 手镯物品表

	private String createTableClothes = "create table if not exists table_clothes ("// 10
			+ Constant.CLOTHES_FIELD[0] + " text primary key,"
			+ Constant.CLOTHES_FIELD[1] + " text," + Constant.CLOTHES_FIELD[2]
			+ " integer," + Constant.CLOTHES_FIELD[3] + " integer,"
			+ Constant.CLOTHES_FIELD[4] + " integer,"
			+ Constant.CLOTHES_FIELD[5] + " text)"; // 衣服物品表

	/**
	 * This table has the same shape as the necklace table: seven columns, with integer columns at
	 * indices 2 to 5.
	 */
	private String createTableRing = "create table if not exists table_ring ("// 11
			+ Constant.RING_FIELD[0] + " text primary key,"
			+ Constant.RING_FIELD[1] + " text," + Constant.RING_FIELD[2]
			+ " integer," + Constant.RING_FIELD[3] + " integer,"
			+ Constant.RING_FIELD[4] + " integer," + Constant.RING_FIELD[5]
			+ " integer," + Constant.RING_FIELD[6] + " text)"; // 戒指物品表

	private String createTableShoes = "create table if not exists table_shoes ("// 12
			+ Constant.SHOES_FIELD[0] + " text primary key,"
			+ Constant.SHOES_FIELD[1] + " text," + Constant.SHOES_FIELD[2]
			+ " integer," + Constant.SHOES_FIELD[3] + " integer,"
			+ Constant.SHOES_FIELD[4] + " integer,"
			+ Constant.SHOES_FIELD[5] + " text)"; // 鞋子物品表

	private String createTableSkill = "create table if not exists table_skill (" // 13
			+ Constant.SKILL_FIELD[0]
			+ " text primary key,"
			+ Constant.SKILL_FIELD[1]
			+ " text,"
			+ Constant.SKILL_FIELD[2]
			+ " integer,"
			+ Constant.SKILL_FIELD[3]
			+ " integer,"
			+ Constant.SKILL_FIELD[4]
			+ " integer,"
			+ Constant.SKILL_FIELD[5] + " text)"; // 技能表

	/**
	 * This table has five columns: a text key, three integers, and a trailing text column.
	 */
	private String createTableCure = "create table if not exists table_cure (" // 14
			+ Constant.CURE_FIELD[0] + " text primary key,"
			+ Constant.CURE_FIELD[1] + " integer," + Constant.CURE_FIELD[2]
			+ " integer," + Constant.CURE_FIELD[3] + " integer,"
			+ Constant.CURE_FIELD[4] + " text)"; // 药物表

	/**
	 * OtherDAO uses this table in the order name, price, level, description, image. The level it
	 * filters on is therefore index 2, not index 1.
	 */
	private String createTableOther = "create table if not exists table_other (" // 15
			+ Constant.OTHER_FIELD[0] + " text primary key,"
			+ Constant.OTHER_FIELD[1] + " integer," + Constant.OTHER_FIELD[2]
			+ " integer," + Constant.OTHER_FIELD[3] + " text,"
			+ Constant.OTHER_FIELD[4] + " text)"; // 杂项物品表

	/**
	 * In SQLite an "integer primary key" column aliases the rowid, so an insert that leaves it out
	 * still gets a unique number, even without autoincrement.
	 */
	private String createTableMapMonster = "create table if not exists table_map_monster ("// 16
			+ Constant.MAP_MONSTER_FIELD[0]
			+ " integer primary key,"
			+ Constant.MAP_MONSTER_FIELD[1]
			+ " text,"
			+ Constant.MAP_MONSTER_FIELD[2]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[3]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[4]
			+ " text,"
			+ Constant.MAP_MONSTER_FIELD[5]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[6]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[7]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[8]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[9]
			+ " integer,"
			+ Constant.MAP_MONSTER_FIELD[10] + " integer)"; // 地图怪物表

	/**
	 * This table has an integer key plus three integer columns.
	 */
	private String createTabAchieve="create table if not exists table_achieve (" // 17
			+ Constant.ACHIEVE_FIELD[0] + " integer primary key,"
			+ Constant.ACHIEVE_FIELD[1] + " integer,"
			+ Constant.ACHIEVE_FIELD[2] + " integer,"
			+ Constant.ACHIEVE_FIELD[3] + " integer)"; // 成就表

	/**
	 * This table has eight integer columns, the first of them the key.
	 */
	private String createTabTime="create table if not exists table_time (" // 18
			+ Constant.TIME_FIELD[0] + " integer primary key,"
			+ Constant.TIME_FIELD[1] + " integer,"
			+ Constant.TIME_FIELD[2] + " integer,"
			+ Constant.TIME_FIELD[3] + " integer,"
			+ Constant.TIME_FIELD[4] + " integer,"
			+ Constant.TIME_FIELD[5] + " integer,"
			+ Constant.TIME_FIELD[6] + " integer,"
			+ Constant.TIME_FIELD[7] + " integer)"; // 时间表

	/**
	 * 构造一个SQLiteOpenHelper，针对的数据库名为"Mir.db"
	 * 
	 * @param context
	 */
	public JSQLiteHelper(Context context) {
		// A null cursor factory means queries return default cursors. Every DAO builds its own
		// helper on the same file name, so they all share one database.
		super(context, "Mir.db", null, Constant.DB_VERSION);
	}

	/*
	 * 在onCreate中创建英雄表、英雄物品表、英雄药物表、英雄技能表、英雄成就表、武器物品表、头盔物品表、
	 * 项链物品表、手镯物品表、衣服物品表、戒指物品表、鞋子物品表、技能表、药物表、杂项表、地图怪物表、成就表、时间表。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Running the statements as one transaction makes creation all-or-nothing. If any
		// statement throws SQLException, setTransactionSuccessful is skipped and endTransaction
		// rolls back the tables made so far.
		db.beginTransaction();
		try {
			db.execSQL(createTableHero);
			db.execSQL(createTableHeroGoods);
			db.execSQL(createTableHeroCure);
			db.execSQL(createTableHeroSkill);
			db.execSQL(createTableHeroAchieve);
			db.execSQL(createTableWeapon);
			db.execSQL(createTableHelmet);
			db.execSQL(createTableNecklace);
			db.execSQL(createTableBangle);
			db.execSQL(createTableClothes);
			db.execSQL(createTableRing);
			db.execSQL(createTableShoes);
			db.execSQL(createTableSkill);
			db.execSQL(createTableCure);
			db.execSQL(createTableOther);
			db.execSQL(createTableMapMonster);
			db.execSQL(createTabAchieve);
			db.execSQL(createTabTime);
			// The transaction is marked successful and the static flag is set only after all
			// eighteen statements ran. Other code can read the flag to tell that this run created
			// the schema.
			db.setTransactionSuccessful();
			Constant.DO_DB_ON_CREATE=true;
			Log.d("db_onCreate", "create succeed");
		} catch (SQLException e) {
			// The exception is printed and not rethrown, so onCreate returns normally even when
			// the tables were rolled back.
			e.printStackTrace();
		}
		// endTransaction sits outside the try block, so it runs after both success and a caught
		// failure. It commits only if the transaction was marked successful.
		db.endTransaction();
	}

	/*
	 * 升级时不做任何处理
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
