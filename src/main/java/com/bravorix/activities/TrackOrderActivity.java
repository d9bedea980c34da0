/*
 * Shows the tracking history of one order. onCreate sets up the toolbar, finds the views, binds an
 * adapter to an empty list, then reads the order ID, product name and date from the launching
 * intent and requests tracking data for the stored customer. The network callbacks drive the rest:
 * the initiated callback shows a progress dialog. The completed or error callback dismisses it,
 * then either fills in the price, the payment label and the tracking list or shows a message
 * dialog. The adapter and the response handler share one list, which is redrawn with
 * notifyDataSetChanged.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.adapters.TrackOrderAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.TrackOrderMasterResponseBean;
import com.bravorix.bean.responsebean.TrackingdetailResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;

public class TrackOrderActivity extends AppCompatActivity implements INetworkEvent {
    private TextView mProductNameTV;
    private TextView mProductPriceTV;
    private TextView mOrderIDTV;
    private TextView mPaymentMethodTV;
    private RecyclerView mRecyclerViewRV;
    private String mOrderID;
    private String mProductName;
    private TrackOrderAdapter trackOrderAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backs the adapter and is filled in place from the response, so the adapter shows the changes
     * after notifyDataSetChanged.
     */
    private ArrayList<TrackingdetailResponseBean> mTrackorderListBean;
    private Toolbar toolbar;
    private TextView toolBarTitle;
    private Dialog mProgress;
    /**
     * Date from the launching intent, used as the date of the appended "Order Confirmed" step.
     */
    private String date;
    /**
     * Set each time a request is built; the response handler matches on the URL prefix rather than
     * on this field.
     */
    private String mGetTrackOrderURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        // Order matters: initVariable writes into views that initView finds, and the request it
        // starts needs the progress dialog it creates.
        initToolBar();
        initView();
        initVariable();

    }

    private void initView() {
        mProductNameTV = (TextView) findViewById(R.id.tv_prod_name);
        mProductPriceTV = (TextView) findViewById(R.id.tv_price);
        mOrderIDTV = (TextView) findViewById(R.id.tv_order_id);
        mPaymentMethodTV = (TextView) findViewById(R.id.tv_payment_method);

        mRecyclerViewRV = (RecyclerView) findViewById(R.id.rv_track_order);
        linearLayoutManager = new LinearLayoutManager(TrackOrderActivity.this);
        mRecyclerViewRV.setLayoutManager(linearLayoutManager);
        // Turns off the list's own nested scrolling, so scrolling is left to the surrounding
        // layout.
        mRecyclerViewRV.setNestedScrollingEnabled(false);

        mTrackorderListBean = new ArrayList<>();
        trackOrderAdapter = new TrackOrderAdapter(mTrackorderListBean, this);
        mRecyclerViewRV.setAdapter(trackOrderAdapter);
    }

    private void initVariable() {
        // Created before the request is made so that onNetworkCallInitiated has a dialog to show.
        mProgress = AppDialogs.showProgressDialog(TrackOrderActivity.this, false);
        // A missing extra gives null, which shows as "# null" for the order ID and leaves the
        // confirmed step without a date.
        mOrderID = getIntent().getStringExtra("order_id");
        mProductName = getIntent().getStringExtra("product_name");
        date = getIntent().getStringExtra("date");

        mProductNameTV.setText(mProductName);
        mOrderIDTV.setText("# " + mOrderID);

        callTrackOrderWebServices();
    }

    private void callTrackOrderWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Customer ID from preferences and order ID from the intent are sent as query
            // parameters named by ParserKeys.
            mGetTrackOrderURL = "https://shop.example/storeapi/index/track?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.order_id.toString() + "=" + mOrderID;

            NetworkService networkService = new NetworkService(mGetTrackOrderURL, "get", this);
            networkService.call(networkModel);
        } else {
            // Offline, no request is made, the progress dialog never appears and the fields stay
            // empty.
            AppDialogs.showInternetAlertDialog(TrackOrderActivity.this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("OTP"," success "  +response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        // Matched by prefix because the request URL carries the customer and order query
        // parameters.
        if (service.startsWith("https://shop.example/storeapi/index/track")) {
            TrackOrderMasterResponseBean trackOrderMasterresponseBean = TrackOrderMasterResponseBean.fromJson(response);
            // Success needs every level of the response to be present and the success code to
            // equal the string "200"; anything else runs the error branch.
            if (trackOrderMasterresponseBean != null && trackOrderMasterresponseBean.response != null && trackOrderMasterresponseBean.response.successCode != null && trackOrderMasterresponseBean.response.successCode.equals("200")) {
                // The amount string is parsed and shown with two decimals after the currency
                // string, so "1499.5" becomes "1499.50"; a non-numeric amount makes parseDouble
                // throw NumberFormatException.
                mProductPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(trackOrderMasterresponseBean.response.result.order_amount)));
                String paymentType = "";
                // Two payment codes are matched to labels without regard to case; any other code
                // is shown as "Paid by Credit".
                if (trackOrderMasterresponseBean.response.result.payment_method.equalsIgnoreCase("msp_cashondelivery")) {
                    paymentType = "Cash On Delivery";
                } else if (trackOrderMasterresponseBean.response.result.payment_method.equalsIgnoreCase("ccavenuepay")) {
                    paymentType = "CCAvenue Payment Gateway";
                } else {
                    paymentType = "Paid by Credit";
                }
                mPaymentMethodTV.setText(paymentType);
                // Server steps are added in the order they were received.
                mTrackorderListBean.addAll(trackOrderMasterresponseBean.response.result.tracking_details);

                // The order confirmation is appended as the last tracking step
                TrackingdetailResponseBean trackingdetailResponseBean = new TrackingdetailResponseBean();
                trackingdetailResponseBean.status = "Order Confirmed";
                trackingdetailResponseBean.status_date = date;

                mTrackorderListBean.add(trackingdetailResponseBean);
                trackOrderAdapter.notifyDataSetChanged();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(TrackOrderActivity.this);
                    msg.setButtonText("Ok");
                    // Uses the server's error message when a response object was parsed, otherwise
                    // the generic string.
                    msg.show(trackOrderMasterresponseBean != null && trackOrderMasterresponseBean.response != null ? trackOrderMasterresponseBean.response.errorMessage
                            : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }

        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===trackOrder", "" + errorMessage);

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Every request failure gets the same generic message; the error text is only logged.
        MessageDialog msg = new MessageDialog(TrackOrderActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            // The built-in title is blanked so that only the custom title view inside the toolbar
            // shows text.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen and returns to the previous one.
                finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Track Order");
        }
    }
}
