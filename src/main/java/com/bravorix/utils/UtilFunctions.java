package com.bravorix.utils;

import android.util.Log;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small checks and formatting shared by the forms and the order screens.
 */
public class UtilFunctions {

    /**
     * Shortest password the sign-up form accepts (see error_enter_vallid_password).
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Format of the dates the shop server sends, e.g. "2019-03-05 14:20:11".
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Format the order and tracking rows show, e.g. "05 Mar 2019".
     */
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";

    /**
     * True when the text has the form of an e-mail address (name@domain.tld).
     */
    public static boolean isEmailValid(String email) {
        // matches() needs the whole text to be an address, so surrounding spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the password has at least 6 characters.
     */
    public static boolean isValidPassword(String password) {
        // Counts characters only, so any six characters pass, spaces included.
        return password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * Turns a date from the shop server ("yyyy-MM-dd HH:mm:ss") into the form shown in the order
     * lists ("dd MMM yyyy"). Text in any other form, or null, is returned as it came.
     */
    public static String formatDateFromServer(String serverDate) {
        try {
            // SimpleDateFormat is not thread-safe, so each call builds its own. Locale.ENGLISH
            // keeps month names such as "Mar" from following the device's language.
            SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
            // parse reads from the start and ignores text after the match, so "2019-03-05
            // 14:20:11.0" still parses.
            Date date = serverFormat.parse(serverDate);
            SimpleDateFormat displayFormat = new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH);
            return displayFormat.format(date);
        } catch (Exception e) {
            // Also covers a missing (null) date, which is handed back unchanged.
            Log.e("UtilFunctions", "date not in server format: " + serverDate);
            return serverDate;
        }
    }
}
