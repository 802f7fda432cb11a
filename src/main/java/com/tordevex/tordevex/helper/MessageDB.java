/*
 * Stores push messages in message_table of the PRODUCT.db file, which ProductDB also opens under
 * the same name and version 3. The constructor builds the file through ProductDB, whose onCreate
 * makes both tables, so this class's own onCreate normally never runs. insertMessage decides
 * between update and insert by looking up msgkey. insert tags each row with the current user id
 * and writes nothing when there is none. select returns matching rows newest first, and
 * selectMessage returns the current user's unread rows.
 */
package com.tordevex.tordevex.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDB extends SQLiteOpenHelper {

    Context context;

    public MessageDB(Context context) {
        // The version must stay equal to ProductDB's, because both helpers open the same file. If
        // the file's stored version is higher than this number, SQLiteOpenHelper's default
        // onDowngrade throws.
        super(context, "PRODUCT.db", null, 3);
        this.context = context;
        // ProductDB opens the file first, so a new file gets product_table as well as
        // message_table even when a message arrives before the market tab ever ran.
        new ProductDB(context).getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // msgkey has no declared type, and COLLATE NOCASE makes key comparisons case-insensitive,
        // so keys "ab" and "AB" refer to the same row. The read column holds text, and "0" means
        // unread, as selectMessage relies on.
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
        // Only message_table is dropped here, and every stored message is lost on a version bump.
        // ProductDB's onUpgrade drops both tables when it is the helper that upgrades.
        String sql = "DROP TABLE IF EXISTS message_table";
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * 查询
     */
    public List<Message> select(String column, String value) {
        SQLiteDatabase db = getReadableDatabase();
        // The column name is concatenated into the SQL, so it must be a real column of
        // message_table. Only the value is bound as an argument.
        String selection = column + " = ?";
        // username is fetched, but cursor2List never maps it, so returned entities carry no user.
        String[] columns = {
                "msgkey",
                "productCode",
                "marketCode",
                "type",
                "title",
                "content",
                "read",
                "url",
                "time",
                "username"};

        String[] selectionArgs = {value};
        // Newest first: time is the receive time in epoch millis.
        Cursor cursor = db.query("message_table",
                columns, selection, selectionArgs, null, null, "time desc");
        // cursor2List already closes the cursor before this explicit close.
        List<Message> list = cursor2List(cursor);
        cursor.close();
        return list;
    }

    /**
     * 查询当前用户的未读消息（read = 0）
     */
    public List<Message> selectMessage() {
        SQLiteDatabase db = getReadableDatabase();

        List<Message> list = new ArrayList<Message>();
        String sql = "select * from message_table where read = ? and username= ?";
        // With no logged-in user, an empty list comes back rather than null and no query runs.
        // Unlike select, this query has no ORDER BY.
        if (strIsNullOrEmpty(UserInfo.getUserId())) {
            return list;
        }

        Cursor cursor = db.rawQuery(sql, new String[]{"0", UserInfo.getUserId()});
        list = cursor2List(cursor);
        cursor.close();

        return list;
    }

    /**
     * cursor转链表
     */
    private List<Message> cursor2List(Cursor mCursor) {
        // A null cursor yields null rather than an empty list, which is why insertMessage checks
        // for null before isEmpty.
        if (mCursor == null)
            return null;
        List<Message> list = new ArrayList<>();

        while (mCursor.moveToNext()) {
            Message entity = new Message();
            entity.setPcode(mCursor.getString(mCursor.getColumnIndex("productCode")));
            entity.setMsg_key(mCursor.getString(mCursor.getColumnIndex("msgkey")));
            entity.setType(mCursor.getString(mCursor.getColumnIndex("type")));
            entity.setMcode(mCursor.getString(mCursor.getColumnIndex("marketCode")));
            entity.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
            entity.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
            entity.setRead(mCursor.getString(mCursor.getColumnIndex("read")));
            entity.setURL(mCursor.getString(mCursor.getColumnIndex("url")));
            entity.setTime(mCursor.getString(mCursor.getColumnIndex("time")));
            list.add(entity);
        }
        mCursor.close();
        return list;
    }

    /**
     * 判断是否需要新增或更新
     */
    public void insertMessage(Message message) {
        if (message == null) {
            return;
        }

        //数据库已存在
        if (select("msgkey", message.getMsg_key()) != null && !select("msgkey", message.getMsg_key()).isEmpty()) {
            // An existing key, matched case-insensitively, leads to update. That keeps the stored
            // username, marketCode, productCode and type, and overwrites only title, content,
            // read, url and time.
            update(message);
        } else {
            // insert silently stores nothing when no user id is set, so the message is dropped.
            insert(message);
        }
    }

    /**
     * 添加
     */
    public long insert(Message entity) {
        // SQLiteOpenHelper normally returns the same writable handle here, which the insert needs.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("productCode", entity.getPcode());
        cv.put("msgkey", entity.getMsg_key());
        cv.put("type", entity.getType());
        cv.put("marketCode", entity.getMcode());
        cv.put("title", entity.getTitle());
        cv.put("content", entity.getContent());
        cv.put("read", entity.getRead());
        cv.put("url", entity.getURL());
        cv.put("time", entity.getTime());
        // The result is 0 when no user is logged in and nothing is written. It is -1 when SQLite
        // rejects the row, for example a duplicate msgkey, and otherwise it is the new row id.
        long row = 0;
        if (strIsNullOrEmpty(UserInfo.getUserId())) {
            return row;
        }
        cv.put("username", UserInfo.getUserId());
        row = db.insert("message_table", null, cv);
        return row;
    }

    protected boolean strIsNullOrEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    /**
     * 更新
     */
    public void update(Message entity) {
        // The WHERE clause matches msgkey alone, so a row stored for any user is overwritten.
        SQLiteDatabase db = getReadableDatabase();
        String where = "msgkey= ?";
        String[] whereValue = {entity.getMsg_key()};
        ContentValues cv = new ContentValues();
        //更新 title、content、read、url、time 字段
        cv.put("title", entity.getTitle());
        cv.put("content", entity.getContent());
        cv.put("read", entity.getRead());
        cv.put("url", entity.getURL());
        cv.put("time", entity.getTime());
        db.update("message_table", cv, where, whereValue);
    }
}
