/*
 * Home screen with a navigation drawer and a ViewPager of categories. setupViews wires the toolbar
 * and drawer and shows an intro on first launch only. It then starts HomeLoadTask, which reads
 * categories off the main thread and passes them to a callback that builds or refreshes the pager.
 * Drawer positions go through handleMenuAction to open search, favorites, the store page, sharing
 * or feedback. onDestroy clears the task callback and destroys the shared banner.
 */
package com.jalvibex.monngon;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jalvibex.monngon.adapter.CategoryPagerAdapter;
import com.jalvibex.monngon.db.DataAdapter;
import com.jalvibex.monngon.fragment.CategoryFragment;
import com.jalvibex.monngon.fragment.MenuFragment;
import com.jalvibex.monngon.model.Category;
import com.jalvibex.monngon.util.AdManager;
import com.jalvibex.monngon.util.AppUtils;
import com.jalvibex.monngon.util.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Extends AppCompatActivity directly, not BaseActivity, so it gets none of BaseActivity's
 * transitions, ads or task cleanup and handles its own.
 */
public class MainActivity extends AppCompatActivity implements MenuFragment.OnMenuItemSelectedListener {

	/**
	 * Pages are built by CategoryPagerAdapter from the loaded categories.
	 */
	private ViewPager viewPager;
	private CategoryPagerAdapter pagerAdapter;
	private HomeLoadTask loadTask;
	private ProgressBar progressBar;
	/**
	 * When non-null, back removes this fragment before any other back handling.
	 */
	private CategoryFragment detailFragment;

	/**
	 * Static, so it holds no implicit reference to the activity; the activity is reached only
	 * through the weak reference.
	 */
	private static class HomeLoadTask extends AsyncTask<String, Void, ArrayList<Category>> {
		private WeakReference<MainActivity> activityRef;
		private HomeLoadCallback callback;

		HomeLoadTask(MainActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected ArrayList<Category> doInBackground(String... params) {
			MainActivity activity = activityRef.get();
			// A collected activity ends the task with null.
			if (activity == null) return null;

			DataAdapter dbHelper = new DataAdapter(activity);
			try {
				dbHelper.createDatabase();
				dbHelper.open();
				// The finally block closes the helper after this value is computed but before it
				// is returned.
				return dbHelper.getCategories(0);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
			// Reached only after an exception, so the callback receives null.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Category> categories) {
			super.onPostExecute(categories);
			// Null once onDestroy has run, which drops a late result.
			if (callback != null) {
				callback.onLoadFinished(categories);
			}
		}

		public void setCallback(HomeLoadCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null) callback.onLoadStart();
		}

		private interface HomeLoadCallback {
			void onLoadStart();
			void onLoadFinished(ArrayList<Category> categories);
		}
	}

	/**
	 * Maps drawer positions: 0 search, 1 favorites, 2 store page, 3 share with a fixed text, 4
	 * feedback. Any other position, such as 7, leaves intent null and does nothing.
	 */
	private void handleMenuAction(int action) {
		if (action == 2) {
			AppUtils.openStorePage(this, getPackageName());
		} else if (action == 3) {
			AppUtils.shareApp(this, "S\u1ed5 tay m\u00f3n ngon");
		} else if (action == 4) {
			AppUtils.sendFeedback(this);
		} else {
			Intent intent = null;
			if (action == 0) {
				intent = new Intent(this, SearchActivity.class);
			} else if (action == 1) {
				intent = new Intent(this, FavActivity.class);
			}
			if (intent != null) {
				// setFlags replaces any flags already on the intent instead of adding to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	public void onSetupComplete() {
	}

	public void setupViews() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		viewPager = findViewById(R.id.pager);
		progressBar = findViewById(R.id.progressBar);

		MenuFragment drawerFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		// The drawer fragment must be declared in activity_main, or this call fails on null.
		drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
		drawerFragment.setItemListener(this);

		PreferenceHelper prefs = new PreferenceHelper(this);
		if (prefs.isFirstLaunch()) {
			// The flag is cleared before the intro is shown, so later launches skip it.
			prefs.setFirstLaunch(false);
			AppUtils.showIntro(this);
		}

		// Kept in a field so onDestroy can clear its callback.
		loadTask = new HomeLoadTask(this);
		loadTask.setCallback(new HomeLoadTask.HomeLoadCallback() {
			@Override
			public void onLoadStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadFinished(ArrayList<Category> cats) {
				// The first non-empty load creates the pager adapter. A later load keeps the
				// existing adapter and calls notifyDataSetChanged() on it.
				if (cats != null && cats.size() > 0) {
					if (pagerAdapter == null) {
						pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), cats);
						viewPager.setAdapter(pagerAdapter);
						// Keeps one page on each side of the current one alive.
						viewPager.setOffscreenPageLimit(1);
					} else {
						pagerAdapter.notifyDataSetChanged();
					}
				}
				progressBar.setVisibility(View.GONE);
			}
		});
		loadTask.execute();
	}

	@Override
	public void onItemSelected(View view, int position) {
		handleMenuAction(position);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer, then removes a detail fragment, and only then leaves
		// the screen.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			if (detailFragment != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.left_in, R.anim.right_out);
				ft.remove(detailFragment);
				ft.commit();
				// Cleared so the next back press reaches the superclass.
				detailFragment = null;
				return;
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because setupViews looks up its views.
		setContentView(R.layout.activity_main);
		setupViews();
		onSetupComplete();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null)
			loadTask.setCallback(null);
		// AdManager is a singleton, so its banner is destroyed here when the home screen goes
		// away.
		AdManager.getInstance().destroyBanner();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			AppUtils.openStorePage(this, getPackageName());
			// Returning true consumes the settings item; all other items, Up included, go to the
			// superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
