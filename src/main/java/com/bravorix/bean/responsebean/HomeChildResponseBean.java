/*
 * Home screen payload: status fields, banners, a category list and several product lists. Each
 * list stays null if nothing assigns it.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class HomeChildResponseBean {

    public String successCode;
    public String errorMessage;
    public String errorCode;
    public List<BannerBean> banners;
    public List<ProductResponseBean> recommended_products;
    public List<CategoryBean> browse_category;
    /**
     * The lists result, products, best_seller, new_arrival and recommended_products all use the
     * same ProductResponseBean type.
     */
    public List<ProductResponseBean> result;
    public List<ProductResponseBean> products;
    public List<ProductResponseBean> best_seller;
    public List<ProductResponseBean> new_arrival;
}
