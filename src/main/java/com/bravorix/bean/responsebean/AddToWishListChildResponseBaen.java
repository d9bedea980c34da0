/*
 * Plain holder for a wishlist-add reply: return, success and error codes and messages, plus the
 * new item's id.
 */
package com.bravorix.bean.responsebean;

public class AddToWishListChildResponseBaen {

    public String returnCode;
    public String successMessage;
    public String wishlist_item_id;
    public String errorCode;
    public String errorMessage;
    public String successCode;
}
