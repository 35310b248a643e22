/*
 * Shows a menu of entries, each with a title and an icon drawn over a colored background shape.
 * The background color is picked by row position from a five-color palette, and the icon comes
 * from the entry's drawable resource id. Holders only cache the image and text views.
 */
package com.jalvibex.monngon.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.R;
import com.jalvibex.monngon.model.MenuItem2;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Indexed directly by row position, so the menu may hold at most five entries; a sixth row
     * would throw ArrayIndexOutOfBoundsException.
     */
    private final int[] colors = {
            0xFF5CB65C,
            0xFFD64136,
            0xFFF5A832,
            0xFF5FCCFF,
            0xFF5CB65C
    };

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<MenuItem2> menuItems;

    public MenuAdapter(Context context, ArrayList<MenuItem2> menuItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.menuItems.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuItem2 object = this.menuItems.get(position);
        holder.title.setText(object.title);
        applyColor(holder.thumb, object.iconRes, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.menu_item, parent, false);
        return new MenuViewHolder(itemView);
    }

    private void applyColor(ImageView view,int icResId, int position) {
        // Requires the menu_item image background to be a GradientDrawable; any other drawable
        // type throws ClassCastException here.
        GradientDrawable bgShape = (GradientDrawable) view.getBackground();
        bgShape.setColor(this.colors[position]);
        view.setImageDrawable(this.context.getResources().getDrawable(icResId));

    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView title;

        public MenuViewHolder(View v) {
            super(v);
            this.thumb = v.findViewById(R.id.imgView);
            this.title = v.findViewById(R.id.tvTitle);
        }
    }
}
