/*
 * Full product detail: prices, descriptions, images, videos, related products and several numeric
 * flags. Note that prices are strings while stock, wishlist state and minimum quantity are ints.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class ProductDetailChildResponseBean {

    public String price_type;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    public int rating_percent;
    public String name;
    public String price;
    public String type_id;
    public String description;
    public String product_url;
    /**
     * Also an int, unlike the boolean in_stock of ProductResponseBean, so compare it numerically.
     */
    public int in_stock;
    public String final_disc;
    public List<ImageDetailBean> images;
    public String c_name;
    public String final_price;
    public String id;
    /**
     * Tells whether description holds HTML; is_sort_desc_html does the same for short_description.
     */
    public boolean is_desc_html;
    public int wishlist_status;
    public int min_qty_sale;
    public List<ProductResponseBean> related;
    public int start_date_is_editable;
    public int is_recurring;
    public List<ImageDetailBean> video;
    public boolean is_sort_desc_html;
    public String short_description;
    public String sku;
}
