/*
 * Stores and reads a hero's cure items in the SQLite table table_hero_cure, mapping each HeroCure
 * to the columns named in Constant.HERO_CURE_FIELD by array position. Each method gets a writable
 * handle from the helper and keeps it in a field. The read methods share one cursor field and
 * close the previous cursor before opening a new one. The last cursor and handle stay open until
 * close() is called. generate turns a Cure into a HeroCure that can be passed to add.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Cure;
import jason.tiny.mir.model.HeroCure;

import java.util.ArrayList;
import java.util.List;

public class HeroCureDAO implements BaseDAOMethod<HeroCure> {
    private JSQLiteHelper jSQLiteHelper;
    private SQLiteDatabase jSQLiteDatabase;
    /**
     * Only one cursor is kept here at a time; findById, getByHeroId and getCount each close the
     * one left by the previous query before replacing it.
     */
    private Cursor cursor;

    public HeroCureDAO(Context context) {
        jSQLiteHelper = new JSQLiteHelper(context);
    }

    @Override
    public void add(HeroCure heroCure) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Index 0, the cureId column that update and findById match on, is not put, so the new
        // row's id comes from the table definition rather than from heroCure.
        contentValues.put(Constant.HERO_CURE_FIELD[1], heroCure.getHeroId());
        contentValues.put(Constant.HERO_CURE_FIELD[2], heroCure.getCureName());
        contentValues.put(Constant.HERO_CURE_FIELD[3], heroCure.getHp());
        contentValues.put(Constant.HERO_CURE_FIELD[4], heroCure.getMp());
        contentValues.put(Constant.HERO_CURE_FIELD[5], heroCure.getImageAddress());
        contentValues.put(Constant.HERO_CURE_FIELD[6], heroCure.getPrice());
        jSQLiteDatabase.insert("table_hero_cure", null, contentValues);
    }

    @Override
    public void deleteById(int Id) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        jSQLiteDatabase.delete("table_hero_cure", "cureId=?", new String[]{String.valueOf(Id)});
    }

    @Override
    public void update(HeroCure heroCure) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Unlike add, the id column is written too; because the where clause matches the same
        // cureId, it is rewritten with its current value.
        contentValues.put(Constant.HERO_CURE_FIELD[0], heroCure.getCureId());
        contentValues.put(Constant.HERO_CURE_FIELD[1], heroCure.getHeroId());
        contentValues.put(Constant.HERO_CURE_FIELD[2], heroCure.getCureName());
        contentValues.put(Constant.HERO_CURE_FIELD[3], heroCure.getHp());
        contentValues.put(Constant.HERO_CURE_FIELD[4], heroCure.getMp());
        contentValues.put(Constant.HERO_CURE_FIELD[5], heroCure.getImageAddress());
        contentValues.put(Constant.HERO_CURE_FIELD[6], heroCure.getPrice());
        jSQLiteDatabase.update("table_hero_cure", contentValues, "cureId=?", new String[]{String.valueOf(heroCure.getCureId())});
    }

    @Override
    public HeroCure findById(int Id) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // The projection is the whole HERO_CURE_FIELD array, so cursor indices 0 to 6 below follow
        // that array's order; reordering the array means changing the getInt and getString calls
        // to match.
        cursor = jSQLiteDatabase.query("table_hero_cure", Constant.HERO_CURE_FIELD, "cureId=?", new String[]{String.valueOf(Id)}, null, null, null);
        HeroCure heroCure = null;
        // Only the first matching row is read, and null is returned when no row has this cureId.
        if (cursor.moveToNext()) {
            heroCure = new HeroCure(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
        }
        return heroCure;
    }

    @Override
    public List<HeroCure> getByHeroId(int heroId) {
        List<HeroCure> list = new ArrayList<>();
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query("table_hero_cure", Constant.HERO_CURE_FIELD, "heroId=?", new String[]{String.valueOf(heroId)}, null, null, null);
        HeroCure heroCure;
        // Every row for the hero is collected; an unknown heroId yields an empty list, not null.
        while (cursor.moveToNext()) {
            heroCure = new HeroCure(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6));
            list.add(heroCure);
        }
        return list;
    }

    @Override
    public int getCount() {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // count(*) gives one row whose first column is the total, for example 3 when three cures
        // are stored.
        cursor = jSQLiteDatabase.query("table_hero_cure", new String[]{"count(*)"}, null, null, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        return count;
    }

    @Override
    public void close() {
        // The cursor is closed before the database it was read from.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (jSQLiteDatabase != null) {
            jSQLiteDatabase.close();
        }
    }

    public HeroCure generate(Cure cure) {
        // add never writes the id 0 given here, and the owner comes from Constant.HERO_ID rather
        // than a parameter, so generate(cure) followed by add stores the cure's name, hp, mp,
        // image and price under that hero.
        return new HeroCure(0, Constant.HERO_ID, cure.getCureName(), cure.getHp(), cure.getMp(), cure.getImageAddress(), cure.getPrice());
    }
}
