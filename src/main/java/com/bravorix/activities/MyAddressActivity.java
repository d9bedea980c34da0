/*
 * Shows the customer's saved addresses in two lists, one for shipping and one for billing. When
 * opened with the CheckOut extra, it also works out the shipping charge, offers a payment choice
 * and moves on to the order summary. Every server call goes through NetworkService with this
 * activity as listener, and each request URL is kept in a field so that onNetworkCallCompleted can
 * tell replies apart by comparing strings. At checkout the credit balance is fetched first, and
 * its reply sets the payment section and then loads the addresses; otherwise the addresses load
 * straight away. Pressing Next saves the chosen default addresses, and the last successful reply
 * opens OrderSummaryActivity.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.adapters.MyAddressAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddressDeatilBean;
import com.bravorix.bean.responsebean.AddressResponseBean;
import com.bravorix.bean.responsebean.ApplyCreditMasterResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;

/**
 * Serves as both the click listener for the add and Next buttons and the INetworkEvent listener
 * for every request it starts, so all replies arrive in one completion method and are routed by
 * URL.
 */
public class MyAddressActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {

    private RelativeLayout mFooterRL;
    private LinearLayout mShippingMethodLL,mCheckboxLL;
    private TextView mShippingTextTV, mShippingPriceTV, toolBarTitle,mCodMsg;
    private double mCreditBal;
    /**
     * Shipping charge held as a numeric string. It starts from the quote_shipping extra and, at
     * checkout, is replaced in initVariable before it is parsed, shown and passed to the order
     * summary.
     */
    private String ShippingCharge;
    private RadioGroup mRadioGroup;
    private RecyclerView mRecyclerViewShiping, mRecyclerViewBilling;
    private LinearLayoutManager linearLayoutManagerShipping, linearLayoutManagerBilling;
    private MyAddressAdapter myAddressAdapterShipping, myAddressAdapterBilling;
    private Toolbar toolbar;
    private CheckBox cbAddress;
    /**
     * Request URLs, rebuilt on each call and used as keys for routing replies; a field still null
     * never matches a reply, because equals with a null argument is false.
     */
    private String mGetAddressURL,mGetDeleteAddressURL, mGetBillingSameAddUrl, mGetBillingAddUrl, mGetShipingAddUrl,mGetCreditUrl;
    public boolean fromCheckOut;
    /**
     * Payment type handed to the order summary: "COD" by default, "CCA" from the radio buttons, or
     * "credit" once the stored balance covers the full amount.
     */
    private String mPaymentType = "COD";
    private Button mNextBTN;
    private TextView mNoPaymentTV;
    private RadioButton radioCod, radioCca;
    private LinearLayout mPaymentMethodLL;
    private Dialog mProgress;
    private String mTotalPrice;
    private NestedScrollView mScrollView;
    /**
     * Both lists are filled with the same addresses in the same order, so one selected position or
     * one deleted index refers to the same address in either list.
     */
    private ArrayList<AddressDeatilBean> addressDeatilBeenListShipping, addressDeatilBeenBilling;
    /**
     * mPosition is the index saved by callDelateWebServices, so the delete reply knows which row
     * to remove from both lists.
     */
    private int id,mPosition;
    /**
     * Address id of the last default-address request, forwarded to the order summary on success.
     */
    private String mSelectedAdessID;
    /**
     * This activity itself, passed as context and listener to network services, dialogs and both
     * adapters.
     */
    private MyAddressActivity myComtext = MyAddressActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        // initToolBar and initView must both run before initVariable, which overwrites the toolbar
        // title and reads fromCheckOut and the views found in initView.
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        // Without the CheckOut extra the screen acts as a plain address book; tot_amount may be
        // absent, and later code treats a null total as unknown.
        fromCheckOut = getIntent().getBooleanExtra("CheckOut", false);
        ShippingCharge = getIntent().getStringExtra("quote_shipping");
        mTotalPrice = getIntent().getStringExtra("tot_amount");
        mCheckboxLL=(LinearLayout)findViewById(R.id.ll_checkbox);
        addressDeatilBeenListShipping = new ArrayList<>();
        addressDeatilBeenBilling = new ArrayList<>();
        mScrollView = (NestedScrollView) findViewById(R.id.scrallview);
        findViewById(R.id.tv_add_more_adrress_shipping).setOnClickListener(this);
        findViewById(R.id.tv_add_more_adrress_billing).setOnClickListener(this);
        mRecyclerViewShiping = (RecyclerView) findViewById(R.id.rv_address);
        linearLayoutManagerShipping = new LinearLayoutManager(this);
        mRecyclerViewShiping.setLayoutManager(linearLayoutManagerShipping);
        // The shipping adapter is built with false and the billing adapter below with true; both
        // receive this activity.
        myAddressAdapterShipping = new MyAddressAdapter(addressDeatilBeenListShipping, myComtext, false);
        mRecyclerViewShiping.setAdapter(myAddressAdapterShipping);
        // Scrolling is left to the enclosing NestedScrollView, so both lists scroll together as
        // one page.
        mRecyclerViewShiping.setNestedScrollingEnabled(false);
        mRecyclerViewBilling = (RecyclerView) findViewById(R.id.rv_address_billing);
        linearLayoutManagerBilling = new LinearLayoutManager(this);
        mRecyclerViewBilling.setLayoutManager(linearLayoutManagerBilling);
        myAddressAdapterBilling = new MyAddressAdapter(addressDeatilBeenBilling, myComtext, true);
        mRecyclerViewBilling.setAdapter(myAddressAdapterBilling);
        mRecyclerViewBilling.setNestedScrollingEnabled(false);
        cbAddress = (CheckBox) findViewById(R.id.cb_check_box);
        mFooterRL = (RelativeLayout) findViewById(R.id.rl_footer);
        mNextBTN = (Button) findViewById(R.id.btn_next);
        mPaymentMethodLL = (LinearLayout) findViewById(R.id.ll_payment_method);
        mShippingMethodLL = (LinearLayout) findViewById(R.id.ll_shipping_method);
        mShippingPriceTV = (TextView) findViewById(R.id.tv_shiping_price);
        mShippingTextTV = (TextView) findViewById(R.id.tv_shipping_text);
        mCodMsg = (TextView) findViewById(R.id.cod_msg);
        radioCod = (RadioButton) findViewById(R.id.cod);
        radioCca = (RadioButton) findViewById(R.id.cca);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mNoPaymentTV = (TextView) findViewById(R.id.tv_no_payment);
        mNextBTN.setOnClickListener(this);
    }

    private void initVariable() {
        // The progress dialog is created once here and reused by the network callbacks, which show
        // and dismiss it.
        mProgress = AppDialogs.showProgressDialog(myComtext, false);
        if (fromCheckOut) {
            // Orders below 500 pay a flat shipping charge
            if(mTotalPrice!=null &&Double.parseDouble(mTotalPrice)<500)
            {
                // Example: a total of 450 takes the flat charge, while exactly 500, a larger total
                // or no total at all gives free shipping. A non-numeric total throws
                // NumberFormatException.
                ShippingCharge = AppConstants.SHIPPING_CHARGES;
            }else
            {
                ShippingCharge = "0";
            }
            mCheckboxLL.setVisibility(View.VISIBLE);
            mFooterRL.setVisibility(View.VISIBLE);
            mShippingMethodLL.setVisibility(View.VISIBLE);
            Log.e("fromCheckOut", "True");
            // Replaces the My Addresses title that initToolBar set.
            toolBarTitle.setText("Checkout");

            // Only the exact string "0" counts as free; any other value must parse as a number for
            // the price text below.
            if (ShippingCharge.equalsIgnoreCase("0")) {
                mShippingTextTV.setText(R.string.shipping_free);
                mShippingTextTV.setTextColor(getResources().getColor(R.color.c_red_light));
            } else {
                mShippingTextTV.setText("Shipping Price:");
                // The %.2f format gives two decimals, so a charge of 50 shows as 50.00 after the
                // currency string.
                mShippingPriceTV.setText(getString(R.string.Rs) + " " +  String.format("%.2f", Double.parseDouble(ShippingCharge)));
            }

        } else {
            // Outside checkout the checkbox row, footer, payment and shipping sections are hidden,
            // and ShippingCharge keeps the value from the extra.
            mCheckboxLL.setVisibility(View.GONE);
            mFooterRL.setVisibility(View.GONE);
            mPaymentMethodLL.setVisibility(View.GONE);
            mShippingMethodLL.setVisibility(View.GONE);
            Log.e("fromAccount", "True");
        }
        // At checkout the address list is requested from the reply to hitCreditAPI's request, so
        // each branch loads it exactly once.
        if (fromCheckOut) {
            hitCreditAPI();
        } else {
            callGetAddressWebServices();
        }

    }

    /**
     * Decides between credit payment and the radio choice. ShippingCharge must parse as a number,
     * and mTotalPrice too unless it is null, a total that no credit balance covers. For example, a
     * total of 450 plus shipping of 50 needs a credit balance of at least 500 to switch to credit.
     */
    private void setLayoutVisibleOrGone() {

        // A total above 500 hides the COD message, and this method never shows it again on later
        // calls.
        if (mTotalPrice != null && Double.parseDouble(mTotalPrice) > 500) {
            mCodMsg.setVisibility(View.INVISIBLE);
        }
        // Shipping is added to the order total, so the balance is compared against the full amount
        // to pay.
        double totalPrice = Double.parseDouble(ShippingCharge) + (mTotalPrice != null ? Double.parseDouble(mTotalPrice) : Double.POSITIVE_INFINITY);

        // An empty stored balance, as left before the credit request or after a failed reply,
        // counts as zero.
        if (!AppPreferences.INSTANCE.getCreditBalance().equalsIgnoreCase("")) {
            mCreditBal = Double.parseDouble(AppPreferences.INSTANCE.getCreditBalance());
        } else {
            mCreditBal = 0.0;
        }
        // The credit path hides the radio buttons and fixes the type at credit; nothing in this
        // method resets it, so a later call that takes the else branch keeps credit.
        if (mCreditBal >= totalPrice) {
            mPaymentMethodLL.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mNoPaymentTV.setVisibility(View.VISIBLE);
            mPaymentType = "credit";
        } else {
            // Otherwise the radio group stays as laid out, and mPaymentType keeps its current
            // value: COD unless a radio button changed it.
            mPaymentMethodLL.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Clears the stored balance before the layout is computed, so the payment section starts from
     * a zero balance, then asks for the balance; its reply loads the addresses.
     */
    private void hitCreditAPI() {

        AppPreferences.INSTANCE.setCreditBalance("");
        setLayoutVisibleOrGone();
        // The URL is kept in mGetCreditUrl so the completion and start callbacks can recognise
        // this request.
        mGetCreditUrl = "https://shop.example/storeapi/index/applyCredit?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();
        new NetworkService(mGetCreditUrl, "get", myComtext).call(new NetworkModel());
    }

    private void callGetAddressWebServices() {
        // When offline, only an alert is shown and the lists keep their current content.
        if (NetworkStatus.isNetworkConnected(myComtext)) {
            NetworkModel networkModel = new NetworkModel();
            mGetAddressURL = "https://shop.example/storeapi/index/getCustomerAddrList?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetAddressURL, "get", myComtext);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(myComtext, R.string.toast_internet_connection_error);
        }
    }

    public void callDelateWebServices(int position, String addressID) {
        // The position is stored before the connectivity check, so it is replaced even when no
        // request goes out; the successful reply removes this index from both lists.
        mPosition=position;
        if (NetworkStatus.isNetworkConnected(myComtext)) {
            NetworkModel networkModel = new NetworkModel();
            mGetDeleteAddressURL = "https://shop.example/storeapi/index/deleteCustomerAddr?" + ParserKeys.addr_id.toString() + "=" + addressID + "&"
                    + ParserKeys.cust_id.toString() + "=" +AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetDeleteAddressURL, "get", myComtext);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(myComtext, R.string.toast_internet_connection_error);
        }
    }

    public void callEditAddress(String addID, String fName, String lName, String company, String street, String telephone,
                                String city, String region, String postCode, String resionId, boolean isFromBilling) {
        // Opens AddAddressActivity with the address fields prefilled; is_update is set only on
        // this path, and the add buttons in onClick leave it out.
        Intent intent = new Intent(myComtext, AddAddressActivity.class);
        intent.putExtra("add_id", addID);
        intent.putExtra("f_name", fName);
        intent.putExtra("l_name", lName);
        intent.putExtra("company", company);
        intent.putExtra("street", street);
        intent.putExtra("tele_phone", telephone);
        intent.putExtra("city", city);
        intent.putExtra("region", region);
        intent.putExtra("pin", postCode);
        intent.putExtra("is_update", true);
        intent.putExtra("resion_id", resionId);
        // The form receives the section name as text, Shipping Address unless the edit came from
        // the billing list.
        String fromBilling = "Shipping Address";
        if (isFromBilling) {
            fromBilling = "Billing Address";
        }
        intent.putExtra("is_from_billing", fromBilling);
        // The MY_ADDRESS_UPDATE request code is shared with the add buttons. onActivityResult
        // reloads the list for it.
        startActivityForResult(intent, AppConstants.MY_ADDRESS_UPDATE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_more_adrress_shipping:
                // Both add buttons pass only the section name and the shared request code, so a
                // form that returns RESULT_OK leads to a reload.
                Intent intentshipping = new Intent(myComtext, AddAddressActivity.class);
                intentshipping.putExtra("is_from_billing", "Shipping Address");
                startActivityForResult(intentshipping, AppConstants.MY_ADDRESS_UPDATE);

                break;
            case R.id.tv_add_more_adrress_billing:
                Intent intentBilling = new Intent(myComtext, AddAddressActivity.class);
                intentBilling.putExtra("is_from_billing", "Billing Address");
                startActivityForResult(intentBilling, AppConstants.MY_ADDRESS_UPDATE);

                break;
            case R.id.btn_next:

                // Both adapters must report a selection, where -1 means none. For example,
                // shipping at 2 and billing at -1 shows the toast and sends nothing.
                if (myAddressAdapterBilling.getSelectedPosition() != -1 && myAddressAdapterShipping.getSelectedPosition() != -1) {
                    // An empty billing list makes Next do nothing, with no message.
                    if (addressDeatilBeenBilling != null && addressDeatilBeenBilling.size() > 0) {
                        // With the box ticked, one request makes the billing choice both default
                        // shipping and billing; otherwise the shipping address is saved first, and
                        // its reply sends the billing one.
                        if (cbAddress.isChecked()) {
                            callBiLLingSameAddAPI(addressDeatilBeenBilling.get(myAddressAdapterBilling.getSelectedPosition()).addr_id);
                        } else {
                            callShipingAddAPI(addressDeatilBeenListShipping.get(myAddressAdapterShipping.getSelectedPosition()).addr_id);
                        }
                    }
                } else {
                    Toast.makeText(MyAddressActivity.this, "Please select billing and shipping address", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void callBiLLingSameAddAPI(String addrID) {
        // The id is recorded before the connectivity check and is handed to the order summary when
        // the reply succeeds.
        mSelectedAdessID = addrID;
        if (NetworkStatus.isNetworkConnected(myComtext)) {
            NetworkModel networkModel = new NetworkModel();
            // Sets both the default shipping and default billing flags for the one address.
            mGetBillingSameAddUrl = "https://shop.example/storeapi/index/updateCustAddrData?"
                    + ParserKeys.addr_id.toString() + "=" + addrID + "&&" + ParserKeys.parent_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.is_default_shipping.toString() + "=1&" + ParserKeys.is_default_billing.toString() + "=1";

            Log.e("billingApisameAdd", "" + mGetBillingSameAddUrl);
            NetworkService service = new NetworkService(mGetBillingSameAddUrl, "get", myComtext);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(myComtext, R.string.toast_internet_connection_error);
        }
    }

    private void callBiLLingAddAPI(String addrID) {
        mSelectedAdessID = addrID;
        if (NetworkStatus.isNetworkConnected(myComtext)) {
            NetworkModel networkModel = new NetworkModel();
            // Sets only the default billing flag. This request is sent from the shipping reply,
            // never directly from onClick.
            mGetBillingAddUrl = "https://shop.example/storeapi/index/updateCustAddrData?"
                    + ParserKeys.addr_id.toString() + "=" + addrID + "&&" + ParserKeys.parent_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.is_default_billing.toString() + "=1";

            Log.e("billing", "" + mGetBillingAddUrl);
            NetworkService service = new NetworkService(mGetBillingAddUrl, "get", myComtext);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(myComtext, R.string.toast_internet_connection_error);
        }
    }

    private void callShipingAddAPI(String addrID) {
        mSelectedAdessID = addrID;
        if (NetworkStatus.isNetworkConnected(myComtext)) {
            NetworkModel networkModel = new NetworkModel();
            // Sets only the default shipping flag; its successful reply starts callBiLLingAddAPI
            // with the billing selection.
            mGetShipingAddUrl = "https://shop.example/storeapi/index/updateCustAddrData?"
                    + ParserKeys.addr_id.toString() + "=" + addrID + "&&" + ParserKeys.parent_id.toString() + "="
                    + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.is_default_shipping.toString() + "=1";

            Log.e("shipping", "" + mGetShipingAddUrl);
            NetworkService service = new NetworkService(mGetShipingAddUrl, "get", myComtext);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(myComtext, R.string.toast_internet_connection_error);
        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            // The toolbar's own title is blanked because the text lives in the tv_toolbar_title
            // view instead.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes without calling setResult, unlike onBackPressed.
                finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("My Addresses");
        }
    }
    /**
     * With the box ticked, the billing selection follows the given position; equal selections then
     * tick the box. This method only ticks it, never unticks, while notifyCheckBox does both.
     */
    public void notifyBilling(int position, String addrID) {
        if (cbAddress.isChecked()) {
            myAddressAdapterBilling.setSelectedPosition(position);
        }
        if (myAddressAdapterBilling.getSelectedPosition() == myAddressAdapterShipping.getSelectedPosition()) {
            cbAddress.setChecked(true);
        }
    }

    /**
     * Two -1 values count as equal, so with nothing selected in either list the box ends up
     * ticked.
     */
    public void notifyCheckBox() {
        if (myAddressAdapterBilling.getSelectedPosition() == myAddressAdapterShipping.getSelectedPosition()) {
            cbAddress.setChecked(true);
        } else {
            cbAddress.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the caller before closing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Keeps the two payment radio buttons exclusive by hand and records the choice. While credit
     * covers the order the radio group is hidden, so mPaymentType stays credit.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.cod:
                if (checked) {
                    radioCca.setChecked(false);
                    mPaymentType = "COD";
                }
                break;
            case R.id.cca:
                if (checked) {
                    radioCod.setChecked(false);
                    mPaymentType = "CCA";
                }
                break;
        }
    }

    /**
     * Ticking copies the shipping selection to billing. Unticking clears billing only when it
     * still equals shipping, so a separate billing choice is kept; shipping 1 and billing 1 give
     * billing -1 after unticking.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.cb_check_box:
                if (checked) {
                    myAddressAdapterBilling.setSelectedPosition(myAddressAdapterShipping.getSelectedPosition());
                } else {
                    if (myAddressAdapterBilling.getSelectedPosition() == myAddressAdapterShipping.getSelectedPosition()) {
                        myAddressAdapterBilling.setSelectedPosition(-1);
                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // Every request shows the progress dialog; only the address and credit loads also hide the
        // list area until a reply arrives.
        if (mProgress != null) {
            mProgress.show();
        }
        if (service.equals(mGetAddressURL) || service.equals(mGetCreditUrl)) {
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        // The dialog stays up after the credit reply because that reply starts the address load,
        // whose reply dismisses it.
        if (mProgress != null && mProgress.isShowing() && !service.equals(mGetCreditUrl)) {
            mProgress.dismiss();
        }

        // Every reply shows the scroll view again, including replies to requests that never hid
        // it.
        mScrollView.setVisibility(View.VISIBLE);
        if (service.equals(mGetAddressURL)) {


            AddressResponseBean addressResponseBean;
            Log.e("myAddRes", "" + response);
            addressResponseBean = AddressResponseBean.fromJson(response);
            // A null errorCode marks success; an empty or missing address list leaves both lists
            // and adapters unchanged.
            if (addressResponseBean != null && addressResponseBean.response.errorCode == null) {
                if (addressResponseBean.response.addresses != null && addressResponseBean.response.addresses.size() > 0) {
                    addressDeatilBeenListShipping.clear();
                    addressDeatilBeenBilling.clear();
                    addressDeatilBeenListShipping.addAll(addressResponseBean.response.addresses);
                    addressDeatilBeenBilling.addAll(addressResponseBean.response.addresses);
                    myAddressAdapterBilling.notifyDataSetChanged();
                    myAddressAdapterShipping.notifyDataSetChanged();
                    ((UtilityApplication) getApplicationContext()).setAddressList(addressDeatilBeenBilling);
                }
            } else {

                // If parsing returned null, reading errorMessage throws, and the catch only logs
                // it, so no dialog appears; the other error branches behave the same.
                try {
                    MessageDialog msg = new MessageDialog(MyAddressActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");

                }

            }
        }else if (service.equals(mGetDeleteAddressURL)){
            AddressResponseBean addressResponseBean = AddressResponseBean.fromJson(response);
            if (addressResponseBean != null && addressResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), addressResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                // The same index is removed from both lists, which hold identical content, before
                // both adapters refresh.
                addressDeatilBeenBilling.remove(mPosition);
                addressDeatilBeenListShipping.remove(mPosition);
                myAddressAdapterShipping.notifyDataSetChanged();
                myAddressAdapterBilling.notifyDataSetChanged();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetBillingSameAddUrl)) {

            AddressResponseBean addressResponseBean;
            Log.e("billingShipping", "" + response);
            addressResponseBean = AddressResponseBean.fromJson(response);
            // Success here is judged by successCode equal to "200" rather than a null errorCode.
            // The order summary receives the payment type, shipping charge and chosen address id.
            if (addressResponseBean != null && addressResponseBean.response.successCode.equalsIgnoreCase("200")) {
                Intent orderSummaryIntent = new Intent(myComtext, OrderSummaryActivity.class);
                orderSummaryIntent.putExtra("PaymentType", mPaymentType);
                orderSummaryIntent.putExtra("shipping_price", ShippingCharge);
                orderSummaryIntent.putExtra("arddress_id", mSelectedAdessID);
                startActivity(orderSummaryIntent);
            } else {
                try {
                    MessageDialog msg = new MessageDialog(MyAddressActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");

                }

            }
        } else if (service.equals(mGetShipingAddUrl)) {


            AddressResponseBean addressResponseBean;
            Log.e("billing", "" + response);
            addressResponseBean = AddressResponseBean.fromJson(response);
            if (addressResponseBean != null && addressResponseBean.response.successCode.equalsIgnoreCase("200")) {

                // Second step of the chain: the shipping default is saved, so now the billing
                // selection is saved, and that reply opens the order summary.
                callBiLLingAddAPI(addressDeatilBeenBilling.get(myAddressAdapterBilling.getSelectedPosition()).addr_id);

            } else {
                try {
                    MessageDialog msg = new MessageDialog(MyAddressActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");

                }

            }
        } else if (service.equalsIgnoreCase(mGetBillingAddUrl)) {
            AddressResponseBean addressResponseBean = AddressResponseBean.fromJson(response);
            if (addressResponseBean != null && addressResponseBean.response.successCode.equalsIgnoreCase("200")) {
                Intent orderSummaryIntent = new Intent(myComtext, OrderSummaryActivity.class);
                orderSummaryIntent.putExtra("PaymentType", mPaymentType);
                orderSummaryIntent.putExtra("arddress_id", mSelectedAdessID);
                orderSummaryIntent.putExtra("shipping_price", ShippingCharge);
                startActivity(orderSummaryIntent);
            } else {
                try {
                    MessageDialog msg = new MessageDialog(MyAddressActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");

                }

            }
        } else if (service.equals(mGetCreditUrl)) {
            ApplyCreditMasterResponseBean applyCreditMasterResponseBean;
            applyCreditMasterResponseBean = ApplyCreditMasterResponseBean.fromJson(response);
            // Both outcomes recompute the payment section and then load the addresses, so the list
            // appears even when the balance request fails; a failure leaves the balance empty,
            // which counts as zero.
            if (applyCreditMasterResponseBean != null && applyCreditMasterResponseBean.response.errorCode == null) {
                Log.e("inCreditresp", "" + applyCreditMasterResponseBean.response.result.current_balance);
                AppPreferences.INSTANCE.setCreditBalance(applyCreditMasterResponseBean.response.result.current_balance);
                setLayoutVisibleOrGone();
                callGetAddressWebServices();
            } else {
                Log.e("inCreditresperror", "" + response);
                AppPreferences.INSTANCE.setCreditBalance("");
                setLayoutVisibleOrGone();
                callGetAddressWebServices();
            }
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Address Page", "" + errorMessage);
        // Any failed request dismisses the dialog and shows one generic message. After a failed
        // address or credit load the scroll view stays hidden, since only onNetworkCallCompleted
        // shows it again.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(myComtext);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the address form reloads; a cancelled form leaves the lists as they
        // are.
        if(requestCode == AppConstants.MY_ADDRESS_UPDATE && resultCode == RESULT_OK){
            callGetAddressWebServices();

        }
    }
}
