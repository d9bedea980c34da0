/*
 * Wishlist reply with its id, status fields, item count and items. Note that successCode and
 * wishlist_item_count are ints, while errorCode is a string.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class WishListChildResponseBean {

    public String wish_list_id;
    public String returnCode;
    public String successMessage;
    public List<WishlistDetailBean> wishlist_items;
    /**
     * Primitive, so it reads 0 when never set.
     */
    public int successCode;
    public String errorCode;
    public int wishlist_item_count;
    public String errorMessage;
}
