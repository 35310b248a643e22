/*
 * Same list screen as CategoryActivity but for favorites. It uses a fixed toolbar title, loads
 * with ItemLoadTask in mode 1 and opens DetailActivity with the tapped item's fields.
 */
package com.jalvibex.monngon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.adapter.ItemAdapter;
import com.jalvibex.monngon.model.Item;

import java.util.List;

public class FavActivity extends BaseActivity implements View.OnClickListener, ItemAdapter.ItemClickListener {
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the category layout, so it has the toolbar, progressBar and recycleView ids that
		// setupViews and the callbacks need.
		setContentView(R.layout.cate_screen);
		// Views are assigned before the load starts because the load callbacks use them.
		setupViews();
		loadItems();
	}

	public void setupViews() {
		setupToolbar("M\u00f3n y\u00eau th\u00edch");
		recyclerView = findViewById(R.id.recycleView);

		RecyclerView.LayoutManager layoutManager =
				new LinearLayoutManager(FavActivity.this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
	}

	public void loadItems() {
		// Stored in the inherited field so BaseActivity.onDestroy detaches the callback.
		loadTask = new ItemLoadTask(this);
		loadTask.setCallback(new ItemLoadTask.ItemLoadCallback() {
			@Override
			public void onLoadStart() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadFinished(List<Object> items) {
				// With no favorites, or a failed load, the list gets no adapter and stays blank.
				if (items != null && items.size() > 0) {
					ItemAdapter adapter = new ItemAdapter(items);
					adapter.setListener(FavActivity.this);
					recyclerView.setAdapter(adapter);
				}
				progressBar.setVisibility(View.GONE);
			}
		});
		// Only mode 0 reads a second parameter, so the favorites load passes just the mode.
		loadTask.execute(1);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(Object item) {
		// Assumes each adapter entry is an Item; any other type would throw ClassCastException.
		Item item_ = (Item) item;
		Intent intent = new Intent(this, DetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", item_.title);
		intent.putExtra("des", item_.description);
		intent.putExtra("img", item_.thumb);
		startActivity(intent);
	}
}
