package com.bravorix.utility;

/**
 * Helpers for building the payment gateway's form posts.
 */
public class ServiceUtility {

    /**
     * Returns the value itself, or "" for null, so callers can compare and search it without a
     * null check.
     */
    public static Object chkNull(Object pData) {
        // Only null is replaced; an empty or blank value comes back unchanged.
        return (pData == null) ? "" : pData;
    }

    /**
     * One form field as "key=value&"; the caller joins the fields and cuts the last "&" off.
     * The value is taken as given: callers URL-encode the values that need it.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        // A null value drops the field entirely rather than sending "key=". For example,
        // ("amount", "100") gives "amount=100&".
        if (paramValue != null) {
            return paramKey.concat("=").concat(paramValue).concat("&");
        }
        return "";
    }
}
