/*
 * Stores and reads necklace rows in table_necklace. init opens a writable database and inserts a
 * fixed catalogue of twenty-one necklaces, seven for each of three roles, in one transaction. Each
 * lookup reopens the database, closes the previous cursor, runs a parameterised query, and turns
 * rows into models with getModel. One ContentValues and one Cursor are shared fields, so setValues
 * must come right before each insert, and results are copied into models before the next query
 * closes the cursor.
 */
package jason.tiny.mir.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import jason.tiny.mir.common.Constant;
import jason.tiny.mir.model.Necklace;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义项链DAO类
 */
public class NecklaceDAO implements InitDAOMethod, StuffDAOMethod<Necklace> {
    private JSQLiteHelper jSQLiteHelper;
    private SQLiteDatabase jSQLiteDatabase;

    private String tableName = "table_necklace";
    private String[] tableField = Constant.NECKLACE_FIELD;
    /**
     * This buffer is reused for every insert; setValues clears it first so no column from the
     * previous necklace leaks in.
     */
    private ContentValues values = new ContentValues();
    private String nameForSQL = tableField[0] + "=?";
    private String roleForSQL = tableField[1] + "=?";
    /**
     * BETWEEN is inclusive. The bound strings compare numerically against the integer-affinity
     * column. After init, the range 12 to 26 matches levels 12, 19 and 26 for each role, which is
     * nine rows.
     */
    private String levelForSQL = tableField[2] + " BETWEEN ? AND ?";
    /**
     * The cursor is kept as a field so the next query or close() can release it.
     */
    private Cursor cursor;

    public NecklaceDAO(Context context) {
        this.jSQLiteHelper = new JSQLiteHelper(context);
    }

    @Override
    public void init() {
        // If no database file exists yet, this call runs JSQLiteHelper.onCreate first, so the
        // table is there before any insert.
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        List<Necklace> lc = new ArrayList<Necklace>();
        // The arguments follow the column order that getModel reads: name, role, level, STR, INT,
        // price, image. This first necklace is role 战士, level 5, STR 7, INT 0, price 50.
        lc.add(new Necklace("强力项链", "战士", 5, 7, 0, 50, "zn5"));
        lc.add(new Necklace("勇者项链", "战士", 12, 10, 0, 125, "zn12"));
        lc.add(new Necklace("战士项链", "战士", 19, 14, 0, 300, "zn19"));
        lc.add(new Necklace("力量项链", "战士", 26, 20, 0, 750, "zn26"));
        lc.add(new Necklace("神力项链", "战士", 33, 32, 0, 2000, "zn33"));
        lc.add(new Necklace("圣战项链", "战士", 40, 49, 0, 5000, "zn40"));
        lc.add(new Necklace("龙战项链", "战士", 47, 74, 0, 12500, "zn47"));

        lc.add(new Necklace("空虚项链", "法师", 5, 0, 4, 50, "fn5"));
        lc.add(new Necklace("魔力项链", "法师", 12, 0, 5, 125, "fn12"));
        lc.add(new Necklace("法师项链", "法师", 19, 0, 7, 300, "fn19"));
        lc.add(new Necklace("魔法项链", "法师", 26, 0, 10, 750, "fn26"));
        lc.add(new Necklace("恶魔项链", "法师", 33, 0, 14, 2000, "fn33"));
        lc.add(new Necklace("法神项链", "法师", 40, 0, 24, 5000, "fn40"));
        lc.add(new Necklace("龙光项链", "法师", 47, 0, 37, 12500, "fn47"));

        lc.add(new Necklace("暗杀项链", "刺客", 5, 5, 0, 50, "cn5"));
        lc.add(new Necklace("飞翼项链", "刺客", 12, 7, 0, 125, "cn12"));
        lc.add(new Necklace("刺客项链", "刺客", 19, 9, 0, 300, "cn19"));
        lc.add(new Necklace("幻影项链", "刺客", 26, 14, 0, 750, "cn26"));
        lc.add(new Necklace("无形项链", "刺客", 33, 22, 0, 2000, "cn33"));
        lc.add(new Necklace("黑暗项链", "刺客", 40, 34, 0, 5000, "cn40"));
        lc.add(new Necklace("龙影项链", "刺客", 47, 50, 0, 12500, "cn47"));

        jSQLiteDatabase.beginTransaction();
        try {
            for (int i = 0; i < lc.size(); i++) {
                setValues(lc.get(i));
                // tableField[0] is the null-column hack, used only if values were empty. Because
                // the name is the primary key, a second init fails each insert on the duplicate
                // name. SQLiteDatabase.insert reports that by returning -1 instead of throwing, so
                // the existing rows stay.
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
        // The helper is kept, so a later lookup can reopen the database through
        // getWritableDatabase after close.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (jSQLiteDatabase != null) {
            jSQLiteDatabase.close();
        }
    }

    @Override
    public void setValues(Necklace obj) {
        values.clear();
        values.put(tableField[0], obj.getNecklaceName());
        values.put(tableField[1], obj.getRole());
        values.put(tableField[2], obj.getLevel());
        values.put(tableField[3], obj.getNecklaceSTR());
        values.put(tableField[4], obj.getNecklaceINT());
        values.put(tableField[5], obj.getPrice());
        values.put(tableField[6], obj.getImageAddress());
    }

    @Override
    public Necklace getModel(Cursor cursor) {
        // The positions are valid because every query passes tableField as its projection, so
        // column i is tableField[i].
        return new Necklace(cursor.getString(0), cursor.getString(1),
                cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
                cursor.getInt(5), cursor.getString(6));
    }

    @Override
    public Necklace findByName(String necklaceName) {
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query(tableName, tableField, nameForSQL,
                new String[]{necklaceName}, null, null, null);
        // A new cursor starts before the first row, so moveToNext lands on the first match. Since
        // the name is the primary key, there is at most one match, and null means the name is
        // absent.
        return cursor.moveToNext() ? getModel(cursor) : null;
    }

    @Override
    public List<Necklace> getByRole(String role) {
        List<Necklace> listN = new ArrayList<Necklace>();
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        cursor = jSQLiteDatabase.query(tableName, tableField, roleForSQL,
                new String[]{role}, null, null, null);
        // Each row becomes a new Necklace, so the list stays valid after the next query closes
        // this cursor. A role with no necklaces gives an empty list, never null.
        while (cursor.moveToNext()) {
            listN.add(getModel(cursor));
        }
        return listN;
    }

    @Override
    public List<Necklace> getByLevelRange(int minLevel, int maxLevel) {
        List<Necklace> listN = new ArrayList<Necklace>();
        jSQLiteDatabase = jSQLiteHelper.getWritableDatabase();
        if (cursor != null && !cursor.isClosed()) cursor.close();
        // Passing a minLevel greater than maxLevel makes BETWEEN match nothing, so the list comes
        // back empty.
        cursor = jSQLiteDatabase.query(tableName, tableField, levelForSQL,
                new String[]{String.valueOf(minLevel),
                        String.valueOf(maxLevel)}, null, null, null);
        while (cursor.moveToNext()) {
            listN.add(getModel(cursor));
        }

        return listN;
    }

}
