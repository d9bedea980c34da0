/*
 * One cart line. Quantity, unit price and total all arrive as strings, so callers must parse them
 * before doing any arithmetic.
 */
package com.bravorix.bean.responsebean;

public class CartListDetailBean { //$quote_items$
    public String item_id;
    public String product_id;
    public String product_sku;
    public String product_name;
    public String product_image;
    public String product_qty;
    public String product_price;
    public String totalPrice;
}
