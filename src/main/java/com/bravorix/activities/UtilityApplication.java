/*
 * Holds process-wide setup and state shared between screens. onCreate runs before any activity: it
 * initializes the Facebook SDK, stores a static context and logs signature hashes. The remaining
 * members are plain getters and setters for in-memory values that screens pass to each other: the
 * category list from the splash, addresses, cart items, totals, quote ID, shipping charge, rating,
 * the selected category and a MainActivity reference. None of these values is persisted, so they
 * reset when the process restarts.
 */
package com.bravorix.activities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.bravorix.R;
import com.bravorix.bean.responsebean.AddressDeatilBean;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Configures crash reporting: reports are sent by mail, and a toast showing the app name appears
 * when a crash is reported.
 */
@ReportsCrashes(formKey = "",
        mailTo = "crash-reports@shop.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.app_name)
public class UtilityApplication extends Application {
    /**
     * Set in onCreate and null before then, so getContext returns null if it is called earlier.
     */
    private static Context sContext;
    public static final String FLURRY_ADSPACE = "LTNativeAds";
    /**
     * The string fields start as empty strings; the list, category, rating and activity fields
     * stay null until their setters run.
     */
    private String mTotalAmnt = "";
    public ArrayList<AddressDeatilBean> addressBeanList;
    private String selectedCatId;
    private String quoteID = "";
    private String ShipiingCharges = "";
    private MainActivity mainActivity;
    private String ratingCount;
    private ArrayList<CartListDetailBean> mCartListData;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        sContext = this;
        printHashKey();
    }


    /**
     * Receives the splash screen's list object itself, not a copy, so changes made through either
     * reference are visible through both.
     */
    private ArrayList<CategoryChildResponseBean> mCategoryChildResponsebean;


    public ArrayList<CategoryChildResponseBean> getCategoryChildList() {
        return mCategoryChildResponsebean;

    }

    public void setCategoryChildList(ArrayList<CategoryChildResponseBean> categoryChildResponsebean) {
        this.mCategoryChildResponsebean = categoryChildResponsebean;

    }


    public ArrayList<AddressDeatilBean> getAddressList() {
        return addressBeanList;
    }

    public void setAddressList(ArrayList<AddressDeatilBean> addressBeanList) {
        this.addressBeanList = addressBeanList;
    }


    public String getTotalAmnt() {
        return mTotalAmnt;
    }

    public void setTotalAmnt(String mTotalAmnt) {
        this.mTotalAmnt = mTotalAmnt;
    }

    public String getCatId() {
        return selectedCatId;
    }

    public void setCatId(String mCatId) {
        this.selectedCatId = mCatId;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String mQuoteID) {
        this.quoteID = mQuoteID;
    }

    public MainActivity getInstance() {
        return mainActivity;
    }

    public void setInstance(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public String getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public String getShippingCharge() {
        return ShipiingCharges;
    }

    public void setShipingCharges(String shippingAmnt) {
        this.ShipiingCharges = shippingAmnt;
    }

    public ArrayList<CartListDetailBean> getCartDataList() {
        return mCartListData;
    }

    public void setCartDataList(ArrayList<CartListDetailBean> mCartListBean) {
        this.mCartListData = mCartListBean;
    }

    public void registerNetworkObserver() {
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public static Context getContext() {
        return sContext;
    }

    public void printHashKey() {
        // Logs the SHA key hash of each package signature
        try {
            // Looks up a fixed package name rather than this app's own; if no package of that name
            // exists, NameNotFoundException is caught and nothing is logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.utility", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is made for each signature, so each logged hash covers exactly one
                // signature; Base64.DEFAULT output ends with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


}
