/*
 * Shows the list of sub-categories of the category id stored in its arguments. onCreateView starts
 * a background task that copies and opens the database and reads the children of that id. Back on
 * the main thread, the task builds a CategoryAdapter whose clicks come back to this fragment,
 * which then starts CategoryActivity with the tapped category's title and id. The task holds the
 * fragment only weakly and checks its context and view, so a page torn down mid-load is not kept
 * alive and its result is dropped.
 */
package com.jalvibex.monngon.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.CategoryActivity;
import com.jalvibex.monngon.R;
import com.jalvibex.monngon.adapter.CategoryAdapter;
import com.jalvibex.monngon.db.DataAdapter;
import com.jalvibex.monngon.model.Category;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One home page: the sub-categories of the category given to newInstance. A tap opens
 * CategoryActivity.
 */
public class CategoryFragment extends Fragment implements CategoryAdapter.CategoryClickListener {
    /**
     * newInstance writes this key and onCreateView reads it. A fragment built with the plain
     * constructor has null arguments, and onCreateView would then throw.
     */
    private static final String ARG_CATEGORY_ID = "cateId";
    /**
     * Set in onCreateView. onPostExecute touches it only after checking that the fragment still
     * has a view.
     */
    private RecyclerView recyclerView;

    /** Loads the sub-categories off the main thread, like MainActivity.HomeLoadTask. */
    private static class SubCategoryLoadTask extends AsyncTask<Integer, Void, ArrayList<Category>> {
        private final WeakReference<CategoryFragment> fragmentRef;

        SubCategoryLoadTask(CategoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected ArrayList<Category> doInBackground(Integer... params) {
            // The fragment may already be collected or detached when the task runs; either case
            // gives a null result and no adapter.
            CategoryFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getContext() == null) return null;

            // Each load opens its own DataAdapter, and the finally block closes it whether the
            // query returns or throws.
            DataAdapter dbHelper = new DataAdapter(fragment.getContext());
            try {
                dbHelper.createDatabase();
                dbHelper.open();
                return dbHelper.getCategories(params[0]);
            } catch (Exception e) {
                // Any failure becomes a null result, which onPostExecute treats like a missing
                // page: the list is left without an adapter.
                e.printStackTrace();
            } finally {
                dbHelper.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> categories) {
            CategoryFragment fragment = fragmentRef.get();
            // A page whose view is gone drops the result.
            if (fragment == null || fragment.getView() == null || categories == null) return;
            // The rows are copied into a list of Object because that is the list type the adapter
            // takes.
            CategoryAdapter adapter = new CategoryAdapter(new ArrayList<Object>(categories));
            adapter.setListener(fragment);
            fragment.recyclerView.setAdapter(adapter);
        }
    }

    public static CategoryFragment newInstance(int categoryId) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The category id from the arguments becomes params[0]; for example, newInstance(1) loads
        // the children of category 1.
        new SubCategoryLoadTask(this).execute(getArguments().getInt(ARG_CATEGORY_ID));
        return view;
    }

    @Override
    public void onCategoryClick(Category category) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        // These keys must match the ones CategoryActivity reads.
        intent.putExtra("name", category.title);
        intent.putExtra("cateId", category.id);
        startActivity(intent);
    }
}
