/*
 * Shows each ordered product as a row with its name, price, image and a rating bar, and sends
 * every rating the user sets straight to ReviewProductActivity. The activity's mFrom field decides
 * per bind whether the rating controls appear: "detail" hides them. Otherwise binding stores the
 * product id in the bar's tag, and the ViewHolder, acting as the bar's listener, reads that tag
 * and calls callSubmitWebService with the new rating.
 */
package com.bravorix.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.ReviewProductActivity;
import com.bravorix.bean.responsebean.MyOrderDetailBean;

import java.util.List;

/**
 * Lists ordered products so they can be rated
 */
public class ReviewProductAdapter extends RecyclerView.Adapter<ReviewProductAdapter.ViewHolder> {
    /**
     * Read by position on every bind, so the list must not change without notifying the adapter.
     */
    private final List<MyOrderDetailBean> listData;
    private final ReviewProductActivity mActivity;

    public ReviewProductAdapter(List<MyOrderDetailBean> listData, ReviewProductActivity context) {
        this.listData = listData;
        this.mActivity = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_review, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyOrderDetailBean orderListBean = listData.get(position);
        holder.mProductNameTV.setText(orderListBean.name);
        // The price goes through its string form before parsing, so any numeric type or numeric
        // string works; for example 499.5 shows as the Rs string, a space, then "499.50", with the
        // separator of the default locale, while a non-numeric value throws NumberFormatException.
        holder.mProductPrice.setText(mActivity.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble("" + orderListBean.price)));
        // mFrom is read on each bind, so rows already on screen keep their old visibility until
        // they are bound again.
        if (mActivity.mFrom != null && mActivity.mFrom.equals("detail")) {
            holder.mRatingBar.setVisibility(View.GONE);
            holder.mRatingTv.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingTv.setVisibility(View.VISIBLE);
            // The tag carries the product id to onRatingChanged; it must be set on every bind
            // because a recycled holder may still hold a previous product's id.
            holder.mRatingBar.setTag(orderListBean.product_id);
            // A reused row starts unrated, without submitting the reset.
            holder.mRatingBar.setOnRatingBarChangeListener(null);
            holder.mRatingBar.setRating(0);
            holder.mRatingBar.setOnRatingBarChangeListener(holder);
        }

        // Glide is tied to the activity's lifecycle and shows the placeholder until the image
        // loads; dontAnimate skips the fade-in.
        Glide.with(mActivity).load(orderListBean.image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.mProductIV);

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener {
        private final TextView mProductNameTV;
        private final TextView mProductPrice;
        private final TextView mRatingTv;
        private final ImageView mProductIV;
        private final RatingBar mRatingBar;

        public ViewHolder(View itemView) {
            super(itemView);

            mProductNameTV = itemView.findViewById(R.id.tv_prod_name);
            mProductPrice = itemView.findViewById(R.id.tv_price);
            mRatingTv = itemView.findViewById(R.id.tv_rating);
            mProductIV = itemView.findViewById(R.id.iv_prod_img);
            mRatingBar = itemView.findViewById(R.id.rt_review);
            // Attached once per holder; onBindViewHolder detaches and reattaches it around the
            // rating reset.
            mRatingBar.setOnRatingBarChangeListener(this);
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
            // The fromUser flag is ignored, so any rating change made while this listener is
            // attached triggers a submit, with the product id taken from the bar's tag.
            mActivity.callSubmitWebService(v, ratingBar.getTag().toString());
        }
    }
}
