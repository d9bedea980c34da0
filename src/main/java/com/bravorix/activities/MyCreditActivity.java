/*
 * Shows the signed-in customer's store credit. On creation it requests the credit endpoint for the
 * customer id from AppPreferences. It then fills a RecyclerView with the returned history entries
 * and shows the balance. NetworkService reports back through the INetworkEvent callbacks
 * implemented here: the initiated callback hides the top section and shows the progress dialog,
 * and the completed or error callback dismisses it. A response is handled only when its service
 * string equals the URL stored in mGetCreditURL. An empty history or a 404 error code shows the
 * no-product text instead.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.adapters.MyCreditAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CreditMasterResponseBean;
import com.bravorix.bean.responsebean.HistoryBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;

public class MyCreditActivity extends AppCompatActivity implements INetworkEvent {

    private Toolbar toolbar;
    private TextView toolBarTitle;
    private TextView mNoPropductFoundTV,mCreditTV;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mlinearLayoutManager;
    private ArrayList<HistoryBean> mMyCreditBeanList;
    private MyCreditAdapter creditAdapter;
    /**
     * Kept as a field so onNetworkCallCompleted can match the callback's service string against
     * it; it is set each time the request is built.
     */
    private String mGetCreditURL;
    private LinearLayout mTopLL;

    private Dialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credit);
        // Order matters: initView must run before initVariable. initVariable attaches the adapter
        // to mRecyclerView and creates mProgress before starting the request, and the initiated
        // callback calls mProgress.show() without a null check.
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        mTopLL    =  (LinearLayout) findViewById(R.id.ll_top);
        mNoPropductFoundTV = (TextView) findViewById(R.id.tv_noproduct);
        mCreditTV = (TextView) findViewById(R.id.tv_credit);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_credit);
        mlinearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mlinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    private void initVariable() {

        mProgress = AppDialogs.showProgressDialog(MyCreditActivity.this,false);
        // The adapter keeps this same list instance, so addAll followed by notifyDataSetChanged is
        // how new rows reach the screen.
        mMyCreditBeanList=new ArrayList<>();
        creditAdapter=new MyCreditAdapter(mMyCreditBeanList,this);
        mRecyclerView.setAdapter(creditAdapter);
        callMyCreditWebServices();

    }

    private void callMyCreditWebServices() {

        // Without a connection no request is sent and no callback fires, so only the alert appears
        // and the progress dialog is never shown.
        if (NetworkStatus.isNetworkConnected(MyCreditActivity.this)) {
            NetworkModel apiModel = new NetworkModel();
            // The query key comes from ParserKeys.cust_id, and the value is the stored customer id
            // concatenated as is.
            mGetCreditURL = "https://shop.example/storeapi/index/getMyCredit?" + ParserKeys.cust_id.toString()+"="+AppPreferences.INSTANCE.getCustomerId();
            NetworkService networkService=new NetworkService(mGetCreditURL, "get",this);
            networkService.call(apiModel);
        } else {
            AppDialogs.showInternetAlertDialog(MyCreditActivity.this, R.string.toast_internet_connection_error);
        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreditActivity.this.finish();

            }
        });

        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("My Credits");
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        mTopLL.setVisibility(View.GONE);
        mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mTopLL.setVisibility(View.VISIBLE);
        Log.e("success ", "response " + response);
        if (service.equals(mGetCreditURL)) {
            CreditMasterResponseBean creditMasterResponseBean = CreditMasterResponseBean.fromJson(response);
            // Success requires a non-null parsed bean with successCode "200". A success with no
            // history entries is treated the same as having no records.
            if (creditMasterResponseBean != null && creditMasterResponseBean.response.successCode.equals("200")) {
                if(creditMasterResponseBean.response.history!=null && creditMasterResponseBean.response.history.size()>0){
                    mNoPropductFoundTV.setVisibility(View.GONE);
                    // Entries are appended, not replaced; the list starts empty from initVariable,
                    // and the request is made once per onCreate.
                    mMyCreditBeanList.addAll(creditMasterResponseBean.response.history);
                    creditAdapter.notifyDataSetChanged();
                    // The balance string is parsed and formatted to two decimals in the default
                    // locale, then prefixed by the Rs string and a space; for example, "150"
                    // becomes "150.00".
                    mCreditTV.setText(getString(R.string.Rs)+" "+String.format("%.2f", Double.parseDouble(creditMasterResponseBean.response.credit_balance)));
                }else{
                    mTopLL.setVisibility(View.GONE);
                    mNoPropductFoundTV.setVisibility(View.VISIBLE);
                }
            } else {
                // A 404 error code is handled like an empty history, showing the empty view
                // instead of a dialog.
                if (creditMasterResponseBean != null && creditMasterResponseBean.response.errorCode.equals("404")) {
                    mTopLL.setVisibility(View.GONE);
                    mNoPropductFoundTV.setVisibility(View.VISIBLE);
                } else {
                    // The catch logs whatever reading the error message throws, such as when the
                    // parsed bean is null, instead of showing the dialog.
                    try {
                        MessageDialog msg = new MessageDialog(MyCreditActivity.this);
                        msg.setButtonText("Ok");
                        msg.show(creditMasterResponseBean.response.errormessage, getResources().getString(R.string.app_name));

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("HomePage", "ERROR");
                    }
                }
            }
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Home Page", "" + errorMessage);

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();

        }
        // The server's error text is only logged; the dialog always uses the generic
        // some_thing_went_wrong string.
        MessageDialog msg = new MessageDialog(MyCreditActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }
}
