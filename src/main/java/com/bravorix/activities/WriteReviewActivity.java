/*
 * Lets the signed-in customer rate and review one product. The product name, price, image and id
 * come from the launching intent and are shown with the customer's name from AppPreferences. On
 * submit, the star count is turned into a rating string. Both a rating and review text are
 * required, and they are posted through NetworkServiceUpdateNumber, which reports back through the
 * INetworkEvent callbacks. A success code of "200" shows the server's message and, once it is
 * acknowledged, returns RESULT_OK to the caller; any other outcome shows an error dialog.
 */
package com.bravorix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.BasicResponse;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.DialogButtonListener;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkServiceUpdateNumber;
import com.bravorix.network.NetworkStatus;

public class WriteReviewActivity extends AppCompatActivity implements INetworkEvent, RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    private ImageView mProductIV;
    private TextView mProductNameTV, mProductPriceTV;
    private EditText mReviewSummaryET;
    private RatingBar mRatingbar;
    private String mProductName;
    private String mProductPrice;
    private String mProductImage;
    private String mProductID;
    private Dialog mProgress;
    private TextView mNameTV;
    /**
     * Stays empty until a submit with a whole star value from 1 to 5, then keeps its last mapped
     * value across later submits.
     */
    private String rating = "";
    /**
     * Updated on every change of the rating bar and read only when Submit is pressed.
     */
    private float ratingValue;

    private Toolbar toolbar;
    private TextView toolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);
        initToolBar();
        initView();
        // Must run after initView, because it fills the views and uses the intent values that
        // initView stored.
        initVariable();
    }

    private void initView() {
        mProductIV = (ImageView) findViewById(R.id.iv_prod_img);
        mProductNameTV = (TextView) findViewById(R.id.tv_prod_name);
        mProductPriceTV = (TextView) findViewById(R.id.tv_price);
        mRatingbar = (RatingBar) findViewById(R.id.rt_review);
        mRatingbar.setOnRatingBarChangeListener(this);
        mReviewSummaryET = (EditText) findViewById(R.id.et_msg);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mNameTV = (TextView) findViewById(R.id.tv_name);
        Intent intent = getIntent();
        mProductName = intent.getStringExtra("product_name");
        mProductPrice = intent.getStringExtra("price");
        mProductImage = intent.getStringExtra("image");
        mProductID = intent.getStringExtra("id");

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ratingValue = rating;
    }

    private void initVariable() {
        // Created once here; onNetworkCallInitiated shows it and both completion callbacks dismiss
        // it.
        mProgress = AppDialogs.showProgressDialog(this, false);
        mProductNameTV.setText(mProductName);
        // The price is shown after the currency string resource, separated by a space.
        mProductPriceTV.setText(getString(R.string.Rs) + " " + mProductPrice);
        mNameTV.setText(AppPreferences.INSTANCE.getCustomerFirstName() + " " + AppPreferences.INSTANCE.getCustomerLastName());
        Glide.with(this)
                .load(mProductImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_placeholder)
                .dontAnimate()
                .into(mProductIV);
    }

    private void callWriteReviewWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            UpdateImageBean updateImageBean = new UpdateImageBean();
            updateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            // Carries the JSON-like string chosen in onClick, not the raw star value.
            updateImageBean.ratings = rating;
            updateImageBean.prod_id = mProductID;
            updateImageBean.review_field = mReviewSummaryET.getText().toString();
            // The summary is always this fixed text; the user's typed text goes into review_field.
            updateImageBean.summary_field = "ABC";
            updateImageBean.nickname_field = AppPreferences.INSTANCE.getCustomerFirstName() + " " + AppPreferences.INSTANCE.getCustomerLastName();
            // The response is later matched in onNetworkCallCompleted by this same URL prefix.
            NetworkServiceUpdateNumber service = new NetworkServiceUpdateNumber("https://shop.example/storeapi/index/addProductReview", "post", this, this, "writeReview");
            service.call(updateImageBean);

        } else {
            // Without a connection nothing is sent, and rating and the typed text are kept for a
            // retry.
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);

        if (toolbar != null) {
            toolbar.setTitle("");
        }

        setSupportActionBar(toolbar);
        // The back arrow just finishes the activity without returning a result.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Write Review");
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
        Log.e("response==>", response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Responses for any other URL are ignored.
        if (service.startsWith("https://shop.example/storeapi/index/addProductReview")) {
            final BasicResponse basicResponse = BasicResponse.fromJson(response);

            // Success requires every level of the parsed response to be non-null and successCode
            // to equal "200" exactly.
            if (basicResponse != null && basicResponse.response != null && basicResponse.response.successCode != null && basicResponse.response.successCode.equals("200")) {
                // Clears the text so the same review isn't shown again while the dialog is up.
                mReviewSummaryET.setText("");
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(basicResponse.response.successMessage, getResources().getString(R.string.app_name));
                    // RESULT_OK is only returned after the user presses Ok; until then the
                    // activity stays open.
                    msg.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(Bundle extras) {
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    // Shows the server's errorMessage when the response parsed, otherwise a
                    // generic message.
                    msg.show(basicResponse != null && basicResponse.response != null ? basicResponse.response.errorMessage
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
        Log.e("WriteReview", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Any transport error shows the generic message, whatever errorMessage holds.
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:
                // Uses exact float comparison, so only whole values map: 3.0 gives {"2":8}, while
                // 0 or a fractional value leaves rating unchanged, which is empty on the first
                // submit.
                if (ratingValue == 1) {
                    rating = "{\"2\":6}";
                } else if (ratingValue == 2) {
                    rating = "{\"2\":7}";
                } else if (ratingValue == 3) {
                    rating = "{\"2\":8}";
                } else if (ratingValue == 4) {
                    rating = "{\"2\":9}";
                } else if (ratingValue == 5) {
                    rating = "{\"2\":10}";
                }
                Log.e("Rating", rating);
                // Checks run in order, rating first and then review text, and the request is sent
                // only when both pass.
                if (rating.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please select rating.", Toast.LENGTH_LONG).show();
                } else if (mReviewSummaryET.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter your review about this product", Toast.LENGTH_LONG).show();
                } else {
                    callWriteReviewWebServices();
                }
                break;
        }
    }
}
