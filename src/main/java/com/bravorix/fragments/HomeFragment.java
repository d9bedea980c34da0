/*
 * Builds the shop's home screen: a rotating banner pager, a pager of recommended products,
 * two-column grids of best sellers and new arrivals, three category tiles and a product search
 * box. findViews binds every view to an empty list, then init starts the banner timer and sends
 * the home request. The reply fills each list and binds a fresh adapter to it. A wish-list request
 * from the adapters comes back through the same network callbacks, and each reply is told apart by
 * comparing it with the stored request URL. A java.util.Timer moves the banners forward on the UI
 * thread; it is restarted on each page change and cancelled in onStop.
 */
package com.bravorix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.ProductByCategogyActivity;
import com.bravorix.activities.ProductDetailActivity;
import com.bravorix.adapters.CustomPagerAdapter;
import com.bravorix.adapters.ParallaxPagerTransformer;
import com.bravorix.adapters.ProductAdapter;
import com.bravorix.adapters.ProductAutoCompleteAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.AddToWishListResponseBean;
import com.bravorix.bean.responsebean.BannerBean;
import com.bravorix.bean.responsebean.CategoryBean;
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
import com.viewpagerindicator.CirclePageIndicator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener, network callback and wish-list handler, so the adapters and
 * services it creates are given this fragment to call back into.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, INetworkEvent, AddToWishList {

    /**
     * Milliseconds between automatic banner steps, used as both the first delay and the period of
     * each schedule, so the first step comes 10 s after scheduling.
     */
    private static final long HOME_SCEEN_IMAGE_CHANGE_TIME = 10000;
    private ImageView mProduct1IV, mProduct2IV, mProduct3IV, mProduct4IV, mAddToWishListIV;
    private TextView mProductName1TV, mProductName2TV, mProductName3TV, mMoreTV;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created empty in findViews and handed to the adapters; the home reply appends to them and
     * binds new adapters over the same lists.
     */
    private List<ProductResponseBean> mBestSellerList, mNewArrivalList, mRecomondationList;
    /**
     * Category entries behind the three browse tiles, read at positions 0 to 2 by
     * openProductByCategory.
     */
    private List<CategoryBean> mBrowseList;
    /**
     * Drives banner rotation; it is replaced rather than reused after cancel, since a cancelled
     * Timer accepts no new tasks.
     */
    private Timer mTimer;
    /**
     * Each holds the full URL of the latest request of its kind; the network callbacks compare the
     * service string with them to tell a home reply from a wish-list reply.
     */
    private String mGetHomeDataURL, mGetADDTOWISHLISTURL;
    private LinearLayout mNoNetworkLL, mTopll;
    private String readProductUrl;
    private RecyclerView mBestSellerRV, mNewArrivalHomeRV;
    private Dialog mProgress;
    private ProductAdapter mTopSellerAdapter, mNewArrivalAdapter;
    private ViewPager mHorizontalPager;
    /**
     * Banner entries shared by the banner adapter, the rotation timer and onClickAds, which all
     * index it by the pager's current item.
     */
    private ArrayList<BannerBean> mAddsListBean;
    /**
     * Start page of the banner pager; nothing in this class changes it from 0.
     */
    private int mCentralPageIndex = 0;
    private CirclePageIndicator mpPagerIndicatorCircle;
    private FragmentBannerAdapter fragmentBannerAdapter;
    private ViewPager mViewPager;
    private CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Product id of the latest wish-list request, kept so the completion callback knows which item
     * to mark.
     */
    private String mProductId;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    /**
     * Views are looked up here rather than in onCreateView, which only inflates; getView() returns
     * that inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
    }

    /*
    * Find All View From The Layout
    * */
    private void findViews(View view) {
        // mTopll holds the content and mNoNetworkLL the offline notice; callHomePageWebService
        // shows one and hides the other.
        mTopll = (LinearLayout) view.findViewById(R.id.ll_top);
        mNoNetworkLL = (LinearLayout) view.findViewById(R.id.ll_no_network);
        view.findViewById(R.id.ll_browse_cat1).setOnClickListener(this);
        view.findViewById(R.id.ll_browse_cat2).setOnClickListener(this);
        view.findViewById(R.id.ll_browse_cat3).setOnClickListener(this);
        mAddsListBean = new ArrayList<>();
        view.findViewById(R.id.tv_veiw_all_arrival).setOnClickListener(this);
        view.findViewById(R.id.tv_veiw_all_topselling).setOnClickListener(this);
        view.findViewById(R.id.tv_veiw_recomanded).setOnClickListener(this);
        // The recommended pager starts on an empty list and gets a new adapter once the home reply
        // brings products.
        mViewPager = (ViewPager) view.findViewById(R.id.vp_recomondation);
        mRecomondationList = new ArrayList<>();
        mCustomPagerAdapter = new CustomPagerAdapter(mRecomondationList, this, getActivity(), this);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mHorizontalPager = (ViewPager) view.findViewById(R.id.fragment_composite_central_pager);
        mpPagerIndicatorCircle = (CirclePageIndicator) view.findViewById(R.id.view_pager_indicator);
        mpPagerIndicatorCircle.setFillColor(getResources().getColor(R.color.header_text_color));
        mpPagerIndicatorCircle.setStrokeColor(getResources().getColor(R.color.grey));
        mNewArrivalHomeRV = (RecyclerView) view.findViewById(R.id.rv_new_arrival_home);
        mNewArrivalHomeRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mNewArrivalHomeRV.setHasFixedSize(true);
        // Two columns per row; nested scrolling is off so the grid scrolls with the page around it
        // instead of on its own.
        mNewArrivalHomeRV.setNestedScrollingEnabled(false);
        mNewArrivalList = new ArrayList<>();
        mNewArrivalAdapter = new ProductAdapter(mNewArrivalList, null, this, this);
        mNewArrivalHomeRV.setAdapter(mNewArrivalAdapter);
        mNewArrivalHomeRV.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());
        // Together with the horizontal divider above, this draws 1 px grid lines between cells;
        // showLastDivider also draws the vertical line after the last column.
        mNewArrivalHomeRV.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(getActivity()).showLastDivider()
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());
        mBestSellerRV = (RecyclerView) view.findViewById(R.id.rv_top_selling);
        mBestSellerRV.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mBestSellerRV.setHasFixedSize(true);
        mBestSellerRV.setNestedScrollingEnabled(false);
        mBestSellerList = new ArrayList<>();
        mTopSellerAdapter = new ProductAdapter(mBestSellerList, null, this, this);
        mBestSellerRV.setAdapter(mTopSellerAdapter);
        mBestSellerRV.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());

        mBestSellerRV.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(getActivity()).showLastDivider()
                        .color(getResources().getColor(R.color.view_color))
                        .size(1)
                        .build());

        mBrowseList = new ArrayList<>();
        mProduct1IV = (ImageView) view.findViewById(R.id.iv_image1);
        mProduct2IV = (ImageView) view.findViewById(R.id.iv_image2);
        mProduct3IV = (ImageView) view.findViewById(R.id.iv_image3);
        mProduct4IV = (ImageView) view.findViewById(R.id.iv_more);
        // Only the fourth image is clickable; onClick hands it over to MainActivity's category
        // footer.
        mProduct4IV.setOnClickListener(this);
        mProductName1TV = (TextView) view.findViewById(R.id.tv_product_name1);
        mProductName2TV = (TextView) view.findViewById(R.id.tv_product_name2);
        mProductName3TV = (TextView) view.findViewById(R.id.tv_product_name3);
        mMoreTV = (TextView) view.findViewById(R.id.tv_more);
        final DelayAutoCompleteTextView delayAutoCompleteTextView = (DelayAutoCompleteTextView) view.findViewById(R.id.et_product_search);
        // Suggestions are requested once two characters are typed.
        delayAutoCompleteTextView.setThreshold(2);
        delayAutoCompleteTextView.setAdapter(new ProductAutoCompleteAdapter(getActivity()));

        delayAutoCompleteTextView.setLoadingIndicator((ProgressBar) view.findViewById(R.id.pb_loading_indicator));
        delayAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ProductResponseBean product = (ProductResponseBean) adapterView.getItemAtPosition(position);
                // A suggestion whose product_id is "0" opens nothing and only clears the box; any
                // other suggestion opens that product's detail page.
                if(product.product_id.equals("0")){
                    delayAutoCompleteTextView.setText("");
                }else{
                    delayAutoCompleteTextView.setText("");
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("product_id", product.product_id);
                    startActivity(intent);
                }
            }
        });
        delayAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getActivity(), ProductByCategogyActivity.class);
                    intent.putExtra("from","search");
                    // The text goes into the intent before the next line clears the box; in the
                    // other order the query would be empty.
                    intent.putExtra("data",delayAutoCompleteTextView.getText().toString());
                    delayAutoCompleteTextView.setText("");
                    startActivity(intent);
                    handled = true;
                }
                return handled;
            }
        });
        // init runs last because it needs the pager, the indicator and the banner list set up
        // above.
        init();
    }

    /*
    * Method For Initialization
    * */
    private void init() {
        // The progress dialog is created once here, and the network callbacks show and dismiss it
        // for every request.
        mProgress = AppDialogs.showProgressDialog(getActivity(), false);
        //ViewPager Start
        mHorizontalPager.setCurrentItem(mCentralPageIndex);
        mHorizontalPager.setPageTransformer(true, new ParallaxPagerTransformer(R.id.iv_images));
        // The change listener is set on the indicator, which setViewPager then binds to the banner
        // pager, so the banner pager's page changes reach the listener through it.
        mpPagerIndicatorCircle.setOnPageChangeListener(mPagerChangeListener);
        // The child fragment manager is used because the banner pages are fragments nested inside
        // this one.
        fragmentBannerAdapter = new FragmentBannerAdapter(getChildFragmentManager(), getActivity(), mAddsListBean);
        mHorizontalPager.setAdapter(fragmentBannerAdapter);
        mpPagerIndicatorCircle.setViewPager(mHorizontalPager);
        //ViewPager End
        mTimer = new Timer();
        // Timer tasks run on a background thread, so each step is posted to the UI thread before
        // it touches the pager.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the first banner after the last one. With 3 banners, item 2
                        // equals 3 - 1 and goes to 0, while items 0 and 1 step forward. With no
                        // banners the comparison is with -1 and never matches.
                        if (mHorizontalPager.getCurrentItem() == mAddsListBean.size() - 1) {
                            mHorizontalPager.setCurrentItem(0);
                        } else {
                            mHorizontalPager.setCurrentItem(mHorizontalPager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        }, HOME_SCEEN_IMAGE_CHANGE_TIME, HOME_SCEEN_IMAGE_CHANGE_TIME);

        // The request is sent after the timer starts; banners that arrive later reach the pager
        // through a new adapter bound over the same list.
        callHomePageWebService();
    }

    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("on page seleted", "hello");
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mHorizontalPager.getCurrentItem() == mAddsListBean.size() - 1) {
                                mHorizontalPager.setCurrentItem(0);
                            } else {
                                mHorizontalPager.setCurrentItem(mHorizontalPager.getCurrentItem() + 1);
                            }
                        }
                    });
                }
            }, HOME_SCEEN_IMAGE_CHANGE_TIME, HOME_SCEEN_IMAGE_CHANGE_TIME);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Opens the detail page for the banner on screen, reading the entry at the pager's current
     * index; that entry's title field is what goes out as product_id.
     */
    public void onClickAds() {
        Log.e("position ", "" + mHorizontalPager.getCurrentItem());
        readProductUrl = mAddsListBean.get(mHorizontalPager.getCurrentItem()).weblink;
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("product_id", mAddsListBean.get(mHorizontalPager.getCurrentItem()).title);
        startActivity(intent);
    }

    @Override

    /**
     * handling all on click function
     */
    public void onClick(View v) {
        Intent intent;
        // The three "view all" links open the same product list activity, and its from extra names
        // the list to show: recommended, top or new.
        switch (v.getId()) {
            case R.id.tv_veiw_recomanded:
                intent = new Intent(getActivity(), ProductByCategogyActivity.class);
                intent.putExtra("from", "recommended");
                startActivity(intent);
                break;
            case R.id.tv_veiw_all_topselling:
                intent = new Intent(getActivity(), ProductByCategogyActivity.class);
                intent.putExtra("from", "top");
                startActivity(intent);
                break;
            case R.id.tv_veiw_all_arrival:
                intent = new Intent(getActivity(), ProductByCategogyActivity.class);
                intent.putExtra("from", "new");
                startActivity(intent);
                break;
            case R.id.ll_browse_cat1:
                // The three browse tiles map to positions 0, 1 and 2 of mBrowseList.
                openProductByCategory(0);
                break;
            case R.id.ll_browse_cat2:
                openProductByCategory(1);
                break;
            case R.id.ll_browse_cat3:
                openProductByCategory(2);
                break;
            // The host is cast to MainActivity, so this tile works only when the fragment sits in
            // that activity.
            case R.id.iv_more:
                ((MainActivity) getActivity()).clickedOnFooterCategory();
                break;
        }
    }

    private void openProductByCategory(int position) {
        Intent intent = new Intent(getActivity(), ProductByCategogyActivity.class);
        // Position is 0, 1 or 2 from the three browse tiles; the list is filled only by the home
        // response, so it has no entries until that reply arrives, and a tile without one opens
        // nothing.
        if (position >= mBrowseList.size()) {
            return;
        }
        intent.putExtra("id", mBrowseList.get(position).id);
        intent.putExtra("cat_name", mBrowseList.get(position).name);
        intent.putExtra("from", "Category");
        startActivity(intent);
    }


    private void callHomePageWebService() {
        // When offline, the content is hidden behind the no-network notice and no request is sent.
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            mTopll.setVisibility(View.VISIBLE);
            mNoNetworkLL.setVisibility(View.GONE);
            NetworkModel networkModel = new NetworkModel();
            // A logged-out user's request asks for page 1 with a limit of 4; a logged-in user's
            // request adds cust_id from preferences. The query keys are the names from ParserKeys.
            if (!AppPreferences.INSTANCE.isLogin()) {
                mGetHomeDataURL = "https://shop.example/storeapi/index/homepage?" + ParserKeys.page.toString()
                        + "=1" + "&" + ParserKeys.limit.toString() + "=4";
            } else {
                mGetHomeDataURL = "https://shop.example/storeapi/index/homepage?" + ParserKeys.cust_id.toString()
                        + "=" + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.page.toString()
                        + "=1" + "&" + ParserKeys.limit.toString() + "=4";
            }

            // The URL is stored in mGetHomeDataURL before the call because the callbacks identify
            // the reply by it.
            NetworkService service = new NetworkService(mGetHomeDataURL, "get", this);
            service.call(networkModel);
        } else {
            mTopll.setVisibility(View.GONE);
            mNoNetworkLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callAddToWishListServices(String mProductID, View view) {
        // Stored first so the completion callback can mark the same product in every adapter.
        mProductId = mProductID;
        if (NetworkStatus.isNetworkConnected(getActivity())) {
            NetworkModel networkModel = new NetworkModel();
            // Quantity is always 1, and the customer id comes from preferences.
            mGetADDTOWISHLISTURL = "https://shop.example/storeapi/index/addtowishlist?" +
                    ParserKeys.product_id.toString() + "=" +
                    mProductID + "&" +
                    ParserKeys.customer_id.toString() + "=" +
                    AppPreferences.INSTANCE.getCustomerId() + "&" +
                    ParserKeys.qty.toString() + "=1";
            NetworkService service = new NetworkService(mGetADDTOWISHLISTURL, "get", this);
            service.call(networkModel);
        } else {
            // When offline, an alert is shown in place of a request.
            AppDialogs.showInternetAlertDialog(getActivity(), R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        // The one dialog is shown for every request; the content is hidden only while the home
        // data loads.
        mProgress.show();
        if (service.equals(mGetHomeDataURL)) {
            mTopll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        // Whichever request finished, the dialog is dismissed and the content shown again.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        mTopll.setVisibility(View.VISIBLE);
        Log.e("success ", "response " + response);
        if (service.equals(mGetHomeDataURL)) {
            // Success needs a parsed reply whose result equals ERROR_CODE_SUCCESS. Each section
            // below is applied only when it is present and non-empty, so a missing section leaves
            // that part of the screen as it was.
            HomeMasterResponseBean responseBeanMain = HomeMasterResponseBean.fromJson(response);
            if (responseBeanMain != null &&
                    responseBeanMain.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (responseBeanMain.response.best_seller != null &&
                        responseBeanMain.response.best_seller.size() > 0) {
                    mBestSellerList.addAll(responseBeanMain.response.best_seller);
                    // A new adapter is bound rather than the old one notified, and the field is
                    // replaced so later wish-list updates reach the adapter on screen; the
                    // sections below follow the same pattern.
                    mTopSellerAdapter = new ProductAdapter(mBestSellerList, null, this, this);
                    mBestSellerRV.setAdapter(mTopSellerAdapter);
                }

                //New Arrival
                if (responseBeanMain.response.new_arrival != null &&
                        responseBeanMain.response.new_arrival.size() > 0) {
                    mNewArrivalList.addAll(responseBeanMain.response.new_arrival);
                    mNewArrivalAdapter = new ProductAdapter(mNewArrivalList, null, this, this);
                    mNewArrivalHomeRV.setAdapter(mNewArrivalAdapter);
                }

                //Recomanded Products
                if (responseBeanMain.response.recommended_products != null &&
                        responseBeanMain.response.recommended_products.size() > 0) {
                    mRecomondationList.addAll(responseBeanMain.response.recommended_products);
                    mCustomPagerAdapter = new CustomPagerAdapter(mRecomondationList, this, getActivity(), this);
                    mViewPager.setAdapter(mCustomPagerAdapter);
                }

                //Banners
                if (responseBeanMain.response.banners != null &&
                        responseBeanMain.response.banners.size() > 0) {
                    // The banner list is shared with the timer, so from the next step the rotation
                    // wraps at the new size.
                    mAddsListBean.addAll(responseBeanMain.response.banners);
                    fragmentBannerAdapter = new FragmentBannerAdapter(getChildFragmentManager(), getActivity(), mAddsListBean);
                    mHorizontalPager.setAdapter(fragmentBannerAdapter);
                }

                //Browse Category
                if (responseBeanMain.response.browse_category != null &&
                        responseBeanMain.response.browse_category.size() > 0) {
                    // The three browse tiles read entries 0, 1 and 2 of the category list, each
                    // only when the reply has it; openProductByCategory reads the same positions
                    // from mBrowseList.
                    mBrowseList.addAll(responseBeanMain.response.browse_category);
                    ImageView[] tileImages = {mProduct1IV, mProduct2IV, mProduct3IV};
                    TextView[] tileNames = {mProductName1TV, mProductName2TV, mProductName3TV};
                    // Stops at the shorter of the three tiles and the reply's list. With two
                    // categories, only tiles 0 and 1 get an image and a name, and the third keeps
                    // what its layout shows.
                    for (int i = 0; i < tileImages.length && i < responseBeanMain.response.browse_category.size(); i++) {
                        // Glide's ALL strategy keeps images in its disk cache, the placeholder
                        // shows until the load finishes, and dontAnimate skips the fade-in.
                        Glide.with(getActivity()).load(responseBeanMain.response.browse_category.get(i).image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                                .placeholder(R.mipmap.icon_placeholder)
                                .into(tileImages[i]);
                        tileNames[i].setText(responseBeanMain.response.browse_category.get(i).name);
                    }
                }
            } else {
                // The try block stops any exception raised while building or showing the dialog
                // from leaving the callback; the exception is logged instead.
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(responseBeanMain.returnCode.resultText,
                            getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HomePage", "ERROR");
                }
            }
        } else if (service.equals(mGetADDTOWISHLISTURL)) {
            final AddToWishListResponseBean responseBean = AddToWishListResponseBean.fromJson(response);
            // A wish-list reply counts as success when it parses and carries no error code.
            if (responseBean != null &&
                    responseBean.response.errorCode == null) {
                // All three adapters are updated, since the same product can appear in more than
                // one list.
                mTopSellerAdapter.updateWishList(mProductId);
                mNewArrivalAdapter.updateWishList(mProductId);
                mCustomPagerAdapter.updateWishList(mProductId);
                Toast.makeText(getActivity(), responseBean.response.successMessage, Toast.LENGTH_LONG).show();
            } else {
                try {
                    MessageDialog msg = new MessageDialog(getActivity());
                    msg.setButtonText("Ok");
                    msg.show(responseBean.response.errorMessage,
                            getResources().getString(R.string.app_name));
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
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        MessageDialog msg = new MessageDialog(getActivity());
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));

    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer cancelled in onStop starts again, as a page change starts it.
        if (mTimer != null) {
            // On the first start, init has already scheduled a timer; this call cancels it and
            // schedules a replacement, which is harmless because cancelling a Timer a second time
            // has no effect.
            mPagerChangeListener.onPageSelected(mHorizontalPager.getCurrentItem());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is cancelled when the fragment stops, so no more page steps are posted to the
        // activity after that; onStart starts it again.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
