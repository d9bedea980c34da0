/*
 * Shows the cart held by the application object as an order summary, works out the payable amount
 * from the item total, shipping, a cash-on-delivery charge and the stored credit balance, and
 * places the order through GET requests. onCreate sets up the toolbar and views, then computes
 * amounts from the intent extras and cart, so initView must run before initVariable. The
 * place-order button either sends an applyCredit request first, when a credit balance exists, or
 * goes straight to the placeOrder request chosen by payment type. Every request reports back
 * through the INetworkEvent callbacks. onNetworkCallCompleted tells replies apart by comparing the
 * service string with the URL fields saved when each request was built. On success the shared cart
 * and quote id are reset and the next screen is opened.
 */
package com.bravorix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.adapters.OrderSummaryAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.ApplyCreditMasterResponseBean;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.bean.responsebean.PlaceOrderResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the place-order, price-detail and change buttons, and as the
 * network callback for all four requests.
 */
public class OrderSummaryActivity extends AppCompatActivity implements View.OnClickListener ,INetworkEvent{

    private Toolbar toolbar;
    private TextView toolBarTitle;
    private RecyclerView mOrderSummaryRV;
    private Dialog mProgress;
    /**
     * Price-detail panel rows, filled only when the price-detail text is tapped.
     */
    private TextView mTotalPriceTV, mViewPriceDetailTV, mItemTotalTV,mShippingTV,mCODTV,mTotTV;
    private Button mPlaceOrderBTN,mChangeBTN;

