/*
 * Cart summary: the quote id, its item lines, and the grand total, subtotal, tax, discount,
 * shipping and coupon values, all as strings.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class CartListSubChiledResponseBean { //$result$

    public String quote_id;
    /**
     * Holds one entry per cart line; it stays null if nothing sets it.
     */
    public List<CartListDetailBean> quote_items;
    public String quote_grandtotal;
    public String quote_subtotal;
    public String tax;
    public String discount;
    public String quote_shipping;
    public String coupon_applied;
}
