/*
 * Feeds a view pager with one BannerHomeFragment per banner, built from that banner's title and
 * image; the page count is the list size.
 */
package com.bravorix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.bravorix.bean.responsebean.BannerBean;

import java.util.List;

public class FragmentBannerAdapter extends FragmentStatePagerAdapter {
    private List<BannerBean> mPagesClasses;

    public FragmentBannerAdapter(FragmentManager fragmentManager,
                                 Context context,
                                 List<BannerBean> pages) {
        super(fragmentManager);
        this.mPagesClasses = pages;
        Log.e("pageg size", "===>" + mPagesClasses.size());
    }

    @Override
    public Fragment getItem(int posiiton) {
        // Each call builds a new fragment, e.g. position 2 uses the third banner's title and
        // image.
        return BannerHomeFragment.newInstance(mPagesClasses.get(posiiton).title,
                mPagesClasses.get(posiiton).image);
    }

    @Override
    public int getCount() {
        return mPagesClasses.size();
    }
}
