/*
 * Shows a two-column grid of products loaded page by page from one of several server listings,
 * chosen by the "from" intent extra: search results, new arrivals, top selling, recommended, or a
 * category (the default). initToolBar reads the extras and sets the mode, initView wires the views
 * and search box, and initVariable sets the default filter and sends the first request. Each call
 * method builds a GET URL from filterMasterBean and sortby and hands it to NetworkService, which
 * reports back through the INetworkEvent callbacks. Those callbacks tell responses apart by URL,
 * then append a page, replace search results or update the wishlist. The sort dialog and the
 * filter screen's result both reset paging, clear the list and reload page 1, so mIsLoading,
 * PAGE_COUNT, isMoreLoadingCalled and the product list are shared by every path.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravorix.R;
import com.bravorix.adapters.ProductAdapter;
import com.bravorix.adapters.ProductAutoCompleteAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddToWishListResponseBean;
import com.bravorix.bean.responsebean.FilterMasterBean;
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
import com.bravorix.view.DelayAutoCompleteTextView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The activity is its own click listener, network callback and wishlist callback, so every request
 * and every adapter wishlist tap reports back into the methods below.
 */
public class ProductByCategogyActivity extends BaseActivity implements View.OnClickListener, INetworkEvent, AddToWishList {
    /**
     * mIsLoading blocks scroll paging while a request is out. Each list call sets it to true. A
     * success with a non-empty page clears it, and so does an error on any request other than the
     * wishlist.
     */
    private boolean mIsLoading = false, mIsLastPage;
    /**
     * mFrom is the listing mode and picks the endpoint. In search mode mCatID holds the search
     * text rather than a category id. mSearchData keeps the last search text so that a re-sort or
     * re-filter can repeat the search.
     */
    private String mCatID, mCatName, mFrom, mPosition, mSearchData;
    private RecyclerView mRecyclerView;
    private ProductAdapter productAdapter;
    private Dialog mProgress;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager layoutGridManager;
    /**
     * This is the backing list shared with ProductAdapter. Paged responses append to it, search
     * responses replace it, and a sort or filter change clears it before reloading.
     */
    private ArrayList<ProductResponseBean> mProductBycategoryList;
    /**
     * The wishlist URL is kept so the callbacks can recognise that response by exact string
     * equality. List responses are matched by URL prefix instead.
     */
    private String mGetProductByCatURL, mGetADDTOWISHLISTURL, mGetFilterProductURL;
    /**
     * Holds the product sent in the last wishlist request, so the adapter can mark that item once
     * the server confirms.
     */
    private String mProductId;
    private Toolbar toolbar;
    private TextView mNoPropductFoundTV, nameTV, priceLowToHighTV, priceHighToLowTV, ratingLowTohigh, ratingHighToLowTV, toolBarTitle;
    private DelayAutoCompleteTextView delayAutoCompleteTextView;
    private RelativeLayout mLoadMoreLayout;
    private LinearLayout mNoInternetLL, mFilterSortLL;
    /**
     * Pages are 1-based and hold PAGE_SIZE items. PAGE_COUNT counts the non-empty pages received
     * so far, so the next request always asks for page PAGE_COUNT + 1.
     */
    private int PAGE_SIZE = 20, PAGE_COUNT = 0;
    /**
     * When true, onNetworkCallInitiated shows the footer spinner instead of the modal progress
     * dialog. A scroll load sets it, and a sort or filter reset clears it so the fresh first page
     * shows the dialog.
     */
    private boolean isMoreLoadingCalled = false;
    private ImageView mViewIV;
    /**
     * Current filter values. Every list and search URL reads them, and the bean is handed to the
     * filter screen so that screen opens with the current selection.
     */
    private FilterMasterBean filterMasterBean;
    /*apply filter parameter*/
    private String categoryID = "", maximumPrice = "";
    private boolean isInStockSelected, isFilerApplied = false, isSortISApplied = false;
    /**
     * The sort code is "" for no sort, or "1" to "5" as picked in the sort dialog. Each list and
     * search URL includes it, and setSortByHighlight reads it.
     */
    private String sortby = "";


