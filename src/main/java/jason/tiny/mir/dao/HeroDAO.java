/*
 * Saves, loads, updates and deletes hero rows in table_hero, mapping the 18 columns named in
 * Constant.HERO_FIELD to Hero's getters and to setAll by array position. It does not implement
 * BaseDAOMethod but follows the same pattern as the other DAOs: each call gets a writable handle
 * into a field. Reads share one cursor field that is closed before the next query opens. close()
 * releases the last cursor and handle.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Hero;

public class HeroDAO {
    private JSQLiteHelper jSQLiteHelper;
    private SQLiteDatabase jSQLiteDatabase;
    /**
     * Holds only the latest query's cursor; findById and getCount close the previous one before
     * assigning a new one.
     */
    private Cursor cursor;

    public HeroDAO(Context context) {
        jSQLiteHelper = new JSQLiteHelper(context);
    }

    public void add(Hero hero) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Unlike the cure and skill tables, the key column at index 0 is written on insert, so the
        // caller's heroId becomes the row's key; what happens with an id already present depends
        // on the table's constraints.
        contentValues.put(Constant.HERO_FIELD[0], hero.getHeroId());
        contentValues.put(Constant.HERO_FIELD[1], hero.getHeroName());
        contentValues.put(Constant.HERO_FIELD[2], hero.getRole());
        contentValues.put(Constant.HERO_FIELD[3], hero.getSex());
        contentValues.put(Constant.HERO_FIELD[4], hero.getImageAddress());
        contentValues.put(Constant.HERO_FIELD[5], hero.getCoin());
        contentValues.put(Constant.HERO_FIELD[6], hero.getLevel());
        contentValues.put(Constant.HERO_FIELD[7], hero.getExp());
        contentValues.put(Constant.HERO_FIELD[8], hero.getHpNow());
        contentValues.put(Constant.HERO_FIELD[9], hero.getHpLimit());
        contentValues.put(Constant.HERO_FIELD[10], hero.getMpNow());
        contentValues.put(Constant.HERO_FIELD[11], hero.getMpLimit());
        contentValues.put(Constant.HERO_FIELD[12], hero.getHeroSTR());
        contentValues.put(Constant.HERO_FIELD[13], hero.getHeroINT());
        contentValues.put(Constant.HERO_FIELD[14], hero.getHeroVIT());
        contentValues.put(Constant.HERO_FIELD[15], hero.getHeroAGI());
        contentValues.put(Constant.HERO_FIELD[16], hero.getCureNumber());
        contentValues.put(Constant.HERO_FIELD[17], hero.getGoodsNumber());
        // The second argument names a column for SQLite to fill with NULL only when the values are
        // empty, which never happens here since all 18 fields are put.
        jSQLiteDatabase.insert("table_hero", "heroId", contentValues);
    }

    public Hero findById(int heroId) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // The projection is the full HERO_FIELD array, so the cursor indices 0 to 17 read below
        // follow its order: index 0 and 5 to 17 are read as ints, 1 to 4 as strings.
        cursor = jSQLiteDatabase.query("table_hero", Constant.HERO_FIELD, "heroId = ?", new String[]{String.valueOf(heroId)}, null, null, null);
        Hero hero = null;
        // When no row has this heroId, nothing is copied and null is returned, so callers must
        // check the result.
        if (cursor.moveToNext()) {
            // The row is copied into the object returned by Hero.getInstance() through setAll,
            // not into a newly constructed Hero.
            hero = Hero.getInstance();
            hero.setAll(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)
                    , cursor.getString(4),
                    cursor.getInt(5), cursor.getInt(6), cursor.getInt(7),
                    cursor.getInt(8), cursor.getInt(9), cursor.getInt(10),
                    cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getInt(16), cursor.getInt(17));
        }
        return hero;
    }

    public void update(Hero hero) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The whole row, key included, is rewritten from hero; since the where clause matches the
        // same heroId, the key keeps its value.
        contentValues.put(Constant.HERO_FIELD[0], hero.getHeroId());
        contentValues.put(Constant.HERO_FIELD[1], hero.getHeroName());
        contentValues.put(Constant.HERO_FIELD[2], hero.getRole());
        contentValues.put(Constant.HERO_FIELD[3], hero.getSex());
        contentValues.put(Constant.HERO_FIELD[4], hero.getImageAddress());
        contentValues.put(Constant.HERO_FIELD[5], hero.getCoin());
        contentValues.put(Constant.HERO_FIELD[6], hero.getLevel());
        contentValues.put(Constant.HERO_FIELD[7], hero.getExp());
        contentValues.put(Constant.HERO_FIELD[8], hero.getHpNow());
        contentValues.put(Constant.HERO_FIELD[9], hero.getHpLimit());
        contentValues.put(Constant.HERO_FIELD[10], hero.getMpNow());
        contentValues.put(Constant.HERO_FIELD[11], hero.getMpLimit());
        contentValues.put(Constant.HERO_FIELD[12], hero.getHeroSTR());
        contentValues.put(Constant.HERO_FIELD[13], hero.getHeroINT());
        contentValues.put(Constant.HERO_FIELD[14], hero.getHeroVIT());
        contentValues.put(Constant.HERO_FIELD[15], hero.getHeroAGI());
        contentValues.put(Constant.HERO_FIELD[16], hero.getCureNumber());
        contentValues.put(Constant.HERO_FIELD[17], hero.getGoodsNumber());
        // If no row has this heroId, nothing is updated and no row is created.
        jSQLiteDatabase.update("table_hero", contentValues, "heroId=?", new String[]{String.valueOf(hero.getHeroId())});
    }

    public void deleteById(int heroId) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        // A heroId with no matching row deletes nothing.
        jSQLiteDatabase.delete("table_hero", "heroId=?", new String[]{String.valueOf(heroId)});
    }

    public int getCount() {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // count(*) yields one row holding the total number of heroes, for example 1 after a single
        // add.
        cursor = jSQLiteDatabase.query("table_hero", new String[]{"count(*)"}, null, null, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        return count;
    }

    public void close() {
        // The cursor is closed first, then the last handle obtained by any method.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (jSQLiteDatabase != null) {
            jSQLiteDatabase.close();
        }
    }
}
