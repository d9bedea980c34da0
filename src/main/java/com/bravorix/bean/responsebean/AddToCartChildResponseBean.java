/*
 * Plain holder for a reply message plus an error code and error text, all as public strings.
 */
package com.bravorix.bean.responsebean;

public class AddToCartChildResponseBean {

    public String msg;
    public String errorCode;
    public String errorMessage;
}
