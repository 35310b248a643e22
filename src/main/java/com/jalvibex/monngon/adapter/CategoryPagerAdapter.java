/*
 * Turns a list of categories into swipeable pages, one CategoryFragment per category built from
 * its id, titled with the category title; only the current page's fragment is resumed.
 */
package com.jalvibex.monngon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalvibex.monngon.fragment.CategoryFragment;
import com.jalvibex.monngon.model.Category;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Category> categories;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.categories.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each request, keyed only by the category id at this position.
        return CategoryFragment.newInstance(this.categories.get(position).id);
    }
}
