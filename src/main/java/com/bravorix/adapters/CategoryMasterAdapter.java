/*
 * Renders top-level categories as rows, each with a title and an embedded three-column grid of its
 * subcategories driven by a CategoryAdapter. Binding builds that inner adapter from the row's
 * subcats, so clicks on tiles are handled by CategoryAdapter. Taps on a row's header layout open
 * ProductByCategogyActivity for the top category itself. The activity kept from construction
 * supplies the grid's layout manager context and starts the next screen.
 */
package com.bravorix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.ProductByCategogyActivity;
import com.bravorix.bean.responsebean.CategoryBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.fragments.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryMasterAdapter extends RecyclerView.Adapter<CategoryMasterAdapter.ViewHolder> {

    private final List<CategoryChildResponseBean> listdata;
    private final CategoryFragment categoryFragment;
    private List<CategoryBean> subCatList;
    private Activity activity;
    /**
     * Points only at the inner adapter made by the latest bind; each row's grid keeps its own
     * adapter instance.
     */
    private CategoryAdapter categoryAdapter;

    public CategoryMasterAdapter(ArrayList<CategoryChildResponseBean> listData, CategoryFragment categoryFragment,Activity activity) {
        this.listdata = listData;
        this.categoryFragment=categoryFragment;
        this.activity=activity;
        this.subCatList=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.adapter_category_master_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryChildResponseBean categoryChildResponseBean=listdata.get(position);
        holder.mCategoryNameTV.setText(categoryChildResponseBean.name);
        if(categoryChildResponseBean.subcats!=null && categoryChildResponseBean.subcats.size()>0){
            // A new inner adapter per bind means a recycled row never reuses the previous
            // category's grid. The subcats list itself is handed to it, not copied.
            categoryAdapter = new CategoryAdapter(categoryChildResponseBean.subcats, activity);
            holder.mChildRV.setAdapter(categoryAdapter);
        } else {
            // a recycled holder must not keep showing another category's subcategories
            holder.mChildRV.setAdapter(null);
        }

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCategoryNameTV;
        private RecyclerView mChildRV;
        private RelativeLayout mTopMasterAdapterLL;
        public ViewHolder(View itemView) {
            super(itemView);
            this.mCategoryNameTV =  (TextView) itemView.findViewById(R.id.tv_category_name);
            this.mChildRV=(RecyclerView)itemView.findViewById(R.id.rv_child);
            // The layout manager is set once per holder, so rebinding only swaps the adapter.
            // Three spans lay the tiles out three per row.
            mChildRV.setLayoutManager(new GridLayoutManager(activity,3));
            mChildRV.setHasFixedSize(true);
            // With nested scrolling off, the inner grid does not scroll on its own and the outer
            // list handles the gesture.
            mChildRV.setNestedScrollingEnabled(false);
            this.mTopMasterAdapterLL=(RelativeLayout)itemView.findViewById(R.id.ll_top_master_adapter);
            // Clicks on the header layout go to this holder's own onClick, which sends only id and
            // cat_name.
            mTopMasterAdapterLL.setOnClickListener(this);
            // This listener acts only when the clicked view carries the ll_top_master_adapter id.
            // In that case it also sends the adapter position as a string and a "from" marker of
            // "top_cat".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()==R.id.ll_top_master_adapter) {
                        Log.e("clicked1", listdata.get(getAdapterPosition()).id+" "+listdata.get(getAdapterPosition()).name);
                    Intent intent=new Intent(activity,ProductByCategogyActivity.class);
                    intent.putExtra("position", "" + getAdapterPosition());
                    intent.putExtra("id",listdata.get(getAdapterPosition()).id);
                    intent.putExtra("cat_name",listdata.get(getAdapterPosition()).name);
                    intent.putExtra("from","top_cat");
                    activity.startActivity(intent);
                        }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Position is read at click time, so the extras describe the category this holder
            // currently shows.
            if(v.getId()==R.id.ll_top_master_adapter){
                Log.e("clicked2",listdata.get(getAdapterPosition()).id+" "+listdata.get(getAdapterPosition()).name);
                Intent intent=new Intent(activity,ProductByCategogyActivity.class);
                intent.putExtra("id",listdata.get(getAdapterPosition()).id);
                intent.putExtra("cat_name",listdata.get(getAdapterPosition()).name);
                activity.startActivity(intent);
            }
        }

    }
}
