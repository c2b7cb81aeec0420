/*
 * Seeds and reads a SQLite table of monsters placed on map layers. init opens a writable database
 * and builds a fixed list of 120 MapMonster records, ids 1 to 120, grouped by map name and layer.
 * It inserts them all in one transaction, with setValues filling the shared ContentValues column
 * by column from Constant.MAP_MONSTER_FIELD. findById and getByNameLayer each fetch the database
 * again, close any cursor still held in the shared field, and run a parameterized query. getModel
 * turns each row into a MapMonster by column position. close releases the cursor and database, and
 * a later query opens the database again through the helper.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.MapMonster;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the init and close methods of InitDAOMethod. All queries and inserts share the fields
 * below, so each call replaces the cursor and database handle left by the previous one.
 */
public class MapMonsterDAO implements InitDAOMethod {
	/**
	 * A single instance is reused for every inserted row, which is why setValues clears it before
	 * putting the next row's eleven columns.
	 */
	private ContentValues values;
	private String tableName;
	/**
	 * Column names in a fixed order. setValues writes by these names, and getModel reads back by
	 * index, so index i must stay the same column in both. Index 0 is the id, 1 the map name and 2
	 * the layer.
	 */
	private String[] tableField;
	/**
	 * Built once in the constructor as "<id column>=?", so findById only binds a value and never
	 * concatenates user input into SQL.
	 */
	private String idForSQL;
	/**
	 * Expands to "<name column>=? AND <layer column>=?". Both placeholders are bound positionally
	 * in getByNameLayer, name first, then layer.
	 */
	private String nameLayerForSQL;

	/**
	 * Reassigned by init and by every query from the helper, so it is only null before the first
	 * of those calls.
	 */
	private SQLiteDatabase jSQLiteDatabase;
	private JSQLiteHelper jSQLiteHelper;
	/**
	 * Holds the most recent query cursor so close can release it. Only one cursor is kept at a
	 * time.
	 */
	private Cursor cursor;

	/**
	 * Only builds the selection strings and the helper; no database is opened until init or a
	 * query runs.
	 */
	public MapMonsterDAO(Context context) {
		values = new ContentValues();
		tableName = "table_map_monster";
		tableField = Constant.MAP_MONSTER_FIELD;
		idForSQL = tableField[0] + "=?";
		nameLayerForSQL = tableField[1] + "=? AND " + tableField[2] + "=?";
		jSQLiteHelper = new JSQLiteHelper(context);
	}

