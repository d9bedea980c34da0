/*
 * Cart-list reply: error fields, a message and a nested result holding the cart contents.
 */
package com.bravorix.bean.responsebean;

public class CartListChildResponceBean {

    public String errorCode;
    public CartListSubChiledResponseBean result;
    public String errorMessage;
    public String msg;
}
