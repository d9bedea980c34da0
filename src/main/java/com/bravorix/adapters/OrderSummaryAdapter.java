/*
 * Shows each cart line of an order summary as a row of R.layout.order_summary_adapter_layout with
 * name, price, quantity and image. onBindViewHolder formats the bean's string fields, and the
 * activity serves both as the string source and as Glide's context.
 */
package com.bravorix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.OrderSummaryActivity;
import com.bravorix.bean.responsebean.CartListDetailBean;

import java.util.ArrayList;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.ViewHolder> {

    private OrderSummaryActivity mActivity;
    /**
     * Kept by reference, so the owner must call a notify method after changing it.
     */
    private ArrayList<CartListDetailBean> mOrderSummaryList;

    public OrderSummaryAdapter(OrderSummaryActivity mOrderSummaryActivity, ArrayList<CartListDetailBean> mOrderSummaryList) {
        this.mActivity = mOrderSummaryActivity;
        this.mOrderSummaryList = mOrderSummaryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_summary_adapter_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartListDetailBean cartListDetailBean = mOrderSummaryList.get(position);
        holder.mProductNameTV.setText(cartListDetailBean.product_name);
        // product_price must parse as a double; "499.5" shows as "499.50" after the R.string.Rs
        // text.
        holder.mProductRateTV.setText(mActivity.getString(R.string.Rs) + ' ' + String.format("%.2f", Double.parseDouble(cartListDetailBean.product_price)));
        if(cartListDetailBean.product_qty!=null){
            // Keeps only the text before the first dot, so a quantity of "2.0000" shows as "2";
            // with no dot the whole string is shown. When product_qty is null the quantity text is
            // not set.
            String[] qty = cartListDetailBean.product_qty.split("\\.");
            holder.mQuantityTV.setText(qty[0]);

        }

        // Glide is tied to the activity, caches on disk and shows the placeholder while the image
        // loads.
        Glide.with(mActivity)
                .load(cartListDetailBean.product_image).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_placeholder).dontAnimate()
                .into(holder.mProductIV);
    }

    @Override
    public int getItemCount() {
        return mOrderSummaryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mProductNameTV, mProductRateTV, mQuantityTV;
        private ImageView mProductIV;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductNameTV = (TextView) itemView.findViewById(R.id.tv_prod_name);
            mProductRateTV = (TextView) itemView.findViewById(R.id.tv_price);
            mQuantityTV = (TextView) itemView.findViewById(R.id.tv_quantity);
            mProductIV = (ImageView) itemView.findViewById(R.id.iv_prod_img);
        }
    }
}
