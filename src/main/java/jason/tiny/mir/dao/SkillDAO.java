/*
 * Seeds and reads the skill table. init() inserts 27 fixed rows, nine for each role value: five
 * skills gated at levels 1, 11, 21, 31 and 41, plus four more at level 1 with the values 100 and
 * 1. Lookups by name, role or level range run against that table and map rows to Skill objects
 * through getModel. A single cursor field is reused, so each lookup closes the previous result
 * before querying, and close() frees the cursor and the database.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Skill;

import java.util.ArrayList;
import java.util.List;

public class SkillDAO implements InitDAOMethod, StuffDAOMethod<Skill> {
	/**
	 * Left open after each lookup returns, until the next lookup or close() closes it.
	 */
	private Cursor cursor;
	private SQLiteDatabase jSQLiteDatabase;
	private JSQLiteHelper jSQLiteHelper;
	/**
	 * One instance serves every insert; setValues empties it before each row.
	 */
	private ContentValues values = new ContentValues();
	private String tableName = "table_skill";
	private String[] tableField = Constant.SKILL_FIELD;
	private String nameForSQL = tableField[0] + "=?";
	private String roleForSQL = tableField[1] + "=?";
	/**
	 * Inclusive range: 1 to 1 returns five skills per role, fifteen in all. That is the level-1
	 * gated skill plus the four extra level-1 entries.
	 */
	private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";

	public SkillDAO(Context context) {
		jSQLiteHelper = new JSQLiteHelper(context);
	}

	@Override public void init() {
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		List<Skill> skillList = new ArrayList<Skill>();
		skillList.add(new Skill("猛击", "战士", 1, 100, 1, "zsk1"));
		skillList.add(new Skill("狂野", "战士", 11, 110, 2, "zsk11"));
		skillList.add(new Skill("浴血", "战士", 21, 130, 3, "zsk21"));
		skillList.add(new Skill("剑气", "战士", 31, 160, 4, "zsk31"));
		skillList.add(new Skill("斩魂", "战士", 41, 200, 5, "zsk41"));
		skillList.add(new Skill("狂暴", "战士", 1, 100, 1, "zstr"));
		skillList.add(new Skill("护体", "战士", 1, 100, 1, "zvit"));
		skillList.add(new Skill("热血", "战士", 1, 100, 1, "zhp"));
		skillList.add(new Skill("冥思", "战士", 1, 100, 1, "zmp"));
		skillList.add(new Skill("咒语", "法师", 1, 200, 2, "fsk1"));
		skillList.add(new Skill("光辉", "法师", 11, 220, 4, "fsk11"));
		skillList.add(new Skill("圣言", "法师", 21, 260, 6, "fsk21"));
		skillList.add(new Skill("极光", "法师", 31, 320, 8, "fsk31"));
		skillList.add(new Skill("收魂", "法师", 41, 400, 10, "fsk41"));
		skillList.add(new Skill("吟唱", "法师", 1, 100, 1, "fint"));
		skillList.add(new Skill("防身", "法师", 1, 100, 1, "fvit"));
		skillList.add(new Skill("健体", "法师", 1, 100, 1, "fhp"));
		skillList.add(new Skill("凝神", "法师", 1, 100, 1, "fmp"));
		skillList.add(new Skill("突袭", "刺客", 1, 80, 1, "csk1"));
		skillList.add(new Skill("追风", "刺客", 11, 90, 2, "csk11"));
		skillList.add(new Skill("连杀", "刺客", 21, 75, 2, "csk21"));
		skillList.add(new Skill("绝命", "刺客", 31, 95, 2, "csk31"));
		skillList.add(new Skill("劫魂", "刺客", 41, 90, 3, "csk41"));
		skillList.add(new Skill("刺杀", "刺客", 1, 100, 1, "cstr"));
		skillList.add(new Skill("格挡", "刺客", 1, 100, 1, "cvit"));
		skillList.add(new Skill("强身", "刺客", 1, 100, 1, "chp"));
		skillList.add(new Skill("聚气", "刺客", 1, 100, 1, "cmp"));
		// Every seed row shares this transaction, so either all 27 are committed or, once an
		// SQLException is caught, none are.
		jSQLiteDatabase.beginTransaction();
		try {
			for (int i = 0; i < skillList.size(); ++i) {
				this.setValues(skillList.get(i));
				// tableField[0] serves as the null-column hack, which applies only when values is
				// empty.
				jSQLiteDatabase.insert(tableName, tableField[0], values);
			}
			jSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Ends the transaction after success or after the caught exception, committing only if it
		// was marked successful.
		jSQLiteDatabase.endTransaction();
	}

	@Override public void close() {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		if (jSQLiteDatabase != null)
			jSQLiteDatabase.close();
	}

	@Override public void setValues(Skill t) {
		// Clearing keeps each row limited to the six columns set below.
		values.clear();
		values.put(tableField[0], t.getSkillName());
		values.put(tableField[1], t.getRole());
		values.put(tableField[2], t.getLevel());
		values.put(tableField[3], t.getInitRatio());
		values.put(tableField[4], t.getStep());
		values.put(tableField[5], t.getImageAddress());
	}

	@Override public Skill getModel(Cursor cursor) {
		// Column positions 0 to 5 mirror tableField, which the queries use as their projection,
		// and the order setValues writes. Reordering one side alone would swap fields such as
		// level and ratio.
		return new Skill(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5));
	}

	@Override public Skill findByName(String name) {
		// Reacquiring the database here lets a lookup run without init() having been called first.
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL, new String[]{name}, null, null, null);
		// Only the first matching row is mapped; the method returns null when the name is absent.
		if (cursor.moveToNext()) {
			return this.getModel(cursor);
		}
		return null;
	}

	@Override public List<Skill> getByRole(String role) {
		List<Skill> skillList = new ArrayList<Skill>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		// For example, a role of "刺客" returns its nine skills, and an unknown role returns an
		// empty list.
		cursor = jSQLiteDatabase.query(tableName, tableField, roleForSQL, new String[]{role}, null, null, null);
		while (cursor.moveToNext()) {
			skillList.add(this.getModel(cursor));
		}
		return skillList;
	}

	@Override public List<Skill> getByLevelRange(int minLevel, int maxLevel) {
		List<Skill> skillList = new ArrayList<Skill>();
		jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
		if (cursor != null && !cursor.isClosed()) cursor.close();
		// Both bounds become strings for selectionArgs; a minimum above the maximum matches no
		// rows.
		cursor = jSQLiteDatabase
				.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(minLevel), String.valueOf(maxLevel)}, null, null, null);
		while (cursor.moveToNext()) {
			skillList.add(this.getModel(cursor));
		}
		return skillList;
	}
}
