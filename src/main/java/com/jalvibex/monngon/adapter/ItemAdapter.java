/*
 * Lists items in a RecyclerView with a thumbnail, a title and a visible favorite heart, and lets
 * the user toggle favorites in place. Binding fills each row from an Item, loading its thumbnail
 * from assets and choosing the active or inactive heart from its favorite flag. Tapping the heart
 * flips the flag on the bound Item, swaps the icon and writes the new value through DataAdapter.
 * Tapping the row tints the title and hands the Item to the listener. setItems only replaces the
 * held list, so callers must notify the RecyclerView themselves.
 */
package com.jalvibex.monngon.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvibex.monngon.R;
import com.jalvibex.monngon.db.DataAdapter;
import com.jalvibex.monngon.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener listener;
    private List<Object> items;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected Item item;
        protected ItemClickListener listener;
        protected TextView title;
        protected ImageView thumb;
        protected ImageView favorite;

        public ItemViewHolder(View v, ItemClickListener listener) {
            super(v);
            this.listener = listener;
            title = v.findViewById(R.id.tvTitle);
            thumb = v.findViewById(R.id.imgView);
            favorite = v.findViewById(R.id.imgFav);
            // The row layout is shared with CategoryAdapter; only here is the heart made visible.
            favorite.setVisibility(View.VISIBLE);
            v.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            title.setTextColor(v.getContext().getResources().getColor(R.color.colorPrimary));
            if (this.listener != null) {
                this.listener.onItemClick(this.item);
            }
        }
    }

    public ItemAdapter(List<Object> items) {
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is never reused at
        // another position; 50 items give 50 distinct types.
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycle_adapter, parent, false);
        return new ItemViewHolder(view, this.listener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        bindItem((ItemViewHolder) holder, item);
    }

    private void bindItem(final ItemViewHolder holder, Object item) {
        // Entries that are not Item are skipped, leaving the row as it was last drawn or as the
        // layout defines it.
        if (item instanceof Item) {
            holder.item = (Item) item;
            holder.title.setText(holder.item.title);
            try {
                InputStream ims = holder.itemView.getContext().getAssets().open("Image/a" + holder.item.thumb);
                Bitmap bmp = BitmapFactory.decodeStream(ims);
                ims.close();
                holder.thumb.setImageBitmap(bmp);
                // Only a value of 1 shows the active heart; any other value shows the inactive
                // one.
                if (holder.item.favorite == 1) {
                    holder.favorite.setImageResource(R.drawable.favorite_active);
                } else {
                    holder.favorite.setImageResource(R.drawable.favorite);
                }
                // Set inside the try, so if the thumbnail asset fails to open, neither the heart
                // icon nor this click handler is set on this bind.
                holder.favorite.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        ItemAdapter.this.onFavoriteClick(holder, view);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void onFavoriteClick(ItemViewHolder vh, View v) {
        // Switches 0 to 1 and any other value to 0, changing the in-memory Item and icon before
        // saving, so the display changes even if the write fails.
        if (vh.item.favorite == 0) {
            vh.item.favorite = 1;
            vh.favorite.setImageResource(R.drawable.favorite_active);
        } else {
            vh.item.favorite = 0;
            vh.favorite.setImageResource(R.drawable.favorite);
        }
        saveFavorite(vh);
    }

    // Persists the item's favorite flag to the database
    private void saveFavorite(ItemViewHolder vh) {
        // Each click opens a new DataAdapter: createDatabase, then open for the handle, the
        // update, and close. Exceptions are logged and dropped, but the Error that createDatabase
        // throws is not an Exception and passes through.
        try {
            DataAdapter dbAdapter = new DataAdapter(vh.itemView.getContext());
            dbAdapter.createDatabase();
            dbAdapter.open();
            dbAdapter.updateFavorite(vh.item.favorite, vh.item.id);
            dbAdapter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItems(List<Object> items) {
        // Holds the caller's list itself, so later changes to that list show up on the next bind.
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(Object item);
    }
}
