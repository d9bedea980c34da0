/*
 * Shows cart lines with a name, formatted price, quantity spinner and image, and forwards remove,
 * move-to-wishlist and quantity changes to MyCartActivity with the row index and item and product
 * ids. Quantity flows both ways. Binding sets the spinner from product_qty, and the spinner's
 * selection callback compares the choice with that stored quantity to tell a user change from the
 * echo of binding. The activity's isUpdationFail flag is shared in that exchange: while it is set,
 * the next selection callback clears it and sends no update.
 */
package com.bravorix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.MyCartActivity;
import com.bravorix.bean.responsebean.CartListDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {
    private final List<CartListDetailBean> listdata;
    private MyCartActivity myCartActivity;

    public MyCartAdapter(ArrayList<CartListDetailBean> listdata, MyCartActivity myCartActivity) {
        this.listdata = listdata;
        this.myCartActivity = myCartActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemLayoutView = layoutInflater.inflate(R.layout.adapter_mycart_layout, parent, false);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CartListDetailBean cartListDetailBean = listdata.get(position);
        holder.mProductNameTV.setText(cartListDetailBean.product_name);
        // product_price is parsed and shown with two decimals after the R.string.Rs text, e.g.
        // "1299.5" becomes "1299.50". Text that is not a number throws NumberFormatException.
        // String.format uses the default locale, so the decimal separator follows it.
        holder.mPriceTV.setText(myCartActivity.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(cartListDetailBean.product_price)));
        // The split is on a literal dot and keeps the whole-number part, e.g. "2.0000" gives "2".
        // Spinner index is quantity minus one, so index 1 here, with index 0 meaning quantity 1.
        String[] qty = cartListDetailBean.product_qty.split("\\.");
        holder.mQuantitySPN.setSelection(Integer.parseInt(qty[0]) - 1);
        // Glide bound to the activity follows that activity's lifecycle. The placeholder shows
        // until the image loads, and dontAnimate drops the fade-in.
        Glide.with(myCartActivity).load(cartListDetailBean.product_image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder)
                .dontAnimate().into(holder.mProductIV);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemSelectedListener {
        private final TextView mProductNameTV;
        private final TextView mPriceTV;
        private final TextView mProductSizeTV;
        private final TextView mDeliverByTV;
        private final TextView mMoveToWishlistTV;
        private final TextView mRemoveTV;
        private final ImageView mProductIV;
        private Spinner mQuantitySPN;
        private ImageView mCrassIV;
        private TextView mNumberTV;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductNameTV = (TextView) itemView.findViewById(R.id.tv_prod_name);
            mPriceTV = (TextView) itemView.findViewById(R.id.tv_rs);
            mProductSizeTV = (TextView) itemView.findViewById(R.id.tv_size);
            mDeliverByTV = (TextView) itemView.findViewById(R.id.tv_deliver_by);
            mMoveToWishlistTV = (TextView) itemView.findViewById(R.id.tv_move_to_wish_list);
            mRemoveTV = (TextView) itemView.findViewById(R.id.tv_remove);
            mProductIV = (ImageView) itemView.findViewById(R.id.iv_prod_img);
            mQuantitySPN = (Spinner) itemView.findViewById(R.id.sp_quantity);
            mQuantitySPN.setOnItemSelectedListener(this);
            mRemoveTV.setOnClickListener(this);
            mMoveToWishlistTV.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public void onClick(View v) {
            // A holder being removed or not yet laid out reports NO_POSITION (-1). Returning early
            // keeps listdata.get from being called with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_move_to_wish_list:
                    // The activity also gets the current list size, read before any removal it
                    // performs.
                    myCartActivity.callMoveToWishList(getAdapterPosition(), listdata.get(getAdapterPosition()).item_id, listdata.get(getAdapterPosition()).product_id, listdata.size());
                    break;
                case R.id.tv_remove:
                    myCartActivity.callRemoveFromCartList(getAdapterPosition(), listdata.get(getAdapterPosition()).item_id, listdata.get(getAdapterPosition()).product_id, listdata.size());
                    break;
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // setSelection during binding selects the quantity the row already shows; that
            // callback is not a user change and is skipped.
            String[] qty = listdata.get(getAdapterPosition()).product_qty.split("\\.");
            // Worked case: stored "3.0000" maps to index 2. Selecting index 4 differs, so an
            // update is sent with the spinner's item text, the row index and 4. While
            // isUpdationFail is set, any selection, matching or not, is consumed once: the flag is
            // cleared and nothing is sent.
            if (myCartActivity.isUpdationFail || position != Integer.parseInt(qty[0]) - 1) {
                if (!myCartActivity.isUpdationFail) {
                    myCartActivity.callUpdateQTYCartListWebServices(listdata.get(getAdapterPosition()).item_id, mQuantitySPN.getSelectedItem().toString(), getAdapterPosition(), position);
                } else {
                    myCartActivity.isUpdationFail = false;
                }

            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
