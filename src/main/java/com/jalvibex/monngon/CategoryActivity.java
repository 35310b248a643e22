/*
 * Lists the items of one category. It reads the category name and id from the launching intent,
 * shows the name in the toolbar and loads that category's items with ItemLoadTask in mode 0.
 * Tapping an item opens DetailActivity with the item's title, description and thumbnail.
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

public class CategoryActivity extends BaseActivity implements View.OnClickListener, ItemAdapter.ItemClickListener {
    private String categoryName;
    private int categoryId;
    private RecyclerView recyclerView;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cate_screen);

        // The launcher must supply "name" and "cateId"; getInt yields 0 when the key is absent.
        Bundle extras = getIntent().getExtras();
        categoryName = extras.getString("name");
        categoryId = extras.getInt("cateId");

        // setupViews must come first because the load callbacks use progressBar and recyclerView,
        // which it assigns.
        setupViews();
        loadItems();
    }

    public void setupViews() {
        setupToolbar(categoryName);
        recyclerView = findViewById(R.id.recycleView);

        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(CategoryActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadItems() {
        // Kept in the inherited field so BaseActivity.onDestroy can detach the callback.
        loadTask = new ItemLoadTask(this);
        loadTask.setCallback(new ItemLoadTask.ItemLoadCallback() {
            @Override
            public void onLoadStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFinished(List<Object> items) {
                // A failed or empty load leaves the list with no adapter, so nothing is shown.
                if (items != null && items.size() > 0) {
                    ItemAdapter adapter = new ItemAdapter(items);
                    adapter.setListener(CategoryActivity.this);
                    recyclerView.setAdapter(adapter);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
        // Mode 0 with the category as second parameter; for example execute(0, 5) queries
        // getItems(5).
        loadTask.execute(0, categoryId);
    }

    @Override
    public void onItemClick(Object item) {
        // Assumes every adapter entry is an Item; any other type throws ClassCastException here.
        Item item_ = (Item) item;
        Intent intent = new Intent(this, DetailActivity.class);
        // The flag is needed because a new task is started from this activity's context as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", item_.title);
        intent.putExtra("des", item_.description);
        intent.putExtra("img", item_.thumb);
        startActivity(intent);
    }
}
