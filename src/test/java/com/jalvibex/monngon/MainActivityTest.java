/*
 * Robolectric tests of the home screen: the pager of top categories, the first-start intro, the
 * drawer rows and back handling. setUp forces AsyncTask work inline before starting the activity,
 * so the home screen's loads are done once the main looper is idled. start and title are static so
 * that InnerScreensTest can reuse them to reach the screens behind home.
 */
package com.jalvibex.monngon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        // This has to come before start, because the activity begins its loads during setup.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        activity = start();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    static MainActivity start() {
        // setup drives the activity through create, start and resume; idling the looper then runs
        // posted work such as load results and fragment transactions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, so its scroll is stepped here. */
    private void settle() {
        // 30 steps of 20 ms give 600 ms of simulated time, and each computeScroll advances the
        // drawer's slide by one step.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /**
     * Reads the row among the list's attached child views, so it only reaches rows that have been
     * laid out.
     */
    static TextView title(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tvTitle);
    }

    @Test
    public void homeShowsTopCategoriesWithTheirSubCategories() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A navigation icon appears once the drawer toggle has been attached and synced.
        assertNotNull(toolbar.getNavigationIcon());
        ViewPager pager = activity.findViewById(R.id.pager);
        // One page per top-level category, in the order DataAdapterTest reads them: 1 first, then
        // 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Món mặn", pager.getAdapter().getPageTitle(0));
        assertEquals("Món ngọt", pager.getAdapter().getPageTitle(1));
        RecyclerView page = pager.getChildAt(1).findViewById(R.id.recycleView);
        // The page lists the two children of category 1, ids 3 and 4.
        assertEquals(2, page.getChildCount());
        assertEquals("Món xào", title(page, 0).getText().toString());
        assertEquals("Món canh", title(page, 1).getText().toString());
        // The thumbnail must have been loaded into the row image.
        assertNotNull(((ImageView) page.getChildAt(0).findViewById(R.id.imgView)).getDrawable());
    }

    @Test
    public void introShowsOnTheFirstStartOnly() {
        // Each test starts with empty preferences, so isFirstLaunch is true and the intro appears
        // during setUp.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.intro), message.getText().toString());
        // reset clears the recorded dialogs, so the null below shows that the second start opened
        // none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerRowsRunTheirActionsAndClose() {
        RecyclerView menu = activity.findViewById(R.id.fragment_navigation_drawer);
        // The order of MainActivity.handleMenuAction.
        int[] titles = {R.string.menu_search, R.string.menu_favorite, R.string.menu_rate, R.string.menu_share, R.string.menu_feedback};
        int[] icons = {R.drawable.ic_search, R.drawable.ic_favorite, R.drawable.ic_rate, R.drawable.ic_share, R.drawable.ic_feedback};
        assertEquals(titles.length, menu.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), title(menu, i).getText().toString());
            ImageView icon = menu.getChildAt(i).findViewById(R.id.imgView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's ImageButton is the drawer toggle's icon, so clicking it opens the
            // drawer the way a user tap would.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Row 0 is search; the drawer must close and SearchActivity must be started.
        menu.getChildAt(0).performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The later rows skip settle because only the started intents are checked.
        menu.getChildAt(1).performClick();
        assertEquals(FavActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.getChildAt(2).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalvibex.monngon", rate.getDataString());

        menu.getChildAt(3).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the title that shareApp puts in front of the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sổ tay món ngon"));

        menu.getChildAt(4).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), feedback.getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        // The drawer is opened and settled first so that the first back press finds it open.
        drawer.openDrawer(Gravity.START);
        settle();
        // The first back press only closes the drawer; the second then finishes the activity.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
