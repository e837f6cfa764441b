/*
 * SQLite storage in doutu.db with two tables. In table_pics, each insert adds a picture record
 * with a record type; table_custom_tags holds one row of three tags per picture path. Reads build
 * PicBean and PicTag objects from cursors and close each cursor before returning. The tag methods
 * take the table name from the caller, and insertTag and updateTag share tagValues so both write
 * the same columns. The schema is at version 1 and onUpgrade does nothing.
 */
package com.lordavia.doutu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordavia.doutu.bean.PicBean;
import com.lordavia.doutu.bean.PicTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture records (record type 0 favorited, 1 shared, 2 saved) and the custom tags, keyed by
 * picture path.
 */
public class PicDbHelper extends SQLiteOpenHelper {

    private static PicDbHelper instance;
    private Context context;

    private PicDbHelper(Context context) {
        super(context, "doutu.db", null, 1);
        this.context = context;
    }

    /**
     * One helper per application context.
     */
    public static synchronized PicDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The Application context is the same object for the whole process, so in practice the
        // helper is built once and reused.
        if (instance == null || instance.context != appContext) {
            instance = new PicDbHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE table_pics (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, name TEXT,"
                + " type INTEGER, record_type INTEGER)");
        // pic_path is the primary key, so a second insert for the same path is rejected (insert
        // returns -1) and leaves the row unchanged; updateTag is the way to change an existing
        // row.
        db.execSQL("CREATE TABLE table_custom_tags (pic_path TEXT PRIMARY KEY, pic_id INTEGER, tag1 TEXT,"
                + " tag2 TEXT, tag3 TEXT, pic_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addPic(PicBean bean, int recordType) {
        ContentValues values = new ContentValues();
        values.put("path", bean.getPath());
        values.put("name", bean.getPicName());
        values.put("type", bean.getType());
        values.put("record_type", recordType);
        // path has no unique constraint, so adding the same picture twice with the same record
        // type stores two rows.
        getWritableDatabase().insert("table_pics", null, values);
    }

    public List<PicBean> getPics(int recordType) {
        List<PicBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("table_pics", new String[]{"_id", "path", "name", "type"},
                "record_type = ?", new String[]{String.valueOf(recordType)}, null, null, "_id");
        while (cursor.moveToNext()) {
            list.add(new PicBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        return list;
    }

    public PicTag getTag(String table, String picPath) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"pic_id", "tag1", "tag2", "tag3", "pic_type"},
                "pic_path = ?", new String[]{picPath}, null, null, null);
        PicTag tag = null;
        // A null result means the path has no row yet, so insertTag rather than updateTag is
        // needed for it.
        if (cursor.moveToFirst()) {
            tag = new PicTag(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getInt(4), picPath);
        }
        cursor.close();
        return tag;
    }

    public void insertTag(String table, PicTag tag) {
        getWritableDatabase().insert(table, null, tagValues(tag));
    }

    public void updateTag(String table, PicTag tag) {
        getWritableDatabase().update(table, tagValues(tag), "pic_path = ?", new String[]{tag.getPicPath()});
    }

    private ContentValues tagValues(PicTag tag) {
        ContentValues values = new ContentValues();
        values.put("pic_id", tag.getId());
        values.put("tag1", tag.getTag1());
        values.put("tag2", tag.getTag2());
        values.put("tag3", tag.getTag3());
        values.put("pic_type", tag.getPicType());
        // pic_path is written as well, so an update keyed by the path rewrites it with the same
        // value.
        values.put("pic_path", tag.getPicPath());
        return values;
    }
}
