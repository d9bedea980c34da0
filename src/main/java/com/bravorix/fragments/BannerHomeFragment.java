package com.bravorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;

/**
 * One page of HomeFragment's banner pager. The pager is filled through HomeFragment's child
 * fragment manager, so the parent fragment is the HomeFragment that handles a tap on the banner.
 */
public class BannerHomeFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_IMAGE = "image";
    private ImageView mBannerIV;

    /**
     * The system recreates fragments through this constructor, so the title and image must travel
     * in the Bundle that newInstance sets, never in fields.
     */
    public BannerHomeFragment() {
        // Required empty public constructor
    }

    /**
     * @param title : the banner's title (HomeFragment reads it from its own list when tapped)
     * @param image : url of the banner image
     */
    public static BannerHomeFragment newInstance(String title, String image) {
        BannerHomeFragment fragment = new BannerHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner_home_page, container, false);
        // iv_images is the view ParallaxPagerTransformer moves.
        mBannerIV = (ImageView) view.findViewById(R.id.iv_images);
        // ALL keeps both the downloaded and the resized image on disk, so swiping back to a page
        // does not fetch it again.
        Glide.with(this).load(getArguments().getString(ARG_IMAGE))
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .placeholder(R.mipmap.icon_placeholder)
                .into(mBannerIV);
        // The cast requires this page to sit in HomeFragment's child fragment manager; any other
        // host makes the tap throw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeFragment) getParentFragment()).onClickAds();
            }
        });
        return view;
    }
}
