/*
 * One wide request holder of public string fields that covers product search and filtering,
 * reviews, profile and image updates, social login IDs and orders. Callers fill only the fields a
 * given request needs.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class UpdateImageBean extends NetworkModel {
    /**
     * Every field is a String, including numeric ones such as prices, limit, page and rating, so
     * callers pass numbers as text.
     */
    public String prod_id;
    public String max_priceRange;
    public String min_priceRange;
    public String keyword;
    public String option;
    public String sortby;
    public String limit;
    public String page;
    public String category_id;
    public String rating;
    public String in_stcok;
    public String summary_field;
    public String review_field;
    public String mobile;
    public String userid;
    public String firstname;
    public String lastname;
    public String nickname_field;
    public String paypal_account;
    public String email;
    public String cust_id;
    public String social_login_id;
    public String social_type;
    public String image;
    public String profile_image;
    public String order_id;
    public String ratings;
}
