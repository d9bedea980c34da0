package com.bravorix.utils;

import android.text.TextUtils;

import com.bravorix.R;
import com.bravorix.interfaces.IValidationResult;

/**
 * Form validators that check fields in a fixed order and report only the first failure, so the
 * caller gets exactly one callback per call: a single onValidationError with a numeric code and a
 * string resource, or onValidationSuccess.
 */
public class ValidationChecker {


    /**
     * ----------------------------------: Validate Login Form :--------------------------------------
     * @param password
     * @param iValidationResult
     */
    public static void validateLoginWebService(final String email, final String password, final IValidationResult iValidationResult) {
        if (TextUtils.isEmpty(email))
            iValidationResult.onValidationError(1, R.string.error_enter_email);
        else if (!UtilFunctions.isEmailValid(email))
            iValidationResult.onValidationError(2, R.string.error_enter_valid_email);
        else if (TextUtils.isEmpty(password))
            iValidationResult.onValidationError(3, R.string.error_enter_password);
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
        // Field codes are shared across forms: 1 and 2 mean email, 6 mobile, 8 first name and 31
        // last name, the same values the edit-profile form sends.
        if (TextUtils.isEmpty(uName)) {
            iValidationResult.onValidationError(8, R.string.error_enter_user_name);
        } else if (TextUtils.isEmpty(Lname)) {
            iValidationResult.onValidationError(31, R.string.error_enter_user_lname);
        } else if (TextUtils.isEmpty(mobile)) {
            iValidationResult.onValidationError(6, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(email)) {
            iValidationResult.onValidationError(1, R.string.error_enter_email);
        } else if (!UtilFunctions.isEmailValid(email)) {
            iValidationResult.onValidationError(2, R.string.error_enter_valid_email);
        } else if (TextUtils.isEmpty(password)) {
            iValidationResult.onValidationError(3, R.string.error_enter_password);
        } else if (!UtilFunctions.isValidPassword(password)) {
            iValidationResult.onValidationError(27, R.string.error_enter_vallid_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            iValidationResult.onValidationError(30, R.string.error_enter_confirm_password);
        } else if (!password.equals(confirmPassword)) {
            iValidationResult.onValidationError(7, R.string.error_confirm_password_must_be_same);
        } else {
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
        if (TextUtils.isEmpty(uName)) {
            iValidationResult.onValidationError(8, R.string.error_enter_user_name);
        } else if (TextUtils.isEmpty(lName)) {
            // Same code 31 as the signup last-name check, but a different message resource.
            iValidationResult.onValidationError(31, R.string.error_enter_l_name);
        } else if (TextUtils.isEmpty(mobile)) {
            iValidationResult.onValidationError(6, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(email)) {
            iValidationResult.onValidationError(1, R.string.error_enter_email);
        } else if (!UtilFunctions.isEmailValid(email)) {
            iValidationResult.onValidationError(2, R.string.error_enter_valid_email);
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
        if (TextUtils.isEmpty(fName)) {
            // Address codes 50 to 54 are separate from the profile name codes 8 and 31, although
            // mobile reuses 6.
            iValidationResult.onValidationError(50, R.string.error_enter_f_name);
        } else if (TextUtils.isEmpty(lName)) {
            iValidationResult.onValidationError(51, R.string.error_enter_l_name);
        } else if (TextUtils.isEmpty(mob)) {
            iValidationResult.onValidationError(6, R.string.error_enter_mobile);
        } else if (TextUtils.isEmpty(street)) {
            iValidationResult.onValidationError(52, R.string.error_enter_street);
        } else if (TextUtils.isEmpty(city)) {
            iValidationResult.onValidationError(53, R.string.error_enter_city);
        } else if (TextUtils.isEmpty(zip)) {
            // The zip only has to be non-empty; its format is not checked.
            iValidationResult.onValidationError(54, R.string.error_enter_zip);
        }  else {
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
        if (TextUtils.isEmpty(old))
            iValidationResult.onValidationError(20, R.string.error_enter_password);
        else if (TextUtils.isEmpty(newPassword))
            iValidationResult.onValidationError(21, R.string.error_enter_password);
        else if (!UtilFunctions.isValidPassword(newPassword))
            iValidationResult.onValidationError(21, R.string.error_enter_vallid_password);
        else if (TextUtils.isEmpty(confirmPassword))
            iValidationResult.onValidationError(22, R.string.error_enter_password);
        else if (!newPassword.equals(confirmPassword))
            iValidationResult.onValidationError(7, R.string.error_confirm_password_must_be_same);
        else
            iValidationResult.onValidationSuccess();
    }
}
