/*
 * Runs the sign-up screen: it reads the name, last name, mobile, email and password fields, has
 * ValidationChecker check them, and on success sends them as a GET query to the registration
 * endpoint through NetworkService. Validation results come back through IValidationResult, and
 * network progress, result and failure through INetworkEvent, all on this fragment. A successful
 * reply is saved to AppPreferences, a default profile picture is written through the host
 * activity, and the OTP screen is opened. The host activity must be a SignInSignUpActivity,
 * because several paths cast getActivity() to it.
 */
package com.bravorix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.EnterOTPActivity;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CustomerInfoBean;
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
import com.bravorix.utils.ValidationChecker;

import java.io.File;

/**
 * Acts as its own click, validation, network and dialog listener, so every callback lands here and
 * shares the view fields set in findViews.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener, IValidationResult, INetworkEvent, DialogButtonListener {
    private static final String TAG = "SignUpFragment";

    private EditText mNameET, mMobET, mEmailET, mPasswordET, mConfirmPassET, mLastNameET;
    private Button mSignupBTN;
    private TextView mSignInTV, mSkipTv;
    /**
     * Holds the last-name field's text at request time, and an empty string when nothing was
     * typed.
     */
    private String mLastName = "";
    /**
     * Progress dialog created once in init, shown when a call starts and dismissed when it
     * completes or fails.
     */
    private Dialog mProgress;
    /**
     * Full request URL of the last sign-up call, kept so onNetworkCallCompleted can tell that
     * reply apart from other services.
     */
    private String mGetSignUpURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_signup_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().setFocusableInTouchMode(false);
        getView().requestFocus();
        // Returns false for every key, so no key event is consumed here and the activity still
        // receives them.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
        // Views are bound here rather than in onCreateView because getView() is non-null by this
        // point.
        findViews(getView());

    }

    private void findViews(View view) {
        mNameET = (EditText) view.findViewById(R.id.et_name_signup);
        mMobET = (EditText) view.findViewById(R.id.et_mobile_signup);
        mEmailET = (EditText) view.findViewById(R.id.et_email_signup);
        mPasswordET = (EditText) view.findViewById(R.id.et_password_signup);
        mConfirmPassET = (EditText) view.findViewById(R.id.et_confirm_pass_signup);
        mLastNameET = (EditText) view.findViewById(R.id.et_lname_signup);
        mSignupBTN = (Button) view.findViewById(R.id.btn_signup);
        mSignInTV = (TextView) view.findViewById(R.id.tv_sign_in);
        mSkipTv = (TextView) view.findViewById(R.id.tv_skip);

        mSignInTV.setOnClickListener(this);
        mSkipTv.setOnClickListener(this);
        mSignupBTN.setOnClickListener(this);
        view.findViewById(R.id.btn_sign_in_google).setOnClickListener(this);
        view.findViewById(R.id.btn_sign_in_fb).setOnClickListener(this);

        // Runs after the listeners are attached, so the progress dialog exists before any sign-up
        // click can start a call.
        init();
    }

    private void init() {
        mProgress = AppDialogs.showProgressDialog(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_in:
                ((SignInSignUpActivity) getActivity()).select(0);
                break;
            case R.id.btn_sign_in_fb:
                ((SignInSignUpActivity) getActivity()).fbLogin();
                break;
            case R.id.btn_sign_in_google:
                ((SignInSignUpActivity) getActivity()).googleLogin();
                break;
            case R.id.btn_signup:
                // Without a connection nothing is validated and only the internet alert is shown.
                if (NetworkStatus.isNetworkConnected(getActivity())) {

                    // The checker answers by calling onValidationError or onValidationSuccess on
                    // this fragment, which is passed as the last argument.
                    ValidationChecker.validateSignUpWebService(mNameET.getText().toString().trim(),
                            mLastNameET.getText().toString().trim(), mMobET.getText().toString().trim(),
                            mEmailET.getText().toString().trim(), mPasswordET.getText().toString().trim(),
                            mConfirmPassET.getText().toString(), this);
                } else {
                    AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
                }
                break;
            case R.id.tv_skip:
                String fromWhere = "";
                if (getActivity().getIntent() != null) {
                    fromWhere = getActivity().getIntent().getStringExtra("from_where");
                }
                // A non-empty from_where extra means another screen launched this one, so it
                // finishes with RESULT_CANCELED and control returns to that screen; otherwise
                // MainActivity is opened.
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
        // Each error type focuses the field it concerns and shows the message resource there; both
        // password-mismatch and empty confirm password mark the confirm field.
        switch (errorType) {
            case ErrorConstant.ERROR_TYPE_EMAIL_EMPTY:
                mEmailET.requestFocus();
                mEmailET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_EMAIL_INVALID:
                mEmailET.requestFocus();
                mEmailET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_PASSWORD_EMPTY:
                mPasswordET.requestFocus();
                mPasswordET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_MOBILE_EMPTY:
                mMobET.requestFocus();
                mMobET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_PASSWORD_MISMATCH:
                mConfirmPassET.requestFocus();
                mConfirmPassET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_USER_NAME_EMPTY:
                mNameET.requestFocus();
                mNameET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_CONFIRM_PASSWORD_EMPTY:
                mConfirmPassET.requestFocus();
                mConfirmPassET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_USER_LAST_NAME_EMPTY:
                mLastNameET.requestFocus();
                mLastNameET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_VALLIDPASS:
                // Invalid password: show a dialog and clear the field
                mPasswordET.requestFocus();
                MessageDialog msg = new MessageDialog(getActivity());
                msg.setButtonText("Ok");
                msg.show(getResources().getString(R.string.error_enter_vallid_password), getResources().getString(R.string.app_name));
                mPasswordET.setText("");
                break;
        }
    }

    @Override
    public void onValidationSuccess() {
        //call webservice here
        callSignUpWebService();
    }

    private void callSignUpWebService() {
        String fullname = mNameET.getText().toString();
        String firstName = "";
        String lastName = "";
        String[] separated = fullname.split("\\s");
        if (separated.length > 1) {
            firstName = separated[0];
            lastName = separated[1];
        } else {
            firstName = separated[0];
        }

        // Read untrimmed, and an empty last name is sent as an empty parameter rather than left
        // out.
        mLastName = mLastNameET.getText().toString();
        if (mLastName == null || mLastName.isEmpty())
            mLastName = "";

        NetworkModel networkModel = new NetworkModel();

        // Every value goes through Uri.encode so spaces or ampersands cannot break the query; for
        // example "Ann Lee" is sent as Ann%20Lee, and the firstname parameter carries the whole
        // name field.
        mGetSignUpURL = "https://shop.example/storeapi/index/regiser?"+
                ParserKeys.firstname.toString() + "=" + Uri.encode(mNameET.getText().toString()) + "&" +
                ParserKeys.lastname.toString() + "=" + Uri.encode(mLastName) + "&" +
                ParserKeys.email.toString() + "=" + Uri.encode(mEmailET.getText().toString().trim()) + "&" +
                ParserKeys.mobile.toString() + "=" + Uri.encode(mMobET.getText().toString().trim()) + "&" +
                ParserKeys.password.toString() + "=" + Uri.encode(mPasswordET.getText().toString().trim()) ;

        // The stored URL doubles as the service name, and "get" selects the request method.
        NetworkService service = new NetworkService(mGetSignUpURL, "get", this);
        service.call(networkModel);
    }

    @Override
    public void onNetworkCallInitiated(String service) {

        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("SignupFrgment", " success "+response);
        // Dismissed only when showing, so a reply that arrives after the dialog has closed does
        // not touch it again.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        SocialLoginResponseBean socialLoginResponseBean = SocialLoginResponseBean.fromJson(response);
        // Only replies to the sign-up URL, compared ignoring case, are handled; any other service
        // string is ignored after the dialog closes.
        if (service.equalsIgnoreCase(mGetSignUpURL)) {
            if (socialLoginResponseBean != null && socialLoginResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                // Success needs both a result code of ERROR_CODE_SUCCESS and a reply with no
                // errorCode and a customer_info object; anything else shows the server's
                // errorMessage.
                if (socialLoginResponseBean.response.errorCode == null && socialLoginResponseBean.response.customer_info != null) {
                    CustomerInfoBean data = socialLoginResponseBean.response.customer_info;
                    AppPreferences.INSTANCE.setCustomerName(data.name);
                    AppPreferences.INSTANCE.setCustomerFirstName(data.firstname);
                    AppPreferences.INSTANCE.setCustomerLastName(data.lastname);
                    AppPreferences.INSTANCE.setCustomerId(data.id);
                    AppPreferences.INSTANCE.setCustomerEmail(data.email);
                    AppPreferences.INSTANCE.setCustomerProfilePic(data.profile_image);
                    AppPreferences.INSTANCE.setCustomerMobileNumber(data.mobile);
                    // The login flag is set after all customer fields are saved, so readers of the
                    // flag find the profile values already stored.
                    AppPreferences.INSTANCE.setLogin(true);

                    // Replace any stored profile picture with the default one
                    File storageDir = Environment.getExternalStorageDirectory();
                    // The picture path is <external storage>/upload/1.jpg, deleted first so
                    // createfilename starts without a stale file.
                    final String filepath = storageDir.getAbsolutePath() + "/upload";
                    File mediaFile = new File(filepath, "1.jpg");
                    if (mediaFile.exists()) {
                        mediaFile.delete();
                    }
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_edit_profile);
                    // The cast only works while icon_edit_profile is a bitmap resource; a vector
                    // or other drawable would throw ClassCastException here.
                    Bitmap image = ((BitmapDrawable) drawable).getBitmap();
                    ((SignInSignUpActivity) getActivity()).createfilename(image);

                    String fromWhereSignup = "";
                    if (getActivity().getIntent() != null) {
                        // Forwarded unchanged to the OTP screen, so a null extra stays null there.
                        fromWhereSignup = getActivity().getIntent().getStringExtra("from_where");
                    }
                    // The OTP screen receives the names and mobile exactly as typed, untrimmed,
                    // and this screen finishes so back does not return to the form.
                    Intent intent = new Intent(getActivity(), EnterOTPActivity.class);
                    intent.putExtra("first_name", mNameET.getText().toString());
                    intent.putExtra("last_name", mLastNameET.getText().toString());
                    intent.putExtra("mobile", mMobET.getText().toString());
                    intent.putExtra("from_where", fromWhereSignup);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonListener(this);
                    msg.setButtonText("Ok");
                    msg.show(socialLoginResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                }
            } else {
                // Shown when the reply could not be parsed or its result code was not success; any
                // exception while building the dialog is logged rather than rethrown.
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonListener(this);
                    msg.setButtonText("Ok");
                    msg.show("Problem With Login occure", getResources().getString(R.string.app_name));
                }catch (Exception e) {
                    Log.e(TAG, "ERROR");
                }
            }
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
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
