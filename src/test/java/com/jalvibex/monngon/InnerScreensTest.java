/*
 * Robolectric tests of the category, recipe, favourites and search screens, run against the
 * shipped sample database. setUp forces AsyncTask work inline, so each load has finished once open
 * idles the main looper; tearDown restores the default executor. Most tests start at the home
 * screen, tap a row and open whatever intent that tap started, following the same path a user
 * takes.
 */
package com.jalvibex.monngon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InnerScreensTest {
    @Before
    public void setUp() {
        // Without this, doInBackground would run on a background executor and the assertions could
        // read a list that is still empty.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        // Passing null puts back the default executor, so later test classes are unaffected.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Builds the activity named by the intent's component, so any intent the app starts can be
     * opened. Idling the main looper then delivers onPostExecute results and pending layout.
     */
    private static AppCompatActivity open(Intent intent) throws ClassNotFoundException {
        AppCompatActivity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Every screen uses the same list id, so one lookup serves all of them.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycleView);
    }

    /** Home, first page, the "Món xào" row tapped. */
    private static AppCompatActivity openStirFried() throws ClassNotFoundException {
        MainActivity home = MainActivityTest.start();
        ViewPager pager = home.findViewById(R.id.pager);
        ((RecyclerView) pager.getChildAt(1).findViewById(R.id.recycleView)).getChildAt(0).performClick();
        // getNextStartedActivity returns the intent CategoryFragment started, and open builds that
        // screen from it.
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void categoryListsItsDishes() throws Exception {
        AppCompatActivity category = openStirFried();
        assertEquals("Món xào", category.getSupportActionBar().getTitle());
        RecyclerView dishes = list(category);
        // Sub-category 3 holds exactly items 3 and 4 (getItems(3) in DataAdapterTest), hence two
        // rows.
        assertEquals(2, dishes.getChildCount());
        assertEquals("Rau muống xào tỏi", MainActivityTest.title(dishes, 0).getText().toString());
        assertEquals("Bò xào sả ớt", MainActivityTest.title(dishes, 1).getText().toString());
        assertEquals(View.VISIBLE, dishes.getChildAt(0).findViewById(R.id.imgFav).getVisibility());
    }

    @Test
    public void recipeShowsTheDishWithItsImageBeforeTheIngredients() throws Exception {
        AppCompatActivity category = openStirFried();
        list(category).getChildAt(0).performClick();
        AppCompatActivity detail = open(shadowOf(category).getNextStartedActivity());
        assertEquals("Rau muống xào tỏi", detail.getSupportActionBar().getTitle());
        String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The image is expected inside a centred tag pointing into the assets Image folder, placed
        // before the first bold paragraph starting "Nguy&ecirc;n".
        assertTrue(html, html.contains("<center><img src=\"file:///android_asset/Image/a3.png\"\\></center><p><strong>Nguy&ecirc;n"));

        // This description lacks that heading, so the test expects it loaded exactly as given,
        // with no image added.
        Intent noMarker = intent(DetailActivity.class).putExtra("title", "x").putExtra("img", "3.png")
                .putExtra("des", "<p><strong>Cách làm</strong></p>");
        WebView plain = open(noMarker).findViewById(R.id.webView);
        assertEquals("<p><strong>Cách làm</strong></p>", shadowOf(plain).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void favouriteMarkFlipsAndIsKept() throws Exception {
        AppCompatActivity category = openStirFried();
        ImageView mark = list(category).getChildAt(0).findViewById(R.id.imgFav);
        // The dish starts unmarked, and a single click swaps the drawable to the active one
        // without reopening the screen.
        assertEquals(R.drawable.favorite, shadowOf(mark.getDrawable()).getCreatedFromResId());
        mark.performClick();
        assertEquals(R.drawable.favorite_active, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Reopening with the same intent reloads from the database copy, which shows the flag was
        // stored and not only drawn. The favourites screen then lists two dishes: the already
        // marked dish 2 plus this one.
        AppCompatActivity reopened = open(category.getIntent());
        ImageView kept = list(reopened).getChildAt(0).findViewById(R.id.imgFav);
        assertEquals(R.drawable.favorite_active, shadowOf(kept.getDrawable()).getCreatedFromResId());
        assertEquals(2, list(open(intent(FavActivity.class))).getChildCount());
    }

    @Test
    public void favouritesListOnlyMarkedDishes() throws Exception {
        RecyclerView favourites = list(open(intent(FavActivity.class)));
        // The other test that marks a dish does not carry over to this one, so only the dish
        // marked in the shipped data, id 2, is listed.
        assertEquals(1, favourites.getChildCount());
        assertEquals("Canh chua cá", MainActivityTest.title(favourites, 0).getText().toString());
    }

    @Test
    public void searchFiltersCaseInsensitivelyAndClearingShowsAll() throws Exception {
        AppCompatActivity search = open(intent(SearchActivity.class));
        RecyclerView results = list(search);
        EditText input = search.findViewById(R.id.editSearch);
        // 6 is every dish. The upper-case, unaccented query "XAO" must still find the two dishes
        // of "Món xào", and clearing the text must restore all six.
        assertEquals(6, results.getAdapter().getItemCount());
        // The search box has to accept focus from touch so the user can type into it.
        assertTrue(input.isFocusableInTouchMode());
        input.setText("XAO");
        assertEquals(2, results.getAdapter().getItemCount());
        input.setText("");
        assertEquals(6, results.getAdapter().getItemCount());
        // The ad area ends hidden, which matches AdManager.showBanner reporting a failure on every
        // call.
        assertEquals(View.GONE, search.findViewById(R.id.llAds).getVisibility());
    }

    @Test
    public void rateFromTheToolbarMenuOpensTheStorePage() throws Exception {
        AppCompatActivity favourites = open(intent(FavActivity.class));
        // action_settings is the toolbar item that starts the rating flow; its started intent must
        // carry the store-app URI for this package.
        shadowOf(favourites).clickMenuItem(R.id.action_settings);
        assertEquals("market://details?id=com.jalvibex.monngon",
                shadowOf(favourites).getNextStartedActivity().getDataString());
    }

    @Test
    public void upAndBackFinishWithTheRightHandTransition() throws Exception {
        // Runs once with the toolbar's up button and once with back; both paths must finish the
        // screen with right_in and right_out.
        for (boolean up : new boolean[] {true, false}) {
            AppCompatActivity category = openStirFried();
            if (up) shadowOf(category).clickMenuItem(android.R.id.home);
            else category.onBackPressed();
            assertTrue(category.isFinishing());
            assertEquals(R.anim.right_in, shadowOf(category).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.right_out, shadowOf(category).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void aFailedLoadLeavesEveryScreenEmptyAndStill() throws Exception {
        // A folder where the database belongs cannot be opened, so each load ends with no result.
        RuntimeEnvironment.getApplication().getDatabasePath("monngon.db").mkdirs();
        // When the load returns nothing, the home screen is expected to give its pager no adapter
        // and so build no pages.
        assertNull(((ViewPager) MainActivityTest.start().findViewById(R.id.pager)).getAdapter());
        for (Class<? extends Activity> screen : List.of(CategoryActivity.class, FavActivity.class, SearchActivity.class)) {
            // Every screen gets the same extras so CategoryActivity has a title and a real
            // sub-category id. An empty list can therefore come only from the failed open.
            AppCompatActivity activity = open(intent(screen).putExtra("name", "x").putExtra("cateId", 3));
            assertNull(list(activity).getAdapter());
            // The progress bar must be hidden even though the load failed.
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }
}
