/*
 * Removal reply: the quote id, status codes and messages, and the updated totals.
 */
package com.bravorix.bean.responsebean;

public class RemoveFromCartListChildResponseBean {

    public String quote_id;
    /**
     * Updated cart totals; these stay null if nothing assigns them.
     */
    public RemoveCartSubChild result;
    public String returnCode;
    public String successMessage;
    public String errorCode;
    public String errorMessage;
}
