package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.dialog.AppDialogs;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.fragments.AccountFragment;
import com.bravorix.fragments.CategoryFragment;
import com.bravorix.fragments.HomeFragment;
import com.bravorix.fragments.MyWishListFragment;
import com.bravorix.interfaces.INetworkEvent;
import com.bravorix.network.NetworkService;
import com.bravorix.network.NetworkStatus;
import com.bravorix.network.model.NetworkModel;
import com.bravorix.network.parser.ParserKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * Main window: a toolbar with the cart, four footer tabs (Home, Category, Wishlist, Account) whose
 * fragment fills the screen, and a left drawer with the profile and the top categories.
 * Results of the screens the tab fragments start for a result go back to those fragments through
 * FragmentActivity.onActivityResult.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, INetworkEvent {
    private static final String TAB_HOME = "home";
    private static final String TAB_CATEGORY = "category";
    private static final String TAB_WISHLIST = "wishlist";
    private static final String TAB_ACCOUNT = "account";
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView mDrawerProfileIV;
    private TextView mDrawerNameTV, mDrawerEmailTV;
    private TextView mFooterHomeTV, mFooterCategoryTV, mFooterWishlistTV, mFooterAccountTV;
    private RecyclerView mDrawerCategoryRV;
    private ArrayList<CategoryChildResponseBean> mCategoryChildResponsebean;
    private Dialog mProgress;
    private String mGetLogoutURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_window);
        // EditProfileActivity reaches this screen through the application to refresh the drawer.
        ((UtilityApplication) getApplicationContext()).setInstance(this);
        // Order matters: initVariable fills the drawer list and shows the Home tab, both using
        // views that initView looks up.
        initToolBar();
        initView();
        initVariable();
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.tv_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_main_drawer);
        // The toggle puts the drawer button on the toolbar and opens or closes the drawer with it.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Called after the listener is added so the button matches the drawer's current open or
        // closed state.
        mDrawerToggle.syncState();
        findViewById(R.id.tv_main_cart).setOnClickListener(this);
    }

    private void initView() {
        mDrawerProfileIV = (ImageView) findViewById(R.id.iv_drawer_profile);
        mDrawerNameTV = (TextView) findViewById(R.id.tv_drawer_name);
        mDrawerEmailTV = (TextView) findViewById(R.id.tv_drawer_email);
        mDrawerCategoryRV = (RecyclerView) findViewById(R.id.rv_drawer_category);
        mDrawerCategoryRV.setLayoutManager(new LinearLayoutManager(this));

        mFooterHomeTV = (TextView) findViewById(R.id.tv_footer_home);
        mFooterCategoryTV = (TextView) findViewById(R.id.tv_footer_category);
        mFooterWishlistTV = (TextView) findViewById(R.id.tv_footer_wishlist);
        mFooterAccountTV = (TextView) findViewById(R.id.tv_footer_account);
        mFooterHomeTV.setOnClickListener(this);
        mFooterCategoryTV.setOnClickListener(this);
        mFooterWishlistTV.setOnClickListener(this);
        mFooterAccountTV.setOnClickListener(this);
    }

    private void initVariable() {
        // One dialog serves every call: shown when a call starts, dismissed when it completes or
        // fails.
        mProgress = AppDialogs.showProgressDialog(this, false);
        // SplashActivity hands the categories as "list"; the other screens that open this one
        // hand nothing, and then the list the splash kept in the application is shown.
        mCategoryChildResponsebean = (ArrayList<CategoryChildResponseBean>) getIntent().getSerializableExtra("list");
        if (mCategoryChildResponsebean == null) {
            // A copy: the category tab refills the application's list in place.
            mCategoryChildResponsebean = new ArrayList<>();
            if (((UtilityApplication) getApplicationContext()).getCategoryChildList() != null) {
                mCategoryChildResponsebean.addAll(((UtilityApplication) getApplicationContext()).getCategoryChildList());
            }
        }
        // The adapter keeps this list, and nothing here changes it afterwards, so no change notice
        // is ever sent.
        mDrawerCategoryRV.setAdapter(new DrawerCategoryAdapter(mCategoryChildResponsebean));
        updateProfileDrawer();
        // On recreation the tab fragments come back under their tags, so showTab reattaches Home
        // rather than adding a second one.
        clickedOnFooterHome();
    }

    /**
     * Shows the signed-in customer's name, e-mail and picture in the drawer, read from the
     * preferences the same way the account tab reads them.
     */
    public void updateProfileDrawer() {
        // Only an empty stored value hides a row. The name row depends on getCustomerName but
        // shows the first and last names.
        if (!"".equals(AppPreferences.INSTANCE.getCustomerName())) {
            mDrawerNameTV.setVisibility(View.VISIBLE);
            mDrawerNameTV.setText(AppPreferences.INSTANCE.getCustomerFirstName() + " " + AppPreferences.INSTANCE.getCustomerLastName());
        } else
            mDrawerNameTV.setVisibility(View.GONE);

        if (!"".equals(AppPreferences.INSTANCE.getCustomerEmail())) {
            mDrawerEmailTV.setVisibility(View.VISIBLE);
            mDrawerEmailTV.setText(AppPreferences.INSTANCE.getCustomerEmail());
        } else
            mDrawerEmailTV.setVisibility(View.GONE);

        if (!"".equals(AppPreferences.INSTANCE.getCustomerProfilePic())) {
            // A full address is loaded as it is; a bare file name lives under the store's profile
            // image path.
            if (AppPreferences.INSTANCE.getCustomerProfilePic().contains("http"))
                Glide.with(this).load(AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).dontAnimate().into(mDrawerProfileIV);
            else
                Glide.with(this).load("https://shop.example/media/customer/profileimage/" + AppPreferences.INSTANCE.getCustomerProfilePic()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.icon_userprfile).dontAnimate().into(mDrawerProfileIV);
        } else {
            mDrawerProfileIV.setImageResource(R.mipmap.icon_userprfile);
        }
    }

    public void clickedOnFooterHome() {
        showTab(TAB_HOME, mFooterHomeTV);
    }

    public void clickedOnFooterCategory() {
        showTab(TAB_CATEGORY, mFooterCategoryTV);
    }

    public void clickedOnFooterWishlist() {
        showTab(TAB_WISHLIST, mFooterWishlistTV);
    }

    private void clickedOnFooterAccount() {
        showTab(TAB_ACCOUNT, mFooterAccountTV);
    }

    /**
     * Puts the tab's fragment in the content area and marks its footer label. Each tab keeps one
     * fragment, detached while another tab shows: a reply to a request it made stays with an
     * attached fragment, and attaching it again rebuilds its view, which loads its data afresh.
     */
    private void showTab(String tag, TextView selectedTV) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(R.id.fl_main_container);
        if (current != null) {
            // If the tapped tab is the one showing, it is detached here and attached below in the
            // same transaction, which rebuilds its view and reloads it.
            transaction.detach(current);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            if (tag.equals(TAB_HOME)) {
                fragment = new HomeFragment();
            } else if (tag.equals(TAB_CATEGORY)) {
                fragment = new CategoryFragment();
            } else if (tag.equals(TAB_WISHLIST)) {
                fragment = new MyWishListFragment();
            } else {
                fragment = new AccountFragment();
            }
            // On later taps findFragmentByTag finds this fragment by the tag, so it is reused
            // instead of added again.
            transaction.add(R.id.fl_main_container, fragment, tag);
        }
        // commitNow applies the change before returning, so the next tap sees this state. It
        // throws once the state is saved. Nothing goes on the back stack, so back leaves the
        // screen rather than stepping through tabs.
        transaction.commitNow();
        // Exactly one label ends up selected and in the accent color.
        TextView[] footerTVs = {mFooterHomeTV, mFooterCategoryTV, mFooterWishlistTV, mFooterAccountTV};
        for (TextView footerTV : footerTVs) {
            footerTV.setSelected(footerTV == selectedTV);
            footerTV.setTextColor(getResources().getColor(footerTV == selectedTV ? R.color.colorAccent : R.color.text_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_cart:
                Intent intent = new Intent(this, MyCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_footer_home:
                clickedOnFooterHome();
                break;
            case R.id.tv_footer_category:
                clickedOnFooterCategory();
                break;
            case R.id.tv_footer_wishlist:
                clickedOnFooterWishlist();
                break;
            case R.id.tv_footer_account:
                clickedOnFooterAccount();
                break;
        }
    }

    /**
     * Logs the customer out on the server; when it answers, the stored login is cleared and the
     * sign-in screen replaces this one.
     */
    public void callLogoutWebServices() {
        if (NetworkStatus.isNetworkConnected(this)) {
            NetworkModel networkModel = new NetworkModel();
            // Kept so onNetworkCallCompleted can tell the logout reply from any other call by
            // comparing the service string.
            mGetLogoutURL = "https://shop.example/storeapi/index/logout?" + ParserKeys.cust_id.toString()
                    + "=" + AppPreferences.INSTANCE.getCustomerId();
            NetworkService service = new NetworkService(mGetLogoutURL, "get", this);
            service.call(networkModel);
        } else {
            AppDialogs.showInternetAlertDialog(this, R.string.toast_internet_connection_error);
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
        // Any logout reply, whatever its body, clears the stored login; a reply for another
        // service only dismisses the dialog.
        if (service.equals(mGetLogoutURL)) {
            AppPreferences.INSTANCE.clearPreferences();
            Intent intent = new Intent(this, SignInSignUpActivity.class);
            startActivity(intent);
            // Finished so that back from the sign-in screen does not return to this window.
            finish();
        }
    }

    @Override
    public void onNetworkCallError(String service, String errorMessage) {
        Log.e("===ERRor===Main", "" + errorMessage);
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Every failed call, logout included, ends in the same generic message, and the stored
        // login is kept.
        MessageDialog msg = new MessageDialog(this);
        msg.setButtonText("Ok");
        msg.show(getResources().getString(R.string.some_thing_went_wrong), getResources().getString(R.string.app_name));
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back leaves the screen only when it is closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Top categories of the drawer; a tap opens that category's products the way the category
     * tab's header row does.
     */
    private class DrawerCategoryAdapter extends RecyclerView.Adapter<DrawerCategoryAdapter.ViewHolder> {
        private final List<CategoryChildResponseBean> listdata;

        DrawerCategoryAdapter(List<CategoryChildResponseBean> listData) {
            this.listdata = listData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_drawer_category, parent, false);
            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mCategoryNameTV.setText(listdata.get(position).name);
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mCategoryNameTV;

            ViewHolder(View itemView) {
                super(itemView);
                mCategoryNameTV = (TextView) itemView.findViewById(R.id.tv_drawer_category_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closed before the product screen starts, so the drawer is shut on
                        // return.
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        Intent intent = new Intent(MainActivity.this, ProductByCategogyActivity.class);
                        // Same extras as CategoryMasterAdapter sends for a top category.
                        intent.putExtra("position", "" + getAdapterPosition());
                        intent.putExtra("id", listdata.get(getAdapterPosition()).id);
                        intent.putExtra("cat_name", listdata.get(getAdapterPosition()).name);
                        intent.putExtra("from", "top_cat");
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
