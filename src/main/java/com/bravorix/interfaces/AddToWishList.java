/*
 * Callback for asking a wish-list service to add a product identified by id.
 */
package com.bravorix.interfaces;

import android.view.View;

public interface AddToWishList {
    public void callAddToWishListServices(String proid,View view);
}
