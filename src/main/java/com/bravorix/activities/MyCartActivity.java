/*
 * Shows the signed-in customer's shopping cart and lets them change it or move on to checkout.
 * Creating the screen fetches the cart once and fills a RecyclerView adapter that wraps the
 * mCartListBean list. It also displays the subtotal. Public methods take a row position and send
 * remove, move-to-wishlist or quantity-update requests, and onNetworkCallCompleted handles every
 * reply. It routes each reply by comparing the service string with the URL fields set when that
 * request was built. Checkout needs a login and a verified account; an unverified user is sent to
 * the OTP screen, or first asked for a mobile number, which is posted before the OTP screen opens.
 */
package com.bravorix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.adapters.MyCartAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.bean.responsebean.CartListResponseBean;
import com.bravorix.bean.responsebean.RemoveFromCartListResponseBean;
import com.bravorix.bean.responsebean.UpdateCartListResponseBean;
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

import java.util.ArrayList;

/**
 * Acts as its own click listener and network callback, so every NetworkService started here
 * reports its progress, result or error back to this instance.
 */
public class MyCartActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {

    private LinearLayout mNoProductFoundLL;
    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list instance. Rows are added and removed in place and then the
     * adapter is notified, so reassigning the field would leave the adapter showing a different
     * list.
     */
    private ArrayList<CartListDetailBean> mCartListBean;
    private MyCartAdapter myCartAdapter;
    private TextView mTotalPriceTV, toolBarTitle;
    private Toolbar toolbar;
    private RelativeLayout mBottomRL;
    private Dialog mProgress;
    /**
     * Each field holds the last URL built for one request type. onNetworkCallCompleted routes a
     * reply by exact equality with these, and a field that was never set stays null, which never
     * equals a service string.
     */
    private String mGetCartListURL, mGetCartRemoveURL, mGetUpdateCartListURL, mGetMoveToWishListURL;
    /**
     * Set when a remove, move or update request starts and read when its reply arrives. A second
     * request started before the first reply overwrites them.
     */
    private int mPosition, mListSize;
    private LinearLayout llTop;
    /**
     * The quantity text sent in the last update request. It is written into the cart item only
     * when the server reports success.
     */
    private String UpdatedQTY;
    private String mShippingPrice;
    /**
     * Taken from the cart list reply. The remove, move and update URLs embed it, so they depend on
     * the cart list having loaded first.
     */
    private String mQuoteID;
    private Button mCheckOutBtn;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to true when a quantity update fails; this class never sets it back to false.
     */
    public boolean isUpdationFail = false;
    /**
     * The mobile-number dialog. It is replaced each time showDialogForNumberUpdate runs and is
     * cancelled once a number update succeeds.
     */
    AlertDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        // Views and the adapter are built before initVariable starts the cart request, because the
        // network callbacks use llTop, mBottomRL and the adapter.
        initToolBar();
        initView();
        initVariable();
    }


    private void initView() {
        findViewById(R.id.btn_continue_shopping).setOnClickListener(this);
        mTotalPriceTV = (TextView) findViewById(R.id.tv_total_price);
        mNoProductFoundLL = (LinearLayout) findViewById(R.id.ll_noprod_found);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_cart);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        mBottomRL = (RelativeLayout) findViewById(R.id.rl_bottom);
        mCheckOutBtn = (Button) findViewById(R.id.btn_checkOut);
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mCartListBean = new ArrayList<>();
        myCartAdapter = new MyCartAdapter(mCartListBean, MyCartActivity.this);
        mRecyclerView.setAdapter(myCartAdapter);
        mCheckOutBtn.setOnClickListener(this);
    }

    private void initVariable() {
        // The progress dialog is created once here; the network callbacks only show and dismiss
        // it.
        mProgress = AppDialogs.showProgressDialog(this, false);
        callCartListWebServeces();
    }

    /**
     * Called only from initVariable, so the cart list is fetched once per activity instance.
     */
    private void callCartListWebServeces() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetCartListURL = "https://shop.example/storeapi/index/cartlisting?" + ParserKeys.cust_id + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetCartListURL, "get", this);
            service.call(networkModel);

        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
            // With no connection, the top and bottom areas are hidden, since there is no cart data
            // to show in them.
            llTop.setVisibility(View.GONE);
            mBottomRL.setVisibility(View.GONE);
        }
    }

    /**
     * listSize is the item count as the caller sees it when removal starts. A value of 1 means the
     * removed row was the last one, so a successful reply shows the empty view instead of a new
     * total.
     */
    public void callRemoveFromCartList(int posision, String itemId, String prodID, int listSize) {
        mPosition = posision;
        mListSize = listSize;
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetCartRemoveURL = "https://shop.example/storeapi/index/deletefromcart?" + ParserKeys.quote_id + "=" + mQuoteID + "&" + ParserKeys.item_id + "=" + itemId
                    + "&" + ParserKeys.prod_id + "=" + prodID;
            NetworkService service = new NetworkService(mGetCartRemoveURL, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Same flow as removal, but the URL also carries the customer id and the reply is parsed as an
     * update response.
     */
    public void callMoveToWishList(int posision, String itemId, String prodID, int listSize) {
        mPosition = posision;
        mListSize = listSize;
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetMoveToWishListURL = "https://shop.example/storeapi/index/moveToWishlist?" + ParserKeys.quote_id + "=" + mQuoteID + "&" + ParserKeys.item_id + "=" + itemId
                    + "&" + ParserKeys.prod_id + "=" + prodID + "&" + ParserKeys.cust_id + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetMoveToWishListURL, "get", this);
            service.call(networkModel);

        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Posts the customer id and the new mobile number. The reply comes back through
     * onNetworkCallCompleted and is matched by the prefix branch at its end.
     */
    private void callUpdateNumberWebServices(String mobile) {
        if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
            UpdateImageBean updateImageBean = new UpdateImageBean();
            updateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            updateImageBean.mobile = mobile;
            NetworkServiceUpdateNumber serviceCall = new NetworkServiceUpdateNumber("https://shop.example/storeapi/index/updateCustomerInfoPost", "post", MyCartActivity.this, this, "enterotp");
            serviceCall.call(updateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * position is the cart row, and stringPos is the chosen index in the quantity picker.
     * stringPos + 1 is added as integers before the empty string turns it into text, so stringPos
     * 2 sends qty "3", not "21".
     */
    public void callUpdateQTYCartListWebServices(String itemId, String qty, int position, int stringPos) {
        mPosition = position;
        // spinner positions are zero-based
        UpdatedQTY = stringPos + 1 + "";
        Log.e("pos", UpdatedQTY);
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            mGetUpdateCartListURL = "https://shop.example/storeapi/index/updateCartQty?" + ParserKeys.quote_id + "=" + mQuoteID + "&" + ParserKeys.item_id + "=" + itemId
                    + "&" + ParserKeys.qty + "=" + UpdatedQTY;
            NetworkService service = new NetworkService(mGetUpdateCartListURL, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
            llTop.setVisibility(View.GONE);
            mBottomRL.setVisibility(View.GONE);
        }
    }

    /**
     * Every request shows the progress dialog. Only the cart list request also hides the top and
     * bottom areas, so they stay visible during remove, move and update calls.
     */
    @Override
    public void onNetworkCallInitiated(String service) {
        if (mProgress != null)
            mProgress.show();
        if (service.equals(mGetCartListURL)) {
            llTop.setVisibility(View.GONE);
            mBottomRL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        // Both areas are made visible for every reply before routing; the branches that find an
        // empty cart hide the bottom area again.
        llTop.setVisibility(View.VISIBLE);
        mBottomRL.setVisibility(View.VISIBLE);
        Log.e("success ", "response " + response);
        if (service.equals(mGetCartListURL)) {
            CartListResponseBean cartListResponseBean = CartListResponseBean.fromJson(response);
            // A reply counts as success only when it parses and its errorCode is null.
            if (cartListResponseBean != null && cartListResponseBean.response.errorCode == null) {
                // A null or empty item list is treated as an empty cart: the empty view is shown
                // and the bottom bar is hidden.
                if (cartListResponseBean.response.result.quote_items != null && cartListResponseBean.response.result.quote_items.size() > 0) {
                    mShippingPrice = cartListResponseBean.response.result.quote_shipping;
                    mQuoteID = cartListResponseBean.response.result.quote_id;
                    mNoProductFoundLL.setVisibility(View.GONE);
                    // Items are appended to the list the adapter already holds, which is still
                    // empty because this request runs once. The subtotal and quote id are also
                    // kept on the application object, and the checkout click reads the total back
                    // from there.
                    mCartListBean.addAll(cartListResponseBean.response.result.quote_items);
                    ((UtilityApplication) getApplicationContext()).setTotalAmnt(cartListResponseBean.response.result.quote_subtotal);
                    ((UtilityApplication) getApplicationContext()).setQuoteID(cartListResponseBean.response.result.quote_id);
                    myCartAdapter.notifyDataSetChanged();
                    // The subtotal text is parsed and shown with two decimals after the
                    // R.string.Rs text; for example, "1250.5" is displayed as "1250.50".
                    mTotalPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", (Double.parseDouble(cartListResponseBean.response.result.quote_subtotal))));
                } else {
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                    mBottomRL.setVisibility(View.GONE);
                }

            } else {
                // Error code 404 is treated as an empty cart with no message. Any other error
                // shows the server's errorMessage in a dialog.
                if (cartListResponseBean != null && cartListResponseBean.response.errorCode.equalsIgnoreCase("404")) {
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                    mBottomRL.setVisibility(View.GONE);
                } else {
                    // If parsing returned null, reading its errorMessage throws inside this try;
                    // the catch logs it, and the empty view set just before stays visible.
                    try {
                        mNoProductFoundLL.setVisibility(View.VISIBLE);
                        mBottomRL.setVisibility(View.GONE);
                        MessageDialog msg = new MessageDialog(this);
                        msg.setButtonText("Ok");
                        msg.show(cartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HomePage", "ERROR");
                    }
                }
            }
        } else if (service.equals(mGetCartRemoveURL)) {
            RemoveFromCartListResponseBean removeFromCartListResponseBean = RemoveFromCartListResponseBean.fromJson(response);
            if (removeFromCartListResponseBean != null && removeFromCartListResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), removeFromCartListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                // mPosition was saved when the request started, so the row removed is the one the
                // user acted on at that time.
                mCartListBean.remove(mPosition);
                myCartAdapter.notifyDataSetChanged();
                if (mListSize == 1) {
                    mBottomRL.setVisibility(View.GONE);
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                } else {
                    // Here the subtotal text is shown as received, with no currency prefix or
                    // two-decimal formatting, and it is stored on the application object.
                    mTotalPriceTV.setText(removeFromCartListResponseBean.response.result.quote_subtotal);
                    ((UtilityApplication) getApplicationContext()).setTotalAmnt(removeFromCartListResponseBean.response.result.quote_subtotal);
                }
            } else {
                try {
                    // Error code 501 clears the stored quote id on the application object to an
                    // empty string before the error is shown.
                    if (removeFromCartListResponseBean != null && removeFromCartListResponseBean.response.errorCode.equalsIgnoreCase("501")) {
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");
                    }
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(removeFromCartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetUpdateCartListURL)) {
            UpdateCartListResponseBean updateCartListResponseBean = UpdateCartListResponseBean.fromJson(response);
            // On success, the formatted total is updated and UpdatedQTY is written into the item
            // at mPosition.
            if (updateCartListResponseBean != null && updateCartListResponseBean.response != null && updateCartListResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), updateCartListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                mTotalPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", (Double.parseDouble(updateCartListResponseBean.response.result.quote_subtotal))));
                mCartListBean.get(mPosition).product_qty = UpdatedQTY;
                ((UtilityApplication) getApplicationContext()).setTotalAmnt(updateCartListResponseBean.response.result.quote_subtotal);
            } else {
                try {
                    isUpdationFail = true;
                    // Refreshing redraws the rows from the list, which still holds the quantity
                    // from before the request, because only the success branch writes UpdatedQTY
                    // into it.
                    myCartAdapter.notifyDataSetChanged();
                    if (updateCartListResponseBean != null && updateCartListResponseBean.response.errorCode.equalsIgnoreCase("501")) {
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");
                    }

                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(updateCartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetMoveToWishListURL)) {
            // The wishlist reply is parsed with the same update bean and otherwise follows the
            // removal flow: remove the row, then show either the empty view or the raw subtotal.
            UpdateCartListResponseBean updateCartListResponseBean = UpdateCartListResponseBean.fromJson(response);
            if (updateCartListResponseBean != null && updateCartListResponseBean.response != null && updateCartListResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), updateCartListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();

                mCartListBean.remove(mPosition);
                myCartAdapter.notifyDataSetChanged();

                if (mListSize == 1) {
                    mBottomRL.setVisibility(View.GONE);
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                } else {

                    mTotalPriceTV.setText(updateCartListResponseBean.response.result.quote_subtotal);
                    ((UtilityApplication) getApplicationContext()).setTotalAmnt(updateCartListResponseBean.response.result.quote_subtotal);
                }
            } else {
                try {
                    if (updateCartListResponseBean != null && updateCartListResponseBean.response.errorCode.equalsIgnoreCase("501")) {
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");
                    }
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(updateCartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/storeapi/index/updateCustomerInfoPost")) {
            UpdateProfileResponseBean updateProfileResponseBean = UpdateProfileResponseBean.fromJson(response);
            // Success requires successCode "200". The number dialog is then closed, the returned
            // mobile is saved to preferences, and the OTP screen opens for a result.
            if (updateProfileResponseBean != null && updateProfileResponseBean.response != null && updateProfileResponseBean.response.successCode != null && updateProfileResponseBean.response.successCode.equals("200")) {
                Toast.makeText(this,
                        updateProfileResponseBean.response.successMessage,
                        Toast.LENGTH_SHORT).show();
                mDialog.cancel();
                AppPreferences.INSTANCE.setCustomerMobileNumber(updateProfileResponseBean.response.result.mobile);
                Intent intent = new Intent(this, EnterOTPActivity.class);
                intent.putExtra("from_where", "MycartActivity");
                // Request code MY_CART_ACTIVITY1 is matched in onActivityResult.
                startActivityForResult(intent, AppConstants.MY_CART_ACTIVITY1);
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(updateProfileResponseBean.response.errorMessage,
                            getResources().getString(R.string.app_name));
                    // When the message is acknowledged and the error code is 501, the number
                    // dialog opens again so a different number can be entered.
                    msg.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(Bundle bundle) {
                            if ("501".equalsIgnoreCase(updateProfileResponseBean.response.errorCode)) {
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
        // Any transport error dismisses the progress dialog and shows a generic message. Views
        // hidden when the request started are not restored, so after a failed cart fetch the top
        // and bottom areas stay hidden.
        Log.e("===ERRor===Home Page", "" + errorMessage);
        if (null != mProgress && mProgress.isShowing())
            mProgress.dismiss();
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checkout does nothing for a user who is not logged in. A verified user continues to
            // the address screen; an unverified user goes to the OTP screen if a mobile number is
            // saved, and otherwise to the number dialog.
            case R.id.btn_checkOut:
                if (AppPreferences.INSTANCE.isLogin()) {
                    if (AppPreferences.INSTANCE.isVerified()) {
                        ((UtilityApplication) getApplicationContext()).setCartDataList(mCartListBean);
                        if (mCartListBean != null) {
                            if (mCartListBean.size() > 0) {
                                // Opens the address screen in checkout mode and passes the
                                // shipping price from the cart reply and the total stored on the
                                // application object.
                                Intent intent = new Intent(this, MyAddressActivity.class);
                                intent.putExtra("CheckOut", true);
                                intent.putExtra("quote_shipping", mShippingPrice);
                                intent.putExtra("tot_amount", ((UtilityApplication) getApplicationContext()).getTotalAmnt());
                                startActivity(intent);
                            }
                        }
                    } else {
                        if (AppPreferences.INSTANCE.getCustomerMobileNumber() != null && !AppPreferences.INSTANCE.getCustomerMobileNumber().isEmpty()) {
                            Intent intent = new Intent(this, EnterOTPActivity.class);
                            intent.putExtra("from_where", "MycartActivity");
                            startActivityForResult(intent, AppConstants.MY_CART_ACTIVITY1);
                        } else {
                            showDialogForNumberUpdate();
                        }
                    }
                }

                break;
            case R.id.btn_continue_shopping:
                // CLEAR_TOP returns to an existing MainActivity in the task, and finish removes
                // the cart screen.
                Intent i = new Intent(this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

                break;

        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // The toolbar is dereferenced here without a null check, unlike the setTitle call above,
        // so the layout must contain R.id.tv_toolbar.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title view is looked up inside the toolbar and set only if the layout includes it.
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("My Cart");
        }

    }

    @Override
    public void onBackPressed() {
        // Any caller that started this screen for a result receives RESULT_CANCELED on back.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OTP screens started from here use this request code. A successful, now-verified
        // return shows a toast, and the user must tap checkout again to continue.
        if (requestCode == AppConstants.MY_CART_ACTIVITY1) {
            if (resultCode == Activity.RESULT_OK) {

                if (AppPreferences.INSTANCE.isVerified()) {
                    Toast.makeText(getApplicationContext(), "Now you are ready for checkout", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a new number dialog on every call and stores it in mDialog, so the Cancel handler and
     * the later cancel() after a successful update both reach the latest one.
     */
    private void showDialogForNumberUpdate() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_number, null);
        dialogBuilder.setView(dialogView);
        final EditText mNumberET = (EditText) dialogView.findViewById(R.id.et_number);
        // A numeric input type plus a 12-key raw input type brings up a number pad.
        mNumberET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumberET.setRawInputType(Configuration.KEYBOARD_12KEY);
        dialogBuilder.setTitle(R.string.app_name);
        mNumberET.getText().toString();
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only the length is checked: an entry of 10 or more characters is posted. For
                // example, "12345" shows a toast and opens a fresh dialog, because the dialog's
                // buttons close the current one.
                if (mNumberET.getText().toString().length() >= 10) {
                    callUpdateNumberWebServices(mNumberET.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill valid Phone number", Toast.LENGTH_LONG).show();
                    showDialogForNumberUpdate();
                }

            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDialog.dismiss();
            }
        });
        mDialog = dialogBuilder.create();
        // With cancelable off, back presses and outside touches cannot close the dialog, so only
        // Done or Cancel ends it.
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
