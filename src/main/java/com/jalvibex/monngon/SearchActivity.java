/*
 * Loads every item once with ItemLoadTask in mode 2 and keeps the full list. On each change in the
 * search field it filters that list by case-insensitive substring match on each item's search text
 * and swaps the result into the single adapter. The input becomes touch-focusable only after a
 * successful load, because filtering needs both the list and the adapter.
 */
package com.jalvibex.monngon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.adapter.ItemAdapter;
import com.jalvibex.monngon.model.Item;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ItemAdapter.ItemClickListener {
	private RecyclerView recyclerView;
	private EditText searchInput;
	/**
	 * Full, unfiltered list, set only by a successful load; every filter pass starts from it.
	 */
	private ArrayList<Object> allItems;
	private ItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_screen);
		setupViews();
		loadItems();
	}

	public void setupViews() {
		setupToolbar("T\u00ecm ki\u1ebfm");
		// Setting the container here lets the banner load in onResume, which runs after onCreate.
		findAdContainer();

		recyclerView = findViewById(R.id.recycleView);
		RecyclerView.LayoutManager layoutManager =
				new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		searchInput = findViewById(R.id.editSearch);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For example, typing "ga" keeps items whose search text contains "ga" in any
				// case; empty text restores allItems itself rather than a copy.
				ArrayList<Object> items = new ArrayList<>();
				if (s == null || s.length() == 0) {
					items = allItems;
				} else {
					for (int i = 0; i < allItems.size(); i++) {
						Item item = (Item) allItems.get(i);
						// Both sides are lowercased for each item using the default locale.
						if (item.search.toLowerCase().contains(s.toString().toLowerCase())) {
							items.add(item);
						}
					}
				}
				// The adapter is reused; only its list is replaced, followed by a full refresh.
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void loadItems() {
		loadTask = new ItemLoadTask(this);
		loadTask.setCallback(new ItemLoadTask.ItemLoadCallback() {
			@Override
			public void onLoadStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadFinished(List<Object> items) {
				if (items != null && items.size() > 0) {
					// A copy keeps the full list separate from the list given to the callback.
					allItems = new ArrayList<>(items);
					adapter = new ItemAdapter(allItems);
					adapter.setListener(SearchActivity.this);
					recyclerView.setAdapter(adapter);
					// Enabled only here, since the text watcher reads allItems and adapter, which
					// exist only after this point.
					searchInput.setFocusableInTouchMode(true);
				}
				progressBar.setVisibility(View.GONE);
			}
		});
		// Mode 2 passes null to searchItems.
		loadTask.execute(2);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(Object item) {
		Item item_ = (Item) item;
		Intent intent = new Intent(this, DetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", item_.title);
		intent.putExtra("des", item_.description);
		intent.putExtra("img", item_.thumb);
		startActivity(intent);
	}
}
