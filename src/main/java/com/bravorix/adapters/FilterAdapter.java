/*
 * Shows a single-choice checkbox list of either categories or subcategories for FilterActivityNew,
 * which must be the context and must implement FilterProduct. The fromWhere value picks the list,
 * with "cat" meaning the first constructor's category list. Both constructors preselect the entry
 * whose id matches the activity's stored category id and report it through setSubCAtegory. After
 * that, each checkbox click updates selectedPosition, reports the new index or -1, and redraws all
 * rows so at most one box stays checked.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.FilterActivityNew;
import com.bravorix.bean.responsebean.CategoryBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private List<CategoryChildResponseBean> listdata;
    private List<CategoryBean> subcategoryList;
    private Context context;
    public FilterProduct filterProductI;
    /**
     * Index of the checked row, or -1 when none is checked; only one row can hold it at a time.
     */
    private int selectedPosition=-1;
    String fromWhere;

    public FilterAdapter(ArrayList<CategoryChildResponseBean> listData, Context context,String fromWhere) {
        this.listdata = listData;
        this.context=context;
        this.filterProductI=(FilterProduct)context;
        this.fromWhere=fromWhere;
        // The id match ignores case. If several entries match, each one is reported and the last
        // one stays selected.
        for(int i=0;i<listData.size();i++) {
            if (listData.get(i).id.equalsIgnoreCase(((FilterActivityNew) context).filterMasterBean.mCategoryID)) {
                Log.e("selected",""+i);

                selectedPosition = i;
                filterProductI.setSubCAtegory(i,fromWhere);
            }
        }
    }

    /**
     * Used for subcategories; binding and getItemCount read subcategoryList only when fromWhere is
     * not "cat".
     */
    public FilterAdapter(List<CategoryBean> subcategoryList, Context context,String fromWhere) {
        this.subcategoryList = subcategoryList;
        this.context=context;
        this.filterProductI=(FilterProduct)context;
        this.fromWhere=fromWhere;
        for(int i=0;i<subcategoryList.size();i++) {
            if (subcategoryList.get(i).id.equalsIgnoreCase(((FilterActivityNew) context).filterMasterBean.mCategoryID)) {
                Log.e("se",""+i);

                selectedPosition = i;
                filterProductI.setSubCAtegory(i,fromWhere);
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.adapter_filter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // fromWhere decides which of the two lists is read; any value other than "cat" uses
        // subcategoryList.
        if(fromWhere.equalsIgnoreCase("cat")){
            CategoryChildResponseBean categoryChildResponseBean=listdata.get(position);
            holder.mCategoryNameTV.setText(categoryChildResponseBean.name);
        }else {
            CategoryBean categoryBean=subcategoryList.get(position);
            holder.mCategoryNameTV.setText(categoryBean.name);
        }

        // Both branches set the box explicitly, since a recycled holder would otherwise keep the
        // previous row's checked state.
        if(position==selectedPosition){
            holder.mCheckBoxCB.setChecked(true);
        }
        else{
            holder.mCheckBoxCB.setChecked(false);
        }
        // A new listener is attached on every bind so it carries this row's bind position.
        holder.mCheckBoxCB.setOnClickListener(onStateChangedListener(holder.mCheckBoxCB,position));
    }

    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked gives the new state.
                // Example: row 2 is checked and the user taps row 4. selectedPosition becomes 4,
                // setSubCAtegory(4, fromWhere) runs, and the full redraw unchecks row 2. Tapping
                // row 4 again reports -1.
                if (checkBox.isChecked()){
                    selectedPosition=position;
                    filterProductI.setSubCAtegory(position,fromWhere);


                }
                else{

                    selectedPosition=-1;
                    filterProductI.setSubCAtegory(-1,fromWhere);
                }

                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // This uses the same fromWhere test as binding. "cat" needs listdata and any other value
        // needs subcategoryList, so fromWhere must match the constructor used.
        return fromWhere.equalsIgnoreCase("cat") ? listdata.size() : subcategoryList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCategoryNameTV;
        final private CheckBox mCheckBoxCB;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mCategoryNameTV =  (TextView) itemView.findViewById(R.id.tv_category_name);
            this.mCheckBoxCB=(CheckBox)itemView.findViewById(R.id.cb_check_box);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()==R.id.ll_top_master_adapter) {

                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

        }

    }
    /**
     * Implemented by the hosting activity to receive the selected index in the chosen list, or -1
     * when the selection is cleared.
     */
    public interface FilterProduct{
        public void setSubCAtegory(int pos,String fromWhere);
    }
}