    private ArrayList<CartListDetailBean> mOrderSummaryList;
    private OrderSummaryAdapter orderSummaryAdapter;
    private LinearLayoutManager mlinearLayoutManager;
    private LinearLayout mBottomLL;
    /**
     * mBottomRL is the collapsed bottom bar and mBottomLL the expanded price breakdown. onClick
     * shows one and hides the other.
     */
    private RelativeLayout mBottomRL,mCODRL,mCreditRL;
    /**
     * Payable amount after credit, kept as a string so it can go straight into an intent extra. It
     * is "0" for credit orders and is sent as tot_amount to WebViewActivity.
     */
    private String mFinalAmmountPayable;
    private String mSelectedAddressId , addrID,mPaymentType, shippingCharges;
    /**
     * Each URL field also works as a routing key: onNetworkCallCompleted matches the returned
     * service string against these, so a field must keep the exact URL that was sent.
     */
    private String mShipping,mItemTotal,mCOD,mGetCODPaymentUrl,mGetCCAPaymentUrl,mGetCreditPaymentUrl,mGetApplyCreditUrl;
    private TextView mCreditTV;
    /**
     * mCreditBal is the stored credit from preferences, and creditAppliedBal is the part of it
     * sent as credit_amount and pay_via_credit in the requests.
     */
    private double mCreditBal, creditAppliedBal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initVariable reads mPaymentType and shippingCharges, which initView sets,
        // and writes into views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);
        initToolBar();
        initView();
        initVariable();
    }
    private void initView() {
        // The progress dialog is built once here, shown by onNetworkCallInitiated and dismissed by
        // the completed and error callbacks.
        mProgress = AppDialogs.showProgressDialog(this, false);
        Intent intent = getIntent();
        // Payment type, shipping price and address id all come from the launching intent under
        // these exact keys. mPaymentType drives the COD charge, the credit branch and which
        // placeOrder request is sent.
        if (intent != null) {
            mPaymentType = intent.getStringExtra("PaymentType");
            shippingCharges = intent.getStringExtra("shipping_price");
            mSelectedAddressId = intent.getStringExtra("arddress_id");
        }
        Log.e("paymettyype", mPaymentType + " " + mSelectedAddressId);
        // Placeholder list; initVariable replaces it with the application's cart when that cart
        // has items.
        mOrderSummaryList = new ArrayList<CartListDetailBean>();
        mTotalPriceTV = (TextView) findViewById(R.id.tv_total_price);
        mPlaceOrderBTN = (Button) findViewById(R.id.btn_placeOrder);
        mOrderSummaryRV = (RecyclerView) findViewById(R.id.rv_Order_List);
        mlinearLayoutManager = new LinearLayoutManager(this);
        mOrderSummaryRV.setLayoutManager(mlinearLayoutManager);
        mPlaceOrderBTN.setOnClickListener(this);
        mViewPriceDetailTV = (TextView) findViewById(R.id.tv_view_price_detail);
        mViewPriceDetailTV.setOnClickListener(this);
        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mBottomRL = (RelativeLayout) findViewById(R.id.rl_bottom);
        mChangeBTN= (Button) findViewById(R.id.btn_change);
        mChangeBTN.setOnClickListener(this);
        mItemTotalTV = (TextView) findViewById(R.id.tv_item_tot);
        mShippingTV= (TextView) findViewById(R.id.tv_shipping_charged);
        mCODTV= (TextView) findViewById(R.id.tv_cod_charge);
        mTotTV= (TextView) findViewById(R.id.tv_tot);
        mCODRL= (RelativeLayout) findViewById(R.id.rl_cod);
        mCreditTV= (TextView) findViewById(R.id.tv_credit);
        mCreditRL= (RelativeLayout) findViewById(R.id.rl_credit);
    }

    private void initVariable() {
        // When the shared cart list is null or empty, nothing below runs and the amount strings
        // keep their default values.
        if (((UtilityApplication) getApplicationContext()).getCartDataList() != null && ((UtilityApplication) getApplicationContext()).getCartDataList().size() > 0) {
            mOrderSummaryList = ((UtilityApplication) getApplicationContext()).getCartDataList();
            orderSummaryAdapter = new OrderSummaryAdapter(this, mOrderSummaryList);
            mOrderSummaryRV.setAdapter(orderSummaryAdapter);
            orderSummaryAdapter.notifyDataSetChanged();
            // The item total comes back as a string and is parsed with Double.parseDouble each
            // time it is used. mShipping is the intent's shipping_price and is parsed the same
            // way.
            mItemTotal = ((UtilityApplication) getApplicationContext()).getTotalAmnt();
            mShipping=shippingCharges;
            // COD orders up to 500 carry a COD charge of 30
            if(mPaymentType.equalsIgnoreCase("COD"))
            {
                // The comparison is strict, so a total of exactly 500.00 still gets the 30 charge,
                // while 500.01 gets 0. Every non-COD type gets 0.
                if(Double.parseDouble(mItemTotal)>500.00)
                {
                    mCOD="0";
                }
                else
                {
                    mCOD="30";
                }
            }
            else
            {
                mCOD="0";
            }
            // An empty stored balance counts as no credit (0.0). Any other value must parse as a
            // double.
            if(!AppPreferences.INSTANCE.getCreditBalance().equalsIgnoreCase(""))
            {
               mCreditBal=Double.parseDouble(AppPreferences.INSTANCE.getCreditBalance());
            }
            else
            {
                mCreditBal=0.0;
            }
            // For credit orders the whole total is covered by credit. For example, items 400 plus
            // shipping 50 plus COD 0 make creditAppliedBal 450.0, and the screen shows "Rs 0".
            if(mPaymentType.equalsIgnoreCase("credit"))
            {
                mTotalPriceTV.setText(getString(R.string.Rs)+" "+0);
                mFinalAmmountPayable="0";
                creditAppliedBal=Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD);
            }
            else
            {
                // For the other types, the stored credit, up to the total, is subtracted from the
                // total and marked as applied. Example: items 400, shipping 50 and COD 30 make
                // 480. With a credit balance of 100 this shows "Rs 380.00", and
                // mFinalAmmountPayable becomes "380.0"; a balance of 600 applies 480.
                double totPayableAmount=Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD);
                mTotalPriceTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", totPayableAmount-Math.min(mCreditBal,totPayableAmount)));
                mFinalAmmountPayable=(totPayableAmount-Math.min(mCreditBal,totPayableAmount))+"";
                creditAppliedBal=Math.min(mCreditBal,totPayableAmount);
            }
        }
    }

    //Initiates the ToolBar
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // The back arrow in the navigation slot just finishes the activity and returns to the
        // previous screen.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title view sits inside the toolbar layout, so it is looked up on the toolbar rather
        // than on the activity.
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Order Summary");

        }
    }

    @Override
    public void onClick(View v) {
        // With a positive credit balance, the order is not placed here. hitCreditAPI applies
        // credit first, and its reply handler calls selectPaymentType only if the server's balance
        // dropped.
        if (v.getId() == R.id.btn_placeOrder) {
            if(mCreditBal>0)
            {
                hitCreditAPI();
            }
            else {
                selectPaymentType();
            }
        } else if (v.getId() == R.id.tv_view_price_detail) {
            // Swaps the collapsed bar for the breakdown panel and fills each row with two-decimal
            // amounts from the same strings used in initVariable.
            mBottomRL.setVisibility(View.GONE);
            mBottomLL.setVisibility(View.VISIBLE);
            mItemTotalTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(mItemTotal)));
            mShippingTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(mShipping)));
            // The COD row is shown only for COD orders, so other types never display the charge,
            // which is 0 for them anyway.
            if(mPaymentType.equalsIgnoreCase("COD")) {
                mCODRL.setVisibility(View.VISIBLE);
                mCODTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(mCOD)));
            }
            else
            {
                mCODRL.setVisibility(View.GONE);
            }
            // The credit row follows the stored balance against the gross total. Example with a
            // total of 480: a balance of 480 or 600 shows "- Rs 480.00" and a total of "Rs 0",
            // while 100 shows "- Rs 100.00" and "Rs 380.00". The first branch needs exact double
            // equality.
            if(mCreditBal>0)
            {
                if(mCreditBal==Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD))
                {
                    mCreditRL.setVisibility(View.VISIBLE);
                    mCreditTV.setText("- "+getString(R.string.Rs)+" "+String.format("%.2f",mCreditBal));
                    mTotTV.setText(getString(R.string.Rs)+" "+0);
                }
                else if(mCreditBal>Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD))
                {
                    mCreditRL.setVisibility(View.VISIBLE);
                    mCreditTV.setText("- "+getString(R.string.Rs)+" "+String.format("%.2f",Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD)));
                    mTotTV.setText(getString(R.string.Rs)+" "+0);
                }
                else if(mCreditBal<Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD))
                {
                    mCreditRL.setVisibility(View.VISIBLE);
                    mCreditTV.setText("- "+getString(R.string.Rs)+" "+String.format("%.2f",mCreditBal));
                    mTotTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD)-mCreditBal));
                }
            }
            else
            {
                // Without credit the credit row is hidden and the total is the plain sum of items,
                // shipping and COD charge.
                mCreditRL.setVisibility(View.GONE);
                mTotTV.setText(getString(R.string.Rs)+" "+String.format("%.2f",Double.parseDouble(mItemTotal)+Double.parseDouble(mShipping)+Double.parseDouble(mCOD)));
            }
        } else if (v.getId() == R.id.btn_change) {
            // The change button runs the same credit-or-payment path as place order, then
            // collapses the breakdown back to the bottom bar.
            if(mCreditBal>0)
            {
                hitCreditAPI();
            }
            else {
                selectPaymentType();
            }
            mBottomRL.setVisibility(View.VISIBLE);
            mBottomLL.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the payment type case-insensitively to one of three placeOrder requests. Any other
     * value sends nothing and shows nothing.
     */
    private void selectPaymentType() {
        if (mPaymentType.equalsIgnoreCase("COD")) {
            hitPaymetCodAPI();
        } else if (mPaymentType.equalsIgnoreCase("CCA")) {
            hitPaymentCcaAPI();
        } else if(mPaymentType.equalsIgnoreCase("credit")){
            hitPaymetCreditAPI();
        }
    }

    /**
     * Builds a placeOrder GET URL from the saved customer id, a fixed shipping method and this
     * type's payment method value, and saves it in the field so its reply can be recognised.
     * Without a connection, an alert dialog is shown and no request is made.
     */
    private void hitPaymentCcaAPI() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetCCAPaymentUrl = "https://shop.example/storeapi/index/placeOrder" + "?"
                    + ParserKeys.cust_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.shipping_method.toString() + "=" + "tablerate_bestway" + "&"
                    + ParserKeys.payment_method.toString() + "=" + "ccavenuepay";

            Log.e("CCa", "" + mGetCCAPaymentUrl);

            // NetworkService receives the URL, the "get" method and this activity as listener.
            // Progress and results then come back through onNetworkCallInitiated and
            // onNetworkCallCompleted or onNetworkCallError.
            NetworkService service = new NetworkService(mGetCCAPaymentUrl, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }
    private void hitPaymetCodAPI() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Same as the CCA request except for the payment method value, and the URL is saved in
            // its own field so replies route to the COD branch.
            mGetCODPaymentUrl = "https://shop.example/storeapi/index/placeOrder" + "?"
                    + ParserKeys.cust_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.shipping_method.toString() + "=" + "tablerate_bestway" + "&"
                    + ParserKeys.payment_method.toString() + "=" + "msp_cashondelivery";

            Log.e("Cod", "" + mGetCODPaymentUrl);

            NetworkService service = new NetworkService(mGetCODPaymentUrl, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }
    private void hitPaymetCreditAPI() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Credit orders use the "free" payment method and add pay_via_credit. Because
            // creditAppliedBal is a double, it is written in Java's default form, for example
            // 450.0.
            mGetCreditPaymentUrl = "https://shop.example/storeapi/index/placeOrder" + "?"
                    + ParserKeys.cust_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.shipping_method.toString() + "=" + "tablerate_bestway" + "&"
                    + ParserKeys.payment_method.toString() + "=" + "free" + "&"
                    + ParserKeys.pay_via_credit.toString() + "=" + creditAppliedBal;

            Log.e("Credit payment", "" + mGetCreditPaymentUrl);

            NetworkService service = new NetworkService(mGetCreditPaymentUrl, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }
    private void hitCreditAPI() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Sends applyCredit with state checkout and the amount from initVariable, capped at
            // the order total for non-credit types. The actual placeOrder request is sent only
            // after this reply arrives.
            mGetApplyCreditUrl = "https://shop.example/storeapi/index/applyCredit" + "?"
                    + ParserKeys.cust_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.state.toString() + "=" + "checkout" + "&"
                    + ParserKeys.credit_amount.toString() + "=" + creditAppliedBal;
            Log.e("Credit Apply", "" + mGetApplyCreditUrl);

            NetworkService service = new NetworkService(mGetApplyCreditUrl, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }



    @Override
    public void onNetworkCallInitiated(String service) {
        if (mProgress != null) {
            // Shown for every request. Each completed or error callback dismisses it before doing
            // anything else.
            mProgress.show();
        }
    }

    /**
     * Routing depends on string equality with the stored URL fields, checked in order CCA, COD,
     * credit, apply-credit. A response whose URL matches none of them is ignored. A parse failure
     * that reaches the outer catch shows the generic error message.
     */
    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("response", response);
        try {
            // The dialog is dismissed first so it is cleared even when a later parse step throws
            // into the outer catch.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
            if (service.equals(mGetCCAPaymentUrl)) {
                PlaceOrderResponseBean placeOrderResponseBean = PlaceOrderResponseBean.fromJson(response);
                try {
                    // Success needs a parsed bean whose successMessage is exactly the string
                    // "200". Anything else goes to the error branch.
                    if(((placeOrderResponseBean != null) && (placeOrderResponseBean.response.successMessage != null) && (placeOrderResponseBean.response.successMessage.equals("200"))))
                    {
                        ((UtilityApplication) getApplication()).setCartDataList(new ArrayList<CartListDetailBean>());
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");

                        // CCA payment continues in WebViewActivity with the new order id, the
                        // selected address id and the payable amount after credit.
                        Intent intent=new Intent(this,WebViewActivity.class);
                        intent.putExtra("order_id", placeOrderResponseBean.response.orderid);
                        intent.putExtra("address_id", mSelectedAddressId);
                        intent.putExtra("tot_amount", mFinalAmmountPayable);
                        startActivity(intent);
                    }else {
                        // The inner catch only logs. If building or showing the message throws,
                        // for example because the bean is null, the user sees no dialog.
                        try{
                            MessageDialog msg = new MessageDialog(this);
                            msg.setButtonText("Ok");
                            msg.show(placeOrderResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                        }catch(Exception e){
                            e.printStackTrace();
                            Log.e("HomePage","ERROR");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(service.equals(mGetCODPaymentUrl))
            {
                PlaceOrderResponseBean placeOrderResponseBean = PlaceOrderResponseBean.fromJson(response);
                try {
                    if(((placeOrderResponseBean != null) && (placeOrderResponseBean.response.successMessage != null) && (placeOrderResponseBean.response.successMessage.equals("200"))))
                    {
                        ((UtilityApplication) getApplication()).setCartDataList(new ArrayList<CartListDetailBean>());
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");

                        // COD orders skip the web view and open OrderConfirmationActivity. The
                        // from_where extra tells that screen it was reached from here.
                        Intent intent=new Intent(this,OrderConfirmationActivity.class);
                        intent.putExtra("order_id", placeOrderResponseBean.response.orderid);
                        intent.putExtra("from_where","OrderSummary");
                        startActivity(intent);
                    }else {
                        try{
                            MessageDialog msg = new MessageDialog(this);
                            msg.setButtonText("Ok");
                            msg.show(placeOrderResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                        }catch(Exception e){
                            e.printStackTrace();
                            Log.e("HomePage","ERROR");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else  if(service.equals(mGetCreditPaymentUrl))
            {
                PlaceOrderResponseBean placeOrderResponseBean = PlaceOrderResponseBean.fromJson(response);
                try {
                    if(((placeOrderResponseBean != null) && (placeOrderResponseBean.response.successMessage != null) && (placeOrderResponseBean.response.successMessage.equals("200"))))
                    {
                        ((UtilityApplication) getApplication()).setCartDataList(new ArrayList<CartListDetailBean>());
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");

                        // Credit orders follow the same success path as COD, since nothing is left
                        // to pay online.
                        Intent intent=new Intent(this,OrderConfirmationActivity.class);
                        intent.putExtra("order_id", placeOrderResponseBean.response.orderid);
                        intent.putExtra("from_where","OrderSummary");
                        startActivity(intent);
                    }else {
                        try{
                            MessageDialog msg = new MessageDialog(this);
                            msg.setButtonText("Ok");
                            msg.show(placeOrderResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                        }catch(Exception e){
                            e.printStackTrace();
                            Log.e("HomePage","ERROR");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(service.equals(mGetApplyCreditUrl))
            {
                ApplyCreditMasterResponseBean applyCreditMasterResponseBean = ApplyCreditMasterResponseBean.fromJson(response);
                // For applyCredit, success means a parsed bean with a null errorCode, unlike the
                // placeOrder replies, which check successMessage.
                if ((applyCreditMasterResponseBean != null) && (applyCreditMasterResponseBean.response.errorCode == null))
                {
                    Log.e("credit",""+applyCreditMasterResponseBean.response.result.current_balance);

                    // The order goes ahead only when the server's new balance is strictly below
                    // the stored mCreditBal, meaning credit was deducted. For example, stored 100
                    // and reported 20 continues to selectPaymentType, while a reported 100 shows
                    // the generic error. A current_balance that does not parse ends in the outer
                    // catch.
                    if(Double.parseDouble(applyCreditMasterResponseBean.response.result.current_balance)<mCreditBal)
                    {
                        selectPaymentType();
                    }
                    else
                    {
                        MessageDialog msg = new MessageDialog(this);
                        msg.setButtonText("Ok");
                        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                    }
                }
                else {
                    try{
                        MessageDialog msg = new MessageDialog(this);
                        msg.setButtonText("Ok");
                        // This shows the server's error text for applyCredit, or the generic error
                        // message if the reply could not be parsed.
                        msg.show(applyCreditMasterResponseBean != null ? applyCreditMasterResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                    }catch(Exception e){
                        e.printStackTrace();
                        Log.e("HomePage","ERROR");
                    }

                }
            }

        } catch (Exception e) {
            // Any exception not caught by an inner block, such as a JSON or number parse failure,
            // ends here after being printed.
            e.printStackTrace();
            MessageDialog msg = new MessageDialog(this);
            msg.setButtonText("Ok");
            msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Address Page", "" + errorMessage);
        // Whichever request failed, the progress dialog is closed and the same generic error
        // dialog is shown. The request is not retried.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code ORDER_SUMMARY_ACTIVITY with RESULT_OK is handled, and the toast
        // appears only when the stored preferences report the user as verified.
        if (requestCode==AppConstants.ORDER_SUMMARY_ACTIVITY && resultCode==Activity.RESULT_OK)
        {
            if(AppPreferences.INSTANCE.isVerified()){
                // Reached only under the request-code and result check above, and only when
                // preferences report the user as verified.
                Toast.makeText(getApplicationContext(), "Now you are ready to palce Order", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
