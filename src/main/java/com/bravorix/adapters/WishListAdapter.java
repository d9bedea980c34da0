/*
 * Shows wishlist items with name, price and image, plus "remove" and "move to cart" actions on
 * each row. Both actions are handled by a single click listener in the ViewHolder. It forwards the
 * row's position, its wishlist_item_id and the current list size to MyWishListFragment. The
 * adapter never changes listdata itself. Any removal and refresh after an action is left to the
 * fragment.
 */
package com.bravorix.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.bean.responsebean.WishlistDetailBean;
import com.bravorix.fragments.MyWishListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to shown wishlist information
 */

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {
    private final List<WishlistDetailBean> listdata;
    /**
     * Typed as a plain Fragment but cast to MyWishListFragment on each click, so a fragment of
     * another type throws ClassCastException there; it also supplies strings and the Glide
     * context.
     */
    private final Fragment fragment;

    public WishListAdapter(ArrayList<WishlistDetailBean> listData, Fragment fragment) {
        this.listdata = listData;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wishlist_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WishlistDetailBean wishlistDetailBean = listdata.get(position);
        holder.mProductNameTV.setText(wishlistDetailBean.product_name);
        // The price string is parsed directly, so "1200" shows as "1200.00" after the Rs string,
        // while a null or non-numeric price throws.
        holder.mProductRateTV.setText(fragment.getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(wishlistDetailBean.price)));

        // Glide is given the fragment's activity and shows the placeholder until the product image
        // loads.
        Glide.with(fragment.getActivity()).load(wishlistDetailBean.product_image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.mProductIV);

    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mProductNameTV;
        private final TextView mProductSizeTV;
        private final TextView mProductRateTV;
        private final TextView mMoveToCartTV;
        private final TextView mRemoveTV;
        private TextView mNumberTV;
        private ImageView mProductIV;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductNameTV = itemView.findViewById(R.id.tv_prod_name);
            mProductSizeTV = itemView.findViewById(R.id.tv_size);
            mProductRateTV = itemView.findViewById(R.id.tv_rs);
            mMoveToCartTV = itemView.findViewById(R.id.tv_movetocart);
            mRemoveTV = itemView.findViewById(R.id.tv_remove);
            mProductIV = itemView.findViewById(R.id.iv_prod_img);
            // Both buttons share this listener; onClick tells them apart by view id.
            mRemoveTV.setOnClickListener(this);
            mMoveToCartTV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // NO_POSITION means the holder no longer maps to an item, for example after a removal
            // before layout; returning here avoids looking up index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (id) {
                // The list size is read at click time, before the fragment acts, so the fragment
                // receives the count including this item.
                case R.id.tv_remove:

                    ((MyWishListFragment) fragment).callRemoveFromWishList(getAdapterPosition(), listdata.get(getAdapterPosition()).wishlist_item_id, listdata.size());

                    break;

                // Same arguments as removal, sent to the move-to-cart call instead.
                case R.id.tv_movetocart:

                    ((MyWishListFragment) fragment).callMoveToCartList(getAdapterPosition(), listdata.get(getAdapterPosition()).wishlist_item_id, listdata.size());

                    break;


            }
        }


    }
}
