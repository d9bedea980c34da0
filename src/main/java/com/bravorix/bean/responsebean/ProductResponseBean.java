package com.bravorix.bean.responsebean;

/**
 * Product summary shared by home, list and related-product lists.
 */
public class ProductResponseBean {

    public String product_id;
    public String name;
    public String type_id;
    public String final_disc;
    public String final_price;
    public String image;
    public String content;
    public String weblink;
    public int rating;
    public String created;
    public String status;
    public String rating_count;
    public int wishlist_status;
    public String price;
    public String price_html;
    public String title;
    public boolean in_stock;

    public ProductResponseBean() {
    }

    /**
     * Builds a bean that carries only the id, so it can be used as a lookup key in equals.
     */
    public ProductResponseBean(String productId) {
        product_id = productId;
    }

    /**
     * Matches by product_id; hashCode follows it, so hashed collections group equal ids.
     */
    @Override
    public boolean equals(Object obj) {
        // A bean without a product_id matches only itself; null or another type matches nothing.
        if (product_id != null && obj instanceof ProductResponseBean && product_id.equals(((ProductResponseBean) obj).product_id))
            return true;
        else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return product_id != null ? product_id.hashCode() : super.hashCode();
    }
}
