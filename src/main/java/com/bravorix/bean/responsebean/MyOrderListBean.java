/*
 * One order: its totals, status and ids as strings, the products in it, and the payment method
 * used.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class MyOrderListBean { //$order$

    public String cod_price;
    public String order_total;
    public String created_at;
    public String order_id;
    public String status_code;
    public String order_discount;
    public String subtotal;
    public String shipment_price;
    public String order_tax;
    public String incremented_id;
    public String status;
    public List<MyOrderDetailBean> products;
    public PaymentMethod payment_method;


    /**
     * The payment method's code and display title; payment_method stays null unless something sets
     * it.
     */
    public class PaymentMethod {
        public String code;
        public String title;
    }
}
