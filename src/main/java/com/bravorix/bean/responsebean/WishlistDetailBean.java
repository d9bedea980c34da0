/*
 * One wishlist item: ids, product name, SKU, type, image, price, quantity and options flag, all
 * kept as strings.
 */
package com.bravorix.bean.responsebean;

public class WishlistDetailBean {

    public String added_at;
    public String store_id;
    public String price;
    public String name;
    public String product_type;
    public String description;
    public String product_id;
    public String product_image;
    public String qty;
    public String has_options;
    public String wishlist_item_id;
    public String wishlist_id;
    public String product_name;
    public String product_sku;
}
