/*
 * Shared base for the list and detail screens. It plays slide transitions on entry and on back,
 * tries an interstitial on creation when online, and adds a banner on resume when online and a
 * container was found. It also sets up the toolbar and provides ItemLoadTask, which reads items
 * from the bundled database on a background thread. A subclass calls setContentView, then
 * setupToolbar (and findAdContainer if it shows a banner), then stores a new task in loadTask,
 * sets its callback and executes it with a mode code. onDestroy clears that callback so a late
 * result never reaches the views.
 */
package com.jalvibex.monngon;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalvibex.monngon.db.DataAdapter;
import com.jalvibex.monngon.util.AdManager;
import com.jalvibex.monngon.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Assigned by setupToolbar; the subclass load callbacks show and hide it, so setupToolbar must
	 * run before a task is executed.
	 */
	public ProgressBar progressBar;
	/**
	 * Stays null unless a subclass calls findAdContainer, and loadBannerAd does nothing while it
	 * is null.
	 */
	protected LinearLayout adContainer;
	protected ItemLoadTask loadTask;

	/**
	 * Holds the activity only weakly, so a pending query does not keep a closed screen alive; if
	 * the activity is already collected, doInBackground returns null at once.
	 */
	static class ItemLoadTask extends AsyncTask<Integer, Void, List<Object>> {
		private final WeakReference<BaseActivity> activityRef;
		private ItemLoadCallback callback;

		public ItemLoadTask(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		protected List<Object> doInBackground(Integer... params) {
			BaseActivity activity = activityRef.get();
			if (activity == null) return null;

			// A fresh helper per run; the finally block closes it on every path, including a
			// return from inside the try and any exception.
			DataAdapter dbHelper = new DataAdapter(activity);
			try {
				dbHelper.createDatabase();
				dbHelper.open();

				// params[0]: 0 = items of category params[1], 1 = favorites, 2 = all items for search
				if (params[0] == 0) {
					// Each mode's result is copied into an ArrayList<Object> so all three share
					// one result type.
					return new ArrayList<>(dbHelper.getItems(params[1]));
				} else if (params[0] == 1) {
					return new ArrayList<>(dbHelper.getFavorites());
				} else if (params[0] == 2) {
					return new ArrayList<>(dbHelper.searchItems(null));
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
			// Reached after an exception or for a mode outside 0 to 2, such as 3, so callbacks
			// must handle null.
			return null;
		}

		@Override
		protected void onPostExecute(List<Object> items) {
			super.onPostExecute(items);
			// After onDestroy has cleared the callback, the finished result is simply dropped.
			if (callback != null) {
				callback.onLoadFinished(items);
			}
		}

		public void setCallback(ItemLoadCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread when execute is called, before the query starts, so the
			// progress bar appears first.
			if (callback != null) callback.onLoadStart();
		}

		protected interface ItemLoadCallback {
			void onLoadStart();
			void onLoadFinished(List<Object> items);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entering screens use the left pair of animations; leaving uses the right pair in
		// onBackPressed and on Up.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		initAds();
	}

	private void initAds() {
		// The empty callback means nothing follows whether the interstitial is shown or skipped.
		if (AppUtils.isNetworkAvailable(this))
			AdManager.getInstance().showInterstitialOrSkip(() -> {
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only the callback is cleared; the background query itself still runs to its end.
		if (loadTask != null)
			loadTask.setCallback(null);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			// Up finishes the screen with the same animation as back; both branches still fall
			// through to the superclass.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} else if (id == R.id.action_settings) {
			AppUtils.openStorePage(this, getPackageName());
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBannerAd();
	}

	private void loadBannerAd() {
		// Skipped when offline or when the subclass never called findAdContainer.
		if (!AppUtils.isNetworkAvailable(this) || adContainer == null) return;

		AdManager.getInstance().showBanner(this, new AdManager.AdLoadListener() {
			@Override
			public void onAdFailed() {
				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {
				adContainer.setVisibility(View.VISIBLE);
			}
		});
		// The listener hides the container on failure and shows it when the ad opens; the view
		// from detachBanner is placed inside it.
		adContainer.addView(AdManager.getInstance().detachBanner());
	}

	protected void findAdContainer() {
		// Looks the view up only once and keeps it for later resumes.
		if (adContainer == null)
			adContainer = findViewById(R.id.llAds);
	}

	protected void setupToolbar(String title) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Non-null here because setSupportActionBar has just installed the toolbar; the layout
		// must contain toolbar and progressBar ids.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		setTitle(title);
		progressBar = findViewById(R.id.progressBar);
	}
}
