/*
 * Drives the sign-in screen: email and password login, a forgot-password dialog, links to sign-up
 * and social login on the host activity, and a skip option. The login button checks connectivity
 * and then hands the trimmed inputs to ValidationChecker, which reports back through
 * onValidationError or onValidationSuccess. Only success sends the login request. Each request is
 * a GET URL kept in a field and matched against the service string in onNetworkCallCompleted. A
 * successful login stores the customer fields in AppPreferences. With a "from_where" extra it then
 * returns RESULT_OK to the caller, and without one it opens MainActivity. Skip follows the same
 * split but returns RESULT_CANCELED.
 */
package com.bravorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CustomerInfoBean;
import com.bravorix.bean.responsebean.ForgotPasswordREsponseBean;
import com.bravorix.bean.responsebean.SocialLoginResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.DialogButtonListener;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.interfaces.IValidationResult;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;
import com.bravorix.utils.UtilFunctions;
import com.bravorix.utils.ValidationChecker;

import java.io.File;

public class SignInFragment extends Fragment implements View.OnClickListener, IValidationResult, INetworkEvent,DialogButtonListener {
    private static final String TAG = "SignInFragment";
    private EditText mEmailET;
    private EditText mPasswordET;
    private Dialog mProgress;
    /**
     * These URLs are compared with the service string in onNetworkCallCompleted to decide which
     * response arrived.
     */
    private String mGetLoginURL, mGetForgotPasswordURL;
    private TextView mForgotPassTV,mSignUpTV,mSkipLoginTV;
    private CallbackManager mCallbackManger;
    private String sCount="1";
    private File mFileTemp;
    private String TEMP_PHOTO_FILE_NAME;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sigin_layout, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it exists before the views are found in onActivityCreated.
        mCallbackManger =  CallbackManager.Factory.create();
    }

    private void findViews(View view) {
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_sign_in_google).setOnClickListener(this);
        mEmailET = (EditText) view.findViewById(R.id.et_email_login);
        mPasswordET = (EditText) view.findViewById(R.id.et_password_login);
        mForgotPassTV = (TextView) view.findViewById(R.id.tv_forgot_pass);
        mSignUpTV = (TextView) view.findViewById(R.id.tv_sign_up);
        mSkipLoginTV=(TextView)view.findViewById(R.id.tv_skip_login);
        mSkipLoginTV.setOnClickListener(this);
        mForgotPassTV.setOnClickListener(this);
        view.findViewById(R.id.tv_signup).setOnClickListener(this);
        view.findViewById(R.id.btn_sign_in_fb).setOnClickListener(this);
        init();
    }


    private void init() {
        // Must be assigned before any request, since the network callbacks show and dismiss this
        // dialog.
        mProgress = AppDialogs.showProgressDialog(getActivity(), false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (NetworkStatus.isNetworkConnected(getActivity())) {
                    // The inputs are trimmed before validation, and the same trimmed values are
                    // read again when building the login URL.
                    ValidationChecker.validateLoginWebService(mEmailET.getText().toString().trim(), mPasswordET.getText().toString().trim(), this);
                } else {
                    AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
                }
                break;
            case R.id.btn_sign_in_fb:
                ((SignInSignUpActivity) getActivity()).fbLogin();
                break;
            case R.id.btn_sign_in_google:
                ((SignInSignUpActivity) getActivity()).googleLogin();
                break;
            case R.id.tv_forgot_pass:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dailog_forgot_password, null);
                dialogBuilder.setView(dialogView);
                // This final local has the same name as the field but refers to the email box
                // inside the dialog, not the login form.
                final EditText mEmailET = (EditText) dialogView.findViewById(R.id.et_email);
                Button mSaveBtn = (Button) dialogView.findViewById(R.id.btn_save);
                Button mCancelBtn = (Button) dialogView.findViewById(R.id.btn_cancel);

                dialogBuilder.setTitle("Forgot Password");
                dialogBuilder.setMessage("Enter Mail id");
                // The Done handler validates the dialog's email with UtilFunctions.isEmailValid.
                // An invalid address only shows a toast, and the dialog still closes, so the user
                // must reopen it.
                dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (UtilFunctions.isEmailValid(mEmailET.getText().toString())) {
                            callForgotPasswordWebServices(mEmailET.getText().toString());
                        } else {
                            Toast.makeText(getActivity(), "Please fill valid email", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The listener is empty; the button exists only to close the dialog.
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog b = dialogBuilder.create();
                b.show();


                break;
            case R.id.tv_signup:
                ((SignInSignUpActivity) getActivity()).select(1);
                break;
            case R.id.tv_skip_login:
                // getStringExtra returns null when the extra is absent, which is why the check
                // below tests for both null and empty.
                String fromWhere="";
                if (getActivity().getIntent() != null) {
                     fromWhere = getActivity().getIntent().getStringExtra("from_where");
                }
                // When launched for a result, it reports RESULT_CANCELED and finishes so the
                // caller resumes. Otherwise it opens MainActivity and finishes this screen.
                if (fromWhere != null && !fromWhere.isEmpty()) {
                    Intent returnIntent = new Intent();
                    getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
        }
    }
    @Override
    public void onValidationError(int errorType, int errorResId) {
        // Each error type focuses its field and shows the message from errorResId on it. Types not
        // listed here are ignored without any message.
        switch (errorType) {

            // email errors
            case ErrorConstant.ERROR_TYPE_EMAIL_EMPTY: {

                mEmailET.requestFocus();
                mEmailET.setError(getString(errorResId));
                break;
            }
            case ErrorConstant.ERROR_TYPE_EMAIL_INVALID: {

                mEmailET.requestFocus();
                mEmailET.setError(getString(errorResId));
                break;
            }
            // password error
            case ErrorConstant.ERROR_TYPE_PASSWORD_EMPTY: {

                mPasswordET.requestFocus();
                mPasswordET.setError(getString(errorResId));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onValidationSuccess() {
        // Reached only after validation passes.
        callLoginWebService();
    }

    private void callLoginWebService() {
        NetworkModel networkModel = new NetworkModel();
        // Uri.encode keeps characters such as & or = in the inputs from splitting the query, for
        // example "a&b" becomes "a%26b". This method does not check connectivity itself and relies
        // on the check in onClick.
        mGetLoginURL = "https://shop.example/storeapi/index/login?" + ParserKeys.email.toString() + "=" + Uri.encode(mEmailET.getText().toString().trim()) + "&" + ParserKeys.password.toString() + "=" + Uri.encode(mPasswordET.getText().toString().trim());

        NetworkService networkService = new NetworkService(mGetLoginURL, "get", this);
        networkService.call(networkModel);
    }

    private void callForgotPasswordWebServices(String email) {
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            NetworkModel networkModel = new NetworkModel();
            // The email is encoded the same way as in login, so the stored URL equals the service
            // string returned for it.
            mGetForgotPasswordURL = "https://shop.example/storeapi/index/resetPassword?" + ParserKeys.email.toString() + "=" + Uri.encode(email);
            NetworkService networkService = new NetworkService(mGetForgotPasswordURL, "get", this);
            networkService.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // The null check lets a callback arrive even when init has not run.
        if(mProgress!=null)
            mProgress.show();
     }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("SignInFrgment", " success " + response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Login is matched case-insensitively, while forgot password uses exact equality.
        if (service.equalsIgnoreCase(mGetLoginURL)) {
            SocialLoginResponseBean loginResponseBean = SocialLoginResponseBean.fromJson(response);

            // Success needs two layers: returnCode.result must equal
            // AppConstants.ERROR_CODE_SUCCESS, and then the inner response needs a null errorCode
            // and a non-null customer_info.
            if (loginResponseBean != null && loginResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (loginResponseBean.response.errorCode == null && loginResponseBean.response.customer_info!=null) {
                    CustomerInfoBean customerInfoBean = loginResponseBean.response.customer_info;
                    AppPreferences.INSTANCE.setCustomerName(customerInfoBean.name);
                    AppPreferences.INSTANCE.setCustomerFirstName(customerInfoBean.firstname);
                    AppPreferences.INSTANCE.setCustomerLastName(customerInfoBean.lastname);
                    AppPreferences.INSTANCE.setCustomerId(customerInfoBean.id);
                    AppPreferences.INSTANCE.setCustomerEmail(customerInfoBean.email);
                    AppPreferences.INSTANCE.setCustomerProfilePic(customerInfoBean.profile_image);
                    AppPreferences.INSTANCE.setCustomerMobileNumber(customerInfoBean.mobile);
                    // The login flag is set after all customer fields are stored, so code that
                    // checks it finds them already saved.
                    AppPreferences.INSTANCE.setLogin(true);
                    AppPreferences.INSTANCE.setVerified(loginResponseBean.response.customer_info.is_verified);
                    String fromWhere="";
                    if (getActivity().getIntent() != null) {
                        fromWhere = getActivity().getIntent().getStringExtra("from_where");
                    }
                    // This mirrors the skip branch, but returns RESULT_OK so the caller knows
                    // sign-in succeeded.
                    if (fromWhere != null && !fromWhere.isEmpty()) {
                        Intent returnIntent = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // Reached when the outer result code was a success but the inner response
                    // carried an error or no customer info; the server's errorMessage is shown.
                    try {
                        MessageDialog msg = new MessageDialog(getActivity());
                        msg.setButtonListener(this);
                        msg.setButtonText("Ok");
                        msg.show(loginResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                    } catch (Exception e1) {
                        Log.e("SignInFragment", "ERROR");
                    }
                }
            } else {
                // A null bean or a non-success result code lands here, and the generic text is
                // used only when nothing was parsed.
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonListener(this);
                    msg.setButtonText("Ok");
                    msg.show(loginResponseBean != null ? loginResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e1) {
                    Log.e("SignInFragment", "ERROR");
                }
            }
        } else if (service.equals(mGetForgotPasswordURL)) {
            ForgotPasswordREsponseBean forgotPasswordREsponseBean = ForgotPasswordREsponseBean.fromJson(response);
            if (forgotPasswordREsponseBean != null && forgotPasswordREsponseBean.response.errorCode == null) {

                // On success only the server's message is shown; the screen stays open for a
                // normal login.
                Toast.makeText(getActivity(), forgotPasswordREsponseBean.response.successMessage, Toast.LENGTH_LONG).show();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(forgotPasswordREsponseBean != null ? forgotPasswordREsponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        }

    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        // Any transport failure shows the same generic message, whether it came from login or from
        // forgot password.
        Log.e("===ERRor===LOGIN", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(getActivity());
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onPositiveClick(Bundle bundle) {
     }


}
