package com.bravorix.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that moves one view of each page (found by its id) against the page's own
 * movement, so that view scrolls at a slower speed than the page and gives a parallax effect.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    /**
     * Share of the page movement that the view is moved back by: 0.5 makes it scroll at half the
     * speed of the page.
     */
    private static final float PARALLAX_SPEED = 0.5f;
    private int mViewId;

    public ParallaxPagerTransformer(int viewId) {
        this.mViewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(mViewId);
        if (parallaxView != null) {
            // position is -1..1 while the page is (partly) on screen, 0 when it fills the pager.
            if (position > -1 && position < 1) {
                // Example: at position 0.4 on a 1000 px page the view moves by -200 px, so it sits
                // 200 px right instead of 400.
                parallaxView.setTranslationX(-position * page.getWidth() * PARALLAX_SPEED);
            } else {
                // Pages fully off screen are reset, so a page that comes back starts aligned.
                parallaxView.setTranslationX(0);
            }
        }
    }
}
