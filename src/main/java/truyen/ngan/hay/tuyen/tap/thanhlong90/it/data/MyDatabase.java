/*
 * Wraps a local SQLite database with two tables: STORY holds the catalogue (id, title, a converted
 * copy of the title used for search, and style), and DISH_STORY holds downloaded story content
 * with watched and favorite flags. A caller constructs an instance, calls open() before any query
 * and calls close() afterwards. db and context are static, so every instance uses the connection
 * and context set up most recently. List queries turn cursor rows into ItemList objects and return
 * null, not an empty list, when nothing matches.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.Story;

public class MyDatabase {

    // khi nang cap them 1 bang moi thi thay doi version
    private static final String DATABASE_NAME = "DB_TRUYENNGAN2";
    /**
     * Raising this makes onUpgrade drop both tables, so all stored content and favorites are lost.
     */
    private static final int DATABASE_VERSION = 1;

    // Ten bang
    private static final String TABLE_STORY = "STORY";
    private static final String TABLE_STORY_DETAIL = "DISH_STORY";
    // Ten cot stt
    public static final String COLUMN_STORY_ID = "_idStory";
    // Ten cot tieu de
    public static final String COLUMN_STORY_TITLE = "Title";
    public static final String COLUMN_STORY_TITLE2 = "Title2";
    // Ten cot the loai
    public static final String COLUMN_STORY_STYLE = "Style";

    public static final String COLUMN_STORY_DETAIL_ID = "_idDishStory";
    public static final String COLUMN_STORY_CONTENT = "Content";
    public static final String COLUMN_STORY_DETAIL_WATCHED = "Watched";
    public static final String COLUMN_STORY_DETAIL_FAVORITES = "Favorites";

    // khai bao ket qua bien kieu database
    private static SQLiteDatabase db;
    private OpenHelper openHelper;
    private static Context context;

    /**
     * Only stores the context; nothing touches the database until open() is called.
     */
    public MyDatabase(Context c) {
        context = c;
    }

    public MyDatabase open() throws SQLException {
        openHelper = new OpenHelper(context);
        // The first call on a device runs OpenHelper.onCreate to build both tables; if the file
        // cannot be opened, this throws SQLException.
        db = openHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        // Must follow open(), since openHelper is set only there.
        openHelper.close();
    }

    public long createDataStory(String id, String title, String style) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STORY_ID, id);
        cv.put(COLUMN_STORY_TITLE, title);
        // Keeps Config.convertString(title) next to the original, so getDataSearch can match
        // either form.
        cv.put(COLUMN_STORY_TITLE2, Config.convertString(title));
        cv.put(COLUMN_STORY_STYLE, style);
        // Returns the new row id, or -1 if the insert fails, e.g. when the id already exists under
        // the primary key.
        return db.insert(TABLE_STORY, null, cv);
    }

    public long updateDataStory(String id, String title, String style) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STORY_TITLE, title);
        cv.put(COLUMN_STORY_TITLE2, Config.convertString(title));
        cv.put(COLUMN_STORY_STYLE, style);
        // Returns the number of rows changed; an unknown id changes nothing and gives 0, because
        // no row is inserted.
        return db.update(TABLE_STORY, cv, COLUMN_STORY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Kiem tra xem du lieu co hay chua
     *
     * @param id
     * @return ton tai return true, nguoc lai false
     */
    public boolean checkStory(String id) {
        boolean result = true;
        // True when at least one STORY row has this id.
        Cursor c = db.rawQuery("select * from " + TABLE_STORY + " where "
                + COLUMN_STORY_ID + " = ?", new String[]{String.valueOf(id)});

        if (c.getCount() < 1) {
            c.close();
            result = false;
        } else {
            c.close();
        }
        return result;
    }

    public List<ItemList> getDataStory() {
        List<ItemList> listStories = new ArrayList<ItemList>();
        // _idStory is an INTEGER primary key, so numeric ids are stored as integers and sort by
        // number: 10 comes before 9 in this descending order.
        Cursor c = db.rawQuery("select * from " + TABLE_STORY + " ORDER BY "
                + COLUMN_STORY_ID + " DESC", null);

        if (c.getCount() >= 1) {
            int cId = c.getColumnIndex(COLUMN_STORY_ID);
            int cTitle = c.getColumnIndex(COLUMN_STORY_TITLE);
            int cStyle = c.getColumnIndex(COLUMN_STORY_STYLE);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                ItemList listStory = new ItemList();
                listStory.setId(c.getString(cId));
                listStory.setTitle(c.getString(cTitle));
                listStory.setStyle(c.getString(cStyle));

                listStories.add(listStory);
                c.moveToNext();
            }
            c.close();
            return listStories;
        } else {
            c.close();
            return null;
        }
    }

    public List<ItemList> getDataStoryRandom(int row) {
        List<ItemList> listStories = new ArrayList<ItemList>();
        // The left join leaves the detail columns NULL for stories with no content row, so the
        // correlated subquery, whose Watched refers to the joined DISH_STORY row, finds nothing
        // and the story is kept. Stories whose content row has Watched = 1 are dropped; since
        // createDataStoryDetail always writes 1, this yields stories not yet stored. row goes into
        // LIMIT as written, so 5 returns at most five rows in random order.
        Cursor c = db.rawQuery("select " + COLUMN_STORY_ID + ","
                + COLUMN_STORY_TITLE + "," + COLUMN_STORY_STYLE + " FROM "
                + TABLE_STORY + " LEFT JOIN " + TABLE_STORY_DETAIL + " ON "
                + COLUMN_STORY_ID + " = " + COLUMN_STORY_DETAIL_ID + " WHERE "
                + "NOT EXISTS(SELECT * FROM " + TABLE_STORY + " WHERE "
                + COLUMN_STORY_ID + " = " + COLUMN_STORY_DETAIL_ID + " AND "
                + COLUMN_STORY_DETAIL_WATCHED + " = 1)" + " ORDER BY RANDOM()"
                + " LIMIT " + row, null);
        if (c.getCount() >= 1) {

            int cID = c.getColumnIndex(COLUMN_STORY_ID);
            int cTitle = c.getColumnIndex(COLUMN_STORY_TITLE);
            int cStyle = c.getColumnIndex(COLUMN_STORY_STYLE);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                ItemList story = new ItemList();
                story.setId(c.getString(cID));
                story.setTitle(c.getString(cTitle));
                story.setStyle(c.getString(cStyle));

                listStories.add(story);
                c.moveToNext();
            }
            c.close();
            return listStories;
        } else {
            c.close();
            return null;
        }
    }

    public List<ItemList> getDataSearch(String content, int status) {
        List<ItemList> listStories = new ArrayList<ItemList>();
        String sql = "select * from " + TABLE_STORY + " WHERE ";
        // A status of 0 means no style filter; any other value must equal Style exactly and is
        // written straight into the SQL.
        if (status != 0)
            sql += COLUMN_STORY_STYLE + " = " + status + " AND ";
        sql += "(" + COLUMN_STORY_ID + " = ?" + " OR "
                + COLUMN_STORY_TITLE + " LIKE ?" + " OR "
                + COLUMN_STORY_TITLE2 + " LIKE ?)";
        // Matches the id exactly or either title as a substring: content "an" binds "an", "%an%"
        // and "%an%"; a null content becomes the text "null".
        String value = String.valueOf(content);
        Cursor c = db.rawQuery(sql, new String[]{value, "%" + value + "%", "%" + value + "%"});
        if (c.getCount() >= 1) {
            int cID = c.getColumnIndex(COLUMN_STORY_ID);
            int cTitle = c.getColumnIndex(COLUMN_STORY_TITLE);
            int cStyle = c.getColumnIndex(COLUMN_STORY_STYLE);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                ItemList story = new ItemList();
                story.setId(c.getString(cID));
                story.setTitle(c.getString(cTitle));
                story.setStyle(c.getString(cStyle));

                listStories.add(story);
                c.moveToNext();
            }
            c.close();
            return listStories;
        } else {
            c.close();
            return null;
        }

    }

    /**
     * khi can du lieu dua vao 1 stt
     *
     * @param id
     * @return
     */

    public ItemList getStory(String id) {

        ItemList story = null;
        Cursor c = db.rawQuery("select * from " + TABLE_STORY + " WHERE "
                + COLUMN_STORY_ID + " = ?", new String[]{String.valueOf(id)});

        // Returns null when the id is absent, which getDataFavorites relies on to skip orphaned
        // favorites.
        if (c.getCount() < 1) {
            c.close();
        } else {

            c.moveToFirst();
            int cId = c.getColumnIndex(COLUMN_STORY_ID);
            int cTitle = c.getColumnIndex(COLUMN_STORY_TITLE);
            int cStyle = c.getColumnIndex(COLUMN_STORY_STYLE);
            story = new ItemList();
            story.setId(c.getString(cId));
            story.setTitle(c.getString(cTitle));
            story.setStyle(c.getString(cStyle));
            c.close();
        }
        return story;
    }

    /**
     * Them du lieu vao database
     *
     * @param idStoryDetail
     * @param content
     */
    public void createDataStoryDetail(String idStoryDetail, String content) {
        ContentValues cv = new ContentValues();
        // New content rows start as watched and not favorite; a second insert with the same id
        // fails under the primary key and the failure is ignored, so callers check
        // checkStoryDetail first.
        cv.put(COLUMN_STORY_DETAIL_ID, idStoryDetail);
        cv.put(COLUMN_STORY_CONTENT, content);
        cv.put(COLUMN_STORY_DETAIL_WATCHED, 1);
        cv.put(COLUMN_STORY_DETAIL_FAVORITES, 0);
        db.insert(TABLE_STORY_DETAIL, null, cv);
    }

    /**
     * kiem tra xem du lieu co hay chua
     *
     * @param id
     * @return ton tai return true, nguoc lai false
     */
    public boolean checkStoryDetail(String id) {
        boolean result = true;
        Cursor c = db.rawQuery("select * from " + TABLE_STORY_DETAIL
                + " where " + COLUMN_STORY_DETAIL_ID + " = ?", new String[]{String.valueOf(id)});
        if (c.getCount() < 1) {
            c.close();
            result = false;
        } else {
            c.close();
        }
        return result;
    }

    /**
     * kiem tra xem du lieu co hay chua bat ki xem truyen ngan hay chu
     *
     * @param id
     * @return ton tai return true, nguoc lai false
     */
    public boolean checkFavoritesStoryDetail(String id) {
        boolean result = true;
        // True only when the content row exists and its Favorites flag is 1.
        Cursor c = db.rawQuery("select * from " + TABLE_STORY_DETAIL
                + " where " + COLUMN_STORY_DETAIL_ID + " = ? and " +
                COLUMN_STORY_DETAIL_FAVORITES + " = 1", new String[]{String.valueOf(id)});
        if (c.getCount() < 1) {
            c.close();
            result = false;
        } else {
            c.close();
        }
        return result;
    }

    public boolean updateStatusFavorites(String id, int statusUpdate) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STORY_DETAIL_FAVORITES, statusUpdate);
        // True if at least one row changed; without a stored content row nothing changes, so
        // content must be saved before it can be marked favorite.
        return db.update(TABLE_STORY_DETAIL, cv, COLUMN_STORY_DETAIL_ID +
                " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Xoa tat ca du lieu
     */
    public void deleteAllStorys() {
        // Clears only the catalogue; DISH_STORY content and favorites remain.
        db.delete(TABLE_STORY, null, null);
    }

    /**
     * Dua ve noi dung 1 truyen
     *
     * @param idStoryDetail
     */
    public Story getDataStoryDetail(String idStoryDetail) {
        Story story = null;
        Cursor c = db.rawQuery("select * from " + TABLE_STORY_DETAIL
                + " WHERE " + COLUMN_STORY_DETAIL_ID + " = ?", new String[]{String.valueOf(idStoryDetail)});
        if (c.getCount() < 1) {
            c.close();
        } else {

            // Only the content is read into the Story; null comes back when no row has this id.
            int cContent = c.getColumnIndex(COLUMN_STORY_CONTENT);

            c.moveToFirst();

            story = new Story();
            story.setContent(c.getString(cContent));

            c.close();
        }
        return story;
    }

    public List<ItemList> getDataFavorites() {
        List<ItemList> listStories = new ArrayList<ItemList>();
        Cursor c = db.rawQuery("select * from " + TABLE_STORY_DETAIL +
                " where " + COLUMN_STORY_DETAIL_FAVORITES + " = 1", null);
        if (c.getCount() >= 1) {

            int cIdStoryDetail = c.getColumnIndex(COLUMN_STORY_DETAIL_ID);

            ItemList itemList;
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Looks up each favorite's catalogue entry with one query per row; favorites whose
                // STORY row is gone, e.g. after deleteAllStorys, are skipped, and null comes back
                // if none remain.
                itemList = getStory(c.getString(cIdStoryDetail));
                if(itemList != null)
                    listStories.add(itemList);
                c.moveToNext();
            }
            c.close();
            return listStories.size() > 0 ? listStories : null;
        } else {
            c.close();
            return null;
        }
    }
    public String idMaxStory(){
        String id = null;
        // Gives the highest id, compared as a number because of the integer primary key, or null
        // when STORY is empty.
        Cursor c = db.rawQuery("SELECT " + COLUMN_STORY_ID + " FROM " + TABLE_STORY +
                " ORDER BY " + COLUMN_STORY_ID + " DESC LIMIT 1", null);
        if(c.getCount() == 0){
            c.close();
        }else{
            c.moveToFirst();
            int cId = c.getColumnIndex(COLUMN_STORY_ID);
            id = c.getString(cId);
            c.close();
        }
        return id;
    }

    /**
     * tao du lieu khi cai dat
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            // Ties the file name and schema version to the constants above; a version higher than
            // the one stored on the device triggers onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // _idStory is INTEGER PRIMARY KEY, while _idDishStory is a TEXT primary key, so the
            // two ids are stored with different types and compared across them in
            // getDataStoryRandom.
            database.execSQL("CREATE TABLE " + TABLE_STORY + " ("
                    + COLUMN_STORY_ID + " INTEGER PRIMARY KEY, "
                    + COLUMN_STORY_TITLE + " TEXT, " + COLUMN_STORY_TITLE2 + " TEXT, "
                    + COLUMN_STORY_STYLE + " TEXT" + ");");
            database.execSQL("CREATE TABLE " + TABLE_STORY_DETAIL + " ("
                    + COLUMN_STORY_DETAIL_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_STORY_CONTENT + " TEXT, " + COLUMN_STORY_DETAIL_WATCHED
                    + " INTEGER, " + COLUMN_STORY_DETAIL_FAVORITES +
                    " INTEGER" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
                              int newVersion) {
            // Drops both tables and rebuilds them empty, so an upgrade keeps no data.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_STORY);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_STORY_DETAIL);
            onCreate(database);
        }
    }
}
