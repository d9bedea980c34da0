/*
 * Feeds a ViewPager with product cards, each showing an image, name, price, a star rating and a
 * wishlist icon, with two cards per screen. It runs in two modes. From a fragment, it has a
 * wishlist callback and a visible wishlist icon. Inside ProductDetailActivity, the icon is hidden
 * and opening another product closes the current detail screen. Tapping a card starts
 * ProductDetailActivity with the product_id. updateWishList marks a product as wishlisted and
 * forces every page to be rebuilt so its icon changes.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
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
import java.util.ArrayList;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ProductResponseBean> mlistdata;
    private Fragment fragment;
    private AddToWishList addToWishListI;
    /**
     * True only with the second constructor; it hides the wishlist icon on every card.
     */
    private boolean isFromProductDetail;

    public CustomPagerAdapter(List<ProductResponseBean> mlistdata, Fragment fragment, Context mContext,AddToWishList addToWishListI) {
        this.fragment=fragment;
        this.mContext=mContext;
        this.mlistdata=mlistdata;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addToWishListI=addToWishListI;
        isFromProductDetail=false;
    }

    /**
     * Leaves addToWishListI unset, but the icon that would use it is GONE in this mode and so
     * receives no taps. When fragment is null here, mContext must be the ProductDetailActivity,
     * because the card click casts it.
     */
    public CustomPagerAdapter(ArrayList<ProductResponseBean> mlistdata, Fragment fragment, Context mContext, ProductDetailActivity productDetailActivity) {
        this.fragment=fragment;
        this.mContext=mContext;
        this.mlistdata=mlistdata;
        this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isFromProductDetail=true;
    }

    @Override
    public int getCount() {
        return mlistdata.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how updateWishList refreshes the icons.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root, so this cast requires the root of
        // custom_adapter_layout to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.5f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.custom_adapter_layout, container, false);
        RelativeLayout mTopRL=(RelativeLayout)itemView.findViewById(R.id.top_rl);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_product_image);
        TextView productName=(TextView) itemView.findViewById(R.id.tv_product_name);
        TextView productPrice=(TextView) itemView.findViewById(R.id.tv_price);
        RatingBar ratingBar=(RatingBar) itemView.findViewById(R.id.ratingbar);
        ImageView wishListIV=(ImageView) itemView.findViewById(R.id.iv_addto_wishlist);
        productName.setText(mlistdata.get(position).name);
        // The stored rating is divided by 20 to get stars; for example, 90 becomes 4.5. Dividing
        // by 20 always gives a finite decimal, so BigDecimal's exact divide does not throw here.
        BigDecimal rating =BigDecimal.valueOf(mlistdata.get(position).rating).divide(BigDecimal.valueOf(20));
        ratingBar.setRating(Float.parseFloat(String.valueOf(rating)));
        if(isFromProductDetail){
            wishListIV.setVisibility(View.GONE);
        }else{
            wishListIV.setVisibility(View.VISIBLE);
        }
        if(mlistdata.get(position).wishlist_status==1){
            wishListIV.setImageResource(R.mipmap.icon_addedto_wishlist);
        }else {
            wishListIV.setImageResource(R.mipmap.icon_addto_wishlist);
        }
        if(fragment!=null){
            // price is a string parsed as a double and shown with two decimals after the currency
            // string, so "120" becomes "120.00". A non-numeric price makes parseDouble throw.
            productPrice.setText(fragment.getString(R.string.Rs)+ " "+String.format("%.2f", Double.parseDouble(mlistdata.get(position).price)));
            Glide.with(fragment.getActivity())
                    .load(mlistdata.get(position).image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_placeholder2)
                    .into(imageView);
        }else{
            productPrice.setText(mContext.getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(mlistdata.get(position).price)));
            Glide.with(mContext)
                    .load(mlistdata.get(position).image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.icon_placeholder2)
                    .into(imageView);
        }
        wishListIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               addToWishListI.callAddToWishListServices(mlistdata.get(position).product_id,view);
            }
        });
        mTopRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ProductDetailActivity.class);
                intent.putExtra("product_id",mlistdata.get(position).product_id);
                mContext.startActivity(intent);
                // Without a fragment, the context is taken to be a ProductDetailActivity. It is
                // finished after the new detail screen starts, so the old detail screen is closed.
                if(fragment==null){
                    ((ProductDetailActivity)mContext).finish();
                }
            }
        });
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);

    }

    public void updateWishList(String product_id) {
        // The lookup builds a bean holding only the product_id and relies on ProductResponseBean's
        // equals to match it. No match gives -1 and nothing changes.
        int index=mlistdata.indexOf(new ProductResponseBean(product_id));
        if(index!=-1){
            mlistdata.get(index).wishlist_status=1;
            notifyDataSetChanged();
        }
    }
}
