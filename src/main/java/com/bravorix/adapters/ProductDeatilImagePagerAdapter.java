/*
 * Supplies one ContentProductDetailFragment per image entry to a ViewPager, passing each entry's
 * imgname, url and isVidio flag. As a FragmentStatePagerAdapter, it builds a new fragment in
 * getItem whenever a page is needed and may destroy off-screen pages while keeping their saved
 * state.
 */
package com.bravorix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.bravorix.bean.responsebean.ImageDetailBean;
import com.bravorix.fragments.ContentProductDetailFragment;

import java.util.List;

public class ProductDeatilImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<ImageDetailBean> mPagesClasses;

    public ProductDeatilImagePagerAdapter(FragmentManager fragmentManager, Context ctx, List<ImageDetailBean> pages) {
        super(fragmentManager);
        this.mPagesClasses = pages;
        Log.e("pageg size", "===>" + mPagesClasses.size());
    }

    @Override
    public Fragment getItem(int posiiton) {
        return ContentProductDetailFragment.newInstance(mPagesClasses.get(posiiton).imgname, mPagesClasses.get(posiiton).url, mPagesClasses.get(posiiton).isVidio);
    }

    @Override
    public int getCount() {
        return mPagesClasses.size();
    }

}
