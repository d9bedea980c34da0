/*
 * Lets a logged-in customer change the password. The old, new and confirm fields go through
 * ValidationChecker, whose outcome returns through onValidationError or onValidationSuccess. On
 * success, the customer id from AppPreferences and the old and new passwords are sent as a GET
 * query to the changeCustomerInfo endpoint. The reply is handled in the INetworkEvent callbacks,
 * and a successful reply only shows a toast while the screen stays open.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.BasicResponse;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.interfaces.IValidationResult;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;
import com.bravorix.utils.ValidationChecker;

/**
 * ChangePasswordActivity is a page class used to Change Password
 */

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent, IValidationResult {
    private Toolbar toolbar;
    private TextView toolBarTitle;
    /**
     * The confirm field is used only for validation and is never sent.
     */
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private Dialog mProgress;

    /**
     * onCreate is method over rides the parent method
     *
     * @param savedInstanceState represents bundle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolBar();
        initView();
        initVariable();
    }

    /**
     * InitView method used to initialise view vars
     */

    private void initView() {
        etOldPassword = (EditText) findViewById(R.id.et_old);
        etNewPassword = (EditText) findViewById(R.id.et_new);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /**
     * initVariable used to initialise variables
     */

    private void initVariable() {
        // Created up front; onNetworkCallInitiated recreates it if it is null.
        mProgress = AppDialogs.showProgressDialog(this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Values are read untrimmed, so leading or trailing spaces count as part of the
                // password.
                String old = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();
                ValidationChecker.validateChangePasswordWebService(old, newPassword, confirmPassword, this);
                break;


            default:
                break;
        }
    }

    /**
     * onValidationError is method over rides the parent method for valid position
     *
     * @param errorType  represents error type
     * @param errorResId represents error message resource
     */

    @Override
    public void onValidationError(int errorType, int errorResId) {
        // Both the empty-confirm and the mismatch errors are shown on the confirm field; types not
        // listed are ignored.
        switch (errorType) {
            case ErrorConstant.ERROR_TYPE_OLD_EMPTY:
                etOldPassword.requestFocus();
                etOldPassword.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_NEW_PAS_EMPTY:
                etNewPassword.requestFocus();
                etNewPassword.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_CONF_PAS_EMPTY:
                etConfirmPassword.requestFocus();
                etConfirmPassword.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_PASSWORD_MISMATCH:
                etConfirmPassword.requestFocus();
                etConfirmPassword.setError(getString(errorResId));
                break;
            default:
                break;
        }
    }

    /**
     * onValidationSuccess is method over rides the parent method for password validation
     */

    @Override
    public void onValidationSuccess() {
        // Connectivity is checked here and again inside callSubmitWebService.
        if (NetworkStatus.isNetworkConnected(this)) {
            callSubmitWebService();
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * initToolBar used to initialise toolbar and set data
     */

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Change Password");
        }
    }

    @Override
    public void onBackPressed() {
        // Explicit RESULT_CANCELED for a back press; nothing in this activity sets another result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * callSubmitWebService method used to call api for changing the password
     */

    public void callSubmitWebService() {
        // Re-reads the fields rather than reusing the validated values, so it sends whatever they
        // hold at this moment.
        String old = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Old and new passwords are escaped with Uri.encode; the customer id is inserted as
            // stored. new_pass relies on string concatenation calling toString, which gives the
            // same key text as the explicit calls.
            String mGetChangePasswordURL = "https://store.example/storeapi/index/changeCustomerInfo?"
                    + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.current_pass.toString() + "=" + Uri.encode(old) + "&"
                    + ParserKeys.new_pass + "=" + Uri.encode(newPassword);
            NetworkService service = new NetworkService(mGetChangePasswordURL, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }

    }

    /**
     * onNetworkCallInitiated is method over rides the parent method to before calling url show dialog
     *
     * @param service service url
     */


    @Override
    public void onNetworkCallInitiated(String service) {
        // Lazily recreates the dialog if it is missing, so show() never runs on null.
        if (mProgress == null) {
            mProgress = AppDialogs.showProgressDialog(this, false);
        }
        mProgress.show();
    }

    /**
     * onNetworkCallCompleted is method over rides the parent method to After calling Url get response from server after passing service url name
     *
     * @param service  service url
     * @param response server response
     */

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Matched by prefix because the full URL is a local in callSubmitWebService and is not
        // kept. Success requires successCode to be the string "200".
        if (service.startsWith("https://store.example/storeapi/index/changeCustomerInfo?")) {
            BasicResponse basicResponse = BasicResponse.fromJson(response);
            if (basicResponse != null && basicResponse.response.successCode != null && basicResponse.response.successCode.equals("200")) {
                Toast.makeText(this, basicResponse.response.successMessage, Toast.LENGTH_SHORT).show();

            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    // Falls back to the generic message when the response could not be parsed into
                    // a bean.
                    msg.show(basicResponse != null ? basicResponse.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        }
    }

    /**
     * onNetworkCallError is method over rides the parent method to After calling Url get response of error
     */

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Unlike the address screen, the transport error text itself is shown to the user.
        try {
            MessageDialog msg = new MessageDialog(this);
            msg.setButtonText("Ok");
            msg.show(errorMessage, getResources().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HomePage", "ERROR");
        }
    }
}
