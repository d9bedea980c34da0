/*
 * Enum constants whose names are the exact parameter keys, so a key's text is its constant name.
 */
package com.bravorix.network.parser;

/**
 * Request parameter names, each constant spelled as the server expects it.
 */
public enum ParserKeys {
    /**
     * Near-duplicates such as category_id and categoryid, or prod_id, product_id and productid,
     * are distinct key texts, so renaming or merging one changes what is sent.
     */
    addr_id, category_id, categoryid, city, company, country_id, credit_amount, current_pass, cust_id,
    customer_id, email, firstname, image, in_stcok, incr_order_id, is_default_billing, is_default_shipping,
    item_id, keyword, lastname, limit, max_priceRange, middlename, min_priceRange, mobile, new_pass,
    nickname_field, order_id, page, parent_id, password, pay_via_credit, payment_method, pincode, postcode,
    prefix, prod_id, product_id, productid, qty, quote_id, random_number, rating, ratings, region, region_id,
    review_field, shipping_method, social_login_id, social_type, sortby, state, street, suffix, summary_field,
    telephone, wishlist_item_id
}
