/*
 * Shows recommended products in a two-column grid that is fetched page by page from a web service,
 * and lets grid items add a product to the customer's wish list. Both kinds of request go through
 * NetworkService with this activity as the listener. The callbacks tell the two kinds apart by
 * comparing the service string with the URL last built for each kind. PAGE_COUNT counts pages that
 * came back with products, and mIsLoading keeps page requests from overlapping.
 * isMoreLoadingCalled decides whether a page request shows the inline footer or the blocking
 * progress dialog.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.adapters.ProductAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddToWishListResponseBean;
import com.bravorix.bean.responsebean.HomeMasterResponseBean;
import com.bravorix.bean.responsebean.ProductResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.interfaces.AddToWishList;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecomondedProductActivity extends AppCompatActivity
        implements View.OnClickListener, INetworkEvent,
        AddToWishList {
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mRecyclerView;
    private Dialog mProgress;
    private LinearLayout mNoInternetLL;
    /**
     * Read by the scroll listener so that only one page request runs at a time.
     */
    private boolean mIsLoading = false;
    private GridLayoutManager layoutGridManager;
    private List<ProductResponseBean> mRecomondedProductList;
    private ProductAdapter productAdapter;
    private String mGetRecomondedProductURL;
    private String mGetADDTOWISHLISTURL;
    /**
     * Items asked for per page; it is also the divisor in the scroll check that detects a short
     * final page.
     */
    private int PAGE_SIZE = 20;
    /**
     * Pages received with at least one product; the next request always asks for PAGE_COUNT + 1,
     * so page numbers start at 1.
     */
    private int PAGE_COUNT = 0;
    /**
     * Set by the first scroll-triggered load and never cleared, so every later page request shows
     * the footer instead of the progress dialog.
     */
    private boolean isMoreLoadingCalled = false;
    private RelativeLayout mLoadMoreLayout;
    private boolean mIsLastPage;
    private Toolbar toolbar;
    private TextView toolBarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomonded_product);
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        mNoInternetLL = (LinearLayout) findViewById(R.id.ll_no_network);
        mLoadMoreLayout = (RelativeLayout) findViewById(R.id.loadItemsLayout_recyclerView);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recomonded_product);
        // The scroll listener reads its positions from this manager, so it must stay the one
        // attached to the RecyclerView.
        layoutGridManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutGridManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initVariable() {
        mProgress = AppDialogs.showProgressDialog(RecomondedProductActivity.this, false);
        mRecomondedProductList = new ArrayList<>();
        productAdapter = new ProductAdapter(mRecomondedProductList, this, null, RecomondedProductActivity.this);
        mRecyclerView.setAdapter(productAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .showLastDivider()
                .color(getResources().getColor(R.color.view_color))
                .size(1)
                .build());
        mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .showLastDivider()
                .color(getResources().getColor(R.color.view_color))
                .size(1)
                .build());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutGridManager.getChildCount();
                int totalItemCount = layoutGridManager.getItemCount();
                int firstVisibleItemPosition = layoutGridManager.findFirstVisibleItemPosition();

                // A full last page keeps paging open and a short one closes it. After one page of
                // 20 items, PAGE_COUNT is 1 and 20 / 20 is 1, so 1 <= 1 allows page 2. If page 1
                // had held 15 items, 15 / 20 is 0 by integer division, so 1 <= 0 stops further
                // requests.
                if (!mIsLoading && PAGE_COUNT <= mRecomondedProductList.size() / PAGE_SIZE) {

                    // Load the next page once the end of the list is visible
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {

                        // Recorded before the call because onNetworkCallInitiated reads it to
                        // choose the footer.
                        isMoreLoadingCalled = true;
                        // Example: with 20 items, a first visible position of 14 and 6 visible
                        // children, 14 + 6 >= 20 reaches here and asks for page 2.
                        callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The first page is requested once the listener is attached; PAGE_COUNT is still 0, so
        // this asks for page 1.
        callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);

    }

    private void callRecomondedProductWebServices(int pageNo, int pageSize) {
        // The loading flag is set before the connectivity check. It is cleared when a page with
        // products arrives or the request fails, so an offline attempt, an empty page or an error
        // reply leaves paging blocked.
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);

            NetworkModel networkModel = new NetworkModel();
            // Kept in a field because the completion and error callbacks recognise page replies by
            // comparing the service string with this exact URL, so each new request replaces the
            // one they match.
            mGetRecomondedProductURL = "https://shop.example/storeapi/index/mostviewedProducts?" + ParserKeys.page.toString() + "=" + pageNo
                    + "&" + ParserKeys.limit.toString() + "=" + pageSize;
            NetworkService service = new NetworkService(mGetRecomondedProductURL, "get", this);
            service.call(networkModel);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callAddToWishListServices(String mProductID, View mView) {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // The customer id comes from the stored preferences and the quantity is always 1; the
            // URL is kept so the callbacks can recognise the wish-list reply.
            mGetADDTOWISHLISTURL = "https://shop.example/storeapi/index/addtowishlist?" + ParserKeys.product_id.toString() + "=" + mProductID
                    + "&" + ParserKeys.customer_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId()
                    + "&" + ParserKeys.qty.toString() + "=1";
            NetworkService service = new NetworkService(mGetADDTOWISHLISTURL, "get", this);
            service.call(networkModel);
        } else {
            // Offline, nothing is sent and an alert is shown instead.
            AppDialogs.showInternetAlertDialog(RecomondedProductActivity.this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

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
                RecomondedProductActivity.this.finish();
            }
        });
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Recommended Products");
        }

    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED before the activity finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // Wish-list requests always show the blocking dialog; page requests show it only until the
        // first scroll-triggered load.
        if (service.equalsIgnoreCase(mGetADDTOWISHLISTURL)) {
            mProgress.show();
        } else {
            if (isMoreLoadingCalled) {
                mLoadMoreLayout.setVisibility(View.VISIBLE);
            } else {
                mProgress.show();
            }
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {

        // Hides whichever indicator is on screen: the dialog if it is showing, otherwise the
        // load-more footer.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        } else {
            mLoadMoreLayout.setVisibility(View.GONE);
        }

        Log.e("success ", "response " + response);
        if (service.equals(mGetRecomondedProductURL)) {
            HomeMasterResponseBean homeMasterResponseBean = HomeMasterResponseBean.fromJson(response);
            // Products are appended only when the reply parses, has the success code and holds a
            // non-empty list. A successful but empty page changes nothing.
            if (homeMasterResponseBean != null
                    && homeMasterResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (homeMasterResponseBean.response.products != null
                        && homeMasterResponseBean.response.products.size() > 0) {
                    mIsLoading = false;
                    mIsLastPage = false;
                    // Counted only after products arrive, so a page that fails is requested again
                    // with the same number on the next scroll.
                    ++PAGE_COUNT;
                    mRecomondedProductList.addAll(homeMasterResponseBean.response.products);
                    // The whole grid is redrawn, not just the appended range.
                    productAdapter.notifyDataSetChanged();
                }
            } else {
                mIsLastPage = true;
                // If parsing returned null, reading its return code throws here and the catch only
                // logs, so no dialog appears.
                try {
                    MessageDialog msg = new MessageDialog(RecomondedProductActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(homeMasterResponseBean.returnCode.resultText, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetADDTOWISHLISTURL)) {
            AddToWishListResponseBean addToWishListResponseBean =
                    AddToWishListResponseBean.fromJson(response);

            // A null error code in the parsed reply counts as success and shows the server's
            // success message.
            if (addToWishListResponseBean != null && addToWishListResponseBean.response.errorCode == null) {
                Toast.makeText(RecomondedProductActivity.this,
                        addToWishListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();

            } else {
                try {
                    MessageDialog msg = new MessageDialog(RecomondedProductActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addToWishListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        }

    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Home Page", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        } else {
            mLoadMoreLayout.setVisibility(View.GONE);
        }
        // A failed page request no longer blocks scroll paging.
        if (service.equals(mGetRecomondedProductURL)) {
            mIsLoading = false;
        }
        // Every failure, page or wish-list, shows the same generic message rather than
        // errorMessage.
        MessageDialog msg = new MessageDialog(RecomondedProductActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }
}
