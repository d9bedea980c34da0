/*
 * Cart-update reply: codes and messages plus the updated totals held in result.
 */
package com.bravorix.bean.responsebean;

public class UpadteCartChildResponseBean {

    public String returnCode;
    public String successMessage;
    public UpdateCartSubChild result;
    public String successCode;
    public String errorCode;
    public String errorMessage;
}
