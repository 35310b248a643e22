/*
 * Robolectric tests of DataAdapter's queries on the bundled sample database. Each test works on
 * its own application's copy of the database file. change edits that copy with plain SQL before
 * the adapter under test opens it, so a test can add rows or rewrite fields without touching the
 * asset.
 */
package com.jalvibex.monngon.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DataAdapter open() {
        // createDatabase and open are chained, so both hand back the adapter itself.
        return new DataAdapter(context).createDatabase().open();
    }

    /**
     * Every row must be an Item or a Category; anything else fails the cast.
     */
    private static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(row instanceof com.jalvibex.monngon.model.Item
                    ? ((com.jalvibex.monngon.model.Item) row).id : ((com.jalvibex.monngon.model.Category) row).id);
        }
        return ids;
    }

    /** Runs one statement on the app's copy of the database, as a later edit of the shipped data. */
    private void change(String sql, Object... args) {
        // Opening and closing once makes sure the asset has been copied, because the read-write
        // open below does not create the file and would otherwise fail.
        open().close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("monngon.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    @Test
    public void readsTheShippedDatabase() {
        DataAdapter data = open();
        assertEquals("Món mặn", data.getCategories(0).get(0).title);
        assertEquals(List.of(3, 4), ids(data.getCategories(1)));
        assertEquals(List.of(3, 4), ids(data.getItems(3)));
        // The test expects -1 to return all six items, the same count a null search gives below.
        assertEquals(6, data.getItems(-1).size());
        assertEquals(List.of(1, 2, 5), ids(data.searchItems("soup")));
        assertEquals(6, data.searchItems(null).size());
        assertEquals(List.of(2), ids(data.getFavorites()));
        data.close();
    }

    @Test
    public void hiddenCategoriesAreNeverListed() {
        // Categories 71 and 86 are added as top-level rows with parent 0, yet the top-level list
        // must stay [1, 2].
        for (int id : new int[] {71, 86}) {
            change("INSERT INTO category (cateId, pId, title, thumb) VALUES (?, 0, ?, ?)", id, "x", "c1.png");
        }
        DataAdapter data = open();
        assertEquals(List.of(1, 2), ids(data.getCategories(0)));
        data.close();
    }

    @Test
    public void itemsMatchWholeCategoryIdsOnly() {
        // Item 5 gets the list "13,5". Category 3 must not match inside 13, so 5 is found only
        // through whole ids, 13 and 5.
        change("UPDATE item SET cates = ? WHERE id = 5", "13,5");
        DataAdapter data = open();
        assertEquals(List.of(3, 4), ids(data.getItems(3)));
        assertEquals(List.of(5), ids(data.getItems(13)));
        assertEquals(List.of(5), ids(data.getItems(5)));
        data.close();
    }

    @Test
    public void favouriteFlagRoundTripsAndTheCopyIsMadeOnce() {
        DataAdapter data = open();
        // Marks item 5 with flag 1; the call reports true once the row is written.
        assertTrue(data.updateFavorite(1, 5));
        data.close();
        // Reopening shows that the write reached the file and not only the open handle.
        data = open();
        assertEquals(List.of(2, 5), ids(data.getFavorites()));
        data.updateFavorite(0, 2);
        assertEquals(List.of(5), ids(data.getFavorites()));
        // After the unmarking, the second row of category 4 is expected to read favourite 0.
        assertEquals(0, data.getItems(4).get(1).favorite);
        data.close();
    }
}
