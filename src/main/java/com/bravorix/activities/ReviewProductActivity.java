/*
 * Lists the products of an order from a list passed in the launching intent. Opened with "from"
 * set to "detail", it adds a price summary; otherwise its title offers to submit a review, and
 * callSubmitWebService posts a star rating for a product. initToolBar reads "from" and, in detail
 * mode, the price strings, so it must run before initVariable, which parses those strings. Replies
 * arrive through the INetworkEvent callbacks, and only rating replies are acted on.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.adapters.ReviewProductAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.BasicResponse;
import com.bravorix.bean.responsebean.MyOrderDetailBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkServiceUpdateNumber;
import com.bravorix.network.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class ReviewProductActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {
    private Toolbar toolbar;
    private TextView toolBarTitle;
    private List<MyOrderDetailBean> myOrderDetailBeen;
    private ReviewProductAdapter mReviewProductAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Dialog mProgress;

    /**
     * Set from the intent in initToolBar; "detail" turns on the price summary and its title.
     */
    public String mFrom;
    private RelativeLayout mCODRL;
    private TextView mItemTotPriceTV;
    private TextView mShippingPriceTV;
    private TextView mCODPriceTV;
    private TextView mTotPriceTV;
    private LinearLayout mBottomLL;

    /**
     * Prices arrive as strings from the intent and are parsed with Double.parseDouble, so they
     * must be numeric in detail mode.
     */
    private String totalPriceItem;
    private String shippingPrice;
    private String codPrice;
    private String isCodAvailable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        mCODRL = (RelativeLayout) findViewById(R.id.rl_cod);
        mItemTotPriceTV = (TextView) findViewById(R.id.tv_tot_item_price);
        mShippingPriceTV = (TextView) findViewById(R.id.tv_shipping_price);
        mCODPriceTV = (TextView) findViewById(R.id.tv_cod_price);
        mTotPriceTV = (TextView) findViewById(R.id.tv_tot_price);
        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_myorder);
        linearLayoutManager = new LinearLayoutManager(ReviewProductActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        myOrderDetailBeen = new ArrayList<>();
        // The intent must carry a "data" extra holding a List of MyOrderDetailBean; a missing
        // extra or another type throws here during onCreate.
        myOrderDetailBeen.addAll((List<MyOrderDetailBean>) (getIntent().getExtras().get("data")));
        mReviewProductAdapter = new ReviewProductAdapter(myOrderDetailBeen, this);
        mRecyclerView.setAdapter(mReviewProductAdapter);
    }

    private void initVariable() {
        mProgress = AppDialogs.showProgressDialog(ReviewProductActivity.this, false);
        if (mFrom != null && mFrom.equals("detail")) {
            mBottomLL.setVisibility(View.VISIBLE);
            // Two decimals in the default locale, prefixed by the currency string resource.
            mItemTotPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(totalPriceItem)));
            // The COD row is shown only when the payment code equals "msp_cashondelivery",
            // ignoring case.
            if (isCodAvailable != null && isCodAvailable.equalsIgnoreCase("msp_cashondelivery")) {
                mCODRL.setVisibility(View.VISIBLE);
                mCODPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(codPrice)));
            } else {
                // Zeroed so the total below still parses three numbers; for example, item 1200 and
                // shipping 50 then show a total of 1250.00.
                codPrice = "0";
                mCODRL.setVisibility(View.GONE);
            }
            mShippingPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(shippingPrice)));
            // Example with COD: item 1200, shipping 50 and COD 30 give a total of 1280.00.
            mTotPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", (Double.parseDouble(
                    totalPriceItem) + Double.parseDouble(shippingPrice) + Double.parseDouble(codPrice))));
        } else {
            mBottomLL.setVisibility(View.GONE);
        }
    }

    public void callSubmitWebService(float rating, String mProductId) {
        if (NetworkStatus.isNetworkConnected(this)) {
            // Star value mapped to the rating option payload
            String ratingValue = "";
            // The rating is compared exactly, so only the whole values 1 to 5 pick a payload; any
            // other value leaves ratingValue empty.
            if (rating == 1.0f) {
                ratingValue = "{\"2\":6}";
            } else if (rating == 2.0f) {
                ratingValue = "{\"2\":7}";
            } else if (rating == 3.0f) {
                ratingValue = "{\"2\":8}";
            } else if (rating == 4.0f) {
                ratingValue = "{\"2\":9}";
            } else if (rating == 5.0f) {
                ratingValue = "{\"2\":10}";
            }
            Log.e("Rating", "" + ratingValue);
            UpdateImageBean updateImageBean = new UpdateImageBean();
            // The customer id comes from the stored preferences, and the product id is supplied by
            // the caller.
            updateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            updateImageBean.prod_id = mProductId;
            updateImageBean.ratings = ratingValue;
            NetworkServiceUpdateNumber service = new NetworkServiceUpdateNumber("https://shop.example/storeapi/index/addProductRating?",
                    "post", this, this, "rating");
            service.call(updateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(ReviewProductActivity.this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initToolBar() {
        // getExtras() must be non-null; the activity expects to be started with extras.
        mFrom = getIntent().getExtras().getString("from");
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewProductActivity.this.finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            if (mFrom != null && mFrom.equals("detail")) {
                toolBarTitle.setText("Order Detail");
                // The price values are read only in detail mode and only when the title view
                // exists; toString() requires each of these four extras to be present.
                totalPriceItem = getIntent().getExtras().get("item_total_price").toString();
                shippingPrice = getIntent().getExtras().get("shiping_price").toString();
                codPrice = getIntent().getExtras().get("cod_price").toString();
                isCodAvailable = getIntent().getExtras().get("is_cod__avilable").toString();

            } else {
                toolBarTitle.setText("Submit Review");
            }

        }

    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // Recreates the dialog if it was never built, so a callback arriving before initVariable
        // still has one to show.
        if (mProgress == null) {
            mProgress = AppDialogs.showProgressDialog(ReviewProductActivity.this, false);
        }
        mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Rating replies are recognised by URL prefix rather than equality.
        if (service.startsWith("https://shop.example/storeapi/index/addProductRating?")) {
            BasicResponse basicResponse = BasicResponse.fromJson(response);
            // Success requires a parsed reply whose successCode is the string "200"; anything else
            // falls through to the error dialog.
            if (basicResponse != null && basicResponse.response != null &&
                    (basicResponse.response.successCode != null) && basicResponse.response.successCode.equals("200")) {
                Toast.makeText(ReviewProductActivity.this, basicResponse.response.successMessage, Toast.LENGTH_SHORT).show();
            } else {
                // A reply that did not parse, or has no response, shows the general error.
                try {
                    MessageDialog dialog = new MessageDialog(ReviewProductActivity.this);
                    dialog.setButtonText("Ok");
                    dialog.show(basicResponse != null && basicResponse.response != null ? basicResponse.response.errorMessage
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
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        try {
            MessageDialog msg = new MessageDialog(ReviewProductActivity.this);
            msg.setButtonText("Ok");
            // The error text from the network layer is shown as it is, unlike the rating failure
            // path, which shows the server's errorMessage.
            msg.show(errorMessage, getResources().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HomePage", "ERROR");
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED before the activity finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
