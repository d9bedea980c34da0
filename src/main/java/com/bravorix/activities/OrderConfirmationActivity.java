/*
 * Shows the outcome of an order and decides where the user goes next. The from_where and
 * transStatus intent extras pick both the status text and the continue-button target. Known
 * payment outcomes from the WebView source lead to MyOrderActivity tagged with
 * from=orderConfirmation. Every other case, and the back key, returns to MainActivity with
 * CLEAR_TOP.
 */
package com.bravorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;

public class OrderConfirmationActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolBarTitle, mStatusMsgTV;
    private String fromWhere, statusMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        initToolBar();
        initView();
        initVariable();
    }


    private void initView() {
        mStatusMsgTV = (TextView) findViewById(R.id.tv_status_msg);
        findViewById(R.id.btn_continue_shoping).setOnClickListener(this);
    }

    private void initVariable() {
        // from_where is expected to be present, since it is compared without a null check here and
        // in onClick; transStatus may be null.
        fromWhere = getIntent().getStringExtra("from_where");
        statusMsg = getIntent().getStringExtra("transStatus");
        // OrderSummary always shows the success text, whatever transStatus says. Otherwise the
        // status is compared case-insensitively, and "Status Not Known!" shares the cancel text
        // with "Transaction Cancelled!". A null or unmatched status leaves the text as laid out.
        if (fromWhere.equalsIgnoreCase("OrderSummary")) {
            mStatusMsgTV.setText(R.string.success);
        } else if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Declined!")) {
            mStatusMsgTV.setText(R.string.fail);
        } else if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Successful!") ) {
            mStatusMsgTV.setText(R.string.success);
        } else if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Cancelled!") ) {
            mStatusMsgTV.setText(R.string.cancle_payment);
        } else if (statusMsg != null && statusMsg.equalsIgnoreCase("Status Not Known!")) {
            mStatusMsgTV.setText(R.string.cancle_payment);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue_shoping:
                // Only for the WebView source do the Declined, Successful and Cancelled statuses
                // open the order list. "Status Not Known!", any other status, and any other source
                // go to MainActivity.
                if (fromWhere.equalsIgnoreCase("WebView")) {
                    if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Declined!")) {
                        Intent intent = new Intent(this, MyOrderActivity.class);
                        // This extra makes the order list's back navigation go on to MainActivity.
                        intent.putExtra("from","orderConfirmation");
                        startActivity(intent);
                        finish();
                    } else if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Successful!")) {
                        Intent intent = new Intent(this, MyOrderActivity.class);
                        intent.putExtra("from","orderConfirmation");
                        startActivity(intent);
                        finish();
                    }else if (statusMsg != null && statusMsg.equalsIgnoreCase("Transaction Cancelled!")){
                        Intent intent = new Intent(this, MyOrderActivity.class);
                        intent.putExtra("from","orderConfirmation");
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity forward by closing the
                        // activities above it in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    /**
     * No navigation icon is set here, unlike the other two screens, so the user leaves through the
     * continue button or the back key.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // Setting toolbar as the ActionBar with setSupportActionBar() call

        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Order Confirmation");
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        // Back replaces the default behaviour by starting MainActivity with CLEAR_TOP and
        // finishing. RESULT_CANCELED is set first for any caller waiting on a result.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
