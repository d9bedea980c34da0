/*
 * Builds the account screen from the customer profile stored in AppPreferences and routes each row
 * tap to a screen, a sign-in or the logout dialog. onActivityCreated binds the views and then
 * fills them. Rows that need a signed-in user start sign-in for a result with a per-row request
 * code when nobody is logged in, and onActivityResult opens that row's screen once sign-in returns
 * RESULT_OK. An OK result from profile editing re-runs initVariable so the shown details follow
 * the edited preferences. The wishlist row and the logout confirmation call into the host
 * activity, which must be a MainActivity.
 */
package com.bravorix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.ChangePasswordActivity;
import com.bravorix.activities.EditProfileActivity;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.MyAddressActivity;
import com.bravorix.activities.MyCreditActivity;
import com.bravorix.activities.MyOrderActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;

public class AccountFragment extends Fragment implements View.OnClickListener {
    private ImageView mProfilePicIV;
    private TextView mEditProfile;
    private TextView mUserName,
            mUserPhoneNumber, mUserEmail;
    /**
     * initVariable shows or hides these views depending on login state and on whether the user
     * came in through social login.
     */
    private View tvLoginSignup, rlChangePassword, rlLogout, changPassView;

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_layout, container, false);
    }

    /**
     * getView() is only non-null after onCreateView has returned the inflated layout, so binding
     * happens here; findViews must run before initVariable, which reads the fields it sets.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initVariable();

    }

    /**
     * find all views from the layout of the class
     *
     * @param view
     */
    private void findViews(View view) {
        mProfilePicIV = (ImageView) view.findViewById(R.id.profile_image);
        mEditProfile = (TextView) view.findViewById(R.id.tv_edit_profile);
        mUserEmail = (TextView) view.findViewById(R.id.tv_profile_mail);
        mUserPhoneNumber = (TextView) view.findViewById(R.id.tv_profile_number);
        mUserName = (TextView) view.findViewById(R.id.tv_profile_name);
        changPassView = view.findViewById(R.id.view_above_chang_pass);
        // These five rows are not kept as fields because nothing changes them after their
        // listeners are set.
        view.findViewById(R.id.rl_myorder).setOnClickListener(this);
        view.findViewById(R.id.rl_mywishlist).setOnClickListener(this);
        view.findViewById(R.id.rl_mycredits).setOnClickListener(this);
        view.findViewById(R.id.rl_review).setOnClickListener(this);
        view.findViewById(R.id.rl_addess).setOnClickListener(this);
        rlLogout = view.findViewById(R.id.rl_logout);
        rlChangePassword = view.findViewById(R.id.rl_change_password);
        tvLoginSignup = view.findViewById(R.id.tv_login_signup);

        tvLoginSignup.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        rlLogout.setOnClickListener(this);
        mEditProfile.setOnClickListener(this);
    }

    /**
     * This method set the fetched information from the  preferences and check wheteher to show
     * logout button or Login/Signup button
     */
    private void initVariable() {
        /**
         * hide change password if user login using social login
         * */
        if (AppPreferences.INSTANCE.isFromSocialLogin()) {
            // Both the view above the change-password row and the row itself are hidden for
            // social-login users, so neither is left showing.
            changPassView.setVisibility(View.GONE);
            rlChangePassword.setVisibility(View.GONE);
        } else {
            rlChangePassword.setVisibility(View.VISIBLE);
            changPassView.setVisibility(View.VISIBLE);
        }
        // Each profile field is hidden when its stored value equals the empty string; calling
        // equals on the literal means a null value does not throw here and counts as non-empty, so
        // the view is made visible.
        if (!"".equals(AppPreferences.INSTANCE.getCustomerEmail())) {
            mUserEmail.setVisibility(View.VISIBLE);
            mUserEmail.setText(AppPreferences.INSTANCE.getCustomerEmail());
        } else
            mUserEmail.setVisibility(View.GONE);

        if (!"".equals(AppPreferences.INSTANCE.getCustomerName())) {
            mUserName.setVisibility(View.VISIBLE);
            // The check reads the stored full name, but the text shown is first name, a space,
            // then last name, e.g. first "Sam" and last "Ray" give "Sam Ray".
            mUserName.setText(AppPreferences.INSTANCE.getCustomerFirstName() + " " + AppPreferences.INSTANCE.getCustomerLastName());
        } else
            mUserName.setVisibility(View.GONE);
        // phone number

        if (!"".equals(AppPreferences.INSTANCE.getCustomerMobileNumber())) {
            mUserPhoneNumber.setVisibility(View.VISIBLE);
            mUserPhoneNumber.setText(AppPreferences.INSTANCE.getCustomerMobileNumber());
        } else
            mUserPhoneNumber.setVisibility(View.GONE);
        // profile pic
        if (!"".equals(AppPreferences.INSTANCE.getCustomerProfilePic())) {
            // A value containing "http" is loaded as a full address; any other value is treated as
            // a file name and appended to the store's fixed profile-image path. Both loads cache
            // on disk, show the user icon while loading and skip the fade animation; an empty
            // value loads nothing.
            if (AppPreferences.INSTANCE.getCustomerProfilePic().contains("http"))
                Glide.with(this).load(AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).dontAnimate().into(mProfilePicIV);
            else Glide.with(this).load("https://shop.example/media/customer/profileimage/" + AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).dontAnimate().into(mProfilePicIV);
        }

        // This runs last, so for signed-out users it overrides the change-password visibility set
        // above and swaps logout and edit profile for the login/signup entry.
        if (!AppPreferences.INSTANCE.isLogin()) {
            rlLogout.setVisibility(View.GONE);
            rlChangePassword.setVisibility(View.GONE);
            mEditProfile.setVisibility(View.GONE);
            tvLoginSignup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_signup:
                Intent signup = new Intent(getActivity(), SignInSignUpActivity.class);
                signup.putExtra("from_where", "MyCartActivity");
                // The request codes used here must match the branches in onActivityResult.
                startActivityForResult(signup, AppConstants.MAIN_LOGIN);
                break;
            // ACCOUNT_ACTIVITY lets onActivityResult refresh the shown profile when editing
            // returns RESULT_OK.
            case R.id.tv_edit_profile:

                Intent profle = new Intent(getActivity(), EditProfileActivity.class);
                startActivityForResult(profle, AppConstants.ACCOUNT_ACTIVITY);
                break;
            case R.id.rl_myorder:
                // Orders, credits and addresses open directly for a signed-in user; otherwise
                // sign-in starts with the row's own request code and a from_where extra, and the
                // row's screen opens only after sign-in returns OK.
                if (AppPreferences.INSTANCE.isLogin()) {
                    Intent myOrderActivity = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(myOrderActivity);
                } else {
                    Intent myOrderSignIn = new Intent(getActivity(), SignInSignUpActivity.class);
                    myOrderSignIn.putExtra("from_where", "MyCartActivity");
                    startActivityForResult(myOrderSignIn, AppConstants.MY_CART_ACTIVITY);
                }
                break;
            // The wishlist is handed to the host activity, so this cast fails unless the fragment
            // sits in a MainActivity.
            case R.id.rl_mywishlist:
                ((MainActivity) getActivity()).clickedOnFooterWishlist();
                break;
            case R.id.rl_mycredits:
                if (AppPreferences.INSTANCE.isLogin()) {
                    Intent myCreditActivity = new Intent(getActivity(), MyCreditActivity.class);
                    startActivity(myCreditActivity);
                } else {
                    Intent myCreditSignIn = new Intent(getActivity(), SignInSignUpActivity.class);
                    myCreditSignIn.putExtra("from_where", "MyCreditActivity");
                    startActivityForResult(myCreditSignIn, AppConstants.MY_CREDIT_ACTIVITY);
                }
                break;
            case R.id.rl_review:
                Toast.makeText(getActivity(), "Under development", Toast.LENGTH_LONG).show();
                break;
            case R.id.rl_addess:
                if (AppPreferences.INSTANCE.isLogin()) {
                    Intent myadressActivity = new Intent(getActivity(), MyAddressActivity.class);
                    startActivity(myadressActivity);
                } else {
                    Intent adessignsignup = new Intent(getActivity(), SignInSignUpActivity.class);
                    adessignsignup.putExtra("from_where", "AdressActivity");
                    startActivityForResult(adessignsignup, AppConstants.MY_ADDRESS_ACTIVITY);
                }
                break;
            case R.id.rl_change_password:
                Intent changepassword = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(changepassword);
                break;
            case R.id.rl_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * This method check from where it come and open new activity from current activity.
     *
     * @param requestCode : This code tells from where user come to login/signup
     * @param resultCode  : User is login successfully or not this fields tells it
     * @param data        : Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch pairs a request code from onClick with RESULT_OK; a cancelled sign-in
        // matches none of them and leaves the screen as it is.
        if (requestCode == AppConstants.MY_ADDRESS_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Intent myadressActivity = new Intent(getActivity(), MyAddressActivity.class);
            startActivity(myadressActivity);
        } else if (requestCode == AppConstants.MY_CART_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Intent myOrderActivity = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(myOrderActivity);
        } else if (requestCode == AppConstants.MAIN_LOGIN && resultCode == Activity.RESULT_OK) {
            // After sign-in from the login entry, a fresh MainActivity is started and the current
            // one finished, so the whole screen is rebuilt for the signed-in user.
            Intent mainActivity = new Intent(getActivity(), MainActivity.class);
            startActivity(mainActivity);
            getActivity().finish();
        } else if (requestCode == AppConstants.MY_CREDIT_ACTIVITY && resultCode == Activity.RESULT_OK) {
            Intent myCreditActivity = new Intent(getActivity(), MyCreditActivity.class);
            startActivity(myCreditActivity);
        } else if (requestCode == AppConstants.ACCOUNT_ACTIVITY && resultCode == Activity.RESULT_OK) {

            // The views are refilled from the updated preferences without recreating the fragment.
            initVariable();

        }
    }

    /**
     * this method will show dialog for logout user
     */
    public void showLogoutDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog is as wide as the screen minus the d_10dp dimension in pixels, e.g. 1080 px
        // minus 30 px gives 1050 px; copyFrom keeps the window's other attributes.
        lp.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimension(R.dimen.d_10dp));
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        // A failure while setting the text or wiring the buttons is only printed, and the dialog
        // is still shown.
        try {
            tvMessage.setText(getActivity().getResources().getString(R.string.logout));
            dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // Yes asks MainActivity to run its logout web service call and then closes the dialog;
            // No only closes it.
            dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).callLogoutWebServices();
                    dialog.dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }
}
