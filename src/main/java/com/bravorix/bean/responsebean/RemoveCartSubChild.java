/*
 * Cart totals after a removal: grand total, subtotal, coupon, item count, tax, quote id, discount
 * and shipping, all as strings.
 */
package com.bravorix.bean.responsebean;

public class RemoveCartSubChild { //$result$

    public String quote_grandtotal;
    public String quote_subtotal;
    public String coupon_applied;
    public String quote_count;
    public String tax;
    public String quote_id;
    public String discount;
    public String quote_shipping;
}
