/*
 * Lists the customer's orders and lets cancel and return requests be sent for a single row. On
 * creation it fetches the order list for the customer id from AppPreferences. The public cancel
 * and initiate-return calls record the row position in mPosition and send their own GET through
 * NetworkService. All three responses arrive at the same INetworkEvent callbacks, which tell them
 * apart by URL prefix. The list response replaces the adapter's rows, while a successful cancel or
 * return changes the status fields of the row at mPosition in place and refreshes the adapter. Any
 * network error shows a generic message dialog.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.adapters.MyOrderAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.MyOrderListBean;
import com.bravorix.bean.responsebean.MyOrderResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {

    private Toolbar toolbar;
    private TextView toolBarTitle, mNoProductFoundTV;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Shared with MyOrderAdapter, which was built with this same instance; rows change only
     * through this list followed by notifyDataSetChanged.
     */
    private List<MyOrderListBean> myOrderChildResponseBeen;
    /**
     * Public, and recreated in onNetworkCallInitiated if it is still null.
     */
    public Dialog mProgress;
    /**
     * Index of the row whose cancel or return request is in flight. One value serves both
     * requests, so a second request started before the first answers overwrites it.
     */
    private int mPosition;
    private LinearLayout mBottomLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initToolBar();
        // initView must run before initVariable, because the request started there relies on the
        // list and adapter already existing when results come back.
        initView();
        initVariable();
    }

    private void initView() {
        mNoProductFoundTV = (TextView) findViewById(R.id.tv_noprod_found);
        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_myorder);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        myOrderChildResponseBeen = new ArrayList<>();
        myOrderAdapter = new MyOrderAdapter(myOrderChildResponseBeen, this);
        mRecyclerView.setAdapter(myOrderAdapter);
    }

    private void initVariable() {
        // The bottom layout starts hidden, and nothing in this class shows it again.
        mBottomLL.setVisibility(View.GONE);
        mProgress = AppDialogs.showProgressDialog(this, false);
        callMyOrderWebService();
    }

    private void callMyOrderWebService() {
        if (NetworkStatus.isNetworkConnected(MyOrderActivity.this)) {
            NetworkModel mNetworkModel = new NetworkModel();
            // Responses are matched by this URL's fixed prefix rather than the full string,
            // because the query value varies.
            String mGetOrderListURL = "https://shop.example/storeapi/index/orderList?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService mNetworkService = new NetworkService(mGetOrderListURL, "get", MyOrderActivity.this);
            mNetworkService.call(mNetworkModel);
        } else {
            AppDialogs.showInternetAlertDialog(MyOrderActivity.this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Public so code holding this activity can start a cancel. mPosition must still be a valid
     * index into myOrderChildResponseBeen when the reply arrives, since the success branch reads
     * that row.
     */
    public void callCancleWebServices(int mPosition, String incrementedOrderID) {
        this.mPosition = mPosition;
        if (NetworkStatus.isNetworkConnected(MyOrderActivity.this)) {
            NetworkModel mNetworkModel = new NetworkModel();
            // Only the incremented order id is sent; the cancel query includes no customer id.
            String mGetCancleOrderURL = "https://shop.example/storeapi/index/cancleOrder?" + ParserKeys.incr_order_id.toString() + "=" + incrementedOrderID;
            NetworkService mNetworkService = new NetworkService(mGetCancleOrderURL, "get", MyOrderActivity.this);
            mNetworkService.call(mNetworkModel);
        } else {
            AppDialogs.showInternetAlertDialog(MyOrderActivity.this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Follows the same pattern as the cancel call, but this request sends both the order id and
     * the customer id.
     */
    public void callInitiateReturnWebServices(int position, String orderId) {
        this.mPosition = position;
        if (NetworkStatus.isNetworkConnected(MyOrderActivity.this)) {
            NetworkModel mNetworkModel = new NetworkModel();
            String mGetInitiateReturnOrderURL = "https://shop.example/storeapi/index/initiateReturn?" + ParserKeys.order_id.toString() + "=" + orderId + "&" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService mNetworkService = new NetworkService(mGetInitiateReturnOrderURL, "get", MyOrderActivity.this);
            mNetworkService.call(mNetworkModel);
        } else {
            AppDialogs.showInternetAlertDialog(MyOrderActivity.this, R.string.toast_internet_connection_error);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
                // This check runs after finish(), which only marks the activity to close, so the
                // code still executes. When opened from OrderConfirmationActivity with from set to
                // orderConfirmation, it starts MainActivity with CLEAR_TOP so navigating back
                // returns to the main screen.
                if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equalsIgnoreCase("orderConfirmation")) {
                    Intent intent = new Intent(MyOrderActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }


            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("My Orders");
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // Covers the case where the dialog was never created, so show() is never called on null.
        if (mProgress == null) {
            mProgress = AppDialogs.showProgressDialog(this, false);
        }
        mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        Log.e("responce ==.", response);
        // Matching by prefix lets one handler serve three endpoints whose query strings differ per
        // call.
        if (service.startsWith("https://shop.example/storeapi/index/orderList?")) {
            MyOrderResponseBean myOrderResponseBean = MyOrderResponseBean.fromJson(response);
            // Success here means a successCode of "200". An empty or missing order array still
            // counts as success but shows the empty text.
            if (myOrderResponseBean != null && myOrderResponseBean.response != null && myOrderResponseBean.response.successCode != null && myOrderResponseBean.response.successCode.equals("200")) {
                if (myOrderResponseBean.response.result != null && myOrderResponseBean.response.result.order != null && myOrderResponseBean.response.result.order.size() > 0) {
                    mNoProductFoundTV.setVisibility(View.GONE);
                    // Clearing first makes a repeated load replace the rows instead of appending
                    // duplicates.
                    myOrderChildResponseBeen.clear();
                    myOrderChildResponseBeen.addAll(myOrderResponseBean.response.result.order);
                    myOrderAdapter.notifyDataSetChanged();
                } else {
                    mNoProductFoundTV.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    // The empty text is shown before the dialog, so it stays visible even if
                    // reading the message throws. A null bean, response or result makes that read
                    // throw, and the catch only logs it.
                    mNoProductFoundTV.setVisibility(View.VISIBLE);
                    MessageDialog msg = new MessageDialog(MyOrderActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(myOrderResponseBean.response.result.errorMessage, getResources().getString(R.string.app_name));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }

            }
        } else if (service.startsWith("https://shop.example/storeapi/index/cancleOrder?")) {
            MyOrderResponseBean myOrderResponseBean = MyOrderResponseBean.fromJson(response);
            // Success is decided by a missing errorCode, not by successCode as in the order list
            // branch.
            if (myOrderResponseBean != null && myOrderResponseBean.response != null && myOrderResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), myOrderResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                // Only the row at mPosition changes locally, and notifyDataSetChanged redraws the
                // list; the server is not asked for the list again.
                myOrderChildResponseBeen.get(mPosition).status_code = AppConstants.STATUS_CANCLED;
                myOrderChildResponseBeen.get(mPosition).status = "canceled";
                myOrderAdapter.notifyDataSetChanged();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(MyOrderActivity.this);
                    msg.setButtonText("Ok");
                    // When the bean or its response is missing, the generic some_thing_went_wrong
                    // text replaces the server's errorMessage.
                    msg.show(myOrderResponseBean != null && myOrderResponseBean.response != null ? myOrderResponseBean.response.errorMessage
                            : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/storeapi/index/initiateReturn?")) {
            MyOrderResponseBean myOrderResponseBean = MyOrderResponseBean.fromJson(response);
            if (myOrderResponseBean != null && myOrderResponseBean.response != null && myOrderResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), myOrderResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                // STATUS_RETURN_VERIFIED with the status "Refund Verified" is the local marker for
                // a started return, applied without refetching.
                myOrderChildResponseBeen.get(mPosition).status_code = AppConstants.STATUS_RETURN_VERIFIED;
                myOrderChildResponseBeen.get(mPosition).status = "Refund Verified";
                myOrderAdapter.notifyDataSetChanged();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(MyOrderActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(myOrderResponseBean != null && myOrderResponseBean.response != null ? myOrderResponseBean.response.errorMessage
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
        Log.e("ERRorMy order Page", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // The error text passed in is only logged; the user sees the generic string for every
        // service.
        MessageDialog msg = new MessageDialog(MyOrderActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));

    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled for any activity that started this one for a result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code MY_ORDER_ACTIVITY with RESULT_OK is only logged; the list is not reloaded.
        if (requestCode == AppConstants.MY_ORDER_ACTIVITY && resultCode == RESULT_OK) {
            Log.e("inOnActivityResult", "MyOrder");

        }

    }

}
