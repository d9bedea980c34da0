package com.bravorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.ProductDetailActivity;

/**
 * One page of ProductDetailActivity's image pager: a product image, or the picture of a video
 * with a play mark. A tap goes to ProductDetailActivity.onClickAds, which opens the player for a
 * video page.
 */
public class ContentProductDetailFragment extends Fragment {
    private static final String ARG_IMAGE_NAME = "imgname";
    private static final String ARG_URL = "url";
    /**
     * The key is spelled "isVidio" and must match wherever it is read.
     */
    private static final String ARG_IS_VIDEO = "isVidio";
    private ImageView mProductIV;
    private TextView mPlayVideoTV;

    /**
     * The system recreates fragments through this constructor, so the image, url and video flag
     * must travel in the Bundle that newInstance sets, never in fields.
     */
    public ContentProductDetailFragment() {
        // Required empty public constructor
    }

    /**
     * @param imgname : url of the image shown on the page (for a video, its picture)
     * @param url     : url of the video (ProductDetailActivity reads it from its own list)
     * @param isVidio : true when the page stands for a video
     */
    public static ContentProductDetailFragment newInstance(String imgname, String url, boolean isVidio) {
        ContentProductDetailFragment fragment = new ContentProductDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_NAME, imgname);
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_IS_VIDEO, isVidio);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail_image_page, container, false);
        // iv_images is the view ParallaxPagerTransformer moves.
        mProductIV = (ImageView) view.findViewById(R.id.iv_images);
        mPlayVideoTV = (TextView) view.findViewById(R.id.tv_product_detail_play);
        Glide.with(this).load(getArguments().getString(ARG_IMAGE_NAME))
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .placeholder(R.mipmap.icon_placeholder)
                .into(mProductIV);
        // Visibility is set in both cases, so the play mark never depends on the layout's default.
        if (getArguments().getBoolean(ARG_IS_VIDEO)) {
            mPlayVideoTV.setVisibility(View.VISIBLE);
        } else {
            mPlayVideoTV.setVisibility(View.GONE);
        }
        // The cast requires the hosting activity to be ProductDetailActivity; any other host makes
        // the tap throw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductDetailActivity) getActivity()).onClickAds();
            }
        });
        return view;
    }
}
