/*
 * Stores and reads miscellaneous items in table_other, following the same pattern as the necklace
 * DAO. init opens a writable database and inserts seven wheel tickets in one transaction through
 * the shared ContentValues. The lookups by name and by level range each reopen the database, close
 * the previous cursor, and map rows with getModel; close releases the cursor and the database.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Other;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂项DAO类
 */
public class OtherDAO implements InitDAOMethod, StuffDAOMethod<Other> {
    private JSQLiteHelper jSQLiteHelper;
    private SQLiteDatabase jSQLiteDatabase;

    private String tableName = "table_other";
    private String[] tableField = Constant.OTHER_FIELD;
    private ContentValues values = new ContentValues();
    private String nameForSQL = tableField[0] + "=?";
    /**
     * This filter uses index 2 because setValues stores the level there and the price at index 1.
     * After init, the range 8 to 22 matches tickets 2, 3 and 4, at levels 8, 15 and 22.
     */
    private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";
    private Cursor cursor;

    public OtherDAO(Context context) {
        this.jSQLiteHelper = new JSQLiteHelper(context);
    }

    @Override
    public void init() {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();

        List<Other> lo = new ArrayList<Other>();
        // The arguments follow the column order that getModel reads: name, price, level,
        // description, image. Ticket 1 costs 50 at level 1, and each later ticket raises the level
        // by 7.
        lo.add(new Other("幸运转盘券1", 50, 1, "打开幸运转盘的奖券", "wheel1"));
        lo.add(new Other("幸运转盘券2", 125, 8, "打开幸运转盘的奖券", "wheel2"));
        lo.add(new Other("幸运转盘券3", 300, 15, "打开幸运转盘的奖券", "wheel3"));
        lo.add(new Other("幸运转盘券4", 750, 22, "打开幸运转盘的奖券", "wheel4"));
        lo.add(new Other("幸运转盘券5", 2000, 29, "打开幸运转盘的奖券", "wheel5"));
        lo.add(new Other("幸运转盘券6", 5000, 36, "打开幸运转盘的奖券", "wheel6"));
        lo.add(new Other("幸运转盘券7", 12500, 43, "打开幸运转盘的奖券", "wheel7"));

        jSQLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < lo.size(); i++) {
                setValues(lo.get(i));
                // A duplicate name on a repeated init makes insert return -1 instead of throwing,
                // so the loop and the transaction continue.
                jSQLiteDatabase.insert(tableName, tableField[0], values);
            }
            jSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        jSQLiteDatabase.endTransaction();
    }

    @Override
    public void close() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (jSQLiteDatabase != null) {
            jSQLiteDatabase.close();
        }
    }

    @Override
    public void setValues(Other obj) {
        values.clear();
        values.put(tableField[0], obj.getOtherName());
        values.put(tableField[1], obj.getPrice());
        values.put(tableField[2], obj.getLevel());
        values.put(tableField[3], obj.getDescription());
        values.put(tableField[4], obj.getImageAddress());
    }

    @Override
    public Other getModel(Cursor cursor) {
        // Column positions match OTHER_FIELD because the queries project tableField in its own
        // order.
        return new Other(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                cursor.getString(4));
    }

    @Override
    public Other findByName(String otherName) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL, new String[]{otherName}, null, null, null);
        // The name is the primary key, so this returns the single matching row's model, or null
        // when there is none.
        return cursor.moveToNext() ? getModel(cursor) : null;
    }

    @Override
    public List<Other> getByRole(String role) {
        return null;
    }

    @Override
    public List<Other> getByLevelRange(int minLevel, int maxLevel) {
        List<Other> lao = new ArrayList<Other>();
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query(tableName, tableField, levelForSQL, new String[]{String.valueOf(minLevel), String.valueOf(maxLevel)}, null, null, null);
        // Every row is copied into a new Other before returning, so the list outlives the cursor.
        // An empty range gives an empty list.
        while (cursor.moveToNext()) {
            lao.add(getModel(cursor));
        }
        return lao;
    }
}
