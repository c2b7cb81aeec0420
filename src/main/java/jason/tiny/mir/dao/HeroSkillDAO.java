/*
 * Persists a hero's skills in table_hero_skill, mapping HeroSkill to the ten columns named in
 * Constant.HERO_SKILL_FIELD by array position. add leaves out the skillId column, while update,
 * findById and deleteById use it as the key. getByHeroId gathers all skills stored for one hero.
 * Each call gets a writable handle into a field; queries share one cursor field that is closed
 * before each new query, and close() releases both. generate builds a HeroSkill from a Skill for
 * add.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.HeroSkill;
import jason.tiny.mir.model.Skill;

import java.util.ArrayList;
import java.util.List;

public class HeroSkillDAO implements BaseDAOMethod<HeroSkill> {
    private JSQLiteHelper jSQLiteHelper;
    private SQLiteDatabase jSQLiteDatabase;
    /**
     * Only the latest query's cursor is held; each read method closes the previous one before
     * replacing it.
     */
    private Cursor cursor;

    public HeroSkillDAO(Context context) {
        jSQLiteHelper = new JSQLiteHelper(context);
    }

    @Override
    public void add(HeroSkill heroSkill) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Index 0, the skillId column, is skipped, so the new row's id comes from the table
        // definition and any id set on heroSkill is ignored.
        contentValues.put(Constant.HERO_SKILL_FIELD[1], heroSkill.getHeroId());
        contentValues.put(Constant.HERO_SKILL_FIELD[2], heroSkill.getSkillName());
        contentValues.put(Constant.HERO_SKILL_FIELD[3], heroSkill.getRole());
        contentValues.put(Constant.HERO_SKILL_FIELD[4], heroSkill.getPlus());
        contentValues.put(Constant.HERO_SKILL_FIELD[5], heroSkill.getPlusLimit());
        contentValues.put(Constant.HERO_SKILL_FIELD[6], heroSkill.getLevel());
        contentValues.put(Constant.HERO_SKILL_FIELD[7], heroSkill.getRatio());
        contentValues.put(Constant.HERO_SKILL_FIELD[8], heroSkill.getImageAddress());
        contentValues.put(Constant.HERO_SKILL_FIELD[9], heroSkill.getStep());
        jSQLiteDatabase.insert("table_hero_skill", null, contentValues);
    }

    @Override
    public void deleteById(int Id) {
        // Deleting an id with no matching row changes nothing.
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        jSQLiteDatabase.delete("table_hero_skill", "skillId=?",
                new String[]{String.valueOf(Id)});
    }

    @Override
    public void update(HeroSkill heroSkill) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The key column is written as well; matching on the same skillId keeps it unchanged.
        contentValues.put(Constant.HERO_SKILL_FIELD[0], heroSkill.getSkillId());
        contentValues.put(Constant.HERO_SKILL_FIELD[1], heroSkill.getHeroId());
        contentValues.put(Constant.HERO_SKILL_FIELD[2], heroSkill.getSkillName());
        contentValues.put(Constant.HERO_SKILL_FIELD[3], heroSkill.getRole());
        contentValues.put(Constant.HERO_SKILL_FIELD[4], heroSkill.getPlus());
        contentValues.put(Constant.HERO_SKILL_FIELD[5], heroSkill.getPlusLimit());
        contentValues.put(Constant.HERO_SKILL_FIELD[6], heroSkill.getLevel());
        contentValues.put(Constant.HERO_SKILL_FIELD[7], heroSkill.getRatio());
        contentValues.put(Constant.HERO_SKILL_FIELD[8], heroSkill.getImageAddress());
        contentValues.put(Constant.HERO_SKILL_FIELD[9], heroSkill.getStep());
        jSQLiteDatabase.update("table_hero_skill", contentValues, "skillId=?",
                new String[]{String.valueOf(heroSkill.getSkillId())});
    }

    @Override
    public HeroSkill findById(int Id) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // The projection is the whole HERO_SKILL_FIELD array, so indices 0 to 9 below follow its
        // order, with 2, 3 and 8 read as strings and the rest as ints; the same mapping is
        // repeated in getByHeroId and must stay in step.
        cursor = jSQLiteDatabase.query("table_hero_skill", Constant.HERO_SKILL_FIELD, "skillId=?",
                new String[]{String.valueOf(Id)}, null, null, null);
        HeroSkill heroSkill = null;
        // Only the first matching row is used, and null is returned when none matches.
        if (cursor.moveToNext()) {
            heroSkill = new HeroSkill(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6),
                    cursor.getInt(7), cursor.getString(8), cursor.getInt(9));
        }
        return heroSkill;
    }

    @Override
    public List<HeroSkill> getByHeroId(int heroId) {
        List<HeroSkill> list = new ArrayList<>();
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query("table_hero_skill", Constant.HERO_SKILL_FIELD, "heroId=?",
                new String[]{String.valueOf(heroId)}, null, null, null);
        HeroSkill heroSkill;
        // Each row for the hero becomes one HeroSkill; an unknown heroId gives an empty list.
        while (cursor.moveToNext()) {
            heroSkill = new HeroSkill(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6),
                    cursor.getInt(7), cursor.getString(8), cursor.getInt(9));
            list.add(heroSkill);
        }
        return list;
    }

    @Override
    public int getCount() {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // count(*) yields a single row with the total across all heroes, not per hero.
        cursor = jSQLiteDatabase.query("table_hero_skill", new String[]{"count(*)"}, null, null, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        return count;
    }

    @Override
    public void close() {
        // The cursor is closed before the handle it came from.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (jSQLiteDatabase != null) {
            jSQLiteDatabase.close();
        }
    }

    public HeroSkill generate(Skill skill) {
        // The id 0 is never stored, because add skips that column. The 0 and 10 fill the
        // constructor slots that findById fills from the plus and plusLimit columns, while level
        // and the initial ratio come from the skill.
        return new HeroSkill(0, Constant.HERO_ID, skill.getSkillName(), skill.getRole(),
                0, 10, skill.getLevel(), skill.getInitRatio(),
                skill.getImageAddress(), skill.getStep());
    }
}
