/*
 * Caches quote data per product in product_table of PRODUCT.db, and also creates and drops
 * message_table, which MessageDB reads and writes in the same file. Writes go through
 * insertOrUpdate or insertSingleEntity. Both query by productCode, then either update an existing
 * row with only its non-zero fields or insert a new row marked not self-selected. Reads go through
 * the private select, whose cursor2List turns rows into SingleEntity objects and returns null when
 * the query fails. Buy and sell prices for GT and TWGD pass through ConversionTools.cutDouble
 * before they are stored.
 */
package com.tordevex.tordevex.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.utility.ConversionTools;

import java.util.ArrayList;
import java.util.List;

public class ProductDB extends SQLiteOpenHelper {

    /**
     * The context is kept so that insert and update can build a ConversionTools.
     */
    Context context;

    public ProductDB(Context context) {
        // The name and version must match MessageDB, which opens the same file.
        super(context, "PRODUCT.db", null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //代码，名称，市场代码，收盘价，昨收价，最高价，最低价，开盘价，买价，卖价，自选，更新时间
        String sql = "CREATE TABLE product_table"
                + " ("
                + "productCode primary key UNIQUE COLLATE NOCASE,"
                + "productName text, "
                + "marketCode text, "
                + "closePrice text, "
                + "yClosePrice text, "
                + "highPrice text, "
                + "lowPrice text, "
                + "openProce text, "
                + "buyPrice text, "
                + "sellPrice text, "
                + "isSelfSelect text, "
                + "updateTime text);";
        // Prices are put as doubles into columns declared text. SQLite's TEXT affinity stores them
        // as text, and cursor2List parses them back with getDouble.
        db.execSQL(sql);

        // This must stay identical to MessageDB's definition. Because MessageDB opens the file
        // through this class first, this definition is the one that normally creates
        // message_table.
        String createSql = "CREATE TABLE message_table"
                + " ("
                + "msgkey primary key UNIQUE COLLATE NOCASE,"
                + "marketCode text, "
                + "productCode text,"
                + "type text, "
                + "title text, "
                + "content text, "
                + "read text, "
                + "url text, "
                + "username text, "
                + "time text);";
        db.execSQL(createSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped, so any version bump discards cached quotes, self-select flags
        // and all stored messages.
        String sql = "DROP TABLE IF EXISTS product_table";
        String messageDropSql = "DROP TABLE IF EXISTS message_table";
        db.execSQL(sql);
        db.execSQL(messageDropSql);
        onCreate(db);
    }

    /**
     * 查询
     */
    private List<SingleEntity> select(String column, String value) {
        List<SingleEntity> list = null;
        Cursor cursor = null;
        // Any exception in the query or in mapping is swallowed and leaves the result null. Every
        // public caller therefore treats null as no rows.
        try {
            SQLiteDatabase db = getReadableDatabase();
            String selection = column + " = ?";
            String[] columns = {
                    "productCode",
                    "productName",
                    "marketCode",
                    "closePrice",
                    "yClosePrice",
                    "highPrice",
                    "lowPrice",
                    "openProce",
                    "buyPrice",
                    "sellPrice",
                    "isSelfSelect",
                    "updateTime",};

            String[] selectionArgs = {value};
            cursor = db.query("product_table",
                    columns, selection, selectionArgs, null, null, null);
            list = cursor2List(cursor);
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询code
     */
    public List<String> selectCode(String value) {
        // The result is an empty list when no product has this market code. Rows come back in
        // table order.
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();

        String sql = "select productCode from product_table"
                + " where marketCode = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{value});

        while (cursor.moveToNext()) {
            String code = cursor.getString(cursor.getColumnIndex("productCode"));
            list.add(code);
        }
        cursor.close();

        return list;
    }

    /**
     * 查询TPA,TBSC,LSAG15,PD,XAGUSD,SXPP1,SXSC1
     */
    public List<SingleEntity> selectProduct() {
        SQLiteDatabase db = getReadableDatabase();

        List<SingleEntity> list = new ArrayList<SingleEntity>();


        // Results follow this fixed order, and codes missing from the table add nothing. For
        // example, if only PD and TPA exist, the list is [TPA, PD].
        String[] product_list = {"TPA", "TBSC", "LSAG15", "PD", "XAGUSD", "SXPP1", "SXSC1"};

        Cursor cursor = null;
        for (int i = 0; i < product_list.length; i++) {
            String sql = "select * from product_table"
                    + " where productCode = ?";
            // cursor2List closes each cursor as it goes, so the close after the loop only touches
            // the last cursor again.
            cursor = db.rawQuery(sql, new String[]{product_list[i]});
            List<SingleEntity> singleEntities = cursor2List(cursor);
            list.addAll(singleEntities);
        }

        cursor.close();

        return list;
    }

    /**
     * 查询自选
     */
    public List<SingleEntity> selectWithSelfSelect(boolean isSelfSelect) {
        // The flag is compared as text "1" or "0", the same form that insert and updateSelfSelect
        // write.
        return select("isSelfSelect", isSelfSelect ? "1" : "0");
    }

    /**
     * 查询行情
     */
    public List<SingleEntity> selectWithMarketCode(String marketCode) {
        return select("marketCode", marketCode);
    }

    /**
     * 查询某一条
     */
    public SingleEntity selectEntity4ProductCode(String productCode) {
        // productCode is unique, so there is at most one row. null means either no such product or
        // a failed query.
        List<SingleEntity> list = select("productCode", productCode);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 查询是否已存在数据
     */
    public boolean selectEntity4ProductCodeCount(String productCode) {
        List<SingleEntity> list = select("productCode", productCode);
        // A failed query reads the same as a missing product and gives false.
        return !(list == null || list.isEmpty());
    }

    /**
     * cursor转链表
     */
    private List<SingleEntity> cursor2List(Cursor mCursor) {
        if (mCursor == null)
            return null;
        List<SingleEntity> list = new ArrayList<>();

        while (mCursor.moveToNext()) {
            SingleEntity entity = new SingleEntity();
            entity.setProductCode(mCursor.getString(mCursor.getColumnIndex("productCode")));
            entity.setProductName(mCursor.getString(mCursor.getColumnIndex("productName")));
            entity.setMarketCode(mCursor.getString(mCursor.getColumnIndex("marketCode")));
            // updateTime, read below, comes back as a long through getLong.
            entity.setClosePrice(mCursor.getDouble(mCursor.getColumnIndex("closePrice")));
            entity.setYclose(mCursor.getDouble(mCursor.getColumnIndex("yClosePrice")));
            entity.setHighPrice(mCursor.getDouble(mCursor.getColumnIndex("highPrice")));
            entity.setLowPrice(mCursor.getDouble(mCursor.getColumnIndex("lowPrice")));
            entity.setOpenPrice(mCursor.getDouble(mCursor.getColumnIndex("openProce")));
            entity.setBuy(mCursor.getDouble(mCursor.getColumnIndex("buyPrice")));
            entity.setSell(mCursor.getDouble(mCursor.getColumnIndex("sellPrice")));
            //1:自选
            entity.setSelfSelect(mCursor.getString(mCursor.getColumnIndex("isSelfSelect")).equals("1"));
            entity.setUpdateTime(mCursor.getLong(mCursor.getColumnIndex("updateTime")));
            list.add(entity);
        }
        mCursor.close();
        return list;
    }

    /**
     * 判断是否需要新增或更新
     */
    public void insertOrUpdate(List<SingleEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        //判断是否可更新
        for (SingleEntity entity : list) {
            //数据库已存在
            if (select("productCode", entity.getProductCode()) != null && !select("productCode", entity.getProductCode()).isEmpty()) {
                // Each entity runs two identical queries. If select fails and returns null, the
                // entity goes to insert, where an existing productCode is rejected with -1.
                update(entity);
            } else { //数据库不存在
                insert(entity);
            }
        }
    }

    public void insertSingleEntity(SingleEntity list) {
        // Unlike insertOrUpdate, this method skips null entities and blank product codes before
        // querying.
        if (list == null || strIsNullOrEmpty(list.getProductCode())) {
            return;
        }

        //判断是否可更新
        //数据库已存在
        if (select("productCode", list.getProductCode()) != null && !select("productCode", list.getProductCode()).isEmpty()) {
            update(list);
        } else { //数据库不存在
            insert(list);
        }
    }

    /**
     * 添加
     */
    public long insert(SingleEntity entity) {
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("productCode", entity.getProductCode());
        cv.put("productName", entity.getProductName());
        cv.put("marketCode", entity.getMarketCode());
        cv.put("closePrice", entity.getClosePrice());
        cv.put("yClosePrice", entity.getYclose());
        cv.put("highPrice", entity.getHighPrice());
        cv.put("lowPrice", entity.getLowPrice());
        cv.put("openProce", entity.getOpenPrice());

        // Only these two codes have their buy and sell values turned into decimal strings and
        // passed through cutDouble. Every other product stores the raw doubles.
        if ("GT".equals(entity.getProductCode()) || "TWGD".equals(entity.getProductCode())) {
            ConversionTools conversionTools = new ConversionTools(context);
            double cutBuy = conversionTools.cutDouble("" + entity.getBuy());
            double cutSell = conversionTools.cutDouble("" + entity.getSell());
            cv.put("buyPrice", cutBuy);
            cv.put("sellPrice", cutSell);
        } else {
            cv.put("buyPrice", entity.getBuy());
            cv.put("sellPrice", entity.getSell());
        }

        // New rows always start unselected, and update never writes this column. After the insert,
        // only updateSelfSelect can change it.
        cv.put("isSelfSelect", "0");
        cv.put("updateTime", entity.getTime());
        // The result is -1 when SQLite rejects the row, for example for a duplicate productCode.
        long row = db.insert("product_table", null, cv);
        return row;
    }

    /**
     * 更新自选状态
     */
    public void updateSelfSelect(String code, boolean updateIsSelf) {
        // An unknown code updates zero rows, and any exception is swallowed, so the caller gets no
        // sign of failure.
        SQLiteDatabase db = getReadableDatabase();
        String where = "productCode = ?";
        String[] whereValue = {code};
        ContentValues cv = new ContentValues();
        cv.put("isSelfSelect", updateIsSelf ? "1" : "0");
        try {
            db.update("product_table", cv, where, whereValue);
        } catch (Exception e) {
        }
    }

    /**
     * 更新  && 字段非空
     */
    public void update(SingleEntity entity) {
        SQLiteDatabase db = getReadableDatabase();
        String where = "productCode= ?";
        String[] whereValue = {entity.getProductCode()};
        ContentValues cv = new ContentValues();
        //只更新非空、非零的字段
        if (entity.getProductName() != null && !entity.getProductName().isEmpty()) {
            cv.put("productName", entity.getProductName());
        }
        if (entity.getClosePrice() != 0) {
            cv.put("closePrice", entity.getClosePrice());
        }
        if (entity.getYclose() != 0) {
            cv.put("yClosePrice", entity.getYclose());
        }
        if (entity.getHighPrice() != 0) {
            cv.put("highPrice", entity.getHighPrice());
        }
        if (entity.getLowPrice() != 0) {
            cv.put("lowPrice", entity.getLowPrice());
        }
        if (entity.getOpenPrice() != 0) {
            cv.put("openProce", entity.getOpenPrice());
        }
        if (!("GT".equals(entity.getProductCode())) && !("TWGD".equals(entity.getProductCode()))) {
            if (entity.getBuy() != 0) {
                cv.put("buyPrice", entity.getBuy());
            }
            if (entity.getSell() != 0) {
                cv.put("sellPrice", entity.getSell());
            }
        } else {
            // The same GT and TWGD rule as in insert applies, but only to non-zero buy and sell
            // values.
            ConversionTools conversionTools = new ConversionTools(context);
            if (entity.getBuy() != 0) {
                cv.put("buyPrice", conversionTools.cutDouble("" + entity.getBuy()));
            }
            if (entity.getSell() != 0) {
                cv.put("sellPrice", conversionTools.cutDouble("" + entity.getSell()));
            }
        }
        // updateTime is written unconditionally, even when every other field was skipped as zero
        // or empty.
        cv.put("updateTime", entity.getTime());
        try {
            db.update("product_table", cv, where, whereValue);
        } catch (Exception e) {
            // Update errors are logged at verbose level and otherwise swallowed.
            Log.v("----", e.getMessage());
        }
    }

    protected boolean strIsNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }
}
