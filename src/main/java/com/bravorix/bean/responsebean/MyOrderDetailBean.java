/*
 * Serializable line of an order, with price, name, product id and image all as strings.
 */
package com.bravorix.bean.responsebean;

import java.io.Serializable;

public class MyOrderDetailBean implements Serializable { //$products$

    public String price;
    public String name;
    public String product_id;
    public String image;
}
