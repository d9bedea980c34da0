/*
 * Social-login reply: error fields, customer id, verified flag and customer profile.
 */
package com.bravorix.bean.responsebean;

public class SocialLoginChildResponseBean {

    public String errorCode;
    public boolean is_verified;
    public String customer_id;
    public CustomerInfoBean customer_info;
    public String errorMessage;
}
