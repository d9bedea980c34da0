/*
 * Plain holder for a password-reset reply: success and error codes and messages.
 */
package com.bravorix.bean.responsebean;

public class ForgotPasswordChildResponseBean {

    public String successCode;
    public String successMessage;
    public String errorCode;
    public String errorMessage;
}
