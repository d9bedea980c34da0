/*
 * Cart totals after an update: grand total, subtotal, item count, tax, quote id and discount.
 */
package com.bravorix.bean.responsebean;

public class UpdateCartSubChild { //$result$

    public String quote_grandtotal;
    public String quote_subtotal;
    public String quote_count;
    public String tax;
    public String quote_id;
    public String discount;
}