	@Override
	public void init() {
		// Must come before beginTransaction below, since every insert and the transaction calls go
		// through this handle.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		// Constructor arguments follow the order getModel uses: id, map name, layer, map level,
		// monster name, HP, STR, VIT, AGI, coin, exp. For example, id 1 is map "迷雾森林", layer 1,
		// level 1, HP 240, STR 45, VIT 8, AGI 24, coin 30, exp 30.
		List<MapMonster> mapMonsterList = new ArrayList<MapMonster>();
		// 迷雾森林-1层
		mapMonsterList.add(new MapMonster(1, "迷雾森林", 1, 1, "野猪", 240, 45, 8,
				24, 30, 30));
		mapMonsterList.add(new MapMonster(2, "迷雾森林", 1, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		// 迷雾森林-2层
		mapMonsterList.add(new MapMonster(3, "迷雾森林", 2, 1, "野猪", 240, 45, 8,
				24, 30, 30));
		mapMonsterList.add(new MapMonster(4, "迷雾森林", 2, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		mapMonsterList.add(new MapMonster(5, "迷雾森林", 2, 3, "巨型野猪", 277, 50,
				9, 26, 35, 35));
		mapMonsterList.add(new MapMonster(6, "迷雾森林", 2, 3, "巨爪熊", 277, 50,
				9, 26, 35, 35));
		// 迷雾森林-3层
		mapMonsterList.add(new MapMonster(7, "迷雾森林", 3, 3, "巨型野猪", 277, 50,
				9, 26, 35, 35));
		mapMonsterList.add(new MapMonster(8, "迷雾森林", 3, 3, "巨爪熊", 277, 50,
				9, 26, 35, 35));
		mapMonsterList.add(new MapMonster(9, "迷雾森林", 3, 5, "食人花", 320, 57, 10,
				28, 35, 45));
		// Ids 10 and 11 are identical apart from the id, so getByNameLayer for this layer returns
		// this monster twice and nothing removes the duplicate.
		mapMonsterList.add(new MapMonster(10, "迷雾森林", 3, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		mapMonsterList.add(new MapMonster(11, "迷雾森林", 3, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		// 迷雾森林-4层
		mapMonsterList.add(new MapMonster(12, "迷雾森林", 4, 3, "巨爪熊", 277, 50,
				9, 26, 35, 35));
		mapMonsterList.add(new MapMonster(13, "迷雾森林", 4, 3, "巨型野猪", 277, 50,
				9, 26, 35, 35));
		mapMonsterList.add(new MapMonster(14, "迷雾森林", 4, 5, "食人花", 320, 57,
				10, 28, 35, 45));
		mapMonsterList.add(new MapMonster(15, "迷雾森林", 4, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		mapMonsterList.add(new MapMonster(16, "迷雾森林", 4, 1, "森林熊", 240, 45,
				8, 24, 30, 30));
		mapMonsterList.add(new MapMonster(17, "迷雾森林", 4, 7, "食人花王", 370, 64,
				11, 31, 40, 90));
		// 沼泽湿地-1层
		mapMonsterList
				.add(new MapMonster(18, "沼泽湿地", 1, 9, "沼泽蟒", 588, 72, 13, 33, 50, 125));
		mapMonsterList
				.add(new MapMonster(19, "沼泽湿地", 1, 9, "沼泽鳄", 588, 72, 13, 33, 50, 125));
		// 沼泽湿地-2层
		mapMonsterList
				.add(new MapMonster(20, "沼泽湿地", 2, 9, "沼泽蟒", 588, 72, 13, 33, 50, 125));
		mapMonsterList
				.add(new MapMonster(21, "沼泽湿地", 2, 9, "沼泽鳄", 588, 72, 13, 33, 50, 125));
		// A layer mixes map levels. Layer 2 here holds level 9 and level 11 rows, and nothing here
		// restricts a layer to one level.
		mapMonsterList.add(new MapMonster(22, "沼泽湿地", 2, 11, "巨蟒", 694, 80, 14,
				36, 60, 300));
		mapMonsterList.add(new MapMonster(23, "沼泽湿地", 2, 11, "巨鳄", 694, 80, 14,
				36, 60, 300));
		// 沼泽湿地-3层
		mapMonsterList
				.add(new MapMonster(24, "沼泽湿地", 3, 9, "沼泽蟒", 588, 72, 13, 33, 50, 125));
		mapMonsterList
				.add(new MapMonster(25, "沼泽湿地", 3, 9, "沼泽鳄", 588, 72, 13, 33, 50, 125));
		mapMonsterList.add(new MapMonster(26, "沼泽湿地", 3, 11, "巨蟒", 694, 80, 14,
				36, 60, 300));
		mapMonsterList.add(new MapMonster(27, "沼泽湿地", 3, 11, "巨鳄", 694, 80, 14,
				36, 60, 300));
		mapMonsterList.add(new MapMonster(28, "沼泽湿地", 3, 13, "鱼妖", 871, 90, 16,
				38, 70, 500));
		// 沼泽湿地-4层
		mapMonsterList
				.add(new MapMonster(29, "沼泽湿地", 4, 9, "沼泽蟒", 588, 72, 13, 33, 50, 125));
		mapMonsterList
				.add(new MapMonster(30, "沼泽湿地", 4, 9, "沼泽鳄", 588, 72, 13, 33, 50, 125));
		mapMonsterList.add(new MapMonster(31, "沼泽湿地", 4, 11, "巨蟒", 694, 80, 14,
				36, 60, 300));
		mapMonsterList.add(new MapMonster(32, "沼泽湿地", 4, 11, "巨鳄", 694, 80, 14,
				36, 60, 300));
		mapMonsterList.add(new MapMonster(33, "沼泽湿地", 4, 13, "鱼妖", 871, 90, 16,
				38, 70, 500));
		mapMonsterList.add(new MapMonster(34, "沼泽湿地", 4, 15, "鱼妖王", 960, 101,
				18, 40, 90, 700));
		// 蜘蛛洞穴-1层
		mapMonsterList.add(new MapMonster(35, "蜘蛛洞穴", 1, 17, "蝙蝠", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(36, "蜘蛛洞穴", 1, 17, "蝎子", 1263, 114,
				20, 43, 80, 950));
		// 蜘蛛洞穴-2层
		mapMonsterList.add(new MapMonster(37, "蜘蛛洞穴", 2, 17, "蝙蝠", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(38, "蜘蛛洞穴", 2, 17, "蝎子", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(39, "蜘蛛洞穴", 2, 19, "大蝙蝠", 1582, 128,
				23, 45, 90, 1300));
		mapMonsterList.add(new MapMonster(40, "蜘蛛洞穴", 2, 19, "大蝎子", 1582, 128,
				23, 45, 90, 1300));
		// 蜘蛛洞穴-3层
		mapMonsterList.add(new MapMonster(41, "蜘蛛洞穴", 3, 17, "蝙蝠", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(42, "蜘蛛洞穴", 3, 17, "蝎子", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(43, "蜘蛛洞穴", 3, 19, "大蝙蝠", 1582, 128,
				23, 45, 90, 1300));
		mapMonsterList.add(new MapMonster(44, "蜘蛛洞穴", 3, 19, "大蝎子", 1582, 128,
				23, 45, 90, 1300));
		mapMonsterList.add(new MapMonster(45, "蜘蛛洞穴", 3, 21, "蜘蛛", 1719, 144,
				26, 48, 100, 1800));
		// 蜘蛛洞穴-4层
		mapMonsterList.add(new MapMonster(46, "蜘蛛洞穴", 4, 17, "蝙蝠", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(47, "蜘蛛洞穴", 4, 17, "蝎子", 1263, 114,
				20, 43, 80, 950));
		mapMonsterList.add(new MapMonster(48, "蜘蛛洞穴", 4, 19, "大蝙蝠", 1582, 128,
				23, 45, 90, 1300));
		mapMonsterList.add(new MapMonster(49, "蜘蛛洞穴", 4, 19, "大蝎子", 1582, 128,
				23, 45, 90, 1300));
		mapMonsterList.add(new MapMonster(50, "蜘蛛洞穴", 4, 21, "蜘蛛", 1719, 144,
				26, 48, 100, 1800));
		mapMonsterList.add(new MapMonster(51, "蜘蛛洞穴", 4, 23, "蜘蛛精", 2078, 162,
				29, 50, 110, 2500));
		// 遗忘墓地-1层
		mapMonsterList.add(new MapMonster(52, "遗忘墓地", 1, 25, "幽灵", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(53, "遗忘墓地", 1, 25, "骷髅", 2661, 182,
				32, 52, 120, 3500));
		// 遗忘墓地-2层
		mapMonsterList.add(new MapMonster(54, "遗忘墓地", 2, 25, "幽灵", 2661, 182,
				32, 52, 130, 3500));
		mapMonsterList.add(new MapMonster(55, "遗忘墓地", 2, 25, "骷髅", 2661, 182,
				32, 52, 130, 3500));
		mapMonsterList.add(new MapMonster(56, "遗忘墓地", 2, 27, "傀儡", 3073, 204,
				36, 55, 140, 5000));
		// 遗忘墓地-3层
		mapMonsterList.add(new MapMonster(57, "遗忘墓地", 3, 25, "幽灵", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(58, "遗忘墓地", 3, 25, "骷髅", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(59, "遗忘墓地", 3, 27, "傀儡", 3073, 204,
				36, 55, 130, 5000));
		mapMonsterList.add(new MapMonster(60, "遗忘墓地", 3, 29, "丧尸", 3818, 230,
				40, 57, 150, 7000));
		// 遗忘墓地-4层
		mapMonsterList.add(new MapMonster(61, "遗忘墓地", 4, 25, "幽灵", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(62, "遗忘墓地", 4, 25, "骷髅", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(63, "遗忘墓地", 4, 27, "傀儡", 3073, 204,
				36, 55, 130, 5000));
		mapMonsterList.add(new MapMonster(64, "遗忘墓地", 4, 29, "丧尸", 3818, 230,
				40, 57, 140, 7000));
		mapMonsterList.add(new MapMonster(65, "遗忘墓地", 4, 31, "超级傀儡", 5101, 258,
				46, 60, 160, 10000));
		mapMonsterList.add(new MapMonster(66, "遗忘墓地", 4, 31, "超级丧尸", 5101, 258,
				46, 60, 160, 10000));
		// 遗忘墓地-5层
		mapMonsterList.add(new MapMonster(67, "遗忘墓地", 5, 25, "幽灵", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(68, "遗忘墓地", 5, 25, "骷髅", 2661, 182,
				32, 52, 120, 3500));
		mapMonsterList.add(new MapMonster(69, "遗忘墓地", 5, 27, "傀儡", 3073, 204,
				36, 55, 130, 5000));
		mapMonsterList.add(new MapMonster(70, "遗忘墓地", 5, 29, "丧尸", 3818, 230,
				40, 57, 150, 7000));
		mapMonsterList.add(new MapMonster(71, "遗忘墓地", 5, 31, "超级傀儡", 5101, 258,
				46, 60, 160, 10000));
		mapMonsterList.add(new MapMonster(72, "遗忘墓地", 5, 31, "超级丧尸", 5101, 258,
				46, 60, 160, 10000));
		mapMonsterList.add(new MapMonster(73, "遗忘墓地", 5, 33, "凶灵", 6028, 290,
				51, 62, 170, 15000));
		mapMonsterList.add(new MapMonster(74, "遗忘墓地", 5, 33, "骷髅王", 6028, 290,
				51, 62, 170, 15000));
		// 恶魔巢穴-1层
		mapMonsterList.add(new MapMonster(75, "恶魔巢穴", 1, 35, "食人魔", 6806, 307,
				58, 64, 190, 20000));
		mapMonsterList.add(new MapMonster(76, "恶魔巢穴", 1, 35, "吸血鬼", 6806, 307,
				58, 64, 190, 20000));
		// 恶魔巢穴-2层
		mapMonsterList.add(new MapMonster(77, "恶魔巢穴", 2, 35, "吸血鬼", 6806, 307,
				58, 64, 190, 20000));
		mapMonsterList.add(new MapMonster(78, "恶魔巢穴", 2, 35, "食人魔", 6806, 307,
				58, 64, 190, 20000));
		// Map level values are not evenly spaced across maps; this map uses 35, 36, 37 and 38
		// instead of stepping by 2 as the earlier maps do.
		mapMonsterList.add(new MapMonster(79, "恶魔巢穴", 2, 36, "石像鬼", 8016, 626,
				61, 66, 200, 25000));
		// 恶魔巢穴-3层
		mapMonsterList.add(new MapMonster(80, "恶魔巢穴", 3, 35, "吸血鬼", 6806, 307,
				58, 64, 200, 20000));
		mapMonsterList.add(new MapMonster(81, "恶魔巢穴", 3, 35, "食人魔", 6806, 307,
				58, 64, 200, 20000));
		mapMonsterList.add(new MapMonster(82, "恶魔巢穴", 3, 36, "石像鬼", 8016, 626,
				61, 66, 220, 25000));
		mapMonsterList.add(new MapMonster(83, "恶魔巢穴", 3, 37, "超级吸血鬼", 9242, 345,
				65, 67, 220, 30000));
		mapMonsterList.add(new MapMonster(84, "恶魔巢穴", 3, 37, "超级石像鬼", 9242, 345,
				65, 67, 220, 30000));
		// 恶魔巢穴-4层
		mapMonsterList.add(new MapMonster(85, "恶魔巢穴", 4, 35, "吸血鬼", 6806, 307,
				58, 64, 190, 20000));
		mapMonsterList.add(new MapMonster(86, "恶魔巢穴", 4, 35, "食人魔", 6806, 307,
				58, 64, 190, 20000));
		mapMonsterList.add(new MapMonster(87, "恶魔巢穴", 4, 36, "石像鬼", 8016, 626,
				61, 66, 200, 25000));
		mapMonsterList.add(new MapMonster(88, "恶魔巢穴", 4, 37, "超级吸血鬼", 9242, 345,
				65, 67, 220, 30000));
		mapMonsterList.add(new MapMonster(89, "恶魔巢穴", 4, 37, "超级石像鬼", 9242, 345,
				65, 67, 220, 30000));
		mapMonsterList.add(new MapMonster(90, "恶魔巢穴", 4, 38, "恶灵", 11485, 366,
				69, 68, 240, 40000));
		mapMonsterList.add(new MapMonster(91, "恶魔巢穴", 4, 38, "魔神", 11485, 366,
				69, 68, 240, 40000));
		// 龙之遗迹-1层
		mapMonsterList.add(new MapMonster(92, "龙之遗迹", 1, 39, "食人花王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(93, "龙之遗迹", 1, 39, "鱼妖王", 11747, 388,
				73, 70, 260, 50000));
		// 龙之遗迹-2层
		mapMonsterList.add(new MapMonster(94, "龙之遗迹", 2, 39, "食人花王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(95, "龙之遗迹", 2, 39, "鱼妖王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(96, "龙之遗迹", 2, 40, "蜘蛛精", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(97, "龙之遗迹", 2, 40, "凶灵", 13028, 411,
				77, 71, 280, 60000));
		// 龙之遗迹-3层
		mapMonsterList.add(new MapMonster(98, "龙之遗迹", 3, 39, "食人花王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(99, "龙之遗迹", 3, 39, "鱼妖王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(100, "龙之遗迹", 3, 40, "蜘蛛精", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(101, "龙之遗迹", 3, 40, "凶灵", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(102, "龙之遗迹", 3, 41, "骷髅王", 15330, 436,
				82, 72, 300, 70000));
		mapMonsterList.add(new MapMonster(103, "龙之遗迹", 3, 41, "恶灵", 15330, 436,
				82, 72, 300, 70000));
		// 龙之遗迹-4层
		mapMonsterList.add(new MapMonster(104, "龙之遗迹", 4, 39, "食人花王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(105, "龙之遗迹", 4, 39, "鱼妖王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(106, "龙之遗迹", 4, 40, "蜘蛛精", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(107, "龙之遗迹", 4, 40, "凶灵", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(108, "龙之遗迹", 4, 41, "骷髅王", 15330, 436,
				82, 72, 300, 70000));
		mapMonsterList.add(new MapMonster(109, "龙之遗迹", 4, 41, "恶灵", 15330, 436,
				82, 72, 300, 70000));
		mapMonsterList.add(new MapMonster(110, "龙之遗迹", 4, 42, "魔神", 17655, 462,
				87, 73, 330, 80000));
		mapMonsterList.add(new MapMonster(111, "龙之遗迹", 4, 42, "夜魔", 17655, 462,
				87, 73, 330, 80000));
		// 龙之遗迹-5层
		mapMonsterList.add(new MapMonster(112, "龙之遗迹", 5, 39, "食人花王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(113, "龙之遗迹", 5, 39, "鱼妖王", 11747, 388,
				73, 70, 260, 50000));
		mapMonsterList.add(new MapMonster(114, "龙之遗迹", 5, 40, "蜘蛛精", 13028, 411,
				77, 71, 280, 60000));
		mapMonsterList.add(new MapMonster(115, "龙之遗迹", 5, 40, "凶灵", 13028, 411,
				77, 71, 280, 60000));
		// Same name, different numbers again: "骷髅王" has 19330 HP on layer 5 against 15330 on layer
		// 4, because each row carries its own stats.
		mapMonsterList.add(new MapMonster(116, "龙之遗迹", 5, 41, "骷髅王", 19330, 436,
				82, 72, 300, 70000));
		mapMonsterList.add(new MapMonster(117, "龙之遗迹", 5, 41, "恶灵", 19330, 436,
				82, 72, 300, 70000));
		mapMonsterList.add(new MapMonster(118, "龙之遗迹", 5, 42, "魔神", 22655, 462,
				87, 73, 330, 80000));
		mapMonsterList.add(new MapMonster(119, "龙之遗迹", 5, 42, "夜魔", 22655, 462,
				87, 73, 330, 80000));
		// Last and only level-43 row. Appending more records means continuing the ids from 121 so
		// the id lookup stays one row per id.
		mapMonsterList.add(new MapMonster(120, "龙之遗迹", 5, 43, "恶龙", 30004, 490,
				92, 74, 350, 100000));
		// Wrapping all 120 inserts in one transaction makes them commit together. It also avoids a
		// separate commit per row.
		jSQLiteDatabase.beginTransaction();
		try {
			// Walks the list in insertion order, so rows are inserted in id order.
			for (int i = 0; i < mapMonsterList.size(); i++) {
				setValues(mapMonsterList.get(i));
				// SQLiteDatabase.insert reports a rejected row by returning -1 instead of
				// throwing, so the loop keeps going and the other rows still commit. The second
				// argument only matters for an empty ContentValues, which setValues never
				// produces.
				jSQLiteDatabase
						.insert(tableName, tableField[0], values);
			}
			// Reached only if no SQLException escaped the loop. Without this call, endTransaction
			// rolls back every insert made so far.
			jSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Commits if the success flag was set, otherwise rolls back. It runs after the catch as
		// well as after a normal finish.
		jSQLiteDatabase.endTransaction();
	}

	@Override
	public void close() {
		// The cursor is closed first because it reads from the database closed just below.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		// The field keeps its reference after closing. findById and getByNameLayer fetch a fresh
		// handle, so calling them after close still works.
		if (jSQLiteDatabase != null) {
			jSQLiteDatabase.close();
		}
	}

	/**
	 * Fills the shared values with one row keyed by tableField names, in the same column order
	 * getModel reads. Changing one order means changing the other.
	 */
	public void setValues(MapMonster mapMonster) {
		values.clear();
		values.put(tableField[0], mapMonster.getId());
		values.put(tableField[1], mapMonster.getMapName());
		values.put(tableField[2], mapMonster.getMapLayer());
		values.put(tableField[3], mapMonster.getMapLevel());
		values.put(tableField[4], mapMonster.getMonsterName());
		values.put(tableField[5], mapMonster.getMonsterHp());
		values.put(tableField[6], mapMonster.getMonsterSTR());
		values.put(tableField[7], mapMonster.getMonsterVIT());
		values.put(tableField[8], mapMonster.getMonsterAGI());
		values.put(tableField[9], mapMonster.getMonsterCoin());
		values.put(tableField[10], mapMonster.getMonsterExp());
	}

	public MapMonster getModel(Cursor cursor) {
		// Indices are positions in the projection, and the queries pass tableField as the
		// projection. Index 0 is therefore tableField[0], the id, and so on through index 10.
		MapMonster mapMonster = new MapMonster(cursor.getInt(0),
				cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
				cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
				cursor.getInt(7), cursor.getInt(8), cursor.getInt(9),
				cursor.getInt(10));
		return mapMonster;
	}

	/**
	 * Returns the first row whose id column matches, or null when there is none. The cursor stays
	 * open in the field until the next query or close().
	 */
	public MapMonster findById(int id) {
		// Fetched again on each call because close may have closed the previous handle.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		// Releases the cursor from an earlier query before the field is overwritten; otherwise it
		// would stay open with nothing referencing it.
		if (cursor != null && !cursor.isClosed()) cursor.close();
		// Selection arguments are strings, so the id is bound as text. For example, findById(17)
		// binds "17" and matches the single seeded row with id 17.
		cursor = jSQLiteDatabase.query(tableName, tableField, idForSQL,
				new String[] { String.valueOf(id) }, null, null, null);
		// A fresh cursor sits before its first row, so one moveToNext lands on the first match.
		// Any further matches are ignored.
		if (cursor.moveToNext()) {
			return getModel(cursor);
		}
		return null;
	}

	/**
	 * Returns every monster placed on that map layer, or an empty list when nothing matches. The
	 * name must match the stored text exactly, for example "迷雾森林". The cursor stays open in the
	 * field until the next query or close().
	 */
	public List<MapMonster> getByNameLayer(String mapName, int mapLayer) {
		// Fetched again here for the same reason as in findById, since close may have run in
		// between.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		List<MapMonster> mapMonsterList = new ArrayList<MapMonster>();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		// No ORDER BY is given, so rows come back in whatever order SQLite returns them. For
		// ("沼泽湿地", 2) the seeded data yields four rows, ids 20 to 23.
		cursor = jSQLiteDatabase.query(tableName, tableField, nameLayerForSQL,
				new String[] { mapName, String.valueOf(mapLayer) }, null, null,
				null);
		// Each row is copied into a new MapMonster here, so the returned list does not depend on
		// the cursor once the next query or close releases it.
		while (cursor.moveToNext()) {
			mapMonsterList.add(getModel(cursor));
		}
		// An unknown name or layer leaves the loop unrun and returns an empty list, never null.
		return mapMonsterList;
	}
}
