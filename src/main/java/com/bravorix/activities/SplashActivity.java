/*
 * Runs the launch screen: it loads preferences, starts the category request and, while the
 * first-hit flag is set, the region request, then waits a fixed delay before moving on. When the
 * delay ends, a logged-out user goes to the sign-in screen and a logged-in user goes to the main
 * screen with whatever categories have arrived by then. Both responses come back through the same
 * completion callback, which routes them by the request URL. Successful categories go into a list
 * shared with the application object. Region data is written to preferences.
 */
package com.bravorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.bean.responsebean.CategoryMasterResponseBean;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity implements INetworkEvent {
    /**
     * Delay in milliseconds before leaving the splash: 6000 gives the category request six seconds
     * to return, and whatever has arrived by then is what the main screen gets.
     */
    private static int SPLASH_TIME_OUT = 6000;
    private AppPreferences mAppPreferences;
    /**
     * Filled from the category response and handed both to the application object and, as the
     * "list" extra, to the main screen; it stays empty until a successful response arrives.
     */
    private ArrayList<CategoryChildResponseBean> mCategoryChildResponsebean;
    private ArrayList<CategoryChildResponseBean> mRegionalDataList;
    /**
     * URL of the category request, kept so the completion callback can recognise its response; it
     * stays null when the device was offline at start.
     */
    private String mGetCategoryURL;
    /**
     * Created on the main thread, so the delayed runnable also runs there and can start activities
     * directly.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mAppPreferences = AppPreferences.INSTANCE;
        mAppPreferences.initAppPreferences(this);
        mCategoryChildResponsebean = new ArrayList<>();
        mRegionalDataList = new ArrayList<>();

        // The category request starts before the timer, so its response races the six-second
        // delay; offline, no request is made and the main screen gets an empty list.
        callLeftMenuWebServices();

        // Regions are requested only while the first-hit flag is set. The flag is cleared when the
        // region data has been stored, so a launch that did not get it asks again.
        if (AppPreferences.INSTANCE.isRegionalFistHit()) {
            callregionalPlacesWebServices();

        }

        // Showing splash screen with a timer
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Login state is read when the timer fires, not when the splash starts.
                if (!mAppPreferences.isLogin()) {
                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashActivity.this, SignInSignUpActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                } else {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    // The extra carries the list as it stands at this moment; a category response
                    // that arrives later does not reach the main screen through it.
                    i.putExtra("list", mCategoryChildResponsebean);
                    startActivity(i);

                    // close this activity
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);


    }

    @Override
    protected void onDestroy() {
        // Leaving the splash (back) cancels the pending move to the next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //  for regional places
    private void callregionalPlacesWebServices() {
        // Offline, nothing is requested and the first-hit flag stays set, so the next launch asks
        // again.
        if (NetworkStatus.isNetworkConnected(SplashActivity.this)) {
            NetworkModel networkModel = new NetworkModel();
            String regionURL = "https://shop.example/storeapi/index/getRegion?iso2_code=IN";
            NetworkService service = new NetworkService(regionURL, "get", this);
            service.call(networkModel);
        }
    }


    private void callLeftMenuWebServices() {
        if (NetworkStatus.isNetworkConnected(SplashActivity.this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetCategoryURL = "https://shop.example/storeapi/index/getCategories";

            NetworkService service = new NetworkService(mGetCategoryURL, "get", this);
            service.call(networkModel);
        }
    }


    @Override
    public void onNetworkCallInitiated(String service) {

    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("success ", "response " + response);
        // Responses are routed by comparing the service string with the URL each request used: an
        // exact match for categories and a case-insensitive match for regions; any other service
        // is ignored.
        if (service.equals(mGetCategoryURL)) {

            CategoryMasterResponseBean categoryMasterResponseBean = CategoryMasterResponseBean.fromJson(response);
            // Success needs a parsed body whose result code equals the success constant; a null
            // parse falls to the error branch and shows the generic message.
            if (categoryMasterResponseBean != null && categoryMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (categoryMasterResponseBean.response.size() > 0) {
                    // The application receives this same list object, so the splash and later
                    // screens share it rather than a copy.
                    mCategoryChildResponsebean.addAll(categoryMasterResponseBean.response);
                    ((UtilityApplication) getApplicationContext()).setCategoryChildList(mCategoryChildResponsebean);
                } else {
                    // A successful but empty result only shows a toast, and the main screen then
                    // gets an empty list.
                    Toast.makeText(getApplicationContext(), "No data found ", Toast.LENGTH_LONG).show();
                }
            } else {
                // Any exception thrown while building or showing the dialog is printed and logged,
                // not rethrown.
                try {
                    MessageDialog msg = new MessageDialog(SplashActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(categoryMasterResponseBean != null ? categoryMasterResponseBean.returnCode.resultText : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }

        } else if (service.equalsIgnoreCase("https://shop.example/storeapi/index/getRegion?iso2_code=IN")) {

            CategoryMasterResponseBean categoryMasterResponseBean = CategoryMasterResponseBean.fromJson(response);
            if (categoryMasterResponseBean != null && categoryMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (categoryMasterResponseBean.response.size() > 0) {
                    // The raw JSON response text is stored rather than the parsed beans.
                    AppPreferences.INSTANCE.setRegionData(response);
                    AppPreferences.INSTANCE.setRegionalFistHit(false);
                } else {
                    Toast.makeText(getApplicationContext(), "No data found ", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                try {
                    MessageDialog msg = new MessageDialog(SplashActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(categoryMasterResponseBean != null ? categoryMasterResponseBean.returnCode.resultText
                            : getResources().getString(R.string.some_thing_went_wrong), getResources()
                            .getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }

        }

    }

    /**
     * Failures are ignored here: nothing is shown and the timer still moves on to the next screen.
     */
    @Override
    public void onNetworkCallError(String service, String errorMessage) {

    }
}
