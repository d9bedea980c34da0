/*
 * Store-credit reply values held as strings; nothing here parses or checks them.
 */
package com.bravorix.bean.responsebean;

public class ApplyCreditChildResponseBean {

    public String amount;
    public String price0;
    public String current_balance;
    public String success;

}
