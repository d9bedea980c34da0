/*
 * Shows a list of subcategory tiles, each with a name and an image loaded by Glide, bound from a
 * list of CategoryBean. Tapping a tile starts ProductByCategogyActivity for that entry, passing
 * its id and name plus a "from" marker of "Category". The activity given to the constructor is
 * both Glide's load context and the context that starts the next screen.
 */
package com.bravorix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.ProductByCategogyActivity;
import com.bravorix.bean.responsebean.CategoryBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * The caller's list is kept as given, so changes the caller makes show only after a notify
     * call.
     */
    private final List<CategoryBean> listdata;
    private Activity activity;

    public CategoryAdapter(List<CategoryBean> listData, Activity activity) {
        this.listdata = listData;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.adapter_category_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mCatNameTV.setText(listdata.get(position).name);
        // Images are cached on disk in all forms, and a placeholder shows until the load finishes.
        // dontAnimate makes the image appear without a transition.
        Glide.with(activity)
                .load(listdata.get(position).image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_placeholder)
                .dontAnimate()
                .into(holder.mCategoryIV);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCategoryIV;
        private TextView mCatNameTV;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mCatNameTV = (TextView) itemView.findViewById(R.id.tv_category_name);
            this.mCategoryIV = (ImageView) itemView.findViewById(R.id.iv_category);

            // The listener reads getAdapterPosition at tap time rather than capturing a bind
            // position, so the id sent matches the row's current place in listdata.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ProductByCategogyActivity.class);
                    intent.putExtra("id", listdata.get(getAdapterPosition()).id);
                    intent.putExtra("cat_name",listdata.get(getAdapterPosition()).name);
                    intent.putExtra("from","Category");
                    activity.startActivity(intent);
                }
            });
        }

    }
}
