/*
 * Lets the user enter a new address or edit an existing one, then sends every field to the store
 * API as a GET query string. Region names fill a spinner from a JSON list cached in
 * AppPreferences. When no list is cached it is fetched first, and only after that reply is the
 * spinner built and, for an edit, the form filled from the intent extras. Saving runs
 * ValidationChecker, whose outcome returns through onValidationError or onValidationSuccess.
 * Responses are routed by comparing the service URL with the one each request stored, and a
 * successful save returns RESULT_OK and finishes.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.appconstant.ErrorConstant;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddressResponseBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.bean.responsebean.CategoryMasterResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.interfaces.IValidationResult;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;
import com.bravorix.utils.ValidationChecker;

import java.util.ArrayList;

/**
 * AddAddressActivity is a class where we can add and update an address
 */

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent, IValidationResult, AdapterView.OnItemSelectedListener {

    private Toolbar toolbar;
    private TextView toolBarTitle, mFnameTV, mLnameTV, mCompnyNameTV, mMobileNumTV, mStreetTV, mCityTV, mZipTV, mFromShippingOrBillingTV;
    /**
     * Taken from the is_update extra. When true, setDateInField fills the form and
     * onValidationSuccess calls the update endpoint instead of the add endpoint.
     */
    private boolean mIsUpdateCall;
    private Spinner mRegionSpin;
    private Dialog mProgress;
    /**
     * The two URL fields keep the exact request URL built for the last add or update, because
     * onNetworkCallCompleted tells which request answered by string equality against them. mRegion
     * and mRegionId follow the spinner selection, and addressId is emptied for a new address.
     */
    private String mGetAddADddressURL, mGetUpdateAddressURL, mFname, mLname, mCompany, mTelePhone, mStreet, mRegion, mCity, mRegionId, mPin, addressId;
    /**
     * Raw value of the is_from_billing extra, shown as-is in the header text view.
     */
    public String isFromBillingOrShipping;
    /**
     * Parsed regions, kept one position behind mRegionSpinnerArray, whose index 0 holds the
     * "Select Region" placeholder.
     */
    private ArrayList<CategoryChildResponseBean> mRegionalDataList;
    private ArrayList<String> mRegionSpinnerArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // Order matters: setDateInField, reachable from initVariable, writes toolBarTitle, and
        // initVariable also uses the text view and spinner found in initView.
        initToolBar();
        initView();
        initVariable();
    }

    /**
     * InitView method used to initialise view vars
     */

    private void initView() {
        mFromShippingOrBillingTV = (TextView) findViewById(R.id.tv_shipping_billing);
        mFnameTV = (TextView) findViewById(R.id.tv_first_name);
        mLnameTV = (TextView) findViewById(R.id.tv_last_name);
        mCompnyNameTV = (TextView) findViewById(R.id.tv_company_name);
        mMobileNumTV = (TextView) findViewById(R.id.tv_mobile_number);
        mStreetTV = (TextView) findViewById(R.id.tv_street);
        mCityTV = (TextView) findViewById(R.id.tv_city);
        mZipTV = (TextView) findViewById(R.id.tv_zip);
        mRegionSpin = (Spinner) findViewById(R.id.spn_region);
        // Selections update mRegion and mRegionId through onItemSelected.
        mRegionSpin.setOnItemSelectedListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

    }

    /**
     * initVariable used to initialise variables
     */

    private void initVariable() {
        // Created once here; the network callbacks show and dismiss it.
        mProgress = AppDialogs.showProgressDialog(this, false);
        mRegionSpinnerArray = new ArrayList<>();
        isFromBillingOrShipping = getIntent().getStringExtra("is_from_billing");
        mFromShippingOrBillingTV.setText(isFromBillingOrShipping);
        mRegionalDataList = new ArrayList<>();
        // An empty cached string means no region list has been stored yet. The list is then
        // fetched, and initialiseSpinner runs later from onNetworkCallCompleted; otherwise the
        // spinner is built from the cache right away.
        if (AppPreferences.INSTANCE.getRegionData().equalsIgnoreCase("")) {
            callregionalPlacesWebServices();
        } else {
            initialiseSpinner();
        }

    }

    /**
     * initialiseSpinner fills the region spinner from the stored region data
     * and reads the address passed in the intent
     */
    private void initialiseSpinner() {
        // Parses the cached JSON into mRegionalDataList. If parsing fails, the return code is not
        // a success, or the list is empty, the spinner holds only the placeholder.
        regionalDataList(AppPreferences.INSTANCE.getRegionData());
        Log.e("RegionData", AppPreferences.INSTANCE.getRegionData() + "");
        // Placeholder first, then each region name at i + 1. With regions A and B the array
        // becomes [Select Region, A, B], so spinner position 2 maps back to mRegionalDataList
        // index 1.
        mRegionSpinnerArray.add(0, "Select Region");
        for (int i = 0; i < mRegionalDataList.size(); i++) {
            mRegionSpinnerArray.add(i + 1, mRegionalDataList.get(i).name);

        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, mRegionSpinnerArray) {
            // Disabling position 0 keeps the placeholder from being picked in the dropdown, and
            // getDropDownView greys it out to match.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        mRegionSpin.setAdapter(spinnerArrayAdapter);

        // Address values come from the intent extras but are written into the form only when
        // is_update is true.
        Intent intent = getIntent();
        addressId = intent.getStringExtra("add_id");
        mFname = intent.getStringExtra("f_name");
        mLname = intent.getStringExtra("l_name");
        mCompany = intent.getStringExtra("company");
        mStreet = intent.getStringExtra("street");
        mTelePhone = intent.getStringExtra("tele_phone");
        mPin = intent.getStringExtra("pin");
        mCity = intent.getStringExtra("city");
        mRegion = intent.getStringExtra("region");
        mIsUpdateCall = intent.getBooleanExtra("is_update", false);
        // The region id is read from the resion_id extra key.
        mRegionId = intent.getStringExtra("resion_id");
        // Runs after the adapter is set so setDateInField can find the region among the spinner
        // entries.
        if (mIsUpdateCall) {
            setDateInField();
        } else {
            // An empty id marks a new address; the add URL does not carry it.
            addressId = "";
        }
    }

    /**
     * Stores the parsed regions only when the bean parses, its return code equals
     * AppConstants.ERROR_CODE_SUCCESS and the list is non-empty. In that case the raw response is
     * written back to AppPreferences. A non-success code adds nothing and shows nothing.
     */
    private void regionalDataList(String response) {
        CategoryMasterResponseBean categoryMasterResponseBean = CategoryMasterResponseBean.fromJson(response);
        if (categoryMasterResponseBean != null) {
            if (categoryMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (categoryMasterResponseBean.response.size() > 0) {
                    mRegionalDataList.addAll(categoryMasterResponseBean.response);
                    AppPreferences.INSTANCE.setRegionData(response.toString());
                } else {
                    Toast.makeText(getApplicationContext(), "No data found ", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Requests the region list for country code IN; the reply is matched in onNetworkCallCompleted
     * against this same URL, ignoring case. Without a connection only an alert is shown and no
     * adapter is set.
     */
    private void callregionalPlacesWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            NetworkService service = new NetworkService("https://store.example/storeapi/index/getRegion?iso2_code=IN", "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }


    /**
     * setDateInField method used to set data in fields while updating address
     */

    private void setDateInField() {
        // Copies the intent values into the form and switches the toolbar title for the edit case.
        mFnameTV.setText(mFname);
        mLnameTV.setText(mLname);
        mCompnyNameTV.setText(mCompany);
        mMobileNumTV.setText(mTelePhone);
        mStreetTV.setText(mStreet);
        mCityTV.setText(mCity);
        mZipTV.setText(mPin);
        if (mIsUpdateCall) {
            toolBarTitle.setText("Edit Address");
        }
        // Compares mRegion case-insensitively with each spinner entry and selects the matching
        // position; if nothing matches, the spinner keeps its current position. A mRegion equal to
        // "Andaman " (trailing space, any case) is first replaced by "Andaman & Nicobar Islands"
        // so it can match that entry.
        for (int i = 0; i < mRegionSpinnerArray.size(); i++) {
            if(mRegion.equalsIgnoreCase("Andaman ")){
                mRegion="Andaman & Nicobar Islands";
            }
            if (mRegion.equalsIgnoreCase(mRegionSpinnerArray.get(i))) {
                mRegionSpin.setSelection(i);
            }
        }
    }
    /**
     * callAddAddressWebServices used to call add address API
     */

    private void callAddAddressWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // User-entered text is trimmed (company is not) and escaped with Uri.encode; prefix,
            // middlename and suffix are sent empty. The country is fixed to IN, and the address is
            // flagged as default billing but not default shipping. The URL is kept in the field so
            // the response can be matched.
            mGetAddADddressURL = "https://store.example/storeapi/index/addCustAddress?"
                    + ParserKeys.parent_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.prefix.toString() + "=" + "&"
                    + ParserKeys.firstname.toString() + "=" + Uri.encode(mFnameTV.getText().toString().trim()) + "&"
                    + ParserKeys.middlename.toString() + "=" + "&"
                    + ParserKeys.lastname.toString() + "=" + Uri.encode(mLnameTV.getText().toString().trim()) + "&"
                    + ParserKeys.suffix.toString() + "=" + "&"
                    + ParserKeys.company.toString() + "=" + Uri.encode(mCompnyNameTV.getText().toString().toString()) + "&"
                    + ParserKeys.street.toString() + "=" + Uri.encode(mStreetTV.getText().toString().trim()) + "&"
                    + ParserKeys.city.toString() + "=" + Uri.encode(mCityTV.getText().toString().trim()) + "&"
                    + ParserKeys.country_id.toString() + "=" + "IN" + "&"
                    + ParserKeys.region.toString() + "=" + Uri.encode(mRegion) + "&"
                    + ParserKeys.region_id.toString() + "=" + mRegionId + "&"
                    + ParserKeys.postcode.toString() + "=" + Uri.encode(mZipTV.getText().toString().trim()) + "&"
                    + ParserKeys.telephone.toString() + "=" + Uri.encode(mMobileNumTV.getText().toString().trim()) + "&"
                    + ParserKeys.is_default_billing.toString() + "=" + "1" + "&"
                    + ParserKeys.is_default_shipping.toString() + "=" + "0";
            // Sent as GET; results arrive through the INetworkEvent callbacks below.
            NetworkService service = new NetworkService(mGetAddADddressURL, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * callUpdateAddressWebServices used to call update address API
     */

    private void callUpdateAddressWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Same parameters as the add request plus addr_id, the address id taken from the
            // intent for an edit.
            mGetUpdateAddressURL = "https://store.example/storeapi/index/updateCustAddrData?"
                    + ParserKeys.addr_id.toString() + "=" + addressId + "&"
                    + ParserKeys.parent_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId() + "&"
                    + ParserKeys.prefix.toString() + "=" + "&"
                    + ParserKeys.firstname.toString() + "=" + Uri.encode(mFnameTV.getText().toString().trim()) + "&"
                    + ParserKeys.middlename.toString() + "=" + "&"
                    + ParserKeys.lastname.toString() + "=" + Uri.encode(mLnameTV.getText().toString().trim()) + "&"
                    + ParserKeys.suffix.toString() + "=" + "&"
                    + ParserKeys.company.toString() + "=" + Uri.encode(mCompnyNameTV.getText().toString().toString()) + "&"
                    + ParserKeys.street.toString() + "=" + Uri.encode(mStreetTV.getText().toString().trim()) + "&"
                    + ParserKeys.city.toString() + "=" + Uri.encode(mCityTV.getText().toString().trim()) + "&"
                    + ParserKeys.country_id.toString() + "=" + "IN" + "&"
                    + ParserKeys.region.toString() + "=" + Uri.encode(mRegion) + "&"
                    + ParserKeys.region_id.toString() + "=" + mRegionId + "&"
                    + ParserKeys.postcode.toString() + "=" + Uri.encode(mZipTV.getText().toString().trim()) + "&"
                    + ParserKeys.telephone.toString() + "=" + Uri.encode(mMobileNumTV.getText().toString().trim()) + "&"
                    + ParserKeys.is_default_billing.toString() + "=" + "1" + "&"
                    + ParserKeys.is_default_shipping.toString() + "=" + "0";
            NetworkService service = new NetworkService(mGetUpdateAddressURL, "get", this);
            service.call(networkModel);

        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * onClick is a method over rides the parent method
     *
     * @param v represent which button gets click
     */


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Passes the field values, trimmed except city, to ValidationChecker with this
                // activity as the result listener. The region is not part of this check;
                // onValidationSuccess tests it afterwards.
                ValidationChecker.validateAddAddressWebService(mFnameTV.getText().toString().trim(), mLnameTV.getText().toString().trim(), mMobileNumTV.getText().toString().trim(), mStreetTV.getText().toString().trim(), mCityTV.getText().toString().toString(), mZipTV.getText().toString().trim(), AddAddressActivity.this);
                break;
            default:
                break;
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
            // Default title; setDateInField replaces it with "Edit Address" for updates.
            toolBarTitle.setText("Add Address");
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_CANCELED marks a back press, while a successful save sets RESULT_OK before
        // finishing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // mProgress is created in initVariable, so this check only guards against it being absent.
        if (mProgress != null) {
            mProgress.show();
        }

    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        Log.e("HomePage", response);
        // The dialog is dismissed before routing, whichever request answered.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        AddressResponseBean addressResponseBean = null;
        // Routed by exact URL. A null errorCode in the response means success: the server message
        // is shown, RESULT_OK is returned and the screen closes. Otherwise the server's error
        // message appears in a dialog.
        if (service.equals(mGetAddADddressURL)) {
            addressResponseBean = AddressResponseBean.fromJson(response);
            if (addressResponseBean != null && addressResponseBean.response.errorCode == null) {
                Toast.makeText(this, addressResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                // A null bean makes the error-message lookup throw; the catch only logs it, so no
                // dialog appears.
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(addressResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetUpdateAddressURL)) {
            // The update response is handled exactly like the add response.
            addressResponseBean = AddressResponseBean.fromJson(response);
            if (addressResponseBean != null && addressResponseBean.response.errorCode == null) {
                Toast.makeText(this, addressResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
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
        } else if (service.equalsIgnoreCase("https://store.example/storeapi/index/getRegion?iso2_code=IN")) {
            CategoryMasterResponseBean categoryMasterResponseBean = CategoryMasterResponseBean.fromJson(response);
            if (categoryMasterResponseBean != null && categoryMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (categoryMasterResponseBean.response.size() > 0) {
                    AppPreferences.INSTANCE.setRegionData(response.toString());
                    initialiseSpinner();
                } else {
                    Toast.makeText(getApplicationContext(), "No data found ", Toast.LENGTH_LONG).show();
                }
            } else {
                // A failed return code shows the server's resultText; an unparsable response ends
                // in the catch.
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(categoryMasterResponseBean.returnCode.resultText, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }

            }

        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Address Page", errorMessage + "");
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Every transport error shows the generic something-went-wrong text; errorMessage itself
        // is only logged.
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));

    }

    @Override
    public void onValidationError(int errorType, int errorResId) {
        // Each error type focuses its own field and shows the message there; types not listed are
        // ignored.
        switch (errorType) {
            case ErrorConstant.ERROR_TYPE_MOBILE_EMPTY:
                mMobileNumTV.requestFocus();
                mMobileNumTV.setError(getString(errorResId));
                break;

            case ErrorConstant.ERROR_TYPE_FIRST_NAME_EMPTY:
                mFnameTV.requestFocus();
                mFnameTV.setError(getString(errorResId));
                break;

            case ErrorConstant.ERROR_TYPE_L_NAME_EMPTY:
                mLnameTV.requestFocus();
                mLnameTV.setError(getString(errorResId));
                break;

            case ErrorConstant.ERROR_TYPE_STREET_EMPTY:
                mStreetTV.requestFocus();
                mStreetTV.setError(getString(errorResId));

                break;

            case ErrorConstant.ERROR_TYPE_CITY_EMPTY:
                mCityTV.requestFocus();
                mCityTV.setError(getString(errorResId));
                break;
            case ErrorConstant.ERROR_TYPE_ZIP_EMPTY:
                mZipTV.requestFocus();
                mZipTV.setError(getString(errorResId));
                break;

            default:
                break;
        }
    }

    @Override
    public void onValidationSuccess() {
        // Reached only after the text fields pass. A null mRegion or the placeholder blocks the
        // request with a toast; otherwise is_update chooses between the update and add calls.
        if (mRegion == null || mRegion.equalsIgnoreCase("Select Region")) {
            Toast.makeText(getApplicationContext(), "Please select state", Toast.LENGTH_LONG).show();
        } else {
            if (mIsUpdateCall) {
                callUpdateAddressWebServices();
            } else {
                callAddAddressWebServices();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // mRegion takes the shown text even at position 0, so picking the placeholder makes
        // onValidationSuccess refuse. mRegionId changes only for real regions and is read at i - 1
        // because of the placeholder offset, so at position 0 it keeps its previous or intent
        // value.
        mRegion = adapterView.getItemAtPosition(i).toString();
        if (i != 0) {
            mRegionId = mRegionalDataList.get(i - 1).region_id;
        }
        Log.e("Spinner", mRegion + " " + mRegionId + "" + i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
