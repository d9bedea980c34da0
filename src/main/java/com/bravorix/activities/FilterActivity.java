/*
 * Collects filter choices, namely a maximum price from a seek bar, an in-stock checkbox, a
 * one-star rating and a category, and returns them to the calling activity as result extras. The
 * from_where extra decides which category list appears: "top_cat" lists the subcategories of the
 * category at the given position in the app-wide child list, "Category" hides both lists, and any
 * other value lists the top-level categories. FilterAdapter reports each pick through
 * setSubCAtegory, which updates catID. Apply and Reset write the category (and, on Apply, the
 * rating) into UtilityApplication, and on the next opening initVariable reads them back to restore
 * the controls.
 */
package com.bravorix.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.adapters.FilterAdapter;
import com.bravorix.bean.responsebean.CategoryBean;
import com.bravorix.bean.responsebean.CategoryChildResponseBean;
import com.bravorix.dialog.AppDialogs;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AppCompatActivity implements FilterAdapter.FilterProduct, View.OnClickListener {

    private CheckBox mInStockCB;
    /**
     * Updated by the seek bar listener; Apply reads the maximum price from the progress label
     * instead.
     */
    private String mMaxPriceRS;
    /**
     * Holds a literal after a rating-bar click, but Apply overwrites it with the bar's numeric
     * rating before returning or storing it.
     */
    private String mRatingCount;
    /**
     * Index into the app-wide category list, passed as a string and parsed with Integer.parseInt
     * when used.
     */
    private String mPosition;
    private TextView mSeekProgressTV;
    private RecyclerView mSubCAtegoryRV, mCategoryRV;
    private List<CategoryBean> mSubCategoryBeanList;
    private ArrayList<CategoryChildResponseBean> mCategoryBeanList;
    private FilterAdapter mFilterAdapter;
    private LinearLayout mSubCategoryLL, mCategoryLL;
    /**
     * Category id returned on Apply; set from the position extra for "top_cat" and changed by each
     * adapter pick.
     */
    private String catID;
    public String selectedId;
    private Dialog mProgress;
    private SeekBar mSeekBar;
    private RatingBar mRatingCount1, mRatingCount2, mRatingCount3, mRatingCount4, mRatingCount5;
    private Toolbar toolbar;
    private TextView toolBarTitle;
    private View mStockAboveView;
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_product);
        initToolBar();
        initView();
        initVariable();

    }

    private void initView() {
        // Both extras must be read here because initVariable, which runs next, calls
        // equalsIgnoreCase on fromWhere, so callers have to supply "from_where".
        fromWhere = getIntent().getStringExtra("from_where");
        mPosition = getIntent().getStringExtra("position");

        Log.e("from", fromWhere + " " + mPosition);
        mRatingCount1 = (RatingBar) findViewById(R.id.rt_rating1);
        // Only the first rating bar takes clicks; the other four are only cleared by that click.
        mRatingCount1.setOnClickListener(this);
        mRatingCount2 = (RatingBar) findViewById(R.id.rt_rating2);
        mRatingCount3 = (RatingBar) findViewById(R.id.rt_rating3);
        mRatingCount4 = (RatingBar) findViewById(R.id.rt_rating4);
        mRatingCount5 = (RatingBar) findViewById(R.id.rt_rating5);
        mStockAboveView = findViewById(R.id.view_stock_above);
        mSeekProgressTV = (TextView) findViewById(R.id.tv_seek_progress);
        mInStockCB = (CheckBox) findViewById(R.id.cb_in_stock);
        mSubCategoryLL = (LinearLayout) findViewById(R.id.ll_sub_category);
        mCategoryLL = (LinearLayout) findViewById(R.id.ll_category);
        mCategoryBeanList = new ArrayList<>();
        mSubCategoryBeanList = new ArrayList<>();
        // Replaces the empty list made just above with the shared list held by the application, so
        // both adapters and setSubCAtegory index into that shared list.
        mCategoryBeanList = ((UtilityApplication) getApplicationContext()).getCategoryChildList();
        mSubCAtegoryRV = (RecyclerView) findViewById(R.id.rv_sub_category);
        mSubCAtegoryRV.setLayoutManager(new LinearLayoutManager(this));
        mCategoryRV = (RecyclerView) findViewById(R.id.rv_category);
        mCategoryRV.setLayoutManager(new LinearLayoutManager(this));
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);

        findViewById(R.id.btn_Apply).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);

    }

    private void initVariable() {
        selectedId = getIntent().getStringExtra("selected_cat");
        if (fromWhere.equalsIgnoreCase("top_cat")) {
            mSubCategoryLL.setVisibility(View.VISIBLE);
            mCategoryLL.setVisibility(View.GONE);
            mStockAboveView.setVisibility(View.VISIBLE);
            mSubCategoryBeanList = mCategoryBeanList.get(Integer.parseInt(mPosition)).subcats;
            // Defaults catID to the parent category, so Apply returns it even when no subcategory
            // is picked.
            catID = mCategoryBeanList.get(Integer.parseInt(mPosition)).id;
            mFilterAdapter = new FilterAdapter(mSubCategoryBeanList, this, "sub");
            mSubCAtegoryRV.setAdapter(mFilterAdapter);
        } else if (fromWhere.equalsIgnoreCase("Category")) {
            mSubCategoryLL.setVisibility(View.GONE);
            mCategoryLL.setVisibility(View.GONE);
            mStockAboveView.setVisibility(View.GONE);
        } else {
            mStockAboveView.setVisibility(View.VISIBLE);
            mSubCategoryLL.setVisibility(View.GONE);
            mCategoryLL.setVisibility(View.VISIBLE);
            mFilterAdapter = new FilterAdapter(mCategoryBeanList, this, "cat");
            mCategoryRV.setAdapter(mFilterAdapter);
        }
        mProgress = AppDialogs.showProgressDialog(this, false);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                // The label doubles as the value that Apply returns as max_price, so it must
                // follow every progress change.
                mSeekProgressTV.setText(progress + "");
                mMaxPriceRS = (progress + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mMaxPriceRS = "" + seekBar.getProgress();

            }
        });
        Log.e("id", "" + ((UtilityApplication) getApplicationContext()).getCatId());
        // Controls are restored only when the application still holds a non-empty category id;
        // Reset clears it, so a reset filter opens with the layout defaults.
        if (((UtilityApplication) getApplicationContext()).getCatId() != null && !((UtilityApplication) getApplicationContext()).getCatId().equalsIgnoreCase("")) {
            boolean isInStockSelected = getIntent().getBooleanExtra("is_in_stock", false);
            String maxPriceRs = getIntent().getStringExtra("max_price");
            if (isInStockSelected) {
                mInStockCB.setChecked(true);
            } else {
                mInStockCB.setChecked(false);
            }
            if (maxPriceRs != null && !maxPriceRs.isEmpty()) {
                // The max_price extra must be an integer string, for example "2500"; an empty or
                // absent value leaves the layout's default progress.
                mSeekBar.setProgress(Integer.parseInt(maxPriceRs));
            }
            if (((UtilityApplication) getApplicationContext()).getRatingCount() != null && !((UtilityApplication) getApplicationContext()).getRatingCount().isEmpty()) {
                // The stored rating is the bar's float text saved by Apply, for example "1.0",
                // which parses back to one star.
                mRatingCount1.setRating(Float.parseFloat(((UtilityApplication) getApplicationContext()).getRatingCount()));
            }
        }

    }

    /**
     * Replaces the default title with a custom "Filter" title view; the back icon finishes without
     * setting a result, so the caller receives RESULT_CANCELED with no data.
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
            public void onClick(View view) {
                FilterActivity.this.finish();
            }
        });


        toolBarTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
        if (toolBarTitle != null) {
            toolBarTitle.setText("Filter");
        }
    }

    @Override
    public void setSubCAtegory(int position, String from) {
        if (position != -1 && from.equalsIgnoreCase("cat")) {
            catID = mCategoryBeanList.get(position).id;
        } else if (position != -1 && from.equalsIgnoreCase("sub")) {
            catID = mSubCategoryBeanList.get(position).id;
        } else if (position == -1 && from.equalsIgnoreCase("sub")) {
            catID = ((UtilityApplication) getApplicationContext()).getCatId();
        } else {
            catID = "";
        }
        Log.e("id", "" + catID);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reset) {
            // Returns the seek bar to 5000 and the checkbox to checked, clears the stored
            // category, and puts a new adapter over the same list before returning RESULT_CANCELED
            // with the "from" tag.
            mSeekBar.setProgress(5000);
            mInStockCB.setChecked(true);
            ((UtilityApplication) getApplicationContext()).setCatId(null);
            if (fromWhere.equalsIgnoreCase("top_cat")) {
                mFilterAdapter = new FilterAdapter(mSubCategoryBeanList, this, "sub");
                mSubCAtegoryRV.setAdapter(mFilterAdapter);
            } else if (!fromWhere.equalsIgnoreCase("Category")) {
                mFilterAdapter = new FilterAdapter(mCategoryBeanList, this, "cat");
                mCategoryRV.setAdapter(mFilterAdapter);
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("from", fromWhere);

            setResult(RESULT_CANCELED, returnIntent);
            finish();
        } else if (view.getId() == R.id.btn_Apply) {
            // The rating is float text such as "1.0" or "0.0"; the minimum price is always "100",
            // and the maximum comes from the progress label text.
            mRatingCount = mRatingCount1.getRating() + "";
            Log.e("Rating", mRatingCount);
            boolean isSelected = mInStockCB.isChecked();
            String mProductRating = mRatingCount;
            String mMAxPriceRS = mSeekProgressTV.getText().toString();
            String mMinPrice = "100";
            String categoryID = catID;
            ((UtilityApplication) getApplicationContext()).setRatingCount(mRatingCount);
            ((UtilityApplication) getApplicationContext()).setCatId(catID);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("is_in_stock_checked", isSelected);
            returnIntent.putExtra("rating", mProductRating);
            returnIntent.putExtra("max_price", mMAxPriceRS);
            returnIntent.putExtra("min_price", mMinPrice);
            returnIntent.putExtra("cat_id", categoryID);
            returnIntent.putExtra("from", fromWhere);

            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (view.getId() == R.id.rt_rating1) {
            // The click forces one star and clears the others, so the int cast gives "1" and the
            // first branch sets the literal; the result is only logged here.
            mRatingCount1.setRating(1.0F);
            mRatingCount2.setRating(0.0F);
            mRatingCount3.setRating(0.0F);
            mRatingCount4.setRating(0.0F);
            mRatingCount5.setRating(0.0F);
            mRatingCount = (int) mRatingCount1.getRating() + "";

            if (mRatingCount.equalsIgnoreCase("1")) {
                mRatingCount = "{\"2\":6}";
            } else if (mRatingCount.equalsIgnoreCase("2")) {
                mRatingCount = "{\"2\":7}";
            } else if (mRatingCount.equalsIgnoreCase("3")) {
                mRatingCount = "{\"2\":8}";
            } else if (mRatingCount.equalsIgnoreCase("4")) {
                mRatingCount = "{\"2\":9}";
            } else if (mRatingCount.equalsIgnoreCase("5")) {
                mRatingCount = "{\"2\":10}";
            }
            Log.e("Rating", mRatingCount);
        }
    }
}
