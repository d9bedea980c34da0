/*
 * Shows one product, picked by the "product_id" intent extra, and lets the user add it to the
 * cart, buy it now, add it to the wishlist, check a pin code or share its link. Each request
 * method builds its URL, keeps it in a field and hands it to a network service. The INetworkEvent
 * callbacks then pick a handler by comparing the returned service string with those fields. The
 * detail reply fills the texts, rating, stock flag and both pagers, and a Timer advances the image
 * pager every ten seconds. Buy Now may detour through a number dialog and OTP entry, and Add to
 * Cart through sign-in; both come back through onActivityResult.
 */
package com.bravorix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.bravorix.R;
import com.bravorix.adapters.CustomPagerAdapter;
import com.bravorix.adapters.ParallaxPagerTransformer;
import com.bravorix.adapters.ProductDeatilImagePagerAdapter;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.requestbean.UpdateImageBean;
import com.bravorix.bean.responsebean.AddToWishListResponseBean;
import com.bravorix.bean.responsebean.BasicResponse;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.bean.responsebean.CartListResponseBean;
import com.bravorix.bean.responsebean.ImageDetailBean;
import com.bravorix.bean.responsebean.ProductDetailResponseBean;
import com.bravorix.bean.responsebean.ProductResponseBean;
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
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is both the click listener and the network listener, so every button tap reaches
 * onClick and every request outcome reaches the three INetworkEvent callbacks below.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, INetworkEvent {

    /**
     * Holds the most recent number-entry dialog. The Cancel button and a successful number update
     * both close whichever instance this field refers to at that moment, and each new
     * showDialogForNumberUpdate call overwrites it.
     */
    AlertDialog numberDialog;
    private ViewPager mViewPager;
    private CustomPagerAdapter mCustomPagerAdapter;
    private String mGetProductDetailURL;
    /**
     * Each URL field keeps the last URL its request method built, and onNetworkCallCompleted uses
     * them as keys to recognise which reply arrived. A field stays null until its request is first
     * made, and String.equals(null) is false, so an unused field never matches.
     */
    private String mGetAddToCartURL, mGetCheckAvilabilityURL, mGetADDTOWISHLISTURL;
    /**
     * Buy Now calls the same endpoint as Add to Cart but puts qty before quote_id, so the two URL
     * strings differ and their replies reach separate branches of onNetworkCallCompleted.
     */
    private String mGetBuyNowURL;
    /**
     * Created once in initVariable and reused by every request. It is shown when a call starts and
     * dismissed when that call completes or fails.
     */
    private Dialog mProgress;
    private TextView mProductNameTV, mProductPriceTV, mProductDescriptionTV, mChangeAddressTV, mDeliverToTV, mWishListIV, mAddToCartTV, mShareTV;
    private ImageView mAddToWishListIV, mLargeSizeIV, mExtraLargeSizeIV, mDoubleLargeSizeIV;
    private String mProductID;
    private String mProductName, mProductUrl;
    /**
     * Filled from the quote items of a successful Buy Now reply before the list is handed to the
     * application object for checkout.
     */
    private ArrayList<CartListDetailBean> mCartListBean;
    /**
     * This same list instance is given to CustomPagerAdapter, so related products are cleared and
     * refilled in place rather than replaced with a new list.
     */
    private ArrayList<ProductResponseBean> mRecomondationList;
    private RatingBar mRatingBar;
    private Toolbar toolbar;
    private TextView toolBarTitle;
    private LinearLayout mNoNetwortLL, mTopLL, mBottomLL;
    private ScrollView mScrollView;
    private EditText mPinCodeET;
    private TextView mInStockOrNotTV, mCheckPinTV;
    /**
     * Copied from in_stock in the detail reply, where 0 means out of stock. As an int field it
     * starts at 0, so until a detail reply sets a nonzero value, Add to Cart and Buy Now both show
     * the out-of-stock message.
     */
    private int isProductInStock;

    /**
     * The Central ViewPager
     */
    private ViewPager mHorizontalPager;

    /**
     * The Central ViewPager indicator
     */
    private CirclePageIndicator mpPagerIndicatorCircle;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private ProductDeatilImagePagerAdapter productDeatilImagePagerAdapter;

    /**
     * Constant for the central pager. It holds the position of the central item
     */
    private int mCentralPageIndex = 0;

    /**
     * Drives the image pager's auto-advance. onPageSelected replaces it with a new Timer on each
     * page change, and onDestroy cancels whichever Timer is current.
     */
    private Timer mTimer;
    /**
     * List of Images Url
     */
    private ArrayList<ImageDetailBean> mProductImageBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Order matters here: initView must run before initVariable, which configures the pagers
        // and indicator found in initView and then starts the detail request.
        initToolBar();
        initView();
        initVariable();
    }

    /**
     * Looks up every view and wires the click listeners. Both pagers start with empty lists here
     * and only get data once the detail reply arrives.
     */
    private void initView() {
        mAddToWishListIV = (ImageView) findViewById(R.id.add_to_wish_list);
        mPinCodeET = (EditText) findViewById(R.id.et_pin_code);
        mCheckPinTV = (TextView) findViewById(R.id.tv_check_pin);
        mCheckPinTV.setOnClickListener(this);

        mInStockOrNotTV = (TextView) findViewById(R.id.tv_in_stock);

        mBottomLL = (LinearLayout) findViewById(R.id.ll_bottom);
        mScrollView = (ScrollView) findViewById(R.id.scoll_view);
        mTopLL = (LinearLayout) findViewById(R.id.ll_top);
        mNoNetwortLL = (LinearLayout) findViewById(R.id.ll_no_network);

        mProductNameTV = (TextView) findViewById(R.id.tv_product_name);
        mProductPriceTV = (TextView) findViewById(R.id.tv_price);
        mProductDescriptionTV = (TextView) findViewById(R.id.tv_description);
        mLargeSizeIV = (ImageView) findViewById(R.id.iv_large);
        mExtraLargeSizeIV = (ImageView) findViewById(R.id.iv_extra_large);
        mDoubleLargeSizeIV = (ImageView) findViewById(R.id.iv_double_extra_large);
        mDeliverToTV = (TextView) findViewById(R.id.tv_deliver_to);
        mChangeAddressTV = (TextView) findViewById(R.id.tv_change_address);

        // Add to Cart and Buy Now are wired by id alone, and onClick tells them apart by the same
        // ids.
        findViewById(R.id.tv_add_to_cart).setOnClickListener(this);
        findViewById(R.id.tv_buy_now).setOnClickListener(this);

        mWishListIV = (TextView) findViewById(R.id.tv_add_to_wishlist);
        mWishListIV.setOnClickListener(this);
        mShareTV = (TextView) findViewById(R.id.tv_share);
        mShareTV.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_relatd_product);
        mRecomondationList = new ArrayList<ProductResponseBean>();
        // The recommendation pager starts empty. When related products arrive,
        // onNetworkCallCompleted refills this list and sets a fresh adapter over it.
        mCustomPagerAdapter = new CustomPagerAdapter(mRecomondationList, null, this, this);
        mViewPager.setAdapter(mCustomPagerAdapter);

        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);



        // init product images
        mProductImageBeanList = new ArrayList<>();

        // sets the main Horizontal Pager
        mHorizontalPager = (ViewPager) findViewById(R.id.fragment_composite_central_pager);

        // sets the indicator of the Horizontal Pager
        mpPagerIndicatorCircle = (CirclePageIndicator) findViewById(R.id.view_pager_indicator);
        mpPagerIndicatorCircle.setFillColor(getResources().getColor(R.color.header_text_color));
        mpPagerIndicatorCircle.setStrokeColor(getResources().getColor(R.color.grey));
    }

    private void initVariable() {
        // The progress dialog is only built here, not shown; onNetworkCallInitiated shows it for
        // each request.
        mProgress = AppDialogs.showProgressDialog(this, false);
        mCartListBean = new ArrayList<>();
        // The product id is read once from the launching intent and reused by the detail,
        // wishlist, cart and Buy Now URLs.
        mProductID = getIntent().getStringExtra("product_id");
        // Implements the Horizontal Pager Listener
        mHorizontalPager.setCurrentItem(mCentralPageIndex);
        // ParallaxPagerTransformer is given the id of the image view inside each page. The true
        // flag asks ViewPager to draw pages in reverse order while the transformer runs.
        mHorizontalPager.setPageTransformer(true, new ParallaxPagerTransformer(R.id.iv_images));
        // The page change listener goes on the indicator, not the pager. Once setViewPager binds
        // the two, the indicator passes page selections on to this listener.
        mpPagerIndicatorCircle.setOnPageChangeListener(mPagerChangeListener);

        // Initializes the adapter for the Horizontal Pager with the product images.
        productDeatilImagePagerAdapter = new ProductDeatilImagePagerAdapter(getSupportFragmentManager(), this, mProductImageBeanList);
        mHorizontalPager.setAdapter(productDeatilImagePagerAdapter);
        mpPagerIndicatorCircle.setViewPager(mHorizontalPager);

        mTimer = new Timer();
        // The task runs on the Timer's own background thread, so it posts the page change to the
        // UI thread. The first tick comes after 10000 ms and then one every 10000 ms.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps from the last entry back to the first. With three entries the
                        // pager goes 0, 1, 2, 0, and so on.
                        if (mHorizontalPager.getCurrentItem() == mProductImageBeanList.size() - 1) {
                            mHorizontalPager.setCurrentItem(0);
                        } else
                            mHorizontalPager.setCurrentItem(mHorizontalPager.getCurrentItem() + 1);
                    }
                });
            }
        }, 10000, 10000);
        // ************************Call Webservice************************
        callProductDetailWebService();
    }

    /**
     * Central Horizontal pager on page change listener
     */
    private ViewPager.OnPageChangeListener mPagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Every selected page cancels the running Timer and starts a new one, whether the user
        // swiped or the timer moved it. As a result, the next automatic move always comes a full
        // ten seconds after the latest change.
        @Override
        public void onPageSelected(int i) {
            Log.e("on page seleted", "hello");
            // A cancelled java.util.Timer cannot accept new tasks, so a fresh Timer replaces it
            // instead of the old one being rescheduled.
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same wrap rule as the first timer: the last entry leads back to
                            // entry 0.
                            if (mHorizontalPager.getCurrentItem() == mProductImageBeanList.size() - 1) {
                                mHorizontalPager.setCurrentItem(0);
                            } else
                                mHorizontalPager.setCurrentItem(mHorizontalPager.getCurrentItem() + 1);
                        }
                    });
                }
            }, 10000, 10000);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Acts only when the entry under the pager's current position is a video (isVidio set when the
     * detail reply was parsed); images do nothing. The video's url travels to VideoPlayActivity
     * under the "product_id" extra key.
     */
    public void onClickAds() {
        if (mProductImageBeanList.get(mHorizontalPager.getCurrentItem()).isVidio) {
            Intent myIntent = new Intent(this, VideoPlayActivity.class);
            myIntent.putExtra("product_id", mProductImageBeanList.get(mHorizontalPager.getCurrentItem()).url);
            startActivity(myIntent);
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling stops the Timer thread, so no more page changes are posted to the pager after
        // the activity is destroyed.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Each case either validates locally and shows a
        // message, or starts one request or activity.
        switch (v.getId()) {
            case R.id.tv_share:
                // Shares mProductUrl, which is only set once a detail reply has been processed.
                shareTextUrl(mProductUrl);
                break;
            case R.id.tv_add_to_wishlist:
                // The wishlist request starts straight away with the customer id stored in
                // preferences.
                callAddToWishListWebServices();
                break;
            case R.id.tv_check_pin:
                // Pin validation runs in two steps. Empty text asks for a pin, fewer than six
                // characters is rejected, and six or more go to the server. For example, "5600" is
                // rejected while "560001" is sent.
                if (mPinCodeET.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter Pin code", Toast.LENGTH_LONG).show();
                } else if (mPinCodeET.getText().toString().length() < 6) {
                    Toast.makeText(getApplicationContext(), "Please enter valide pin", Toast.LENGTH_LONG).show();

                } else {
                    callCheckAvailibilityWebServices();
                }
                break;
            case R.id.tv_add_to_cart:
                // Add to Cart needs a signed-in user. Otherwise sign-in opens with request
                // PRODUCT_DETAIL_ACTIVITY, and when it returns RESULT_OK the product details are
                // reloaded, which also brings in the wishlist status tied to the customer.
                if (AppPreferences.INSTANCE.isLogin()) {
                    // Only a signed-in user reaches this stock check. While isProductInStock is 0,
                    // a message dialog is shown instead of the add-to-cart request.
                    if (isProductInStock == 0) {
                        try {
                            MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                            msg.setButtonText("Ok");
                            msg.show("This product is currently out of stock.", getResources().getString(R.string.app_name));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("ProductDetail", "ERROR");
                        }
                    } else
                        callAddToCartWebServices();
                } else {
                    Intent mIntent = new Intent(this, SignInSignUpActivity.class);
                    mIntent.putExtra("from_where", "ProductDetailActivity");
                    startActivityForResult(mIntent, AppConstants.PRODUCT_DETAIL_ACTIVITY);
                }
                break;
            case R.id.tv_buy_now:
                // Buy Now checks stock before it checks verification, so an out-of-stock product
                // never starts the number or OTP flow.
                if (isProductInStock == 0) {
                    try {
                        MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                        msg.setButtonText("Ok");
                        msg.show("This product is currently out of stock.", getResources().getString(R.string.app_name));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ProductDetail", "ERROR");
                    }
                } else {
                    // Buy Now needs a verified customer. When a mobile number is already stored,
                    // OTP entry opens (request PRODUCT_DETAIL_ACTIVITY1). Without one, the number
                    // dialog is shown first, and its success also leads to OTP entry.
                    if (!AppPreferences.INSTANCE.isVerified()) {
                        if (AppPreferences.INSTANCE.getCustomerMobileNumber() != null && !AppPreferences.INSTANCE.getCustomerMobileNumber().isEmpty()) {
                            Intent mIntent = new Intent(this, EnterOTPActivity.class);
                            mIntent.putExtra("from_where", "ProductDetailActivity");
                            startActivityForResult(mIntent, AppConstants.PRODUCT_DETAIL_ACTIVITY1);
                        } else
                            showDialogForNumberUpdate();
                    } else
                        callBuyNowbServices();
                }
            // The Buy Now case has no break of its own and falls into default, which only breaks,
            // so nothing more runs.
            default:
                break;
        }
    }

    /**
     * Method used to initialize the toolbar
     */
    private void initToolBar() {
        // The built-in title is cleared so that only the custom title TextView set further down is
        // visible.
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);

        // assign back button image
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back arrow finishes without setting a result, so a caller sees the Activity default
        // of RESULT_CANCELED, the same as the back key below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // assign toolbar text
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Product Details");
        }

    }

    /**
     * Empty override; this screen reacts to no menu items.
     */
    @Override
    protected void callMenuItem(MenuItem id) {

    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the default back handling finishes the activity, so the
        // caller's onActivityResult gets RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void callProductDetailWebService() {
        // Without a connection, no request is made and the no-network layout replaces the top
        // layout. A later call made while connected, such as the reload from onActivityResult,
        // switches them back.
        if (NetworkStatus.isNetworkConnected(this)) {
            mTopLL.setVisibility(View.VISIBLE);
            mNoNetwortLL.setVisibility(View.GONE);
            NetworkModel networkModel = new NetworkModel();
            mGetProductDetailURL = "https://shop.example/api/index/getProductDetails?" + ParserKeys.productid.toString()
                    + "=" + mProductID;
            // With product 42 and signed-in customer 7, the query carries the product key with 42
            // and then the customer key with 7. A signed-out user sends only the product key.
            if(AppPreferences.INSTANCE.isLogin())
                mGetProductDetailURL=mGetProductDetailURL+"&"+ParserKeys.cust_id.toString()+"="+AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetProductDetailURL,
                    "get", this);
            // The model is empty; every parameter of this GET request travels in the query string.
            service.call(networkModel);
        } else {
            mTopLL.setVisibility(View.GONE);
            mNoNetwortLL.setVisibility(View.VISIBLE);
        }
    }

    private void callAddToWishListWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Product, customer and a fixed quantity of 1 go in the query string. The stored URL
            // later identifies the reply in onNetworkCallCompleted.
            mGetADDTOWISHLISTURL = "https://shop.example/api/index/addtowishlist?" + ParserKeys.product_id.
                    toString() + "=" + mProductID +"&"+ParserKeys.customer_id.toString() +
                    "="+AppPreferences.INSTANCE.getCustomerId()+"&"+ParserKeys.qty.toString()+"="+1;
            NetworkService service = new NetworkService(mGetADDTOWISHLISTURL,
                    "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    private void callCheckAvailibilityWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // The pin goes into the query exactly as typed, after onClick has checked that it is
            // not empty and has at least six characters.
            mGetCheckAvilabilityURL = "https://shop.example/api/index/checkPincode?" + ParserKeys.pincode.toString()
                    + "=" + mPinCodeET.getText().toString();
            NetworkService service = new NetworkService(mGetCheckAvilabilityURL,
                    "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    private void callAddToCartWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // The quote id comes from the application object. Successful cart and Buy Now replies
            // update it, and a "501" error reply resets it to an empty string.
            mGetAddToCartURL = "https://shop.example/api/index/addtocart?" + ParserKeys.cust_id.toString()
                    + "=" + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.prod_id.toString()
                    + "=" + mProductID + "&" + ParserKeys.quote_id.toString()
                    + "=" + ((UtilityApplication) getApplicationContext()).getQuoteID() + "&" + ParserKeys.qty.toString() + "=1";
            NetworkService service = new NetworkService(mGetAddToCartURL,
                    "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    private void callBuyNowbServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Same endpoint and parameters as Add to Cart, in a different order, which keeps the
            // two stored URLs distinct for reply routing.
            mGetBuyNowURL = "https://shop.example/api/index/addtocart?" + ParserKeys.cust_id.toString()
                    + "=" + AppPreferences.INSTANCE.getCustomerId() + "&" + ParserKeys.prod_id.toString()
                    + "=" + mProductID + "&" + ParserKeys.qty.toString() + "=" + 1 + "&" + ParserKeys.quote_id.toString()
                    + "=" + ((UtilityApplication) getApplicationContext()).getQuoteID();
            NetworkService service = new NetworkService(mGetBuyNowURL,
                    "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    /**
     * Posts the customer id and the new number as an UpdateImageBean. No field stores this URL, so
     * onNetworkCallCompleted recognises the reply by its prefix instead of by equality.
     */
    private void callUpdateNumberWebServices(String mMobeleNo) {
        if (NetworkStatus.isNetworkConnected(getApplicationContext())) {
            UpdateImageBean updateImageBean = new UpdateImageBean();
            updateImageBean.cust_id = AppPreferences.INSTANCE.getCustomerId();
            updateImageBean.mobile = mMobeleNo;
            NetworkServiceUpdateNumber serviceCall = new NetworkServiceUpdateNumber("https://shop.example/api/index/updateCustomerInfoPost",
                    "post", this, ProductDetailActivity.this, "enterotp");
            serviceCall.call(updateImageBean);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
        }
    }

    @Override
    public void onNetworkCallInitiated(String service) {
        if (mProgress != null) {
            mProgress.show();
        }
        // Only the detail request hides the scroll view and bottom bar. Other requests leave the
        // screen as it is and just show the progress dialog.
        if (service.equals(mGetProductDetailURL)) {
            mScrollView.setVisibility(View.GONE);
            mBottomLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkCallCompleted(String service, String response) {
        // The progress dialog is dismissed for every reply, whichever request it belongs to.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // The detail content stays hidden from the moment the request starts until this reply
        // arrives (or the request fails), so a partly filled screen is never shown.
        if (service.equals(mGetProductDetailURL)) {
            mScrollView.setVisibility(View.VISIBLE);
            mBottomLL.setVisibility(View.VISIBLE);
        }
        Log.e("success ", "response " + response);
        if (service.equals(mGetProductDetailURL)) {
            ProductDetailResponseBean productDetailResponseBean = ProductDetailResponseBean.fromJson(response);
            // Both a failed parse and a non-success result code fall to the message dialog below.
            // After a failed parse, the generic text is shown in place of resultText.
            if (productDetailResponseBean != null && productDetailResponseBean.returnCode.result == AppConstants.ERROR_CODE_SUCCESS) {
                if (productDetailResponseBean.response.images != null && productDetailResponseBean.response.images.size() > 0) {
                    // Images replace those of an earlier load, and videos follow after them. Each
                    // video becomes an ImageDetailBean with isVidio set, so onClickAds can tell
                    // the two apart. Videos are added only when at least one image came back.
                    mProductImageBeanList.clear();
                    mProductImageBeanList.addAll(productDetailResponseBean.response.images);
                    if (productDetailResponseBean.response.video != null && productDetailResponseBean.response.video.size() > 0) {
                        for (int i = 0; i < productDetailResponseBean.response.video.size(); i++) {
                            ImageDetailBean imageDetailBean = new ImageDetailBean();
                            imageDetailBean.imgname=productDetailResponseBean.response.video.get(i).image;
                            imageDetailBean.url=productDetailResponseBean.response.video.get(i).url;
                            imageDetailBean.isVidio=true;
                            mProductImageBeanList.add(imageDetailBean);
                        }
                    }
                    // A new adapter is built over the refilled list and set on the pager, so the
                    // pager shows the new images and videos.
                    productDeatilImagePagerAdapter = new ProductDeatilImagePagerAdapter(getSupportFragmentManager(), this, mProductImageBeanList);
                    mHorizontalPager.setAdapter(productDeatilImagePagerAdapter);
                }

                if (productDetailResponseBean.response.related != null && productDetailResponseBean.response.related.size() > 0) {
                    // A second detail load (after sign-in, request PRODUCT_DETAIL_ACTIVITY) replaces
                    // the related products of the first.
                    mRecomondationList.clear();
                    mRecomondationList.addAll(productDetailResponseBean.response.related);
                    mCustomPagerAdapter = new CustomPagerAdapter(mRecomondationList, null, this, this);
                    mViewPager.setAdapter(mCustomPagerAdapter);

                }
                mProductName = productDetailResponseBean.response.name;
                mProductUrl = productDetailResponseBean.response.product_url;
                mProductNameTV.setText(productDetailResponseBean.response.name);
                // The price string is parsed and shown with two decimals after the currency text.
                // For example, "1299.5" appears as "1299.50".
                mProductPriceTV.setText(getString(R.string.Rs) + " " + String.format("%.2f", Double.parseDouble(productDetailResponseBean.response.price)));
                // Dividing the percentage by 20 maps it onto a five-star scale: 70 gives 3.5 and
                // 100 gives 5. Division by 20 always ends in a terminating decimal, so divide
                // without a scale does not throw here.
                BigDecimal value = BigDecimal.valueOf(productDetailResponseBean.response.rating_percent).divide(BigDecimal.valueOf(20));
                // The BigDecimal passes through its string form to become the float the RatingBar
                // takes.
                mRatingBar.setRating(Float.parseFloat(String.valueOf(value)));

                // Stored for the Add to Cart and Buy Now checks in onClick. The label below shows
                // the same flag to the user.
                isProductInStock = productDetailResponseBean.response.in_stock;
                if (productDetailResponseBean.response.in_stock == 0) {
                    mInStockOrNotTV.setText("Out of Stock");
                } else {
                    mInStockOrNotTV.setText("Stock Available");
                }

                mProductDescriptionTV.setText(productDetailResponseBean.response.description);
                // A status of 1 shows the filled wishlist icon; any other value shows the empty
                // one.
                if (productDetailResponseBean.response.wishlist_status == 1) {
                    mAddToWishListIV.setImageResource(R.mipmap.icon_addedto_wishlist);
                } else {
                    mAddToWishListIV.setImageResource(R.mipmap.icon_addto_wishlist);
                }

            } else {
                // Showing the dialog is wrapped so that any exception is only printed and logged,
                // and the callback returns normally.
                try {
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(productDetailResponseBean != null ? productDetailResponseBean.returnCode.resultText
                            : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            }
        } else if (service.equals(mGetAddToCartURL)) {
            CartListResponseBean cartListResponseBean = CartListResponseBean.fromJson(response);
            // Success means errorCode is null. The returned quote id is kept in the application
            // object so later cart requests extend the same quote.
            if (cartListResponseBean != null && cartListResponseBean.response.errorCode == null) {
                Toast.makeText(getApplicationContext(), cartListResponseBean.response.msg, Toast.LENGTH_LONG).show();
                ((UtilityApplication) getApplicationContext()).setQuoteID(cartListResponseBean.response.result.quote_id);
            } else {
                try {
                    // An errorCode of "501" clears the stored quote id before the error text is
                    // shown, so the next cart request sends an empty quote_id.
                    if (cartListResponseBean != null && cartListResponseBean.response.errorCode.equalsIgnoreCase("501"))
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(cartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            }
        } else if (service.equals(mGetBuyNowURL)) {
            CartListResponseBean cartListResponseBean = CartListResponseBean.fromJson(response);
            // On success, the local item list is replaced and the items, subtotal and quote id are
            // put into the application object before checkout starts.
            if (cartListResponseBean != null && cartListResponseBean.response.errorCode == null) {
                mCartListBean.clear();
                mCartListBean.addAll(cartListResponseBean.response.result.quote_items);
                String mShippingPrice=cartListResponseBean.response.result.quote_shipping;
                ((UtilityApplication) getApplicationContext()).setCartDataList(mCartListBean);
                ((UtilityApplication) getApplicationContext()).setTotalAmnt(cartListResponseBean.response.result.quote_subtotal);
                ((UtilityApplication) getApplicationContext()).setQuoteID(cartListResponseBean.response.result.quote_id);
                // MyAddressActivity opens in checkout mode only when the quote holds at least one
                // item. Shipping price and subtotal travel with it as extras.
                if (mCartListBean != null && mCartListBean.size() > 0) {
                    Intent mIntent = new Intent(this, MyAddressActivity.class);
                    mIntent.putExtra("CheckOut", true);
                    mIntent.putExtra("quote_shipping", mShippingPrice);
                    mIntent.putExtra("tot_amount", cartListResponseBean.response.result.quote_subtotal);
                    startActivity(mIntent);
                }
            } else {
                try {
                    if (cartListResponseBean != null && cartListResponseBean.response.errorCode.equalsIgnoreCase("501"))
                        ((UtilityApplication) getApplicationContext()).setQuoteID("");
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(cartListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            }
        } else if (service.equals(mGetADDTOWISHLISTURL)) {
            AddToWishListResponseBean addToWishListResponseBean = AddToWishListResponseBean.fromJson(response);
            // On success, the icon switches to filled straight away, without reloading the product
            // details.
            if (addToWishListResponseBean != null && addToWishListResponseBean.response.errorCode == null) {
                Toast.makeText(this, addToWishListResponseBean.response.successMessage, Toast.LENGTH_LONG).show();
                mAddToWishListIV.setImageResource(R.mipmap.icon_addedto_wishlist);
            } else {
                try {
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(addToWishListResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            }
        } else if (service.equals(mGetCheckAvilabilityURL)) {
            BasicResponse basicResponse = BasicResponse.fromJson(response);
            // Only a success code of exactly "200" counts as available. Anything else, including a
            // missing response, shows the error text or the generic message.
            if (basicResponse != null && basicResponse.response != null && basicResponse.response.successCode != null &&
                    basicResponse.response.successCode.equals("200")) {
                try {
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(basicResponse.response.successMessage, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            } else {
                try {
                    MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
                    msg.setButtonText("Ok");
                    msg.show(basicResponse != null && basicResponse.response != null ? basicResponse.response.errorMessage
                            : getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ProductDetail", "ERROR");
                }
            }
        } else if (service.startsWith("https://shop.example/api/index/updateCustomerInfoPost")) {
            final UpdateProfileResponseBean updateProfileResponseBean = UpdateProfileResponseBean.fromJson(response);
            if (updateProfileResponseBean != null && updateProfileResponseBean.response != null && updateProfileResponseBean.response.successCode != null &&
                    updateProfileResponseBean.response.successCode.equals("200")) {
                Toast.makeText(this, updateProfileResponseBean.response.successMessage, Toast.LENGTH_SHORT).show();
                // numberDialog is the number-entry dialog from showDialogForNumberUpdate. On
                // success that dialog is closed and the new number is saved before OTP entry
                // starts (request PRODUCT_DETAIL_ACTIVITY1).
                numberDialog.cancel();
                // Saves the mobile number returned by the server, not the typed text, before OTP
                // entry starts.
                AppPreferences.INSTANCE.setCustomerMobileNumber(updateProfileResponseBean.response.result.mobile);
                Intent mIntent = new Intent(this, EnterOTPActivity.class);
                mIntent.putExtra("from_where", "ProductDetailActivity");
                startActivityForResult(mIntent, AppConstants.PRODUCT_DETAIL_ACTIVITY1);
            } else {
                try {
                    MessageDialog msg = new MessageDialog(this);
                    msg.setButtonText("Ok");
                    msg.show(updateProfileResponseBean.response.errorMessage, getResources().getString(R.string.app_name));
                    // When OK is pressed, only errorCode "501" reopens the number dialog; any
                    // other error just closes the message.
                    msg.setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onPositiveClick(Bundle bundle) {
                            if (updateProfileResponseBean.response.errorCode.equalsIgnoreCase("501"))
                                showDialogForNumberUpdate();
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
        // Every failure, whichever request it belongs to, ends with the same generic message after
        // the progress dialog is dismissed.
        Log.e("===ERRor=ProductDetail", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // The detail content hidden when its request started shows again, as after a reply.
        if (service.equals(mGetProductDetailURL)) {
            mScrollView.setVisibility(View.VISIBLE);
            mBottomLL.setVisibility(View.VISIBLE);
        }
        MessageDialog msg = new MessageDialog(ProductDetailActivity.this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-in reloads the details. A cancelled sign-in does nothing, and the user
        // stays on the current data.
        if (requestCode == AppConstants.PRODUCT_DETAIL_ACTIVITY && resultCode == RESULT_OK) {
            callProductDetailWebService();
        } else if (requestCode == AppConstants.PRODUCT_DETAIL_ACTIVITY1 && resultCode == RESULT_OK) {
            // After OTP entry, a toast appears only if preferences now report the customer as
            // verified. Buy Now is not retried; the user has to tap it again.
            if (AppPreferences.INSTANCE.isVerified()) {
                Toast.makeText(getApplicationContext(), "Now you are ready for buy product", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callSahare(final String productname, final String url) {
        final Intent i;
        i = new Intent(Intent.ACTION_SEND);
        final Uri imagUri = Uri.parse("file://path");

        i.setType("image/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "ShopApp");
        PackageManager pm = getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(i, 0);
        List<String> appNames = new ArrayList<String>();
        for (ResolveInfo ri : activities) {
            appNames.add(ri.loadLabel(getPackageManager()).toString());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Complete Action using...");
        // The labels are built in the same order as the activities list, so the tapped index
        // selects the matching ResolveInfo.
        builder.setItems(appNames.toArray(new CharSequence[appNames.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        ResolveInfo info = activities.get(item);
                        // For this package, the Facebook SDK share dialog posts link content: a
                        // fixed title, the product name as description and the given url.
                        if (info.activityInfo.packageName
                                .equals("com.facebook.katana")) {
                            {
                                // The SDK is initialised right before its dialog is created,
                                // because this path is the only place it is used.
                                FacebookSdk.sdkInitialize(getApplicationContext());
                                ShareDialog shareDialog = new ShareDialog(
                                        ProductDetailActivity.this);
                                ShareLinkContent content = new ShareLinkContent.Builder()
                                        .setContentTitle(
                                                "ShopApp")
                                        .setContentDescription(
                                                productname)
                                        .setContentUrl(Uri.parse(url))
                                        .build();
                                shareDialog.show(content);
                            }

                        } else if (info.activityInfo.packageName
                                .equals("com.twitter.android")) {
                            // Twitter is not supported here
                        } else {
                            {
                                // Other apps get the shared intent aimed at their package, with
                                // text made of a newline, the url and the name joined directly.
                                // For example, url "u" and name "Mug" give "\nuMug".
                                i.putExtra(
                                        Intent.EXTRA_TEXT,
                                        "\n" + url
                                                + productname);
                                i.setPackage(info.activityInfo.packageName);
                                startActivity(i);
                            }
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shares only the link as plain text, under a fixed subject, through the system chooser.
     */
    public void shareTextUrl(String link) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // With this flag, the app picked from the chooser is cleared from this task whenever the
        // task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "ShopApp");
        share.putExtra(Intent.EXTRA_TEXT, link);

        // createChooser shows the picker every time, even when the user has a default app for
        // plain text.
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    /**
     * Builds and shows a fresh number-entry dialog on each call and stores it in numberDialog. A
     * short entry or a "501" update error calls it again.
     */
    private void showDialogForNumberUpdate() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_enter_number, null);
        dialogBuilder.setView(dialogView);

        final EditText mNumberET = (EditText) dialogView.findViewById(R.id.et_number);
        // Numeric input class, so a number keyboard opens for the field.
        mNumberET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumberET.setRawInputType(Configuration.KEYBOARD_12KEY);

        Button saveButton = (Button) dialogView.findViewById(R.id.btn_save);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        dialogBuilder.setTitle(R.string.app_name);
        String message = mNumberET.getText().toString();
        // Builder buttons close the dialog after their listener runs, so a valid number is sent
        // while the dialog is already closing.
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The number must have at least 10 characters. A shorter entry shows a toast and
                // opens a fresh dialog, replacing numberDialog.
                if (mNumberET.getText().toString().length() >= 10)
                    callUpdateNumberWebServices(mNumberET.getText().toString());
                else {
                    Toast.makeText(getApplicationContext(), "Please fill valid number", Toast.LENGTH_LONG).show();
                    showDialogForNumberUpdate();
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Closes the dialog through the field, which at this point refers to the dialog
                // that owns this button.
                numberDialog.dismiss();
            }
        });
        numberDialog = dialogBuilder.create();
        // Not cancelable, so the back key and outside touches leave it open; only Done or Cancel
        // closes it.
        numberDialog.setCancelable(false);

        numberDialog.show();

    }
}
