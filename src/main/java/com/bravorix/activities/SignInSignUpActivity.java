/*
 * Hosts the sign-in and sign-up screens as two tabs and runs Facebook and Google social login.
 * Both social flows collect an id, names, an email and a picture URL. Glide loads the picture as a
 * bitmap, or a bundled drawable is used when there is no URL, and createfilename saves it as a
 * JPEG before callSocialSigninWebService posts the profile fields. onNetworkCallCompleted then
 * stores the customer in AppPreferences and either returns RESULT_OK to the caller or opens
 * MainActivity. One progress dialog is shown when a login starts and is dismissed on each cancel,
 * failure or network reply, and Google sign-in only launches once the GoogleApiClient is
 * connected.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.CustomerInfoBean;
import com.bravorix.bean.responsebean.SocialLoginResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.fragments.SignInFragment;
import com.bravorix.fragments.SignUpFragment;
import com.bravorix.interfaces.DialogButtonListener;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.NetworkUgcUpload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;

public class SignInSignUpActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        INetworkEvent,DialogButtonListener {

    /**
     * Fragment currently placed in the container; each select call replaces it with a new
     * instance.
     */
    private Fragment mFragment;
    private TextView mSignInTV, mSignUpTV;
    private ImageView mSignInSelectedIV, mSignUpSelectedIV;
    private FrameLayout frameLayout;

    private String mGetFBSignInURL;
    private String mGetGoogleSignInURL;
    private String mGetSocialLoginURL;
    /**
     * Facebook login results only reach the callback registered in initView when onActivityResult
     * forwards them through this manager.
     */
    private CallbackManager mCallbackManger;
    /**
     * Saved by onConnectionFailed so that resolveSignInError can start the resolution later.
     */
    private ConnectionResult mConnectionResult;
    private static final String TAG = "SignInUPActivity";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code 0 is used both for the Google sign-in intent and for the connection-resolution
     * intent, so onActivityResult handles both results in the same branch.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * True while a resolution intent is running, so onConnectionFailed does not start a second
     * one. It is cleared in onActivityResult, or straight away if the intent cannot be sent.
     */
    private boolean mIntentInProgress;
    /**
     * Records that the user asked for Google sign-in before the client was connected. onConnected
     * or onConnectionFailed uses it once to continue the flow.
     */
    private boolean mSignInClicked;
    /**
     * Created once in initView. Every path checks isShowing before calling show or dismiss, so
     * repeated calls from several callbacks do no harm.
     */
    private Dialog mProgress;


    /**
     * Base name for createfilename, so each saved profile picture is written as "1.jpg".
     */
    private String sCount="1";
    /* image uploade*/
    private File sourceFile;
    /* Keeps Image file with Absolute Path */
    private File mFileTemp;
    private String TEMP_PHOTO_FILE_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_signup);
        // Must exist before init runs, because initView registers the Facebook callback against
        // this manager.
        mCallbackManger = CallbackManager.Factory.create();

        init();

    }

    /**
     * Binds the tab labels and their selection markers, then builds the login clients in initView.
     */
    private void init() {
        frameLayout = (FrameLayout) findViewById(R.id.signin_signup_container);

        mSignInTV = (TextView) findViewById(R.id.tv_sign_in);
        mSignUpTV = (TextView) findViewById(R.id.tv_sign_up);

        mSignInSelectedIV = (ImageView) findViewById(R.id.iv_signin_selsected);
        mSignUpSelectedIV = (ImageView) findViewById(R.id.iv_signup_selsected);

        // Both tabs go through onClick, which maps the tapped view to a select index.
        mSignInTV.setOnClickListener(this);
        mSignUpTV.setOnClickListener(this);

        initView();
    }

    private void initView() {
        // Index 0 shows the sign-in fragment first.
        select(0);
        mProgress = AppDialogs.showProgressDialog(this, false);
        // Asks for email, id and profile so that handleGoogleSignInResult can read the given name,
        // family name, email, id and photo URL.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestProfile()
                .build();

        // enableAutoManage ties the client to this activity's lifecycle and sends unresolved
        // connection failures to this activity's onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Fires after fbLogin starts LoginManager and the result comes back through
        // mCallbackManger in onActivityResult.
        LoginManager.getInstance().registerCallback(mCallbackManger, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                loginResult.getAccessToken();
                if(Profile.getCurrentProfile()!=null)
                {
                    Log.e("fbdetail", "" + Profile.getCurrentProfile().getFirstName() + Profile.getCurrentProfile().getLastName());
                }


                // The Graph "me" request runs asynchronously, and onCompleted receives the fields
                // listed in the parameters bundle below.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Defaults stay empty when a key is missing. getString throws at the first
                        // missing key, so if "last_name" is absent, fbID is set while lastName,
                        // firstName and email all stay "".
                        String fbID = "";
                        String lastName="";
                        String firstName="";
                        String email = "";

                        Profile currentProfile = Profile.getCurrentProfile();
                        // 100x100 picture URL from the cached Profile, or null when no profile is
                        // cached.
                        String profilePiocUrl = currentProfile != null
                                ? currentProfile.getProfilePictureUri(100,100).toString() : null;
                        // If the response carries no JSON object, the first getString call throws
                        // a NullPointerException. It is caught, and every field stays "".
                        JSONObject mJsonObject = response.getJSONObject();
                        try {
                            fbID = mJsonObject.getString("id");
                            lastName=mJsonObject.getString("last_name");
                            firstName=mJsonObject.getString("first_name");
                            email=mJsonObject.getString("email");

                            Log.e("json obj FAcebook ", "" + mJsonObject);
                            Log.e("Response obj FAcebook ", "" + response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Final copies are needed so the anonymous Glide target can capture them.
                        final String finalFbID = fbID;
                        final String finalFirstName = firstName;
                        final String finalLastName = lastName;
                        final String finalEmail = email;
                        // With a picture URL, the login call waits for Glide to deliver the
                        // bitmap. Otherwise it runs at once using a bundled icon.
                        if(profilePiocUrl!=null && !profilePiocUrl.equalsIgnoreCase("")) {
                            Glide.with(SignInSignUpActivity.this)
                                    .load(profilePiocUrl)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            Log.e("bitmap", "" + resource.toString());
                                            try {
                                                // Removes any earlier upload/1.jpg before
                                                // createfilename writes the new picture under the
                                                // same name.
                                                File f = Environment.getExternalStorageDirectory();
                                                String storageDir = f.getAbsolutePath() + "/upload";
                                                File file = new File(storageDir, "1.jpg");
                                                if (file.exists())
                                                    file.delete();
                                                // The picture is saved first, then the login is
                                                // posted. The request bean carries only the social
                                                // type, id, names and email.
                                                createfilename(resource);
                                                Log.e(TAG, finalFbID + " " + finalLastName + " " + finalEmail + " " + finalFirstName);
                                                callSocialSigninWebService("facebook", finalFbID, finalFirstName, finalLastName, finalEmail, profilePiocUrl);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            Toast.makeText(getApplicationContext(), "Image loading problem .Please try again", Toast.LENGTH_LONG).show();
                                            if (mProgress != null && mProgress.isShowing()) {
                                                mProgress.dismiss();
                                            }
                                            super.onLoadFailed(e, errorDrawable);
                                        }
                                    });
                        }else {
                            Log.e(TAG, fbID + " " + lastName + " " + email + " " + firstName);
                            File f = Environment.getExternalStorageDirectory();
                            String storageDir = f.getAbsolutePath() + "/upload";
                            File file = new File(storageDir, "1.jpg");
                            if (file.exists())
                                file.delete();
                           // The bundled edit-profile icon is used as the picture, so a file is
                           // still written when Facebook gives no URL.
                           Bitmap bm= ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_edit_profile)).getBitmap();
                            createfilename(bm);
                            callSocialSigninWebService("facebook",fbID,firstName,lastName,email,profilePiocUrl);
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // This list decides which keys the Graph response contains, and onCompleted reads
                // id, first_name, last_name and email from it.
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();


            }

            @Override
            public void onCancel() {
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();

                Toast.makeText(getApplicationContext(), "Login Cancel", Toast.LENGTH_LONG).show();
                Log.e("cancle", "Cancle");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("onError", "" + exception);

                // On an authorization error with a token still present, logging out makes the next
                // fbLogin start from a clean session.
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();
                Log.e("onError", "" + exception.getMessage());
                Toast.makeText(getApplicationContext(), exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Follows the same steps as the Facebook flow, using the social type "gmail" and the Google
     * account fields.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.e("Googlesignresult", "" + result.isSuccess());
        Log.e("Googlesignresult", "" + result);
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            acct.getDisplayName();
            // Stays "" when the account has no photo, and the check below then chooses the bundled
            // icon.
            String gPlusUserimage = "";
            String firstName=acct.getGivenName();
            String lastName=acct.getFamilyName();
            String email=acct.getEmail();
            String id=acct.getId();
            if(acct.getPhotoUrl()!=null)
                gPlusUserimage = acct.getPhotoUrl().toString();
            final String finalId = id;
            final String finalFirstName = firstName;
            final String finalLastName = lastName;
            final String finalEmail = email;
            final String finalGPlusUserimage = gPlusUserimage;
            if(!finalGPlusUserimage.equalsIgnoreCase("")) {
                Glide.with(this)
                        .load(finalGPlusUserimage)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Log.e("bitmap", "" + resource.toString());
                                try {
                                    File f = Environment.getExternalStorageDirectory();
                                    String storageDir = f.getAbsolutePath() + "/upload";
                                    // Removes any stale upload/2.jpg before createfilename writes
                                    // the picture to its own file name.
                                    File file = new File(storageDir, "2.jpg");
                                    if (file.exists())
                                        file.delete();
                                    createfilename(resource);
                                    Log.e(TAG, finalId + " " + finalLastName + " " + finalEmail + " " + finalFirstName);
                                    callSocialSigninWebService("gmail", finalId, finalFirstName, finalLastName, finalEmail, finalGPlusUserimage);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed photo load ends the flow without a login call and
                                // closes the progress dialog.
                                Toast.makeText(getApplicationContext(), "Image loading problem .Please try again", Toast.LENGTH_LONG).show();
                                if (mProgress != null && mProgress.isShowing())
                                    mProgress.dismiss();
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
            }else
            {
                Log.e(TAG, id + " " + lastName + " " + email + " " + firstName);
                File f = Environment.getExternalStorageDirectory();
                String storageDir = f.getAbsolutePath() + "/upload";
                File file = new File(storageDir, "1.jpg");
                if (file.exists())
                    file.delete();
                // The bundled icon stands in for the photo, so a picture file is still written.
                Bitmap bm= ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_edit_profile)).getBitmap();
                createfilename(bm);
                callSocialSigninWebService("gmail",finalId,finalFirstName,finalLastName,finalEmail,finalGPlusUserimage);
            }
            Log.e("GoogleSignup====>", "" + acct.getDisplayName() + " " + acct.getEmail() + " " + acct.getPhotoUrl() + " " + acct.getId());
        } else {
            Log.e("g+ ", "" + result.getStatus());
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

    /**
     * Shows progress and asks Facebook for read permissions. The outcome arrives through
     * onActivityResult and then the callback registered in initView.
     */
    public void fbLogin() {
        if (NetworkStatus.isNetworkConnected(this)) {
            if (mProgress != null && !mProgress.isShowing()) {
                mProgress.show();
            }
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * If the client is already connected, sign-in starts at once. Otherwise the flag is set and
     * connect is called, and onConnected starts sign-in.
     */
    public void googleLogin() {
        if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
            if (!mGoogleApiClient.isConnected()) {
                mSignInClicked = true;
                mGoogleApiClient.connect();
            } else {
                GooglePlushsignIn();
            }
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * The account picker's result comes back to onActivityResult under RC_SIGN_IN.
     */
    private void GooglePlushsignIn() {
        if (mProgress != null && !mProgress.isShowing()) {
            mProgress.show();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips connect while a connection attempt is already under way.
        if (!mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects here so that onStart reconnects each time the screen becomes visible.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The flag is cleared before launching, so later reconnects from onStart or
        // onActivityResult do not open the sign-in intent again.
        if (mSignInClicked) {
            mSignInClicked = false;
            GooglePlushsignIn();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failure with no resolution shows the Play services error dialog. A failure with a
        // resolution is handled only when no resolution is already running.
        if (!connectionResult.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 0).show();
        } else if (!mIntentInProgress) {
            mConnectionResult = connectionResult;

            // The resolution intent is started only if the user asked to sign in. Otherwise the
            // progress dialog is simply closed.
            if (mSignInClicked) {
                resolveSignInError();
            } else {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        }
    }

    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                // The flag is set before starting, so a failure reported meanwhile cannot start a
                // second resolution. If the intent cannot be sent, the flag is cleared and the
                // client reconnects to retry.
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first. It acts only on its own request codes,
        // so the Google branch below still runs for RC_SIGN_IN.
        mCallbackManger.onActivityResult(requestCode, resultCode, data);


        if (requestCode == RC_SIGN_IN) {

            // A null result produces a toast instead of a call to handleGoogleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.e("g+", "" + result);
            if (result != null) {
                handleGoogleSignInResult(result);
            } else {
                Toast.makeText(this, "No result found!!", Toast.LENGTH_SHORT).show();
            }
            // The resolution has finished, so the flag is cleared and the client reconnects unless
            // it is already connecting.
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * The progress dialog shown by the login entry points stays open until onNetworkCallCompleted
     * or onNetworkCallError closes it.
     */
    private void callSocialSigninWebService(String type, String id, String firstname, String lastname, String email, String profile_image) {
        if (NetworkStatus.isNetworkConnected(this)) {
            UpdateImageBean updateImageBean = new UpdateImageBean();
            updateImageBean.social_type = type;
            updateImageBean.social_login_id = id;
            updateImageBean.firstname = firstname;
            updateImageBean.lastname = lastname;
            updateImageBean.email = email;
            // This activity is both the context and the listener for the upload, so its reply
            // comes back to onNetworkCallCompleted or onNetworkCallError.
            NetworkUgcUpload service = new NetworkUgcUpload("https://shop.example/shopapi/index/socialLogin", "post", this, this, "login");
            service.call(updateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("SignInFrgment", " success " + response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Only replies whose service string starts with the social login endpoint are handled
        // here.
        if (service.startsWith("https://shop.example/shopapi/index/socialLogin")) {
            SocialLoginResponseBean socialLoginResponseBean = SocialLoginResponseBean.fromJson(response);
            // Success needs three things: a parsed bean, a return code equal to
            // ERROR_CODE_SUCCESS, and a response with no errorCode but with customer_info.
            if (socialLoginResponseBean != null && socialLoginResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (socialLoginResponseBean.response.errorCode == null && socialLoginResponseBean.response.customer_info != null) {
                    CustomerInfoBean customerInfoBean = socialLoginResponseBean.response.customer_info;
                    AppPreferences.INSTANCE.setCustomerName(customerInfoBean.name);
                    AppPreferences.INSTANCE.setCustomerFirstName(customerInfoBean.firstname);
                    AppPreferences.INSTANCE.setCustomerLastName(customerInfoBean.lastname);
                    AppPreferences.INSTANCE.setCustomerId(customerInfoBean.id);
                    AppPreferences.INSTANCE.setCustomerEmail(customerInfoBean.email);
                    AppPreferences.INSTANCE.setCustomerProfilePic(customerInfoBean.profile_image);
                    AppPreferences.INSTANCE.setCustomerMobileNumber(customerInfoBean.mobile);
                    // The login, verified and social-login flags are stored together with the
                    // customer fields.
                    AppPreferences.INSTANCE.setLogin(true);
                    AppPreferences.INSTANCE.setVerified(socialLoginResponseBean.response.customer_info.is_verified);
                    AppPreferences.INSTANCE.setFromSocialLogin(true);

                    // Deletes the saved upload/2.jpg once the login has succeeded.
                    File f= Environment.getExternalStorageDirectory();
                    String storageDir=f.getAbsolutePath()+"/upload";
                    File file=new File(storageDir,"2.jpg");
                    if(file.exists())
                        file.delete();
                    // A non-empty "from_where" extra means another screen opened this one. That
                    // screen gets RESULT_OK, and otherwise MainActivity is opened. Both branches
                    // finish this activity so Back does not return to the login screen.
                    String fromWhere = "";
                    if (getIntent() != null)
                        fromWhere = getIntent().getStringExtra("from_where");
                    if (fromWhere != null && !fromWhere.isEmpty()) {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {

                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    // Shows the server's error message in a dialog. Any exception raised while
                    // building or showing it is caught and logged.
                    try {
                        MessageDialog msg = new MessageDialog(this);
                        msg.setButtonListener(this);
                        msg.setButtonText("Ok");
                        msg.show(socialLoginResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                    }catch (Exception e)
                    {
                        Log.e(TAG,"ERROR");
                    }
                }
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonListener(this);
                    msg.setButtonText("Ok");
                    // When the reply could not be parsed, the generic "something went wrong" text
                    // is shown instead of a server message.
                    msg.show(socialLoginResponseBean != null ? socialLoginResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong),getResources().getString(R.string.app_name));
                }catch (Exception e)
                {
                    Log.e(TAG,"ERROR");
                }
            }
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        // Transport errors close the progress dialog and always show the generic message, whatever
        // the error text is.
        Log.e("=ERRor="+TAG, "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));

    }

    @Override
    public void onClick(View v) {
        // The sign-in tab maps to index 0 and the sign-up tab to index 1.
        switch (v.getId()) {
            case R.id.tv_sign_in:
                select(0);
                break;
            case R.id.tv_sign_up:
                select(1);
                break;
        }
    }

    /**
     * Updates the tab markers and text colours, then swaps the fragment into the container. For
     * any index other than 0 or 1, mFragment keeps the fragment from the previous call and commits
     * it again; it is null only before the first 0 or 1 call, and that case is logged.
     */
    public void select(int i) {
        switch (i) {
            case 0:
                mFragment = new SignInFragment();
                mSignInSelectedIV.setVisibility(View.VISIBLE);
                mSignUpSelectedIV.setVisibility(View.GONE);
                mSignInTV.setTextColor(getResources().getColor(R.color.white));
                mSignUpTV.setTextColor(getResources().getColor(R.color.sign_in_up_selected));
                break;
            case 1:
                mFragment = new SignUpFragment();
                mSignInSelectedIV.setVisibility(View.GONE);
                mSignUpSelectedIV.setVisibility(View.VISIBLE);
                mSignInTV.setTextColor(getResources().getColor(R.color.sign_in_up_selected));
                mSignUpTV.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        if (mFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.signin_signup_container, mFragment).commit();
        } else {
            Log.e("SignInUPActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onPositiveClick(Bundle bundle) {

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to sCount +
     * ".jpg". Write errors are printed and swallowed, so callers carry on to the web service even
     * if no file was written.
     */
    public void createfilename(Bitmap bm)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[]data=baos.toByteArray();

        String state= Environment.getExternalStorageState();
        File folder= new File(Environment.getExternalStorageDirectory()+"/upload");
        // mkdir creates only the last folder level and returns false if it already exists, which
        // is fine here.
        folder.mkdir();
        TEMP_PHOTO_FILE_NAME=sCount+".jpg";
        // If external storage is not mounted, the picture goes to the app's private files
        // directory instead of the upload folder.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp =new File(folder.toString(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp =new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        try
        {
            FileOutputStream fos=new FileOutputStream(mFileTemp);


            fos.write(data);
            fos.close();
            System.out.println("Done");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
