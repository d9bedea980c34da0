/*
 * Holds the user name and user type that a contact-group request sends.
 */
package com.bravorix.bean.requestbean;

import com.bravorix.network.model.NetworkModel;

public class ContactGroupRequestBean extends NetworkModel {

    public String userName;
    public String userType;
}
