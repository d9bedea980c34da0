/*
 * Sends a four-digit one-time code to the customer's mobile number through the store API's sendOTP
 * endpoint, checks the typed code against the copy held in memory, and then tells the server the
 * number is verified. On start, the number comes from the intent extras or, for the product-detail
 * and cart callers, from the saved customer profile. If the profile has no number, the user is
 * asked for one, it is posted, and the code is sent only after the server accepts it. Every
 * request reports back through the INetworkEvent callbacks, which tell the services apart by URL
 * prefix and share one progress dialog. When verification succeeds or is skipped, the activity
 * either returns RESULT_OK to its caller or opens MainActivity, depending on whether a from_where
 * extra was given.
 */
package com.bravorix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.BasicResponse;
import com.bravorix.bean.responsebean.OTPResponseBean;
import com.bravorix.bean.responsebean.UpdateProfileResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.DialogButtonListener;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkServiceUpdateNumber;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public class EnterOTPActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {

    /**
     * Rebuilt on each call to showDialogForNumberUpdate; it is kept in a field so the Cancel
     * handler and the successful-update callback can close the dialog showing now.
     */
    AlertDialog numberDialog;
    private TextView mTimerTV;
    private EditText mOtpET;
    private Dialog mProgress;
    private TextView mResendOTPTV;
    private String mGetVerifyNumberURL;
    private String mGetVerifyOTPURL;
    /**
     * Code from the most recent send; each resend or number update replaces it, so only the latest
     * code passes the submit check.
     */
    private String otpNumber;
    private String userFirstName;
    private String userLastName;
    private String userMob;
    /**
     * Caller tag from the "from_where" extra; it chooses which number gets the code and, when
     * non-empty, makes success or skip return a result instead of opening MainActivity.
     */
    private String fromWhere;

    Dialog dialog;

    private MyCountDownTimer countDownTimer;
    /**
     * Hours, minutes and seconds, each zero-padded to two digits, as used by the timer tick.
     */
    private static final String FORMAT = "%02d:%02d:%02d";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        initView();
        initVariable();
    }

    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mTimerTV = (TextView) findViewById(R.id.tv_timer);
        mOtpET = (EditText) findViewById(R.id.et_enter_otp);
        mResendOTPTV = (TextView) findViewById(R.id.tv_resend_otp);
        findViewById(R.id.iv_skip_verification).setOnClickListener(this);
        mResendOTPTV.setOnClickListener(this);
    }

    private void initVariable() {
        // Created once here and reused by every network callback to show and hide progress.
        mProgress = AppDialogs.showProgressDialog(this, false);
        Intent intent = getIntent();
        userFirstName = intent.getStringExtra("first_name");
        userLastName = intent.getStringExtra("last_name");
        userMob = intent.getStringExtra("mobile");
        fromWhere = intent.getStringExtra("from_where");
        otpNumber = generateOTP();
        // The two named callers are matched case-insensitively and use the stored profile instead
        // of the extras; a null or empty stored number leads to the number prompt, and no code is
        // sent yet.
        if (fromWhere != null && (fromWhere.equalsIgnoreCase("ProductDetailActivity") || fromWhere.equalsIgnoreCase("MycartActivity"))) {
            if (AppPreferences.INSTANCE.getCustomerMobileNumber() != null && !AppPreferences.INSTANCE.getCustomerMobileNumber().isEmpty()) {
                callOTPWebService(otpNumber, AppPreferences.INSTANCE.getCustomerFirstName(), AppPreferences.INSTANCE.getCustomerLastName(), AppPreferences.INSTANCE.getCustomerMobileNumber());
            } else {
                showDialogForNumberUpdate();
            }
        } else {
            callOTPWebService(otpNumber, userFirstName, userLastName, userMob);
        }
    }

    /**
     * Builds a non-cancelable prompt for a mobile number with a numeric keypad; AlertDialog
     * buttons close the dialog on click, so a failed check has to open a fresh prompt.
     */
    private void showDialogForNumberUpdate() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_number, null);
        dialogBuilder.setView(dialogView);
        final EditText mNumberET = (EditText) dialogView.findViewById(R.id.et_number);
        mNumberET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumberET.setRawInputType(Configuration.KEYBOARD_12KEY);
        Button saveButton = (Button) dialogView.findViewById(R.id.btn_save);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setMessage("Enter mobile number");

        String email = mNumberET.getText().toString();
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only the character count is checked: input with 10 or more characters is posted
                // to the server, and a 9-character entry gets the toast and a new prompt.
                if (mNumberET.getText().toString().length() >= 10) {
                    callUpdateNumberWebServices(mNumberET.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill valid number", Toast.LENGTH_LONG).show();
                    showDialogForNumberUpdate();
                }


            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                numberDialog.dismiss();
            }
        });
        numberDialog = dialogBuilder.create();
        numberDialog.setCancelable(false);
        numberDialog.show();
    }


    /**
     * nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999, so the string always
     * has exactly four digits with no leading zero; for example, a draw of 0 gives "1000".
     */
    private String generateOTP() {
        // Four-digit PIN in the range 1000-9999
        String randomPIN = (new SecureRandom().nextInt(9000) + 1000) + "";
        return randomPIN;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_skip_verification:
                // Skipping does not call the server or set the verified flag; it only leaves the
                // screen the same way a successful verification does.
                if (fromWhere != null && !fromWhere.isEmpty()) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.btn_submit:
                if (mOtpET.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please fill OTP number", Toast.LENGTH_LONG).show();
                    return;
                }
                // The match is checked on the device against the last code sent; the server is
                // contacted only to record that the number is verified.
                if (otpNumber.equalsIgnoreCase(mOtpET.getText().toString())) {
                    callVerificationWebService();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter correct OTP", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.tv_resend_otp:
                // Resend always uses the stored profile number; a new code is generated before
                // sending, so an earlier code no longer matches.
                if (AppPreferences.INSTANCE.getCustomerMobileNumber().length() > 1) {
                    otpNumber = generateOTP();

                    callOTPWebService(otpNumber, AppPreferences.INSTANCE.getCustomerFirstName(), AppPreferences.INSTANCE.getCustomerLastName(), AppPreferences.INSTANCE.getCustomerMobileNumber());
                } else {
                    showDialogForNumberUpdate();
                }
                break;
        }
    }

    /**
     * Sends a GET with the saved customer id as the cust_id query parameter; the reply is handled
     * in onNetworkCallCompleted under the updateMobileVerifyStatus prefix. When offline, only the
     * internet alert is shown.
     */
    private void callVerificationWebService() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetVerifyNumberURL = "https://shop.example/storeapi/index/updateMobileVerifyStatus?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();

            NetworkService service = new NetworkService(mGetVerifyNumberURL, "get", EnterOTPActivity.this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Builds a GET query with the first name, last name, code and mobile number. The names and
     * number go through Uri.encode so spaces or '&' cannot break the query, for example "Ann
     * Marie" becomes "Ann%20Marie"; the code is digits only and is added as is.
     */
    private void callOTPWebService(String randomNum, String fName, String lName, String uMob) {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetVerifyOTPURL = "https://shop.example/storeapi/index/sendOTP?" + ParserKeys.firstname.toString() + "=" + Uri.encode(fName) + "&" + ParserKeys.lastname.toString() + "=" + Uri.encode(lName) + "&"
                    + ParserKeys.random_number.toString() + "=" + randomNum + "&"
                    + ParserKeys.mobile.toString() + "=" + Uri.encode(uMob);

            NetworkService service = new NetworkService(mGetVerifyOTPURL, "get", EnterOTPActivity.this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Update Number
     *
     * @param mobile
     */
    private void callUpdateNumberWebServices(String mobile) {
        // Posts the customer id and the new number in an UpdateImageBean to the
        // updateCustomerInfoPost endpoint; the reply is handled under that prefix in
        // onNetworkCallCompleted, which also sends the code.
        if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
            UpdateImageBean updateImageBean = new UpdateImageBean();
            updateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            updateImageBean.mobile = mobile;

            NetworkServiceUpdateNumber serviceCall = new NetworkServiceUpdateNumber("https://shop.example/storeapi/index/updateCustomerInfoPost", "post", this, EnterOTPActivity.this, "enterotp");
            serviceCall.call(updateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // Shown for every request, so the matching dismiss must run in both the completed and the
        // error callbacks.
        if (mProgress != null)
            mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("OTP", " success " + response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (service.startsWith("https://shop.example/storeapi/index/sendOTP")) {
            final OTPResponseBean otpResponseBean = OTPResponseBean.fromJson(response);
            // Success needs each nested level to be non-null and successCode to equal the string
            // "200"; in that case the screen just waits for the user to type the code.
            if (otpResponseBean != null && otpResponseBean.response != null && otpResponseBean.response.successCode != null && otpResponseBean.response.successCode.equals("200")) {

            } else {
                try {
                    MessageDialog msg = new MessageDialog(EnterOTPActivity.this);
                    msg.setButtonText("Ok");
                    // Shows the server's errorMessage when a response was parsed, and the generic
                    // text when parsing gave null or no response body.
                    msg.show(otpResponseBean != null && otpResponseBean.response != null ? otpResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/storeapi/index/updateMobileVerifyStatus")) {
            BasicResponse basicResponse = BasicResponse.fromJson(response);
            if (basicResponse != null && basicResponse.response != null
                    && basicResponse.response.successCode != null && basicResponse.response.successCode.equals("200")) {
                // The verified flag is stored before leaving the screen, so later screens read the
                // verified state even though this activity finishes.
                AppPreferences.INSTANCE.setVerified(true);

                if (fromWhere != null && !fromWhere.isEmpty()) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            } else {
                try {
                    MessageDialog msg = new MessageDialog(EnterOTPActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(basicResponse.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/storeapi/index/updateCustomerInfoPost")) {
            final UpdateProfileResponseBean updateProfileResponseBean = UpdateProfileResponseBean.fromJson(response);
            if (updateProfileResponseBean != null && updateProfileResponseBean.response != null
                    && updateProfileResponseBean.response.successCode != null && updateProfileResponseBean.response.successCode.equals("200")) {
                Toast.makeText(this, updateProfileResponseBean.response.successMessage, Toast.LENGTH_SHORT).show();
                // Closes the number prompt only once the server has accepted the number, so a
                // rejected number leaves the user in the error flow below.
                numberDialog.cancel();
                // Saves the number the server returns rather than the typed text, and the new code
                // is then sent to that saved number.
                AppPreferences.INSTANCE.setCustomerMobileNumber(updateProfileResponseBean.response.result.mobile);
                otpNumber = generateOTP();
                callOTPWebService(otpNumber, AppPreferences.INSTANCE.getCustomerFirstName(), AppPreferences.INSTANCE.getCustomerLastName(), AppPreferences.INSTANCE.getCustomerMobileNumber());

            } else {
                try {
                    MessageDialog msg = new MessageDialog(EnterOTPActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(updateProfileResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                    msg.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(Bundle bundle) {
                            // Only error code "501" reopens the number prompt when the message is
                            // confirmed; other errors just close the message.
                            if (updateProfileResponseBean.response.errorCode.equalsIgnoreCase("501")) {
                                showDialogForNumberUpdate();
                            }
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Edit Page", "ERROR");
                }

            }


        }

    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===OTP", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(EnterOTPActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    /**
     * Counts down, showing the remaining time as HH:MM:SS on each tick and "Done!" when it ends.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            mTimerTV.setText("Done!");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Subtracts the whole hours from the minutes and the whole minutes from the seconds;
            // for example, 125000 ms gives 0 hours, 2 - 0 = 2 minutes and 125 - 120 = 5 seconds,
            // shown as "00:02:05".
            mTimerTV.setText("" + String.format(FORMAT,
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }

}
