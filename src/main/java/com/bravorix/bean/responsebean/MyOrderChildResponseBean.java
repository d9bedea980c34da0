/*
 * Order-history reply holding top-level status fields and a nested result. The result repeats the
 * status fields and adds default address ids and the order list.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class MyOrderChildResponseBean {

    public String errorCode;
    public String errorMessage;
    public Result result;
    public String successCode;
    public String successMessage;


    /**
     * Non-static inner class, so a Result tied to an outer instance needs one to be created
     * through Java code.
     */
    public class Result {
        public String successMessage;
        public String successCode;
        public String errorMessage;
        public String errorCode;
        public String default_billing;
        public String address_id;
        public String default_shipping;
        public List<MyOrderListBean> order;
    }
}
