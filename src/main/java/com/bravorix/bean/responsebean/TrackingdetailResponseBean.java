/*
 * One tracking step's locations, status and date, all as strings.
 */
package com.bravorix.bean.responsebean;

public class TrackingdetailResponseBean {

    public String shipment_to_location;
    public String shipment_from_location;
    public String status_date;
    public String status;
}
