/*
 * Holds the email, password and device details that a login request sends.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class LoginRequestBean extends NetworkModel {

    public String user_email;
    public String user_password;
    public String user_device_type;
    public String user_device_token;
}
