/*
 * Shared constants for the app: integer result codes, string keys, HTTP method names, integer
 * screen identifiers and order status codes. Interface fields are implicitly public static final,
 * so any class can read them directly or by implementing the interface.
 */
package com.bravorix.appconstant;

public interface AppConstants {

    /**
     * Result codes are ints, while the order statuses below are strings, so the code 1001 and the
     * status "1001" never compare equal.
     */
    int ERROR_CODE_INVALIDE_USER = 1001;
    int ERROR_CODE_USER_ALREADY_CREATED = 1591;
    int ERROR_CODE_SUCCESS = 1;
    int OK_BTN = 1234;
    /**
     * These key strings are kept apart from the preference keys in AppPreferences.
     */
    String USER_NAME = "userName";
    String USER_TYPE = "userType";
    String NUMBER_WITH_COMMA_SEP = "number";
    String USER_FULL_NAME = "userFullName";
    String PASSWORD = "userPassword";
    String CONFIRM_PASSWORD = "userConfirmPass";
    String USER_EMAIL = "userEmail";
    String USER_PHONE = "userPhone";
    String CASES = "CASES";
    /**
     * Lower-case method names, compared as plain strings.
     */
    String METHOD_POST = "post";
    String METHOD_PUT = "put";
    String METHOD_GET = "get";
    String METHOD_DELETE = "delete";
    String FROM_WITCH_ACTIVITY = "from_where";
    String PRODUCT_ID = "product_id";
    String SIZE = "size";
    /**
     * A string, not a number, so callers must parse it before any arithmetic.
     */
    String SHIPPING_CHARGES = "50";
    /**
     * Each screen has its own value; the pairs 10/11 and 20/21 give two codes for the same screen
     * name.
     */
    int PRODUCT_DETAIL_ACTIVITY = 10;
    int MY_CART_ACTIVITY = 20;
    int MY_CART_ACTIVITY1 = 21;
    int PRODUCT_DETAIL_ACTIVITY1 = 11;
    int MY_WISH_LIST_FRAGMENT=30;
    int MY_ADDRESS_ACTIVITY=40;
    int ACCOUNT_ACTIVITY=80;
    int MY_ADDRESS_UPDATE =50;
    int MAIN_LOGIN =60;
    int MY_CREDIT_ACTIVITY=70;
    int ORDER_SUMMARY_ACTIVITY = 90;
    int PRODUCT_BY_CATEGORY = 100;
    int MY_ORDER_ACTIVITY = 110;

    /**
     * Status codes are not in numeric order here; for example, COMPLETE is 1003 and is declared
     * last.
     */
    String STATUS_CANCLED="1001";
    String STATUS_SUSPECTED_FROUD="1004";
    String STATUS_CLOSED="1002";
    String STATUS_ONHOLD="1005";
    String STATUS_PAYMENT_REVIEW="1006";
    String STATUS_PAYPAL_CANCLE_REVERSAL="1007";
    String STATUS_PAYPAL_REVERSED="1008";
    String STATUS_PENDING="1009";
    String STATUS_PENDING_PAYMENT="1010";
    String STATUS_PENDING_PAYPAL="1011";
    String STATUS_PROCESSING="1012";
    String STATUS_RETURN_INITIATED="1013";
    String STATUS_RETURN_VERIFIED="1014";
    String STATUS_RETURN_DISPACHED="1016";
    String STATUS_COMPLETE="1003";
}
