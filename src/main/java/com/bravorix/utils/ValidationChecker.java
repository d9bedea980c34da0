/*
 * Checks the fields of five forms and reports the result to an IValidationResult callback. Each
 * static method tests its fields in a fixed order and stops at the first failure. On a failure it
 * calls onValidationError once, with an ErrorConstant code and a string resource id. Only when
 * every check passes does it call onValidationSuccess. No state is kept between calls, so the
 * methods can be used in any order, but the callback must be non-null or the first call on it
 * throws NullPointerException.
 */
package com.bravorix.utils;

import android.text.TextUtils;

import com.bravorix.R;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.interfaces.IValidationResult;

/**
 * Emptiness checks here use TextUtils.isEmpty, so null and "" fail. A string of only spaces is not
 * empty, so it passes every presence check.
 */
public class ValidationChecker {


    /**
     * ----------------------------------: Validate Login Form :--------------------------------------
     * @param password
     * @param iValidationResult
     */
    public static void validateLoginWebService(final String email, final String password, final IValidationResult iValidationResult) {
        // Email emptiness is tested before format, so isEmailValid never sees an empty string. The
        // password is only checked for being non-empty, with no isValidPassword rule as in signup
        // and change password. Example: an email that isEmailValid accepts, paired with password
        // "", falls through to the third branch and reports ERROR_TYPE_PASSWORD_EMPTY.
        if (TextUtils.isEmpty(email))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_EMPTY, R.string.error_enter_email);
        else if (!UtilFunctions.isEmailValid(email))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_INVALID, R.string.error_enter_valid_email);
        else if (TextUtils.isEmpty(password))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_PASSWORD_EMPTY, R.string.error_enter_password);
        else
            iValidationResult.onValidationSuccess();
    }


    /**
     * ----------------------------------: Validate signup Form :--------------------------------------
     *
     * @param uName
     * @param Lname
     * @param mobile
     * @param email
     * @param password
     * @param confirmPassword
     * @param iValidationResult
     */
    public static void validateSignUpWebService(final String uName, final String Lname,final String mobile, final String email,
                                                final String password, final String confirmPassword, final IValidationResult iValidationResult) {
        // Field codes are shared across forms: the email, mobile, first-name and last-name codes are
        // the same ones the edit-profile form sends.
        if (TextUtils.isEmpty(uName)) {
            // Only the first failing field is reported. With a first name given but last name and
            // mobile both empty, the callback gets the last-name error alone and mobile is never
            // inspected.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_USER_NAME_EMPTY, R.string.error_enter_user_name);
        } else if (TextUtils.isEmpty(Lname)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_USER_LAST_NAME_EMPTY, R.string.error_enter_user_lname);
        } else if (TextUtils.isEmpty(mobile)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_MOBILE_EMPTY, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(email)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_EMPTY, R.string.error_enter_email);
        } else if (!UtilFunctions.isEmailValid(email)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_INVALID, R.string.error_enter_valid_email);
        } else if (TextUtils.isEmpty(password)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_PASSWORD_EMPTY, R.string.error_enter_password);
        } else if (!UtilFunctions.isValidPassword(password)) {
            // Strength is tested only after the password is known to be non-empty, so an empty
            // password yields the empty code rather than the strength code.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_VALLIDPASS, R.string.error_enter_vallid_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            // The confirmation's emptiness is checked before the match, so an empty confirmation
            // gets its own code instead of the mismatch code.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_CONFIRM_PASSWORD_EMPTY, R.string.error_enter_confirm_password);
        } else if (!password.equals(confirmPassword)) {
            // password cannot be null here because the isEmpty branch above caught it, so equals
            // cannot throw. The comparison is exact and case-sensitive: "Abc1" against "abc1"
            // reports a mismatch.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_PASSWORD_MISMATCH, R.string.error_confirm_password_must_be_same);
        } else {
            // Reached only after all nine checks pass. Either way the callback is called exactly
            // once per invocation, synchronously, before this method returns.
            iValidationResult.onValidationSuccess();
        }
    }

    /**
     * ----------------------------------: Validate Edit Profile Form :--------------------------------------
     *
     * @param uName
     * @param lName
     * @param mobile
     * @param email
     * @param iValidationResult
     */
    public static void validateEditProfileWebService(final String uName, final String lName, final String mobile,
                                                     final String email, final IValidationResult iValidationResult) {
        // Uses the same name, mobile and email order as signup but has no password fields, so this
        // form never produces a password code.
        if (TextUtils.isEmpty(uName)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_USER_NAME_EMPTY, R.string.error_enter_user_name);
        } else if (TextUtils.isEmpty(lName)) {
            // Same code as the signup last-name check, but a different message resource.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_USER_LAST_NAME_EMPTY, R.string.error_enter_l_name);
        } else if (TextUtils.isEmpty(mobile)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_MOBILE_EMPTY, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(email)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_EMPTY, R.string.error_enter_email);
        } else if (!UtilFunctions.isEmailValid(email)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_EMAIL_INVALID, R.string.error_enter_valid_email);
        } else {
            iValidationResult.onValidationSuccess();
        }
    }
    /**
     * ----------------------------------: Validate Add Address Form :--------------------------------------
     *
     * @param fName
     * @param lName
     * @param mob
     * @param street
     * @param city
     * @param zip
     * @param iValidationResult
     */
    public static void validateAddAddressWebService(final String fName, final String lName, final String mob, final String street,
                                                    final String city, final String zip, final IValidationResult iValidationResult) {
        // Every address field is checked only for presence. Mobile, zip and the rest get no format
        // check, so any non-empty text passes.
        if (TextUtils.isEmpty(fName)) {
            // The address name, street, city and zip codes are separate from the profile name codes,
            // although mobile reuses the profile's code.
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_FIRST_NAME_EMPTY, R.string.error_enter_f_name);
        } else if (TextUtils.isEmpty(lName)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_L_NAME_EMPTY, R.string.error_enter_l_name);
        } else if (TextUtils.isEmpty(mob)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_MOBILE_EMPTY, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(street)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_STREET_EMPTY, R.string.error_enter_street);
        } else if (TextUtils.isEmpty(city)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_CITY_EMPTY, R.string.error_enter_city);
        } else if (TextUtils.isEmpty(zip)) {
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_ZIP_EMPTY, R.string.error_enter_zip);
        }  else {
            // Reached only when all six fields are non-empty.
            iValidationResult.onValidationSuccess();
        }
    }
    /**
     * ----------------------------------: Validate Change Password Form :--------------------------------------
     * @param old
     * @param newPassword
     * @param confirmPassword
     * @param iValidationResult
     */
    public static void validateChangePasswordWebService(final String old, final String newPassword, final String confirmPassword,
                                                        final IValidationResult iValidationResult) {
        // The old password is only checked for presence and is never compared with the new one, so
        // reusing it passes. A new password that fails isValidPassword reports
        // ERROR_TYPE_NEW_PAS_EMPTY, the same code as an empty one, so a caller can tell the two
        // apart only by the message resource. The three empty cases share error_enter_password and
        // differ only in their codes. newPassword is non-null by the time equals runs, because its
        // isEmpty branch comes first.
        if (TextUtils.isEmpty(old))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_OLD_EMPTY, R.string.error_enter_password);
        else if (TextUtils.isEmpty(newPassword))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_NEW_PAS_EMPTY, R.string.error_enter_password);
        else if (!UtilFunctions.isValidPassword(newPassword))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_NEW_PAS_EMPTY, R.string.error_enter_vallid_password);
        else if (TextUtils.isEmpty(confirmPassword))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_CONF_PAS_EMPTY, R.string.error_enter_password);
        else if (!newPassword.equals(confirmPassword))
            iValidationResult.onValidationError(ErrorConstant.ERROR_TYPE_PASSWORD_MISMATCH, R.string.error_confirm_password_must_be_same);
        else
            iValidationResult.onValidationSuccess();
    }
}
