/*
 * Lists ordered products inside a MyDialogFragment, showing each product's name, price and image.
 * Tapping a row packs that product's name, price, image and product_id into an Intent for
 * WriteReviewActivity. It then starts that activity from MyOrderActivity for a result and
 * dismisses the dialog. The constructor casts the given Context to MyOrderActivity, so the adapter
 * can only be built with that activity. A Context of any other type throws ClassCastException.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.MyOrderActivity;
import com.bravorix.activities.WriteReviewActivity;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.bean.responsebean.MyOrderDetailBean;
import com.bravorix.fragments.MyDialogFragment;

import java.util.List;

/**
 * Lists ordered products in a dialog; tapping one opens the write-review screen
 */
public class ReviewProductDialogAdapter extends RecyclerView.Adapter<ReviewProductDialogAdapter.ViewHolder> {
    private final List<MyOrderDetailBean> listData;
    /**
     * Used for string lookup, Glide loading and the Intent; it is the same object as
     * myOrderActivity.
     */
    private Context context;
    MyOrderActivity myOrderActivity;
    /**
     * Closed after a row's click has launched the review screen.
     */
    MyDialogFragment myDialogFragment;

    public ReviewProductDialogAdapter(List<MyOrderDetailBean> listData, Context context, MyDialogFragment myDialogFragment) {
        this.listData = listData;
        this.context = context;
        this.myDialogFragment=myDialogFragment;
        // This cast is where a Context that is not a MyOrderActivity fails, at construction rather
        // than on click.
        myOrderActivity= (MyOrderActivity) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_review_dialog, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyOrderDetailBean orderListBean = listData.get(position);
        holder.mProductNameTV.setText(orderListBean.name);
        // The price is parsed from its string form and shown with two decimals, so 250 becomes
        // "250.00" after the Rs string; a non-numeric price throws NumberFormatException.
        holder.mProductPrice.setText(context.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble("" + orderListBean.price)));
        // Loads with a disk cache for all variants and shows the placeholder until the image
        // arrives.
        Glide.with(context).load(orderListBean.image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.mProductIV);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mProductNameTV;
        private final TextView mProductPrice;
        private final ImageView mProductIV;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductNameTV = itemView.findViewById(R.id.tv_prod_name);
            mProductPrice = itemView.findViewById(R.id.tv_price);
            mProductIV = itemView.findViewById(R.id.iv_prod_img);

            // One listener per holder; it looks up the item by getAdapterPosition at click time,
            // so a recycled row opens the product it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WriteReviewActivity.class);
                    // These four extra keys are what the started screen receives; renaming one
                    // here changes the data it gets.
                    intent.putExtra("product_name", listData.get(getAdapterPosition()).name);
                    intent.putExtra("price", listData.get(getAdapterPosition()).price);
                    intent.putExtra("image", listData.get(getAdapterPosition()).image);
                    intent.putExtra("id", listData.get(getAdapterPosition()).product_id);
                    // The result comes back to MyOrderActivity under request code
                    // MY_ORDER_ACTIVITY, so that activity must handle this code.
                    myOrderActivity.startActivityForResult(intent, AppConstants.MY_ORDER_ACTIVITY);
                    // Dismissal comes after the launch call, so the dialog closes while the review
                    // screen opens.
                    myDialogFragment.dismiss();
                }
            });
        }
    }
}
