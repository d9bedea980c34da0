/*
 * Lists products with price, name, star rating, image and a wishlist icon, and works inside either
 * an Activity or a Fragment. hostActivity is fixed at construction and serves strings and
 * navigation. A row tap opens ProductDetailActivity, and a tap on the wishlist icon hands the
 * product id to the AddToWishList callback. updateWishList marks a product as wished and redraws
 * the list.
 */
package com.bravorix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.ProductDetailActivity;
import com.bravorix.bean.responsebean.ProductResponseBean;
import com.bravorix.interfaces.AddToWishList;

import java.math.BigDecimal;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {


    private List<ProductResponseBean> mlistdata;
    private Activity activity;
    private Fragment fragment;
    /**
     * Used for strings and for starting ProductDetailActivity; it comes from the activity argument
     * or else from the fragment, so at least one of the two must be non-null.
     */
    private Activity hostActivity;
    private AddToWishList addToWishListI;

    public ProductAdapter(List<ProductResponseBean> mlistdata, Activity activity, Fragment fragment, AddToWishList addToWishListI) {
        this.mlistdata = mlistdata;
        this.activity = activity;
        this.fragment = fragment;
        if (activity != null) {
            hostActivity = activity;
        } else {
            // Read once here, so the fragment must already be attached to an activity when the
            // adapter is built.
            hostActivity = fragment.getActivity();
        }
        this.addToWishListI = addToWishListI;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        holder.mPriceTV.setText(hostActivity.getString(R.string.Rs) + ' ' + String.format("%.2f", Double.parseDouble(mlistdata.get(position).price)));
        holder.mProductnameTV.setText(mlistdata.get(position).name);
        // Converts the rating to stars by dividing by 20, e.g. 70 becomes 3.5 and 100 becomes 5;
        // division by 20 always ends, so the exact divide never throws.
        BigDecimal value = BigDecimal.valueOf(mlistdata.get(position).rating).divide(BigDecimal.valueOf(20));
        holder.ratingBar.setRating(Float.parseFloat(String.valueOf(value)));
        Log.e("value", value + " " + mlistdata.get(position).rating);

        // Glide is tied to the fragment's activity when a fragment was given, and otherwise to the
        // activity argument.
        if (fragment != null) {

            Glide.with(fragment.getActivity()).load(mlistdata.get(position).image).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.mipmap.icon_placeholder2).into(holder.mProductImage);
        } else {
            Glide.with(activity).load(mlistdata.get(position).image).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.mipmap.icon_placeholder2).into(holder.mProductImage);
        }
        // Only wishlist_status 1 shows the added icon; any other value shows the add icon.
        if (mlistdata.get(position).wishlist_status == 1) {
            holder.maddToWishList.setImageResource(R.mipmap.icon_addedto_wishlist);
        } else {
            holder.maddToWishList.setImageResource(R.mipmap.icon_addto_wishlist);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size on every call.
        Log.e("Size", "" + mlistdata.size());
        return mlistdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mPriceTV, mProductnameTV;
        private ImageView mProductImage, maddToWishList;
        private RelativeLayout mParentRL;
        private RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mPriceTV = (TextView) itemView.findViewById(R.id.tv_price);
            mProductnameTV = (TextView) itemView.findViewById(R.id.tv_product_name);
            mProductImage = (ImageView) itemView.findViewById(R.id.iv_image_productdetail);
            maddToWishList = (ImageView) itemView.findViewById(R.id.iv_add_to_wishlist);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            maddToWishList.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // The listener sits on the row's root view, so navigation happens only
                        // when that root has the id rl_parent.
                        case R.id.rl_parent:

                            Intent intent = new Intent(hostActivity, ProductDetailActivity.class);
                            intent.putExtra("product_id", mlistdata.get(getAdapterPosition()).product_id);
                            Log.e("pro", "" + mlistdata.get(getAdapterPosition()).product_id);
                            hostActivity.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_add_to_wishlist:
                    // No position while the list is being laid out again after a change.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        addToWishListI.callAddToWishListServices(mlistdata.get(getAdapterPosition()).product_id, v);
                    break;
            }
        }
    }

    /**
     * Finds the product with indexOf on a bean built from product_id, so a match depends on
     * ProductResponseBean.equals; only the first match is set to 1, and an unknown id changes
     * nothing. The status is only set here, never cleared, and notifyDataSetChanged rebinds every
     * row so the new icon shows.
     */
    public void updateWishList(String product_id) {
        int index = mlistdata.indexOf(new ProductResponseBean(product_id));
        if (index != -1) {
            mlistdata.get(index).wishlist_status = 1;
            notifyDataSetChanged();
        }
    }


}
