/*
 * Keeps a plain list of symbols, each with its code, name and exchange code, in productAll_table
 * of its own PRODUCTALL.db file. insert adds one row at a time with no update path.
 * selectWithMarketCode takes no market argument and returns every stored row through the private
 * select and cursor2List.
 */
package com.tordevex.tordevex.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordevex.tordevex.entity.SingleEntityAll;

import java.util.ArrayList;
import java.util.List;

public class ProductAllDB extends SQLiteOpenHelper {

    public ProductAllDB(Context context) {
        // This file is separate from PRODUCT.db and is at version 1. Raising the version drops and
        // recreates the table, which loses every symbol.
        super(context, "PRODUCTALL.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // symbol_code uses default binary collation, so unlike the keys in PRODUCT.db, codes
        // differing only in case are distinct rows.
        String sql = "CREATE TABLE productAll_table"
                + " ("
                + "symbol_code primary key UNIQUE,"
                + "symbol_name text, "
                + "exch_code text, "
                + "isSelfSelecttext);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS productAll_table";
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * There is no filter or ORDER BY, so rows come back in whatever order SQLite returns them.
     * Only the three mapped columns are fetched.
     */
    private List<SingleEntityAll> select() {
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = {"symbol_code",
                "symbol_name", "exch_code"};

        Cursor cursor = db.query("productAll_table",
                columns, null, null, null, null, null);
        List<SingleEntityAll> list = cursor2List(cursor);
        cursor.close();
        return list;
    }

    public List<SingleEntityAll> selectWithMarketCode() {
        return select();
    }

    private List<SingleEntityAll> cursor2List(Cursor mCursor) {

        // A null cursor gives null, not an empty list. Otherwise the cursor is consumed and closed
        // here.
        if (mCursor == null)
            return null;
        List<SingleEntityAll> list = new ArrayList<>();
        while (mCursor.moveToNext()) {
            SingleEntityAll entity = new SingleEntityAll();
            entity.setSymbol_code(mCursor.getString(mCursor.getColumnIndex("symbol_code")));
            entity.setSymbol_name(mCursor.getString(mCursor.getColumnIndex("symbol_name")));
            entity.setExch_code(mCursor.getString(mCursor.getColumnIndex("exch_code")));
            list.add(entity);
        }
        mCursor.close();
        return list;
    }

    /**
     * 添加
     */
    public long insert(SingleEntityAll entity) {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("symbol_code", entity.getSymbol_code());
        cv.put("symbol_name", entity.getSymbol_name());
        cv.put("exch_code", entity.getExch_code());
        // A repeated symbol_code breaks the unique key, and db.insert then returns -1 instead of
        // throwing, so callers must check the result.
        long row = db.insert("productAll_table", null, cv);
        return row;
    }
    
}
