/*
 * Lets the signed-in customer edit first name, last name, mobile number and email, and pick a new
 * profile picture, filling the form from AppPreferences when the screen is created. Tapping update
 * checks connectivity and hands the trimmed fields to ValidationChecker. ValidationChecker calls
 * back onValidationError to mark one field, or onValidationSuccess to build an UpdateImageBean and
 * post it through NetworkUgcUpload. The network callbacks show and dismiss the single progress
 * dialog made in initVariable. On a "200" success code the returned values are written back to
 * AppPreferences, the drawer is refreshed and the activity finishes with RESULT_OK.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.UpdateProfileResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.interfaces.IValidationResult;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.NetworkUgcUpload;
import com.bravorix.utils.TakeImageClass;
import com.bravorix.utils.Utils;
import com.bravorix.utils.ValidationChecker;

import java.io.File;

/**
 * Implements both callback interfaces so it can pass itself to ValidationChecker and
 * NetworkUgcUpload and receive their results directly.
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, IValidationResult, INetworkEvent{

    public static final int RC_TAKE_PICTURE_SINGLE_GALLERY = 1;
    private EditText mNewFirstnameET;
    private EditText mNewlastNameET;
    private EditText mNewMobileET;
    private EditText mNewEmailET;
    private ImageView mTakeImageIV;
    private ImageView mProfileImageIV;
    private TextView toolBarTitle;
    private Dialog mProgress;
    private Toolbar toolbar;
    private TakeImageClass takeImageClass;
    /**
     * Starts false for each new activity and becomes true only after a picked image has been
     * decoded and shown in mProfileImageIV.
     */
    private boolean isImageChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Order matters: initVariable writes into the EditTexts and ImageView that initView looks
        // up, so calling it earlier would hit null fields.
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        mNewFirstnameET = (EditText) findViewById(R.id.et_new_uFname);
        mNewlastNameET = (EditText) findViewById(R.id.et_new_uLastname);
        mNewMobileET = (EditText) findViewById(R.id.et_new_umobile);
        mNewEmailET = (EditText) findViewById(R.id.et_new_uemail);
        mTakeImageIV = (ImageView) findViewById(R.id.iv_camera);
        mProfileImageIV = (ImageView) findViewById(R.id.profile_image);
        findViewById(R.id.btn_update_profile).setOnClickListener(this);
        mTakeImageIV.setOnClickListener(this);
    }
    private void initVariable() {
        // The progress dialog is built once here and reused by every network callback, which is
        // why those callbacks only show or dismiss it.
        mProgress = AppDialogs.showProgressDialog(this,false);
        mNewFirstnameET.setText(AppPreferences.INSTANCE.getCustomerFirstName());
        mNewlastNameET.setText(AppPreferences.INSTANCE.getCustomerLastName());
        // A stored non-empty mobile number is shown read-only, and the user can type a number only
        // when none is stored; the null test comes first so equalsIgnoreCase is never called on
        // null.
        if (AppPreferences.INSTANCE.getCustomerMobileNumber() != null && !AppPreferences.INSTANCE.getCustomerMobileNumber().equalsIgnoreCase("")) {
            mNewMobileET.setText(AppPreferences.INSTANCE.getCustomerMobileNumber());
            mNewMobileET.setEnabled(false);

        } else {
            mNewMobileET.setEnabled(true);
        }
        mNewEmailET.setText(AppPreferences.INSTANCE.getCustomerEmail());
        // An empty stored picture leaves the layout's default image in place. A value containing
        // "http" is loaded as a full URL, and any other value is treated as a file name appended
        // to the store's profile image path.
        if (!"".equals(AppPreferences.INSTANCE.getCustomerProfilePic())) {
            if (AppPreferences.INSTANCE.getCustomerProfilePic().contains("http")) {

                Glide.with(EditProfileActivity.this).load(AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).
                        dontAnimate().into(mProfileImageIV);
            } else {
                Glide.with(EditProfileActivity.this).load("https://shop.example/media/customer/profileimage/" + AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).
                        dontAnimate().into(mProfileImageIV);
            }
        }
        // Created with the cropper switched on; onActivityResult forwards every result to this
        // instance before reading the chosen path.
        takeImageClass = new TakeImageClass(this);
        takeImageClass.setmIsUseCropper(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                try {
                    // Remove the previous temporary upload image before picking a new one
                    File file = Environment.getExternalStorageDirectory();
                    // Builds the path upload/1.jpg under external storage. Any exception in this
                    // block is printed and the picker dialog is then not shown.
                    String myFilesDir = file.getAbsolutePath() + ("/upload");
                    File to = new File(myFilesDir, "1.jpg");
                    if (to.exists()) {
                        to.delete();
                    }
                    takeImageClass.getImagePickerDialog(EditProfileActivity.this, false).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_update_profile:
                // Connectivity is tested here before validating, and again in
                // callEditProfileWebServices, because validation reports back through a separate
                // callback.
                if (NetworkStatus.isNetworkConnected(EditProfileActivity.this)) {
                    ValidationChecker.validateEditProfileWebService(mNewFirstnameET.getText().toString().trim(),
                            mNewlastNameET.getText().toString().trim(), mNewMobileET.getText().toString().trim(), mNewEmailET.getText().toString().trim(), this);
                } else {
                    AppDialogs.showInternetAlertDialog(EditProfileActivity.this, R.string.toast_internet_connection_error);
                }
                break;
        }

    }

    @Override
    public void onValidationError(int errorType, int errorResId) {
        // Each error type from ValidationChecker maps to one field; the empty and invalid email
        // types both point at the email field. Unknown types are ignored, leaving no visible error.
        switch (errorType) {
            case ErrorConstant.ERROR_TYPE_USER_NAME_EMPTY:
                mNewFirstnameET.requestFocus();
                mNewFirstnameET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_USER_LAST_NAME_EMPTY:
                mNewlastNameET.requestFocus();
                mNewlastNameET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_MOBILE_EMPTY:
                mNewMobileET.requestFocus();
                mNewMobileET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_EMAIL_EMPTY:
                mNewEmailET.requestFocus();
                mNewEmailET.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_EMAIL_INVALID:
                mNewEmailET.requestFocus();
                mNewEmailET.setError(getString(errorResId));
                break;

        }

    }

    @Override
    public void onValidationSuccess() {
        callEditProfileWebServices();
    }

    /**
     * Reads the current field text into the request bean, with the customer id coming from
     * preferences rather than the form. onNetworkCallCompleted recognises this call by checking
     * that serviceName starts with the same URL string passed here, so the two strings must stay
     * in step.
     */
    private void callEditProfileWebServices() {
        if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
            UpdateImageBean mUpdateImageBean = new UpdateImageBean();
            mUpdateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            mUpdateImageBean.email = mNewEmailET.getText().toString();
            mUpdateImageBean.mobile = mNewMobileET.getText().toString();
            mUpdateImageBean.firstname = mNewFirstnameET.getText().toString();
            mUpdateImageBean.lastname = mNewlastNameET.getText().toString();
            NetworkUgcUpload serviceCall = new NetworkUgcUpload("https://shop.example/storeapi/index/updateCustomerInfoPost", "post", this, this, "edit");
            serviceCall.call(mUpdateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(EditProfileActivity.this, R.string.toast_internet_connection_error);
        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The toolbar back arrow closes the screen directly with finish(), without going through
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Edit Profile");
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED explicitly so the caller can tell leaving by back apart from a
        // saved update, which finishes with RESULT_OK.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The picker result is forwarded first; the code after it reads the chosen image path
            // from the static TakeImageClass.sImagePath.
            takeImageClass.onActivityResult(requestCode, resultCode, data);
             if (resultCode == RESULT_OK
                    && TakeImageClass.sImagePath != null) {

                // getting bitmap from path and decoding it for proper scaling
                Bitmap b = BitmapFactory.decodeFile(TakeImageClass.sImagePath);
                if (b != null) {
                    // The displayed image is a sampled copy sized against 400 by 220, which keeps
                    // a large camera photo from being held in memory at full resolution.
                    Bitmap bitMap = Utils.decodeSampledBitmapFromFile(
                            TakeImageClass.sImagePath, 400, 220);
                    mProfileImageIV.setImageBitmap(bitMap);
                    // Clearing the shared static path prevents a later result from showing this
                    // same image again; a cancelled result clears it too.
                    TakeImageClass.sImagePath = null;
                    isImageChange = true;
                }
            } else if (resultCode == RESULT_CANCELED) {
                TakeImageClass.sImagePath = null;
            }
            // Any exception from the picker or decoding is swallowed here, so a failure leaves the
            // screen unchanged without a message.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }



    @Override
    public void onNetworkCallInitiated(String serviceName) {
        // Shown when NetworkUgcUpload reports the call has started; the null check covers a
        // callback arriving before initVariable has run.
        if (mProgress != null){
            mProgress.show();
        }
    }

    @Override
    public void onNetworkCallCompleted(String serviceName, String response) {
        // Dismissed only while showing, so a second completion or error callback does not dismiss
        // it twice.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (serviceName.startsWith("https://shop.example/storeapi/index/updateCustomerInfoPost")) {
            UpdateProfileResponseBean mUpdateProfileResponseBean = UpdateProfileResponseBean.fromJson(response);
            // Success needs the whole chain to be non-null and successCode to equal "200" exactly;
            // for example "201" or a missing response object falls through to the error dialog.
            if (mUpdateProfileResponseBean != null && mUpdateProfileResponseBean.response != null && mUpdateProfileResponseBean.response.successCode != null && mUpdateProfileResponseBean.response.successCode.equals("200")) {
                Toast.makeText(EditProfileActivity.this, mUpdateProfileResponseBean.response.successMessage, Toast.LENGTH_SHORT).show();
                AppPreferences.INSTANCE.setCustomerFirstName(mUpdateProfileResponseBean.response.result.firstname);
                AppPreferences.INSTANCE.setCustomerLastName(mUpdateProfileResponseBean.response.result.lastname);
                AppPreferences.INSTANCE.setCustomerEmail(mUpdateProfileResponseBean.response.result.email);
                // The mobile number is overwritten only when the server returns one, so a null
                // keeps the stored number. The names, email and picture are written exactly as
                // returned, even when null.
                if (mUpdateProfileResponseBean.response.result.mobile != null) {
                    AppPreferences.INSTANCE.setCustomerMobileNumber(mUpdateProfileResponseBean.response.result.mobile);
                }
                AppPreferences.INSTANCE.setCustomerProfilePic(mUpdateProfileResponseBean.response.result.profile_image);
                ((UtilityApplication)getApplicationContext()).getInstance().updateProfileDrawer();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // If the response bean or its response object is null, reading errorMessage
                // throws, and the catch logs it instead of showing a dialog.
                try {
                    MessageDialog msg = new MessageDialog(EditProfileActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(mUpdateProfileResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Edit Page", "ERROR");
                }
            }
        }
    }

    @Override
    public void onNetworkCallError(String serviceName, String error) {
        // Any failed call, whatever its serviceName, dismisses the progress dialog and shows the
        // error text in a MessageDialog titled with the app name.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        try {
            MessageDialog msg = new MessageDialog(EditProfileActivity.this);
            msg.setButtonText("Ok");
            msg.show(error, getResources().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HomePage", "ERROR");
        }
    }
}
