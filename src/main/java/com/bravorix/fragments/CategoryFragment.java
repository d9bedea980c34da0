/*
 * Shows the category list in one recycler view, using the list held by the application object when
 * it has items and otherwise fetching it over the network. onActivityCreated calls findViews,
 * which installs an adapter over an empty list and then runs init. The fragment listens to its own
 * request: the initiated callback shows the progress dialog, and the completed or error callback
 * dismisses it and then either rebuilds the adapter from the parsed categories or shows a message
 * dialog.
 */
package com.bravorix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.adapters.CategoryAdapter;
import com.bravorix.adapters.CategoryMasterAdapter;
import com.bravorix.adapters.CategoryOtherAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.bean.responsebean.CategoryBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.bean.responsebean.CategoryMasterResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements INetworkEvent {

    private RecyclerView mMasterRV, mOtherRV, mFaishonRV, mBeautyRV,
            mHousholdRV;
    private CategoryMasterAdapter categoryMasterAdapter;
    private CategoryOtherAdapter categoryOtherAdapter;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryBean> mCategoryBean;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<CategoryChildResponseBean> mCategoryChildResponsebean;
    private String mGetCategoryURL;
    private Dialog mProgress;
    private LinearLayout mNONetworkLL, mTopLL;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_category_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
    }

    /**
     * <p>findViews: This method will find out all view from layout</p>
     *
     * @param view : This is the current view of the fragment
     */
    private void findViews(View view) {
        mTopLL = (LinearLayout) view.findViewById(R.id.ll_top);
        mNONetworkLL = (LinearLayout) view.findViewById(R.id.ll_no_network);
        mMasterRV = (RecyclerView) view.findViewById(R.id.rv_master);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mMasterRV.setLayoutManager(linearLayoutManager);
        mMasterRV.setNestedScrollingEnabled(false);
        mCategoryChildResponsebean = new ArrayList<>();
        // The recycler view gets an adapter over an empty list before init either swaps in the
        // cached list or starts the request.
        categoryMasterAdapter = new CategoryMasterAdapter(mCategoryChildResponsebean, this, getActivity());
        mMasterRV.setAdapter(categoryMasterAdapter);

        init();

    }

    /**
     * <p>init():This method will initialise all the variables of this class</p>
     */
    private void init() {
        // The non-cancellable progress dialog must exist before callCategoryWebService runs,
        // because onNetworkCallInitiated shows it without a null check.
        mProgress = AppDialogs.showProgressDialog(getActivity(), false);
        mCategoryBean = new ArrayList<CategoryBean>();
        mCategoryChildResponsebean = ((UtilityApplication) getActivity().getApplicationContext()).getCategoryChildList();
        // A null or empty cached list both lead to a network fetch; a non-empty one is shown
        // without any request.
        if (mCategoryChildResponsebean != null && mCategoryChildResponsebean.size() > 0) {
            categoryMasterAdapter = new CategoryMasterAdapter(mCategoryChildResponsebean, this, getActivity());
            mMasterRV.setAdapter(categoryMasterAdapter);
        } else
            callCategoryWebService();
    }

    /**
     * <p>callCategoryWebService():This method calls the category web service if the network is connected,
     * otherwise it shows the no network view</p>
     */
    private void callCategoryWebService() {
        // Without a connection, the category content is hidden and the no-network view is shown,
        // and since no request is made the progress dialog never appears.
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            mTopLL.setVisibility(View.VISIBLE);
            mNONetworkLL.setVisibility(View.GONE);
            // Call category webservice
            NetworkModel networkModel = new NetworkModel();
            mGetCategoryURL = "https://shop.example/storeapi/index/getCategories";
            // The URL is kept in a field because the completion callback recognises this request
            // by comparing its service string with it.
            NetworkService service = new NetworkService(mGetCategoryURL,
                    "get", this);
            service.call(networkModel);
        } else {
            mTopLL.setVisibility(View.GONE);
            mNONetworkLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        Log.e("success ", "response " + response);
        if (service.equals(mGetCategoryURL)) {
            CategoryMasterResponseBean categoryMasterResponseBean = CategoryMasterResponseBean.fromJson(response);
            if (categoryMasterResponseBean != null && categoryMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (categoryMasterResponseBean.response.size() > 0) {
                    // The list is cleared and refilled in place rather than replaced, so any other
                    // holder of the same list object sees the new categories; a new adapter is
                    // then set over it.
                    if (mCategoryChildResponsebean != null)
                        mCategoryChildResponsebean.clear();
                    else
                        mCategoryChildResponsebean = new ArrayList<>();
                    mCategoryChildResponsebean.addAll(categoryMasterResponseBean.response);
                    categoryMasterAdapter = new CategoryMasterAdapter(mCategoryChildResponsebean, this, getActivity());
                    mMasterRV.setAdapter(categoryMasterAdapter);
                } else {
                    // A successful result with zero categories only shows a toast and leaves the
                    // current list unchanged.
                    Toast.makeText(getActivity(), "No data found ", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null response bean also lands here, and then shows the generic message.
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(categoryMasterResponseBean != null ? categoryMasterResponseBean.returnCode.resultText
                            : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }

        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor==Category Page", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Whatever errorMessage holds, only the generic something-went-wrong text is shown, with
        // the app name as title; errorMessage is only logged.
        MessageDialog msg = new MessageDialog(getActivity());
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));

    }
}
