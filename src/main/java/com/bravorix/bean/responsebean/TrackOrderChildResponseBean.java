/*
 * Tracking view of one order: shipping contact and address, payment, amount, dates and status. It
 * also holds one tracking entry per step.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class TrackOrderChildResponseBean {

    public String ship_telephone;
    public String country;
    public String region;
    public String street;
    public String ship_to_name;
    public String payment_method;
    public String order_amount;
    /**
     * Each entry holds one step's from and to location, status and date.
     */
    public List<TrackingdetailResponseBean> tracking_details;
    public String order_date;
    public String ship_status;
    public String delivery_date;
}
