/*
 * Stores the user's session, profile, tokens and flags in one private SharedPreferences file,
 * through typed getters and setters. A single enum instance holds one preferences handle and one
 * shared editor. initAppPreferences must run before any other call, because both fields stay null
 * until then. Each setter commits at once, and clearPreferences wipes every stored value.
 */
package com.bravorix.apppreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reusable method for store preference.
 */
public enum AppPreferences {
    /**
     * A single-constant enum, so the JVM creates exactly one instance; every caller shares the
     * same two fields below.
     */
    INSTANCE;
    /**
     * One editor is reused by every setter, not a new one per write.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;
    /**
     * Changing this name switches to a different file, and earlier stored values are no longer
     * read.
     */
    private static final String SHARED_PREFERENCE_NAME = "UtilityAppPreference";

    /**
     * Calling this again replaces both handles; the data stays in the same named file.
     */
    public void initAppPreferences(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Each stored key is the constant's name, taken from the enum's default toString, so renaming
     * a constant orphans the value already saved under the old name.
     */
    public enum SharedPreferencesKeys {
        sessionId,
        userId,
        isLogin,
        isRegiona,
        deviceToken,
        accessToken,
        customeName,
        region,
        appVersion,
        customerId,
        customerEmail,
        customerProfilePic,
        customerMobileNumer,
        commaSeparetedNumber,
        customeFirstName,
        customeLastName,
        isneed,
        isVerified,
        isSocialLogin,
        creditbalance,
        count,
    }

    /**
     * String getters return an empty string when the key was never written or after a clear.
     */
    public String getSessionId() {
        return mPreferences.getString(SharedPreferencesKeys.sessionId.toString(), "");
    }

    public void setSessionId(String value) {
        mEditor.putString(SharedPreferencesKeys.sessionId.toString(), value);
        // commit writes synchronously before returning; its boolean success result is not checked.
        mEditor.commit();
    }


    public String getCustomerName() {
        return mPreferences.getString(SharedPreferencesKeys.customeName.toString(), "");
    }

    public void setCustomerName(String customerName) {
        mEditor.putString(SharedPreferencesKeys.customeName.toString(), customerName);
        mEditor.commit();
    }

    public String getCustomerFirstName() {
        return mPreferences.getString(SharedPreferencesKeys.customeFirstName.toString(), "");
    }

    public void setCustomerFirstName(String customerFirstName) {
        mEditor.putString(SharedPreferencesKeys.customeFirstName.toString(), customerFirstName);
        mEditor.commit();
    }

    public String getCustomerLastName() {
        return mPreferences.getString(SharedPreferencesKeys.customeLastName.toString(), "");
    }

    public void setCustomerLastName(String customerLastName) {
        mEditor.putString(SharedPreferencesKeys.customeLastName.toString(), customerLastName);
        mEditor.commit();
    }

    public String getCreditBalance() {
        return mPreferences.getString(SharedPreferencesKeys.creditbalance.toString(), "");
    }

    public void setCreditBalance(String creditBalance) {
        mEditor.putString(SharedPreferencesKeys.creditbalance.toString(), creditBalance);
        mEditor.commit();
    }

    public String getRegionData() {
        return mPreferences.getString(SharedPreferencesKeys.region.toString(), "");
    }

    public void setRegionData(String regionData) {
        mEditor.putString(SharedPreferencesKeys.region.toString(), regionData);
        mEditor.commit();
    }

    public String getCustomerId() {
        return mPreferences.getString(SharedPreferencesKeys.customerId.toString(), "");
    }

    public void setCustomerId(String customerId) {
        mEditor.putString(SharedPreferencesKeys.customerId.toString(), customerId);
        mEditor.commit();
    }

    public String getCustomerEmail() {
        return mPreferences.getString(SharedPreferencesKeys.customerEmail.toString(), "");
    }

    public void setCustomerEmail(String customerEmail) {
        mEditor.putString(SharedPreferencesKeys.customerEmail.toString(), customerEmail);
        mEditor.commit();
    }

    public String getCustomerProfilePic() {
        return mPreferences.getString(SharedPreferencesKeys.customerProfilePic.toString(), "");
    }

    public void setCustomerProfilePic(String customerProfilePic) {
        mEditor.putString(SharedPreferencesKeys.customerProfilePic.toString(), customerProfilePic);
        mEditor.commit();
    }

    public String getCustomerMobileNumber() {
        return mPreferences.getString(SharedPreferencesKeys.customerMobileNumer.toString(), "");
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        mEditor.putString(SharedPreferencesKeys.customerMobileNumer.toString(), customerMobileNumber);
        mEditor.commit();
    }

    /**
     * Boolean getters default to false when unset, except isRegionalFistHit.
     */
    public boolean isLogin() {
        return mPreferences.getBoolean(SharedPreferencesKeys.isLogin.toString(), false);
    }

    public void setLogin(boolean isLogin) {
        mEditor.putBoolean(SharedPreferencesKeys.isLogin.toString(), isLogin);
        mEditor.commit();
    }

    public boolean isVerified() {
        return mPreferences.getBoolean(SharedPreferencesKeys.isVerified.toString(), false);
    }

    public void setVerified(boolean isVerified) {
        mEditor.putBoolean(SharedPreferencesKeys.isVerified.toString(), isVerified);
        mEditor.commit();
    }

    public boolean isFromSocialLogin() {
        return mPreferences.getBoolean(SharedPreferencesKeys.isSocialLogin.toString(), false);
    }

    public void setFromSocialLogin(boolean isSocialLogin) {
        mEditor.putBoolean(SharedPreferencesKeys.isSocialLogin.toString(), isSocialLogin);
        mEditor.commit();
    }

    /**
     * Defaults to true, so it reads true on first launch and again after clearPreferences, until
     * it is set to false.
     */
    public boolean isRegionalFistHit() {
        return mPreferences.getBoolean(SharedPreferencesKeys.isRegiona.toString(), true);
    }

    /**
     * The value is stored under isRegiona.
     */
    public void setRegionalFistHit(boolean isRegionalFistHit) {
        // The key is spelled isRegiona, so the setter and getter must both use this same constant.
        mEditor.putBoolean(SharedPreferencesKeys.isRegiona.toString(), isRegionalFistHit);
        mEditor.commit();
    }
    public String getAccessToken() {
        return mPreferences.getString(SharedPreferencesKeys.accessToken.toString(), "");
    }
    public void setAccessToken(String value) {
        mEditor.putString(SharedPreferencesKeys.accessToken.toString(), value);
        mEditor.commit();
    }
    public String getDeviceToken() {
        return mPreferences.getString(SharedPreferencesKeys.deviceToken.toString(), "");
    }
    public void setDeviceToken(String value) {
        mEditor.putString(SharedPreferencesKeys.deviceToken.toString(), value);
        mEditor.commit();
    }
    /**
     * Returns 0 when no version has been stored.
     */
    public int getAppVersion() {
        return mPreferences.getInt(SharedPreferencesKeys.appVersion.toString(), 0);
    }

    public void setAppVersion(int value) {
        mEditor.putInt(SharedPreferencesKeys.appVersion.toString(), value);
        mEditor.commit();
    }

    /**
     * clear removes every key in this file, including the tokens and the login flag: afterwards
     * isLogin is false, the string getters return an empty string and getAppVersion returns 0.
     */
    public void clearPreferences() {
        mEditor.clear();
        mEditor.commit();
    }

}
