/*
 * Holds the reply to an address request. It carries status codes and messages, the default
 * shipping and billing ids, one address id and a list of address entries.
 */
package com.bravorix.bean.responsebean;

import java.util.List;

public class AddressChildResponseBean {
    public String errorCode;
    public String errorMessage;
    public String successCode;
    public String successMessage;
    public String default_shipping;
    public String default_billing;
    public String address_id;
    /**
     * Stays null unless something assigns it, so read the success or error fields before walking
     * it.
     */
    public List<AddressDeatilBean> addresses;

}
