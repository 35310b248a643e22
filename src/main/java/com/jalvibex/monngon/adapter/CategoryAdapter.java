/*
 * Shows categories in a RecyclerView, inflating one row per entry, filling its title and loading
 * its thumbnail bitmap from the app's assets under "Image/a" plus the category's thumb name. Each
 * row's holder keeps the Category it last bound. On tap, the holder tints the title with the
 * primary color and passes that Category to the listener. Holders receive the listener when they
 * are created, so setListener must be called before rows are first created for clicks to reach it.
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
import com.jalvibex.monngon.model.Category;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CategoryClickListener listener;
    /**
     * Entries are typed as Object, but bindCategory casts each one to Category, so any other type
     * throws ClassCastException while binding.
     */
    private List<Object> items;

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by bindCategory; it stays null until the holder is first bound and is replaced when
         * the holder is reused for another row.
         */
        protected Category category;
        protected CategoryClickListener listener;
        protected TextView title;
        protected ImageView thumb;

        public CategoryViewHolder(View v, CategoryClickListener listener) {
            super(v);
            this.listener = listener;
            title = v.findViewById(R.id.tvTitle);
            thumb = v.findViewById(R.id.imgView);
            v.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            title.setTextColor(v.getContext().getResources().getColor(R.color.colorPrimary));
            if (this.listener != null) {
                this.listener.onCategoryClick(this.category);
            }
        }
    }

    public CategoryAdapter(List<Object> items) {
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null list shows as an empty list instead of raising NullPointerException.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // The default type is 0 for every position, so all rows share one holder pool.
        return super.getItemViewType(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_recycle_adapter, parent, false);
        // The listener is copied into the holder here, so holders made before setListener keep the
        // earlier value, which may be null.
        return new CategoryViewHolder(view, this.listener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = this.items.get(position);
        bindCategory((CategoryViewHolder) holder, item);
    }

    public void bindCategory(CategoryViewHolder holder, Object item) {
        holder.category = (Category) item;
        holder.title.setText(holder.category.title);
        try {
            // For example, a thumb of "12.jpg" opens "Image/a12.jpg"; a missing asset throws
            // IOException, which is logged, and the thumbnail is left as it was.
            InputStream ims = holder.itemView.getContext().getAssets().open("Image/a" + holder.category.thumb);
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            ims.close();
            holder.thumb.setImageBitmap(bmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategoryClick(Category category);
    }
}
