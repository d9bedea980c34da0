/*
 * Integer codes that each name one input-validation failure, such as an empty or invalid field or
 * a password mismatch.
 */
package com.bravorix.appconstant;

public interface ErrorConstant {

    /**
     * Each value is distinct, but the numbering has gaps (no 4) and is not in declaration order.
     */
    public int ERROR_TYPE_EMAIL_EMPTY = 1;
    public int ERROR_TYPE_EMAIL_INVALID = 2;
    public int ERROR_TYPE_PASSWORD_EMPTY = 3;
    public int ERROR_TYPE_NAME_EMPTY = 5;
    public int ERROR_TYPE_MOBILE_EMPTY = 6;
    public int ERROR_TYPE_PASSWORD_MISMATCH = 7;
    public int ERROR_TYPE_USER_NAME_EMPTY = 8;
    public int ERROR_TYPE_DATE_TIME_EMPTY = 9;
    public int ERROR_TYPE_MSG_EMPTY = 10;
    public int ERROR_TYPE_GROUP_NAME_EMPTY = 11;
    public int ERROR_TYPE_NEW_PAS_EMPTY = 21;
    public int ERROR_TYPE_OLD_EMPTY = 20;
    public int ERROR_TYPE_CONF_PAS_EMPTY = 22;
    public int ERROR_TYPE_DESP_EMPTY = 28;
    public int ERROR_TYPE_USER_LAST_NAME_EMPTY = 31;
    public int ERROR_TYPE_CONFIRM_PASSWORD_EMPTY = 30;
    public int ERROR_TYPE_VALLIDPASS = 27;
    public int ERROR_TYPE_FIRST_NAME_EMPTY = 50;
    public int ERROR_TYPE_L_NAME_EMPTY = 51;
    public int ERROR_TYPE_STREET_EMPTY = 52;
    public int ERROR_TYPE_CITY_EMPTY = 53;
    public int ERROR_TYPE_ZIP_EMPTY = 54;


}
