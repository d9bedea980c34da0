/*
 * One credit-history entry; the amounts, balance, date and time are all strings.
 */
package com.bravorix.bean.responsebean;

public class HistoryBean {
    public String end_balance;
    public String detail;
    public String time;
    public String transaction_type;
    public String date;
    public String credit_amount;
}
