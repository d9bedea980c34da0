/*
 * Shows the signed-in customer's wishlist in a RecyclerView and lets rows be removed or moved into
 * the cart. The list is loaded once when the fragment starts. The adapter is given this fragment,
 * and the public remove and move-to-cart methods take a row position. Each request builds a GET
 * URL, stores it in a field and passes it to NetworkService with this fragment as the callback.
 * onNetworkCallCompleted then tells responses apart by comparing the returned service string with
 * those stored URLs, and updates the shared list, the adapter and the empty-state panel.
 */
package com.bravorix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.adapters.WishListAdapter;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.RemoveFromCartListResponseBean;
import com.bravorix.bean.responsebean.WishListResponseBean;
import com.bravorix.bean.responsebean.WishlistDetailBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;

public class MyWishListFragment extends Fragment implements INetworkEvent, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place with addAll
     * or remove and then notified; assigning a new list would leave the adapter showing the old
     * one.
     */
    private ArrayList<WishlistDetailBean> wishlistDetailBeen;
    private Dialog mProgress;
    private LinearLayout mNoProductFoundLL;
    /**
     * The request URLs double as keys: onNetworkCallCompleted picks its branch by testing the
     * service string for equality with these fields.
     */
    private String mGetWISHLISTURL, mQuoteId = "",mGetRemoveItemURL,mGetMoveToCartURL;
    /**
     * These hold the arguments of the most recent remove or move call and are read when its
     * response arrives, so a second call made before the first completes overwrites them.
     */
    private int mPosition,mListSize;
    private WishListAdapter wishListAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wishlist_layout,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() returns the layout inflated in onCreateView
        // by this point.
        findViews(getView());
    }

    private void findViews(View view)
    {
        view.findViewById(R.id.btn_continue_shoping).setOnClickListener(this);
        mNoProductFoundLL=(LinearLayout)view.findViewById(R.id.ll_noprod_found);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.rv_wishlist);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        wishlistDetailBeen=new ArrayList<>();
        // The adapter receives this fragment so it can reach callRemoveFromWishList and
        // callMoveToCartList for a row.
        wishListAdapter=new WishListAdapter(wishlistDetailBeen,this);
        mRecyclerView.setAdapter(wishListAdapter);
        init();

    }
    private void init()
    {
        // The dialog must exist before the first request, because onNetworkCallInitiated calls
        // show on it without a null check.
        mProgress= AppDialogs.showProgressDialog(getActivity(),false);
        callWishlistWebServices();
    }

    private void callWishlistWebServices()
    {
        // When offline only the alert appears, and no request is made; the list stays empty and
        // the empty-state panel stays hidden.
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            NetworkModel networkModel = new NetworkModel();
            // The customer id is read from AppPreferences each time, so the request follows
            // whichever customer is currently stored.
            mGetWISHLISTURL = "https://shop.example/storeapi/index/getWishlistItems?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();

            NetworkService networkService = new NetworkService(mGetWISHLISTURL, "get", this);
            networkService.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
        }
    }

    /**
     * position is the index removed from the list on success, and listSize is the list size when
     * the user acted; a value of 1 means the last row is going away.
     */
    public void callRemoveFromWishList(int position, String wishListItemId, int listSize) {
        mPosition = position;
        mListSize = listSize;
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            NetworkModel networkModel = new NetworkModel();
            mGetRemoveItemURL = "https://shop.example/storeapi/index/removeWishListItem?" + ParserKeys.wishlist_item_id.toString() + "=" + wishListItemId + "&" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();

            NetworkService networkService = new NetworkService(mGetRemoveItemURL, "get", this);
            networkService.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
        }
    }
    public void callMoveToCartList(int position, String wishListItemId, int listSize) {
        mPosition = position;
        mListSize = listSize;
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            NetworkModel networkModel = new NetworkModel();
            // The cart quote id is read from the application object, and a successful move writes
            // the returned id back, so later moves use the updated quote.
            mGetMoveToCartURL = "https://shop.example/storeapi/index/addWItemToCart?" + ParserKeys.item_id.toString() + "=" + wishListItemId + "&" + ParserKeys.quote_id.toString() + "=" + ((UtilityApplication) getActivity().getApplicationContext()).getQuoteID() + "&" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId();

            NetworkService networkService = new NetworkService(mGetMoveToCartURL, "get", this);
            networkService.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
        }
    }
    @Override
    public void onNetworkCallInitiated(String service) {
        // Shown for every request this fragment starts, including remove and move.
        mProgress.show();
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        Log.e("success ", "response " + response);
        // Branch selection relies on exact string equality with the URL stored when the request
        // was built.
        if (service.equals(mGetWISHLISTURL)) {
            WishListResponseBean wishListResponseBean = WishListResponseBean.fromJson(response);
            // A parsed bean with a null errorCode counts as success; a null bean, for example from
            // an unparsable response, falls to the error dialog.
            if (wishListResponseBean != null &&wishListResponseBean.response.errorCode == null) {
                if (wishListResponseBean.response.wishlist_items!=null  && wishListResponseBean.response.wishlist_items.size() > 0) {
                    // Items are appended without clearing, so the list holds only one load's items
                    // because this request runs once per view creation.
                    wishlistDetailBeen.addAll(wishListResponseBean.response.wishlist_items);
                    wishListAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A missing or empty item list shows the no-products panel instead of an empty
                    // RecyclerView.
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                }

            } else {
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    // The server's errorMessage is shown when a bean was parsed, and the generic
                    // string otherwise.
                    msg.show(wishListResponseBean != null ? wishListResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("Wishlist", "ERROR");
                }
            }
        }
        else if(service.equals(mGetRemoveItemURL))
        {
            RemoveFromCartListResponseBean removeFromCartListResponseBean = RemoveFromCartListResponseBean.fromJson(response);
            if (removeFromCartListResponseBean != null && removeFromCartListResponseBean.response.errorCode == null) {

                Toast.makeText(getActivity(), removeFromCartListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                // Removes by index, for example position 2 in a list of 5 drops the third item and
                // leaves 4; notifyDataSetChanged then redraws every row.
                wishlistDetailBeen.remove(mPosition);
                wishListAdapter.notifyDataSetChanged();
                // Because mListSize was taken before the removal, a value of 1 means the list is
                // now empty.
                if(mListSize==1)
                {
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                }

            } else {
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(removeFromCartListResponseBean != null ? removeFromCartListResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("Wishlist", "ERROR");
                }
            }
        }
        else if(service.equals(mGetMoveToCartURL))
        {
            RemoveFromCartListResponseBean removeFromCartListResponseBean = RemoveFromCartListResponseBean.fromJson(response);
            if (removeFromCartListResponseBean != null && removeFromCartListResponseBean.response.errorCode == null) {

                Toast.makeText(getActivity(), removeFromCartListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                wishlistDetailBeen.remove(mPosition);
                wishListAdapter.notifyDataSetChanged();
                ((UtilityApplication) getActivity().getApplicationContext()).setQuoteID(removeFromCartListResponseBean.response.quote_id);

                if(mListSize==1)
                {
                    mNoProductFoundLL.setVisibility(View.VISIBLE);
                }

            } else {
                try {

                    // error code 501 resets the stored quote id
                    if(removeFromCartListResponseBean!=null && removeFromCartListResponseBean.response.errorCode.equalsIgnoreCase("501")) {
                        ((UtilityApplication) getActivity().getApplicationContext()).setQuoteID("");
                    }


                    // Runs after any quote reset above, so the error dialog appears in either
                    // case.
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(removeFromCartListResponseBean != null ? removeFromCartListResponseBean.response.errorMessage : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("Wishlist", "ERROR");
                }
            }
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        // Any transport failure shows the same generic message, whichever of the three requests it
        // was.
        Log.e("===ERRor===WishList", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        MessageDialog msg = new MessageDialog(getActivity());
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Assumes the host activity is MainActivity; the cast fails for any other host.
            case R.id.btn_continue_shoping:
                ((MainActivity) getActivity()).clickedOnFooterHome();
                break;
        }

    }
}
