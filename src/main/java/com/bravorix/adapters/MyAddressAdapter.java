/*
 * Binds a list of address beans to RecyclerView rows and, when the owning activity was opened from
 * checkout, lets the user pick one row as the chosen address. selected_position is the shared
 * state here. The constructor seeds it, and row taps or setSelectedPosition change it. Each change
 * is followed by notifyDataSetChanged, so every row rebinds and only the matching row gets the
 * highlighted background. Edit and delete icons hand the row's fields back to the activity, which
 * does that work; the adapter only reads the list.
 */
package com.bravorix.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.MyAddressActivity;
import com.bravorix.bean.responsebean.AddressDeatilBean;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {
    private List<AddressDeatilBean> listdata;
    private MyAddressActivity mActivity;
    private boolean mIsBilling;
    /**
     * Index of the highlighted row. -1 means no row is highlighted, because no adapter position
     * equals -1. It is public, so the activity can read or write it directly.
     */
    public int selected_position = -1;


    public MyAddressAdapter(List<AddressDeatilBean> listData, MyAddressActivity activity, boolean isBilling) {
        this.listdata = listData;
        this.mActivity = activity;
        this.mIsBilling = isBilling;

        // In checkout mode row 0 is highlighted on first bind. Elsewhere no row starts
        // highlighted.
        if (activity.fromCheckOut) {
            selected_position = 0;

        } else {
            selected_position = -1;
        }
    }

    @Override
    public MyAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemLayoutView = layoutInflater.inflate(R.layout.adapter_myaddress_layout, parent, false);
        MyAddressAdapter.ViewHolder viewHolder = new MyAddressAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyAddressAdapter.ViewHolder holder, final int position) {
        // Only the first entry of street is shown, so street must hold at least one element or
        // get(0) throws. The region line joins region, a dash and the postcode, e.g. "Kerala" and
        // "682001" give "Kerala-682001". A null region throws from concat.
        final AddressDeatilBean addressDeatilBean = listdata.get(position);
        holder.mNameTV.setText(addressDeatilBean.firstname + " " + addressDeatilBean.lastname);
        holder.mCompany.setText(addressDeatilBean.company);
        holder.mStreet.setText(addressDeatilBean.street.get(0).toString());
        holder.mCity.setText(addressDeatilBean.city);
        holder.mRegion.setText(addressDeatilBean.region.concat("-")+ addressDeatilBean.postcode);
        holder.mMobile.setText(addressDeatilBean.telephone);
        // Both branches must set the background, because holders are recycled; a reused view would
        // otherwise keep another row's highlight. Alpha 80 out of 255 leaves the selected drawable
        // mostly transparent.
        if (selected_position == position) {
            holder.linearLayout.setBackgroundResource(R.drawable.icon_addr_selected);
            holder.linearLayout.getBackground().setAlpha(80);
        } else {
            holder.linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.home_bg_color)); //default color
        }
        // Row taps are wired only in checkout mode. The listener uses the position passed to this
        // bind.
        if (mActivity.fromCheckOut) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("id", listdata.get(position).addr_id + "");
                    // The selection is stored before the activity is told, so a later
                    // getSelectedPosition call already returns the new index. A billing list only
                    // triggers notifyCheckBox, while the other list passes the index and addr_id
                    // to notifyBilling. The full rebind afterwards clears the old highlight and
                    // draws the new one.
                    selected_position = position;
                    if (mIsBilling) {
                        mActivity.notifyCheckBox();
                    } else {
                        mActivity.notifyBilling(selected_position,listdata.get(position).addr_id );
                    }
                    notifyDataSetChanged();

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * Inner, non-static class, so its click handler can read the adapter's listdata, mActivity and
     * mIsBilling.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mNameTV;
        private TextView mCompany;
        private TextView mStreet;
        private TextView mCity;
        private TextView mRegion;
        private TextView mMobile;
        private ImageView mEditIV;
        private ImageView mDeleteIV;
        private LinearLayout linearLayout;


        public ViewHolder(final View itemView) {
            super(itemView);
            itemView.setClickable(true);
            mNameTV = (TextView) itemView.findViewById(R.id.tv_name);
            mCompany = (TextView) itemView.findViewById(R.id.tv_company);
            mStreet = (TextView) itemView.findViewById(R.id.tv_street);
            mCity = (TextView) itemView.findViewById(R.id.tv_city);
            mRegion = (TextView) itemView.findViewById(R.id.tv_region);
            mMobile = (TextView) itemView.findViewById(R.id.tv_phone);
            mEditIV = (ImageView) itemView.findViewById(R.id.iv_edit_add);
            mDeleteIV = (ImageView) itemView.findViewById(R.id.iv_delete_add);
            mDeleteIV.setOnClickListener(this);
            mEditIV.setOnClickListener(this);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.ll_top);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        /**
         * Handles the edit and delete icons registered in the constructor. getAdapterPosition
         * gives the row's index at tap time rather than at bind time. Edit sends every displayed
         * field, plus region_id and mIsBilling, so the activity knows which kind of address is
         * being edited. Delete sends the index and addr_id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit_add:
                    mActivity.callEditAddress(listdata.get(getAdapterPosition()).addr_id, listdata.get(getAdapterPosition()).firstname, listdata.get(getAdapterPosition()).lastname, listdata.get(getAdapterPosition()).company, listdata.get(getAdapterPosition()).street.get(0).toString(), listdata.get(getAdapterPosition()).telephone, listdata.get(getAdapterPosition()).city, listdata.get(getAdapterPosition()).region, listdata.get(getAdapterPosition()).postcode,listdata.get(getAdapterPosition()).region_id,mIsBilling);
                    break;
                case R.id.iv_delete_add:
                    mActivity.callDelateWebServices(getAdapterPosition(), listdata.get(getAdapterPosition()).addr_id);
                    break;
            }

        }


    }

    /**
     * Lets the activity move or clear the highlight; -1 clears it. Every row is rebound so the old
     * and new rows both redraw.
     */
    public void setSelectedPosition(int position) {
        selected_position = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selected_position;
    }
}
