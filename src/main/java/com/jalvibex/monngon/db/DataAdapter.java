/*
 * Reads and updates the app's SQLite content: categories by parent id, items by category, by
 * search text or by favorite flag, and one item's favorite flag. Callers create an instance, call
 * createDatabase so the helper has the database in place, call open to get the handle, run
 * queries, and call close. Title and description columns are decrypted with a DesCipher whose key
 * string is built by a StringDecoder in the constructor. Each query maps cursor rows into plain
 * Category or Item objects.
 */
package com.jalvibex.monngon.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalvibex.monngon.decoder.StringDecoder;
import com.jalvibex.monngon.model.Category;
import com.jalvibex.monngon.model.Item;
import com.jalvibex.monngon.util.DesCipher;

import java.io.IOException;
import java.util.ArrayList;

public class DataAdapter {
    private SQLiteDatabase db;
    /**
     * Stays null if the constructor's cipher setup throws; decrypt calls then raise
     * NullPointerException, which the item queries catch per row but getCategories does not.
     */
    private DesCipher decoder;
    private DatabaseHelper helper;
    private final Context context;

    public DataAdapter(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(this.context);
        try {
            // The key text is produced at run time from this array of longs; the first value seeds
            // the decoder's generator.
            String tmp = new StringDecoder(new long[]{5188949758688682899L, -3035095821070031523L, 334271604935101653L, 7071430334916851553L}).toString();
            this.decoder = new DesCipher(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataAdapter createDatabase() {
        try {
            this.helper.createDatabase();
            return this;
        } catch (IOException mIOException) {
            Log.e("DataAdapter", mIOException.toString() + "  UnableToCreateDatabase");
            // The checked IOException becomes an Error, which catch blocks for Exception do not
            // catch.
            throw new Error("UnableToCreateDatabase");
        }
    }

    public DataAdapter open() {
        try {
            // The handle kept in db comes from getReadableDatabase after the helper's openDatabase
            // and close; every query and updateFavorite use it.
            this.helper.openDatabase();
            this.helper.close();
            this.db = this.helper.getReadableDatabase();
            return this;
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "open >>" + mSQLException.toString());
            // Rethrown after logging so the caller sees the failure.
            throw mSQLException;
        }
    }

    public void close() {
        this.helper.close();
    }

    public ArrayList<Category> getCategories(int pId) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            // pId is an int, so the concatenated SQL can only contain a number here.
            String sql = "SELECT * FROM category WHERE pId=" + pId;
            Cursor c = this.db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                do {
                    Category category = new Category();
                    category.id = c.getInt(c.getColumnIndex("cateId"));
                    // Some categories are never listed
                    if (category.id != 71 && category.id != 86 && category.id != 70) {
                        c.getInt(c.getColumnIndex("pId"));
                        // Only SQLException is caught, so a runtime failure in decrypt ends the
                        // whole call instead of skipping the row.
                        category.title = this.decoder.decrypt(c.getString(c.getColumnIndex("title")));
                        category.thumb = c.getString(c.getColumnIndex("thumb"));
                        categories.add(category);
                    }
                } while (c.moveToNext());
            }
            c.close();
            return categories;
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
            // On SQLException, returns whatever was collected so far, possibly an empty list,
            // while the item queries rethrow.
            return categories;
        }
    }

    public ArrayList<Item> getItems(int cid) {
        ArrayList<Item> items = new ArrayList<>();
        try {
            // -1 selects every item; any other value must stand whole in cates, between non-digits.
            String sql = cid != -1 ? "SELECT * FROM item where ',' || cates || ',' glob ?" : "SELECT * FROM item";
            // For cid 7 the pattern is "*[^0-9]7[^0-9]*": cates "3,7,12", wrapped as ",3,7,12,",
            // matches, but ",17," does not because the 7 follows a digit.
            String[] args = cid != -1 ? new String[]{"*[^0-9]" + cid + "[^0-9]*"} : null;
            Cursor c = this.db.rawQuery(sql, args);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    Item item = new Item();
                    item.id = c.getInt(c.getColumnIndex("id"));
                    c.getString(c.getColumnIndex("cates"));
                    // Decryption failures are caught per row, so the item is still added, with a
                    // null title or description.
                    try {
                        item.description = this.decoder.decrypt(c.getString(c.getColumnIndex("des")));
                        item.title = this.decoder.decrypt(c.getString(c.getColumnIndex("title")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.search = c.getString(c.getColumnIndex("search"));
                    item.thumb = c.getString(c.getColumnIndex("thumb"));
                    // ItemAdapter writes only 0 or 1 into fav.
                    item.favorite = c.getInt(c.getColumnIndex("fav"));
                    items.add(item);
                } while (c.moveToNext());
            }
            c.close();
            return items;
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
            // Rethrown, so callers of the item queries must handle SQLException.
            throw mSQLException;
        }
    }

    public ArrayList<Item> searchItems(String key) {
        ArrayList<Item> items = new ArrayList<>();
        try {
            // Matches the english column, which is not copied into Item; a key of "soup" becomes
            // "%soup%", and a null key returns every item.
            String sql = key != null ? "SELECT * FROM item where english like ?" : "SELECT * FROM item";
            String[] args = key != null ? new String[]{"%" + key + "%"} : null;
            Cursor c = this.db.rawQuery(sql, args);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    Item item = new Item();
                    item.id = c.getInt(c.getColumnIndex("id"));
                    c.getString(c.getColumnIndex("cates"));
                    try {
                        item.description = this.decoder.decrypt(c.getString(c.getColumnIndex("des")));
                        item.title = this.decoder.decrypt(c.getString(c.getColumnIndex("title")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.search = c.getString(c.getColumnIndex("search"));
                    item.thumb = c.getString(c.getColumnIndex("thumb"));
                    item.favorite = c.getInt(c.getColumnIndex("fav"));
                    items.add(item);
                } while (c.moveToNext());
            }
            c.close();
            return items;
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    public ArrayList<Item> getFavorites() {
        ArrayList<Item> items = new ArrayList<>();
        try {
            // Only a fav of exactly 1 counts, the value ItemAdapter writes when an item is marked.
            String sql = "SELECT * FROM item where fav=1";
            Cursor c = this.db.rawQuery(sql, null);
            Log.e("DataAdapter", "c " + c);
            if (c.moveToFirst()) {
                do {
                    Item item = new Item();
                    item.id = c.getInt(c.getColumnIndex("id"));
                    c.getString(c.getColumnIndex("cates"));
                    try {
                        item.description = this.decoder.decrypt(c.getString(c.getColumnIndex("des")));
                        item.title = this.decoder.decrypt(c.getString(c.getColumnIndex("title")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.search = c.getString(c.getColumnIndex("search"));
                    item.thumb = c.getString(c.getColumnIndex("thumb"));
                    item.favorite = c.getInt(c.getColumnIndex("fav"));
                    items.add(item);
                } while (c.moveToNext());
            }
            c.close();
            return items;
        } catch (SQLException mSQLException) {
            Log.e("DataAdapter", "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

    public boolean updateFavorite(int favor, int id) {
        // Both values are ints, so the SQL holds only numbers. A failure is logged and gives
        // false, which the caller in ItemAdapter does not check.
        String sql = "UPDATE item SET fav=" + favor + " WHERE id=" + id;
        try {
            this.db.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
