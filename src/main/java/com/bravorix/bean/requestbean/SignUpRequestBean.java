/*
 * Sign-up request holder; its fields match LoginRequestBean field for field.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class SignUpRequestBean extends NetworkModel {

    public String user_email;
    public String user_password;
    public String user_device_type;
    public String user_device_token;
}