    /**
     * initToolBar must run first because it sets mFrom, which initVariable reads, and
     * toolBarTitle, which the search box uses. initView must come before initVariable because
     * initVariable attaches the adapter and scroll listener to mRecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_category_layout);
        initToolBar();
        initView();
        initVariable();
    }

    private void initView() {
        mViewIV = (ImageView) findViewById(R.id.view);
        mFilterSortLL = (LinearLayout) findViewById(R.id.rl_filter_sort);
        findViewById(R.id.tv_sort_by).setOnClickListener(this);
        findViewById(R.id.tv_filter).setOnClickListener(this);

        mNoPropductFoundTV = (TextView) findViewById(R.id.tv_noproduct);
        mLoadMoreLayout = (RelativeLayout) findViewById(R.id.loadItemsLayout_recyclerView);
        mNoInternetLL = (LinearLayout) findViewById(R.id.ll_no_network);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_product_by_cat);

        // The scroll listener computes paging from this grid manager, so it must stay the manager
        // attached to the RecyclerView.
        layoutGridManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutGridManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Horizontal and vertical 1-pixel dividers together draw grid lines between cells.
        // showLastDivider also draws a line after the last row and column.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .showLastDivider()
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());
        mRecyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(this)
                        .showLastDivider()
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());

        delayAutoCompleteTextView = (DelayAutoCompleteTextView) findViewById(R.id.et_product_search);
        // Suggestions are requested only once at least two characters have been typed.
        delayAutoCompleteTextView.setThreshold(2);
        delayAutoCompleteTextView.setAdapter(new ProductAutoCompleteAdapter(this)); // 'this' is Activity instance
        delayAutoCompleteTextView.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        delayAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                ProductResponseBean product = (ProductResponseBean) adapterView.getItemAtPosition(position);
                // A suggestion whose id is "0" only clears the box. Any other suggestion clears it
                // and opens the detail screen for that product_id.
                if (product.product_id.equals("0")) {
                    delayAutoCompleteTextView.setText("");
                } else {
                    delayAutoCompleteTextView.setText("");
                    Intent mIntent = new Intent(ProductByCategogyActivity.this, ProductDetailActivity.class);
                    mIntent.putExtra("product_id", product.product_id);
                    startActivity(mIntent);
                }

            }
        });


        delayAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action switches the screen into search mode and sends a
                // search request. Returning true consumes the action, and any other action is left
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Mode, text and title change only when the title view exists, but the search
                    // request below is sent either way.
                    if (toolBarTitle != null) {
                        toolBarTitle.setText("Search result for \"" + delayAutoCompleteTextView.getText().toString() + "\"");
                        mFrom = "search";
                        mSearchData = delayAutoCompleteTextView.getText().toString();
                    }
                    callProductSearchWebServices(delayAutoCompleteTextView.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }

    private void initVariable() {
        // Default filter: no category, in-stock flag "0", price range 0 to 5000, no rating. The
        // cancel branch of onActivityResult sets the same defaults, so change both places
        // together.
        filterMasterBean = new FilterMasterBean();

        filterMasterBean.mCategoryID = "";
        filterMasterBean.isInStock = "0";
        filterMasterBean.mMinimumPrice = "0";
        filterMasterBean.mMAximumPrice = "5000";
        filterMasterBean.mRating = "";
        filterMasterBean.isFilterApplied = false;

        // The position extra is only passed on to the filter screen.
        mPosition = getIntent().getStringExtra("position");
        // A single progress dialog is created here and reused. onNetworkCallInitiated shows it and
        // the completion and error callbacks dismiss it.
        mProgress = AppDialogs.showProgressDialog(this, false);
        mProductBycategoryList = new ArrayList<>();
        // The adapter draws from mProductBycategoryList directly, so every change to that list
        // must be followed by notifyDataSetChanged. The activity is also passed in as the
        // AddToWishList callback.
        productAdapter = new ProductAdapter(mProductBycategoryList, this, null, this);
        mRecyclerView.setAdapter(productAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Search results arrive as one unpaged list, so scrolling never asks for more in
                // search mode.
                if (mFrom.equals("search")) {

                } else {


                    int visibleItemCount = layoutGridManager.getChildCount();
                    int totalItemCount = layoutGridManager.getItemCount();
                    int firstVisibleItemPosition = layoutGridManager.findFirstVisibleItemPosition();


                    // This condition lets paging continue only while every page so far came back
                    // full. After two full pages, size 40 and PAGE_COUNT 2 give 2 <= 40/20, so it
                    // loads more. After a short third page of 7 items, PAGE_COUNT 3 against 47/20
                    // = 2 stops it. An empty page leaves mIsLoading true, which also stops further
                    // scroll requests.
                    if (!mIsLoading && PAGE_COUNT <= (mProductBycategoryList.size() / PAGE_SIZE)) {
                        // This is true once the last item is on screen. With 20 items, first
                        // visible position 14 and 6 visible gives 14 + 6 >= 20, so the next page
                        // is requested.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // This is set before the request so onNetworkCallInitiated shows the
                            // footer spinner instead of the modal dialog.
                            isMoreLoadingCalled = true;
                            if (mFrom.equals("new")) {
                                callNewArrivalWebService(PAGE_COUNT + 1, PAGE_SIZE);
                            } else if (mFrom.equals("top")) {
                                callBestSellingWebService(PAGE_COUNT + 1, PAGE_SIZE);
                            } else if (mFrom.equals("recommended")) {
                                callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
                            }else if (mFrom.equals("Category")||mFrom.equals("top_cat")) {

                                callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);

                            } else if (mFrom.equals("filter")) {
                                callFilterProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
                            } else {
                                callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The first load is chosen by mode. Search passes mCatID, which holds the search text set
        // in initToolBar. In category mode the id is first copied into the filter bean, because
        // the category URL takes its category from the bean.
        if (mFrom.equals("search")) {
            callProductSearchWebServices(mCatID);
        } else if (mFrom.equals("new")) {
            callNewArrivalWebService(PAGE_COUNT + 1, PAGE_SIZE);
        } else if (mFrom.equals("top")) {
            callBestSellingWebService(PAGE_COUNT + 1, PAGE_SIZE);
        } else if (mFrom.equals("recommended")) {
            callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
        } else {
            filterMasterBean.mCategoryID = mCatID;
            callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);
        }
    }

    /**
     * This is the category listing request. The category comes from filterMasterBean.mCategoryID,
     * the page and limit from the arguments, and price, stock, rating and sort from the shared
     * state. mIsLoading is set before the connectivity check, so offline it stays true while the
     * no-network panel replaces the grid.
     */
    private void callProductByCategoryWebServices(int mPageNo, int mPageSize) {
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            NetworkModel model = new NetworkModel();
            // The URL is kept in a field, but the response is routed by its prefix in
            // onNetworkCallCompleted.
            mGetProductByCatURL = "https://shop.example/api/index/getProductsByCategory?" + ParserKeys.categoryid.toString()
                    + "=" + filterMasterBean.mCategoryID + "&" + ParserKeys.page.toString() + "=" + mPageNo
                    + "&" + ParserKeys.limit.toString() + "=" + mPageSize + "&"
                    +ParserKeys.cust_id.toString()+"="+ AppPreferences.INSTANCE.getCustomerId()+"&"
                    +ParserKeys.min_priceRange.toString()+"="+filterMasterBean.mMinimumPrice+"&"
                    +ParserKeys.max_priceRange.toString()+"="+filterMasterBean.mMAximumPrice+"&"
                    +ParserKeys.in_stcok.toString()+"="+filterMasterBean.isInStock+"&"
                    +ParserKeys.rating.toString()+"="+filterMasterBean.mRating+"&"
                    +ParserKeys.sortby.toString()+"="+sortby;
            NetworkService service = new NetworkService(mGetProductByCatURL, "get", this);

            service.call(model);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The new-arrivals request works like the category request, but the category appears only as a
     * filter parameter, which is empty unless the filter screen set one.
     */
    private void callNewArrivalWebService(int mPageNo, int mPageSize) {
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            NetworkModel model = new NetworkModel();
            final String mGetNewArrivalURL = "https://shop.example/api/index/newProducts?" + ParserKeys.page.toString()
                    + "=" + mPageNo + "&" + ParserKeys.limit.toString() + "=" + mPageSize + "&"
                    +ParserKeys.cust_id.toString()+"="+ AppPreferences.INSTANCE.getCustomerId()+"&"
                    +ParserKeys.min_priceRange.toString()+"="+filterMasterBean.mMinimumPrice+"&"
                    +ParserKeys.max_priceRange.toString()+"="+filterMasterBean.mMAximumPrice+"&"
                    +ParserKeys.in_stcok.toString()+"="+filterMasterBean.isInStock+"&"
                    +ParserKeys.categoryid.toString()+"="+filterMasterBean.mCategoryID+"&"
                    +ParserKeys.rating.toString()+"="+filterMasterBean.mRating+"&"
                    +ParserKeys.sortby.toString()+"="+sortby;
            NetworkService service = new NetworkService(mGetNewArrivalURL, "get", this);

            service.call(model);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The best-seller request is built the same way as the new-arrivals request and is handled by
     * the same paged branch in onNetworkCallCompleted.
     */
    private void callBestSellingWebService(int mPageNo, int mPageSize) {
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            NetworkModel model = new NetworkModel();
            final String mGetBestSellingURL = "https://shop.example/api/index/bestsellerProducts?" + ParserKeys.page.toString()
                    + "=" + mPageNo + "&" + ParserKeys.limit.toString() + "=" + mPageSize + "&"
                    +ParserKeys.cust_id.toString()+"="+ AppPreferences.INSTANCE.getCustomerId()+"&"
                    +ParserKeys.min_priceRange.toString()+"="+filterMasterBean.mMinimumPrice+"&"
                    +ParserKeys.max_priceRange.toString()+"="+filterMasterBean.mMAximumPrice+"&"
                    +ParserKeys.in_stcok.toString()+"="+filterMasterBean.isInStock+"&"
                    +ParserKeys.categoryid.toString()+"="+filterMasterBean.mCategoryID+"&"
                    +ParserKeys.rating.toString()+"="+filterMasterBean.mRating+"&"
                    +ParserKeys.sortby.toString()+"="+sortby;
            NetworkService service = new NetworkService(mGetBestSellingURL, "get", this);

            service.call(model);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This request uses the most-viewed listing with the same parameters as the other listings.
     * Its results are appended page by page like theirs.
     */
    private void callRecomondedProductWebServices(int mPageNo, int mPageSize) {
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            NetworkModel model = new NetworkModel();
            String mGetRecomondedProductURL = "https://shop.example/api/index/mostviewedProducts?" + ParserKeys.page.toString()
                    + "=" + mPageNo + "&" + ParserKeys.limit.toString() + "=" + mPageSize + "&"
                    +ParserKeys.cust_id.toString()+"="+ AppPreferences.INSTANCE.getCustomerId()+"&"
                    +ParserKeys.min_priceRange.toString()+"="+filterMasterBean.mMinimumPrice+"&"
                    +ParserKeys.max_priceRange.toString()+"="+filterMasterBean.mMAximumPrice+"&"
                    +ParserKeys.in_stcok.toString()+"="+filterMasterBean.isInStock+"&"
                    +ParserKeys.categoryid.toString()+"="+filterMasterBean.mCategoryID+"&"
                    +ParserKeys.rating.toString()+"="+filterMasterBean.mRating+"&"
                    +ParserKeys.sortby.toString()+"="+sortby;
            NetworkService service = new NetworkService(mGetRecomondedProductURL, "get", this);

            service.call(model);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The search request sends no page or limit. Its response replaces the whole list instead of
     * appending to it.
     */
    private void callProductSearchWebServices(String productName) {
        mIsLoading = true;
        if (NetworkStatus.isNetworkConnected(this)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoInternetLL.setVisibility(View.GONE);
            NetworkModel model = new NetworkModel();
            // the typed keyword must not be able to add or break query parameters
            String keyword = productName;
            if (productName != null) {
                try {
                    // URL encoding turns "red shoes" into "red+shoes" and "a&b" into "a%26b", so
                    // the text stays inside the keyword value. UTF-8 is a charset every Java
                    // runtime must support, so the catch keeps the raw text only in theory. A null
                    // name skips encoding.
                    keyword = URLEncoder.encode(productName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String searchURL = "https://shop.example/api/index/getSearch?keyword="+keyword+"&"
                    +ParserKeys.cust_id.toString()+"="+ AppPreferences.INSTANCE.getCustomerId()+"&"
                    +ParserKeys.min_priceRange.toString()+"="+filterMasterBean.mMinimumPrice+"&"
                    +ParserKeys.max_priceRange.toString()+"="+filterMasterBean.mMAximumPrice+"&"
                    +ParserKeys.in_stcok.toString()+"="+filterMasterBean.isInStock+"&"
                    +ParserKeys.categoryid.toString()+"="+filterMasterBean.mCategoryID+"&"
                    +ParserKeys.rating.toString()+"="+filterMasterBean.mRating+"&"
                    +ParserKeys.sortby.toString()+"="+sortby;
            NetworkService service = new NetworkService(searchURL, "get", this);

            service.call(model);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoInternetLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds one unit of the product to the customer's wishlist. The product id and URL are saved
     * first, because the completion callback matches the URL and uses the id. Offline, an alert is
     * shown and no list state changes.
     */
    @Override
    public void callAddToWishListServices(String gProductId, View mView) {

        mProductId = gProductId;
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel model = new NetworkModel();
            mGetADDTOWISHLISTURL = "https://shop.example/api/index/addtowishlist?" + ParserKeys.product_id.toString() + "=" + gProductId
                    + "&" + ParserKeys.customer_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId() + "&" +
                    ParserKeys.qty.toString() + "=" + "1";
            NetworkService services = new NetworkService(mGetADDTOWISHLISTURL, "get", this);

            services.call(model);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * This call reads the filter from filterMasterBean, as the other list calls do. It sets
     * mIsLoading only when the request goes out: offline it shows an alert and the list stays.
     */
    private void callFilterProductWebServices(int pageNO, int pageSize) {
        if (NetworkStatus.isNetworkConnected(this)) {
            mIsLoading = true;
            NetworkModel model = new NetworkModel();
            // Unlike the other listings, the category here goes under ParserKeys.category_id
            // instead of categoryid, and no sortby parameter is sent.
            String mGetFilterProductURL = "https://shop.example/api/index/filterProducts?"
                    + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId()
                    + "&" + ParserKeys.category_id.toString() + "=" + filterMasterBean.mCategoryID
                    + "&" + ParserKeys.min_priceRange.toString() + "=" + filterMasterBean.mMinimumPrice
                    + "&" + ParserKeys.max_priceRange.toString() + "=" + filterMasterBean.mMAximumPrice
                    + "&" + ParserKeys.in_stcok.toString() + "=" + filterMasterBean.isInStock
                    + "&" + ParserKeys.rating.toString() + "=" + filterMasterBean.mRating
                    + "&" + ParserKeys.page.toString() + "=" + pageNO
                    + "&" + ParserKeys.limit.toString() + "=" + pageSize;

            NetworkService service = new NetworkService(mGetFilterProductURL, "get", this);
            service.call(model);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }

    }

    /**
     * This sends only the customer id, sort code, page and limit, with no filter values. A
     * response from this endpoint is matched by its prefix in the paged branch of
     * onNetworkCallCompleted.
     */
    private void callSortBuyWebServices(int pageNO, int pageSize) {
        if (NetworkStatus.isNetworkConnected(this)) {
            mIsLoading = true;
            NetworkModel model = new NetworkModel();
            String mGetFilterProductSortByURL = "https://shop.example/api/index/sortProducts?" + ParserKeys.cust_id.toString() + "=" + AppPreferences.INSTANCE.getCustomerId()
                    + "&" + ParserKeys.sortby.toString() + "=" + sortby
                    + "&" + ParserKeys.page.toString() + "=" + pageNO
                    + "&" + ParserKeys.limit.toString() + "=" + pageSize;

            NetworkService service = new NetworkService(mGetFilterProductSortByURL, "get", this);
            service.call(model);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }

    }


    @Override
    protected void callMenuItem(MenuItem item) {

    }

    @Override
    public void onClick(View view) {
        // The sort option opens the bottom sort dialog. The filter option opens the filter screen
        // with the current mode, category and filter.
        switch (view.getId()) {
            case R.id.tv_sort_by:
                showActionDialog();
                break;
            case R.id.tv_filter:
                // This request code is matched in onActivityResult. The filter bean is passed so
                // the filter screen opens with the current selection.
                Intent intent = new Intent(this, FilterActivityNew.class);
                // The filter screen returns a "from" extra, and onActivityResult adopts it as the
                // new mode, so the mode sent here is what the reload goes back to unless the
                // screen changes it.
                intent.putExtra("from_where", mFrom);
                intent.putExtra("cat_id", mCatID);
                intent.putExtra("position", mPosition);
                intent.putExtra("is_in_stock", isInStockSelected);
                intent.putExtra("max_price", maximumPrice);
                intent.putExtra("selected_cat", categoryID);
                intent.putExtra("filter_bean", filterMasterBean);
                startActivityForResult(intent, AppConstants.PRODUCT_BY_CATEGORY);
                break;
        }

    }

    /**
     * Reads the intent extras that define the screen. A missing "from" becomes "", which falls to
     * the category branch and reads "id" and "cat_name". In search mode the "data" extra is both
     * the search text and mCatID, and it also builds the title.
     */
    private void initToolBar() {
        Intent mIntent = getIntent();
        mFrom = mIntent.getStringExtra("from");
        if (mFrom == null) {
            mFrom = "";
        }
        if (mFrom.equals("search")) {
            mCatID = mIntent.getStringExtra("data");
            mSearchData = mCatID;
            mCatName = "Search result for \"" + mIntent.getStringExtra("data") + "\"";
        } else if (mFrom.equals("new")) {
            mCatName = "New Arrivals";
        } else if (mFrom.equals("top")) {
            mCatName = "Top Selling";
        } else if(mFrom.equals("recommended")){
            mCatName="Recommended Products";
        }else {
            mCatID = mIntent.getStringExtra("id");
            mCatName = mIntent.getStringExtra("cat_name");
        }

        Log.e("cat and id ", mCatID + " " + mCatName);
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            // The toolbar's own title is blanked because the custom title TextView inside the
            // toolbar shows the heading.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        // The back arrow simply finishes the activity. Unlike the system back key below, it sets
        // no result.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // toolBarTitle is kept in a field because the search box's editor listener rewrites it
        // when a search is submitted.
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null)
            toolBarTitle.setText(mCatName);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED whenever the system back key closes this screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The wishlist request always uses the modal dialog. A scroll-triggered page uses the footer
     * spinner. Every other request uses the modal dialog.
     */
    @Override
    public void onNetworkCallInitiated(String service) {
        if (service.equalsIgnoreCase(mGetADDTOWISHLISTURL)) {
            mProgress.show();
        } else if (isMoreLoadingCalled) {
            mLoadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            mProgress.show();
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        // Only one indicator is expected to be up, so if the dialog is not showing, the footer
        // spinner is hidden instead.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        } else {
            mLoadMoreLayout.setVisibility(View.GONE);
        }
        Log.e("success ", "response " + response);
        // All six paged listing endpoints share this branch, matched by URL prefix because their
        // query strings change with page and filters.
        if (service.startsWith("https://shop.example/api/index/getProductsByCategory")
                || service.startsWith("https://shop.example/api/index/newProducts")
                || service.startsWith("https://shop.example/api/index/bestsellerProducts")
                || service.startsWith("https://shop.example/api/index/mostviewedProducts")
                || service.startsWith("https://shop.example/api/index/filterProducts") || service.startsWith("https://shop.example/api/index/sortProducts")) {

            HomeMasterResponseBean productResponseBean = HomeMasterResponseBean.fromJson(response);
            // A success code with products appends the page, counts it in PAGE_COUNT and frees
            // paging. A success code with an empty product list only shows the no-product label
            // and leaves mIsLoading set, so scrolling stops asking for more.
            if (productResponseBean != null && productResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (productResponseBean.response.products != null && productResponseBean.response.products.size() > 0) {
                    mNoPropductFoundTV.setVisibility(View.GONE);
                    mIsLoading = false;
                    mIsLastPage = false;
                    PAGE_COUNT++;
                    mProductBycategoryList.addAll(productResponseBean.response.products);
                    productAdapter.notifyDataSetChanged();
                } else {
                    mNoPropductFoundTV.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing or non-success response shows the server's result text in a dialog.
                // The try block keeps a failure while building that dialog from crashing the
                // screen.
                mIsLastPage = true;
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(productResponseBean.returnCode.resultText, getResources()
                            .getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/api/index/getSearch")) {
            HomeMasterResponseBean productResponseBean = HomeMasterResponseBean.fromJson(response);
            if (productResponseBean != null) {
                if (productResponseBean.response.result != null && productResponseBean.response.result.size() > 0) {
                    mNoPropductFoundTV.setVisibility(View.GONE);
                    mIsLoading = false;
                    mProductBycategoryList.clear();
                    mProductBycategoryList.addAll(productResponseBean.response.result);
                    productAdapter.notifyDataSetChanged();
                } else {
                    mNoPropductFoundTV.setVisibility(View.VISIBLE);
                    mProductBycategoryList.clear();
                    productAdapter.notifyDataSetChanged();
                }
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources()
                            .getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetADDTOWISHLISTURL)) {
            AddToWishListResponseBean addToWishListResponseBean = AddToWishListResponseBean
                    .fromJson(response);
            if (addToWishListResponseBean != null && addToWishListResponseBean.response.errorCode == null) {
                productAdapter.updateWishList(mProductId);
                Toast.makeText(this, addToWishListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(addToWishListResponseBean.response.errorMessage, getResources()
                            .getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        }

    }

    @Override
    public void onNetworkCallError(String service, String response) {
        // Any failed request dismisses whichever indicator is up and shows the generic failure
        // dialog.
        Log.e("===ERRor===Home Page", "" + response);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        } else {
            mLoadMoreLayout.setVisibility(View.GONE);
        }
        // A failed page request no longer blocks scroll paging.
        if (!service.equals(mGetADDTOWISHLISTURL)) {
            mIsLoading = false;
        }
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong),
                getResources().getString(R.string.app_name));
    }

    /**
     * Builds the sort dialog at the bottom of the screen, as wide as the display minus the d_1dp
     * dimension, on a transparent window background so only the layout's own background shows. The
     * current code is highlighted on open. Choosing an option stores its code, highlights it,
     * reloads the list and closes the dialog.
     */
    public void showActionDialog() {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.DialogSlideAnim));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_action);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.d_1dp));
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These five views are kept in fields because setSortByHighlight updates them.
        nameTV = (TextView) dialog.findViewById(R.id.tv_name);
        priceLowToHighTV = (TextView) dialog.findViewById(R.id.tv_price_low_high);
        priceHighToLowTV = (TextView) dialog.findViewById(R.id.tv_price_high_low);
        ratingLowTohigh = (TextView) dialog.findViewById(R.id.tv_rating_low_high);
        ratingHighToLowTV = (TextView) dialog.findViewById(R.id.tv_rating_high_low);
        // An empty sortby matches none of these branches, so no option is highlighted before the
        // first sort.
        if(sortby.equalsIgnoreCase("1")) {
            setSortByHighlight(1);
        }else if(sortby.equalsIgnoreCase("2")) {
            setSortByHighlight(2);
        }else if(sortby.equalsIgnoreCase("3")) {
            setSortByHighlight(3);
        }else if(sortby.equalsIgnoreCase("4")) {
            setSortByHighlight(4);
        }else if(sortby.equalsIgnoreCase("5")) {
            setSortByHighlight(5);
        }


        try {
            dialog.findViewById(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // sortby must be set before setSortByHighlight and callSortBy, because both
                    // read the field rather than an argument. The options map tv_name to "1",
                    // tv_price_low_high to "2", tv_price_high_low to "3", tv_rating_low_high to
                    // "4" and tv_rating_high_low to "5".
                    sortby = "1";
                    setSortByHighlight(1);
                    callSortBy();
                    dialog.dismiss();

                }
            });
            dialog.findViewById(R.id.tv_price_low_high).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortby = "2";
                    setSortByHighlight(2);
                    callSortBy();
                    dialog.dismiss();

                }
            });
            dialog.findViewById(R.id.tv_price_high_low).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortby = "3";
                    setSortByHighlight(3);
                    callSortBy();
                    dialog.dismiss();

                }
            });
            dialog.findViewById(R.id.tv_rating_low_high).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortby = "4";
                    setSortByHighlight(4);
                    callSortBy();
                    dialog.dismiss();

                }
            });
            dialog.findViewById(R.id.tv_rating_high_low).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortby = "5";
                    setSortByHighlight(5);
                    callSortBy();
                    dialog.dismiss();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();

    }

    /**
     * Re-sorting restarts paging: PAGE_COUNT goes back to 0, the modal dialog replaces the footer,
     * and the list is cleared before page 1 is requested. The new sortby reaches the server
     * through the URL builders. The "filter", "Category" and "top_cat" modes all reload through
     * the category request.
     */
    private void callSortBy() {
        isSortISApplied=true;
        PAGE_COUNT = 0;
        isMoreLoadingCalled = false;
        mProductBycategoryList.clear();
        productAdapter.notifyDataSetChanged();
        if (mFrom.equals("search")) {
            callProductSearchWebServices(mSearchData);
        } else if (mFrom.equals("new")) {
            callNewArrivalWebService(PAGE_COUNT + 1, PAGE_SIZE);
        } else if (mFrom.equals("top")) {
            callBestSellingWebService(PAGE_COUNT + 1, PAGE_SIZE);
        } else if (mFrom.equals("recommended")) {
            callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
        } else{
            callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);
        }
    }

    /**
     * An OK result from the filter screen applies the returned filter. A cancel that still carries
     * data restores the defaults. A cancel without data, such as leaving the filter screen with
     * back, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.PRODUCT_BY_CATEGORY && resultCode == RESULT_OK) {
            FilterMasterBean selectedFilter = new FilterMasterBean();

            // The returned values are copied field by field into the existing bean, so
            // filterMasterBean keeps its identity for later filter screens.
            selectedFilter = (FilterMasterBean) data.getSerializableExtra("filter_bean");

            /*apply filter parameter*/

            filterMasterBean.mCategoryID=selectedFilter.mCategoryID;
            filterMasterBean.mMinimumPrice=selectedFilter.mMinimumPrice;
            filterMasterBean.mMAximumPrice=selectedFilter.mMAximumPrice;
            filterMasterBean.isInStock=selectedFilter.isInStock;
            filterMasterBean.mRating=selectedFilter.mRating;
            filterMasterBean.isFilterApplied=true;


            // The mode returned by the filter screen replaces the current one, and everything
            // after this works with that mode.
            mFrom = data.getStringExtra("from");
            // Paging restarts as it does for a sort, so the refiltered results begin again at page
            // 1 with the modal dialog.
            PAGE_COUNT = 0;
            isMoreLoadingCalled = false;
            mProductBycategoryList.clear();
            productAdapter.notifyDataSetChanged();
            if (mFrom.equals("search")) {
                callProductSearchWebServices(mSearchData);
            } else if (mFrom.equals("new")) {
                callNewArrivalWebService(PAGE_COUNT + 1, PAGE_SIZE);
            } else if (mFrom.equals("top")) {
                callBestSellingWebService(PAGE_COUNT + 1, PAGE_SIZE);
            } else if (mFrom.equals("recommended")) {
                callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
            }else{
                callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);
            }
        } else if (requestCode == AppConstants.PRODUCT_BY_CATEGORY && resultCode == RESULT_CANCELED && data != null) {



            // The mode is checked before it is overwritten below. The global listings and search
            // reset to no category, while a category screen keeps its own id as the base filter.
            if (mFrom.equals("search")||mFrom.equals("new")||mFrom.equals("recommended")||mFrom.equals("top")) {
                filterMasterBean.mCategoryID="";
            } else  {
                filterMasterBean.mCategoryID = mCatID;
            }

            // These are the same defaults as in initVariable: in-stock "0", price 0 to 5000, no
            // rating, and no filter applied.
            filterMasterBean.isInStock="0";
            filterMasterBean.mMinimumPrice="0";
            filterMasterBean.mMAximumPrice="5000";
            filterMasterBean.mRating="";
            filterMasterBean.isFilterApplied=false;

            // As with an OK result, the returned mode replaces the current one before the reload.
            mFrom = data.getStringExtra("from");
            PAGE_COUNT = 0;
            isMoreLoadingCalled = false;
            mProductBycategoryList.clear();
            productAdapter.notifyDataSetChanged();
            if (mFrom.equals("search")) {
                callProductSearchWebServices(mSearchData);
            } else if (mFrom.equals("new")) {
                callNewArrivalWebService(PAGE_COUNT + 1, PAGE_SIZE);
            } else if (mFrom.equals("top")) {
                callBestSellingWebService(PAGE_COUNT + 1, PAGE_SIZE);
            } else if (mFrom.equals("recommended")) {
                callRecomondedProductWebServices(PAGE_COUNT + 1, PAGE_SIZE);
            } else  {
                callProductByCategoryWebServices(PAGE_COUNT + 1, PAGE_SIZE);
            }
        }


    }

    /**
     * The argument is not read. The selection follows the sortby field, so each code from "1" to
     * "5" selects exactly one of the five views and clears the other four. Any other value leaves
     * their state unchanged.
     */
    private void setSortByHighlight(int i) {
        if(sortby.equalsIgnoreCase("1")){
            nameTV.setSelected(true);
            priceHighToLowTV.setSelected(false);
            priceLowToHighTV.setSelected(false);
            ratingHighToLowTV.setSelected(false);
            ratingLowTohigh.setSelected(false);
        }else if(sortby.equalsIgnoreCase("2")){
            nameTV.setSelected(false);
            priceHighToLowTV.setSelected(false);
            priceLowToHighTV.setSelected(true);
            ratingHighToLowTV.setSelected(false);
            ratingLowTohigh.setSelected(false);
        }else if(sortby.equalsIgnoreCase("3")){
            nameTV.setSelected(false);
            priceHighToLowTV.setSelected(true);
            priceLowToHighTV.setSelected(false);
            ratingHighToLowTV.setSelected(false);
            ratingLowTohigh.setSelected(false);
        }else if(sortby.equalsIgnoreCase("4")){
            nameTV.setSelected(false);
            priceHighToLowTV.setSelected(false);
            priceLowToHighTV.setSelected(false);
            ratingHighToLowTV.setSelected(false);
            ratingLowTohigh.setSelected(true);
        }else if(sortby.equalsIgnoreCase("5")){
            nameTV.setSelected(false);
            priceHighToLowTV.setSelected(false);
            priceLowToHighTV.setSelected(false);
            ratingHighToLowTV.setSelected(true);
            ratingLowTohigh.setSelected(false);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDes","onDes");
        // The filter state is dropped by replacing the bean with a new instance.
        filterMasterBean=new FilterMasterBean();
    }
}
