/*
 * Builds the drawer's five-row menu and routes taps to a listener set by the host activity.
 * onCreateView fills the list. setupDrawer, called by the host with the container id, drawer
 * layout and toolbar, stores the drawer and its container and attaches a toggle to the toolbar.
 * Each row click reports the row's adapter position to the listener and then closes the drawer.
 * The click handler uses drawerLayout and containerView, so setupDrawer must have run before any
 * row is tapped.
 */
package com.jalvibex.monngon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.R;
import com.jalvibex.monngon.adapter.MenuAdapter;
import com.jalvibex.monngon.model.MenuItem2;

import java.util.ArrayList;

/**
 * The navigation drawer. Rows follow MainActivity.handleMenuAction: search, favorites, rate, share,
 * feedback.
 */
public class MenuFragment extends Fragment {
    /**
     * May stay null, in which case a tap only closes the drawer.
     */
    private OnMenuItemSelectedListener listener;
    private DrawerLayout drawerLayout;
    private View containerView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The listener receives the row's adapter position, not the first MenuItem2 argument.
        // Reordering these rows therefore changes which action each position runs.
        ArrayList<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(0, R.drawable.ic_search, getString(R.string.menu_search)));
        items.add(new MenuItem2(1, R.drawable.ic_favorite, getString(R.string.menu_favorite)));
        items.add(new MenuItem2(2, R.drawable.ic_rate, getString(R.string.menu_rate)));
        items.add(new MenuItem2(3, R.drawable.ic_share, getString(R.string.menu_share)));
        items.add(new MenuItem2(4, R.drawable.ic_feedback, getString(R.string.menu_feedback)));
        recyclerView.setAdapter(new MenuAdapter(getContext(), items));

        // MenuAdapter sets no click handler, so each row gets one here.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnClickListener(v -> {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that
                    // is being removed, so the listener can receive -1.
                    if (listener != null) listener.onItemSelected(v, recyclerView.getChildAdapterPosition(v));
                    drawerLayout.closeDrawer(containerView);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
        return view;
    }

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId is the id of this fragment's container view in the activity, which is the
        // view that closeDrawer slides shut.
        this.containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's navigation icon match whether the drawer is currently
        // open.
        toggle.syncState();
    }

    public void setItemListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
