/*
 * Shows a filter screen for a product list and returns the chosen category, in-stock flag, maximum
 * price and star rating to the screen that launched it. onCreate sets up the toolbar and calls
 * initView, which binds views and reads the "from_where" and "position" extras. It then calls
 * initVariable, which reads "filter_bean", "selected_cat" and "cat_id", picks which category list
 * to show and restores an earlier applied filter; initVariable uses fields set by initView, so
 * that order is needed. The RatingBars, the SeekBar and the adapter callback setSubCAtegory update
 * the shared fields mRatingCount, the price label and catID. onClick then writes these into the
 * FilterMasterBean and returns RESULT_OK, or resets the bean and returns RESULT_CANCELED.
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
import android.view.MotionEvent;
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
import com.bravorix.bean.responsebean.FilterMasterBean;
import com.bravorix.dialog.AppDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FilterAdapter.FilterProduct so the adapter can report a tapped row through
 * setSubCAtegory, and View.OnClickListener for the Apply and Reset buttons.
 */
public class FilterActivityNew extends AppCompatActivity implements FilterAdapter.FilterProduct, View.OnClickListener {

    private TextView mSeekProgressTV, toolBarTitle;
    private CheckBox mInStockCB;
    private SeekBar mSeekBar;
    private Toolbar toolbar;
    private LinearLayout mSubCategoryLL, mCategoryLL;
    private RecyclerView mSubCAtegoryRV, mCategoryRV;

    /**
     * Holds the category list from the application object. In "top_cat" mode, the subcats of the
     * entry picked by the "position" extra fill mSubCategoryBeanList.
     */
    private ArrayList<CategoryChildResponseBean> mCategoryBeanList;
    private List<CategoryBean> mSubCategoryBeanList;
    private FilterAdapter mFilterAdapter;
    private Dialog mProgress;
    /**
     * Rating code sent on Apply: "7" for one star down to "3" for five stars, or empty when no
     * star was chosen.
     */
    private String mRatingCount = "";
    /**
     * catID holds the current category choice and is copied into the bean on Apply and Reset.
     * fromWhere selects the layout mode and is returned as the "from" extra.
     */
    private String mMaxPriceRS, mPosition, catID, inStockValue, fromWhere;

    public String selectedId;

    private View mStockAboveView;

    private RatingBar mRatingCount1, mRatingCount2, mRatingCount3, mRatingCount4, mRatingCount5;

    /**
     * Bean that Apply and Reset write to; it is replaced by the "filter_bean" extra when one is
     * given.
     */
    public FilterMasterBean filterMasterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_product);
        initToolBar();
        initView();
        initVariable();
    }

    /**
     * Reads launch extras and binds views. initVariable runs after this and uses fromWhere,
     * mPosition, both RecyclerViews and mCategoryBeanList as set here.
     */
    private void initView() {
        fromWhere = getIntent().getStringExtra("from_where");
        mPosition = getIntent().getStringExtra("position");

        Log.e("from", fromWhere + " " + mPosition);

        mRatingCount1 = findViewById(R.id.rt_rating1);
        mRatingCount1.setOnClickListener(this);
        // Returning true consumes every touch event, so the RatingBar's own touch handling does
        // not change its rating. The fixed star pattern set on ACTION_UP is what stays shown.
        mRatingCount1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("rating", "1");
                    mRatingCount1.setRating(1.0f);
                    mRatingCount2.setRating(0.0f);
                    mRatingCount3.setRating(0.0f);
                    mRatingCount4.setRating(0.0f);
                    mRatingCount5.setRating(0.0f);
                    // One star chosen: bar 1 shows 1, the other bars show 0, and the code "7" is
                    // kept for Apply.
                    mRatingCount = "7";
                    Log.e("Rating", mRatingCount);
                }

                return true;
            }
        });

        mRatingCount2 = findViewById(R.id.rt_rating2);
        mRatingCount2.setOnClickListener(this);
        mRatingCount2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("rating", "2");
                    // Each filled bar shows its own star count, so two stars means bars 1 and 2 at
                    // 1.0 and 2.0, bars 3 to 5 at 0, and code "6".
                    mRatingCount1.setRating(1.0f);
                    mRatingCount2.setRating(2.0f);
                    mRatingCount3.setRating(0.0f);
                    mRatingCount4.setRating(0.0f);
                    mRatingCount5.setRating(0.0f);
                    mRatingCount = "6";
                    Log.e("Rating", mRatingCount);
                }
                return true;
            }
        });

        // The same pattern continues: three, four and five stars give the codes "5", "4" and "3".
        mRatingCount3 = findViewById(R.id.rt_rating3);
        mRatingCount3.setOnClickListener(this);
        mRatingCount3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("rating", "3");
                    mRatingCount1.setRating(1.0f);
                    mRatingCount2.setRating(2.0f);
                    mRatingCount3.setRating(3.0f);
                    mRatingCount4.setRating(0.0f);
                    mRatingCount5.setRating(0.0f);
                    mRatingCount = "5";
                    Log.e("Rating", mRatingCount);
                }
                return true;
            }
        });

        mRatingCount4 = findViewById(R.id.rt_rating4);
        mRatingCount4.setOnClickListener(this);
        mRatingCount4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("rating", "4");
                    mRatingCount1.setRating(1.0f);
                    mRatingCount2.setRating(2.0f);
                    mRatingCount3.setRating(3.0f);
                    mRatingCount4.setRating(4.0f);
                    mRatingCount5.setRating(0.0f);
                    mRatingCount = "4";
                    Log.e("Rating", mRatingCount);
                }
                return true;
            }
        });

        mRatingCount5 = findViewById(R.id.rt_rating5);
        mRatingCount5.setOnClickListener(this);
        mRatingCount5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP){
                    Log.e("rating", "5");
                    mRatingCount1.setRating(1.0f);
                    mRatingCount2.setRating(2.0f);
                    mRatingCount3.setRating(3.0f);
                    mRatingCount4.setRating(4.0f);
                    mRatingCount5.setRating(5.0f);
                    mRatingCount = "3";
                    Log.e("Rating", mRatingCount);
                }
                return true;
            }
        });

        mStockAboveView = (View) findViewById(R.id.view_stock_above);
        mSeekProgressTV = (TextView) findViewById(R.id.tv_seek_progress);
        mInStockCB = (CheckBox) findViewById(R.id.cb_in_stock);

        mSubCategoryLL = (LinearLayout) findViewById(R.id.ll_sub_category);
        mCategoryLL = (LinearLayout) findViewById(R.id.ll_category);

        mCategoryBeanList = new ArrayList<>();
        mSubCategoryBeanList = new ArrayList<>();
        // Replaces the empty list created two lines above with the application's category list, so
        // the later get(position) calls index into that list.
        mCategoryBeanList = ((UtilityApplication) getApplicationContext()).getCategoryChildList();

        mSubCAtegoryRV = (RecyclerView) findViewById(R.id.rv_sub_category);
        mSubCAtegoryRV.setLayoutManager(new LinearLayoutManager(this));

        mCategoryRV = (RecyclerView) findViewById(R.id.rv_category);
        mCategoryRV.setLayoutManager(new LinearLayoutManager(this));

        mSeekBar = findViewById(R.id.seekbar);

        findViewById(R.id.btn_Apply).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
    }

    private void initVariable() {
        filterMasterBean = new FilterMasterBean();

        // Overwrites the fresh bean made above with the launch extra. Without a "filter_bean"
        // extra the fresh bean stays, so Reset and Apply have a bean to write to.
        if (getIntent().getSerializableExtra("filter_bean") != null) {
            filterMasterBean = (FilterMasterBean) getIntent().getSerializableExtra("filter_bean");
        }
        // Category id passed in as "selected_cat", kept in the public field selectedId.
        selectedId = getIntent().getStringExtra("selected_cat");

        // There are three modes. "top_cat" shows the subcategories of the category at "position"
        // and starts catID at that category's id. "Category" hides both lists and takes catID from
        // "cat_id". Any other value shows the full category list and leaves catID null until a row
        // is chosen.
        if (fromWhere.equalsIgnoreCase("top_cat")) {
            mSubCategoryLL.setVisibility(View.VISIBLE);
            mCategoryLL.setVisibility(View.GONE);
            mStockAboveView.setVisibility(View.VISIBLE);
            // mPosition is parsed as an index into mCategoryBeanList; for example, "2" selects the
            // third category and its subcats.
            mSubCategoryBeanList = mCategoryBeanList.get(Integer.parseInt(mPosition)).subcats;
            catID = mCategoryBeanList.get(Integer.parseInt(mPosition)).id;

            mFilterAdapter = new FilterAdapter(mSubCategoryBeanList, FilterActivityNew.this, "sub");
            mSubCAtegoryRV.setAdapter(mFilterAdapter);

        } else if (fromWhere.equalsIgnoreCase("Category")) {
            catID = getIntent().getStringExtra("cat_id");
            mSubCategoryLL.setVisibility(View.GONE);
            mCategoryLL.setVisibility(View.GONE);
            mStockAboveView.setVisibility(View.GONE);
        } else {
            mStockAboveView.setVisibility(View.VISIBLE);
            mSubCategoryLL.setVisibility(View.GONE);
            mCategoryLL.setVisibility(View.VISIBLE);
            mFilterAdapter = new FilterAdapter(mCategoryBeanList, FilterActivityNew.this, "cat");
            mCategoryRV.setAdapter(mFilterAdapter);
        }


        mProgress = AppDialogs.showProgressDialog(this, false);

        // Each progress change updates both the label and mMaxPriceRS; for example, dragging to
        // 1200 shows "1200". Apply later reads the label text, not mMaxPriceRS.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                mSeekProgressTV.setText("" + progress);
                mMaxPriceRS = "" + progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Stores the final position once the drag ends.
                mMaxPriceRS = "" + seekBar.getProgress();
            }
        });

// Restores the earlier choice only when the bean says a filter was applied, so a fresh or reset
// bean leaves the controls as the layout sets them.
if(null != filterMasterBean) {
    if (filterMasterBean.isFilterApplied) {
        // Setting the progress fires onProgressChanged, which fills the label and mMaxPriceRS with
        // the stored maximum. mMAximumPrice must hold a whole-number string for parseInt.
        mSeekBar.setProgress(Integer.parseInt(filterMasterBean.mMAximumPrice));

        String checkedRatingValue = filterMasterBean.mRating;

        // Stored rating codes 7..3 correspond to 1..5 selected stars
        if (checkedRatingValue != null && checkedRatingValue.equalsIgnoreCase("7")){
            checkedRatingValue = "1";
        } else if(checkedRatingValue != null && checkedRatingValue.equalsIgnoreCase("6")){
            checkedRatingValue = "2";
        } else if(checkedRatingValue != null && checkedRatingValue.equalsIgnoreCase("5")){
            checkedRatingValue = "3";
        } else if(checkedRatingValue != null && checkedRatingValue.equalsIgnoreCase("4")){
            checkedRatingValue = "4";
        } else if(checkedRatingValue != null && checkedRatingValue.equalsIgnoreCase("3")){
            checkedRatingValue = "5";
        }else{
            // A null or unrecognised stored code maps to empty, so no star is restored and
            // mRatingCount stays empty.
            checkedRatingValue = "";
        }

        // callSelectRating turns the star count back into the same code. For example, stored "5"
        // becomes "3" here, and callSelectRating("3") fills three bars and sets mRatingCount back
        // to "5", so Apply without a new tap keeps the old rating.
        if(!checkedRatingValue.equalsIgnoreCase("")) {
            callSelectRating(checkedRatingValue);
        }

        // isInStock is compared directly, so it must be non-null whenever isFilterApplied is true;
        // only "1" checks the box.
        if (filterMasterBean.isInStock.equalsIgnoreCase("1")) {
            mInStockCB.setChecked(true);
        } else {
            mInStockCB.setChecked(false);
        }

    }
}
    }

    /**
     * Builds the toolbar with an empty default title and a back icon that finishes without setting
     * a result, so the caller receives RESULT_CANCELED. The visible title comes from the custom
     * TextView.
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
            toolBarTitle.setText("Filter");
        }
    }

    /**
     * Called by FilterAdapter with the tapped row and the list it belongs to; position -1 means
     * the choice was cleared.
     */
    @Override
    public void setSubCAtegory(int position, String from) {
        // For example, position 3 from "cat" takes the id of mCategoryBeanList entry 3; from "sub"
        // it indexes mSubCategoryBeanList instead.
        if (position != -1 && from.equalsIgnoreCase("cat")) {
            catID = mCategoryBeanList.get(position).id;
        } else {
            if (position != -1 && from.equalsIgnoreCase("sub")) {
                catID = mSubCategoryBeanList.get(position).id;
            } else if (position == -1 && from.equalsIgnoreCase("cat")) {
                // Clearing a top-level category means no category filter, and Apply then sends the
                // empty id.
                catID = "";
            } else if (position == -1 && from.equalsIgnoreCase("sub")) {
                // Clearing a subcategory falls back to the "cat_id" launch extra.
                catID = getIntent().getStringExtra("cat_id");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reset writes default values into the bean: price 0 to 5000, in-stock "0", no rating,
        // filter not applied. It returns RESULT_CANCELED with only the "from" extra; the bean
        // itself is not put into the result.
        if (v.getId() == R.id.tv_reset) {
            filterMasterBean.mCategoryID = catID;
            Log.e("req", ""+catID);
            filterMasterBean.isInStock = "0";
            filterMasterBean.mMinimumPrice = "0";
            filterMasterBean.mMAximumPrice = "5000";
            filterMasterBean.mRating = "";
            filterMasterBean.isFilterApplied = false;
            mSeekBar.setProgress(5000);
            mInStockCB.setChecked(true);

            // Rebuilds the adapter for the current mode before finishing, using the same mode
            // rules as initVariable.
            if (fromWhere.equalsIgnoreCase("top_cat")) {
                mFilterAdapter = new FilterAdapter(mSubCategoryBeanList, FilterActivityNew.this, "sub");
                mSubCAtegoryRV.setAdapter(mFilterAdapter);

            } else if (!fromWhere.equalsIgnoreCase("Category")) {
                mFilterAdapter = new FilterAdapter(mCategoryBeanList, FilterActivityNew.this, "cat");
                mCategoryRV.setAdapter(mFilterAdapter);
            }


            Intent returnIntent = new Intent();
            returnIntent.putExtra("from", fromWhere);
            setResult(RESULT_CANCELED, returnIntent);
            finish();

        } else if (v.getId() == R.id.btn_Apply) {
            // A null catID, as in the default mode with no row chosen, is sent as an empty string.
            if (catID == null) {
                filterMasterBean.mCategoryID = "";
            } else {
                filterMasterBean.mCategoryID = catID;
            }
            if (mInStockCB.isChecked()) {
                inStockValue = "1";
            } else {
                inStockValue = "0";

            }
            filterMasterBean.isFilterApplied = true;
            filterMasterBean.isInStock = inStockValue;
            filterMasterBean.mMinimumPrice = "0";
            filterMasterBean.mRating = mRatingCount;
            // The maximum price is taken from the label, which onProgressChanged keeps equal to
            // the SeekBar progress. The minimum is always "0".
            filterMasterBean.mMAximumPrice = mSeekProgressTV.getText().toString();
            Intent returnIntent = new Intent();
            // The updated bean travels back as the "filter_bean" extra, the same key initVariable
            // reads on launch.
            returnIntent.putExtra("filter_bean", filterMasterBean);
            returnIntent.putExtra("from", fromWhere);
            setResult(RESULT_OK, returnIntent);
            finish();

        } else if (v.getId() == R.id.rt_rating1) {
        }
    }

    /**
     * Restores the stars for a count from "1" to "5" and sets mRatingCount to the matching code,
     * as the touch listeners do. Any other value changes nothing.
     */
    private void callSelectRating(String mRating) {
        if (mRating.equalsIgnoreCase("1")) {
            mRatingCount1.setRating(1.0f);
            mRatingCount2.setRating(0.0f);
            mRatingCount3.setRating(0.0f);
            mRatingCount4.setRating(0.0f);
            mRatingCount5.setRating(0.0f);
            mRatingCount = "7";
        } else if (mRating.equalsIgnoreCase("2")) {
            mRatingCount1.setRating(1.0f);
            mRatingCount2.setRating(2.0f);
            mRatingCount3.setRating(0.0f);
            mRatingCount4.setRating(0.0f);
            mRatingCount5.setRating(0.0f);
            mRatingCount = "6";

        } else if (mRating.equalsIgnoreCase("3")) {
            mRatingCount1.setRating(1.0f);
            mRatingCount2.setRating(2.0f);
            mRatingCount3.setRating(3.0f);
            mRatingCount4.setRating(0.0f);
            mRatingCount5.setRating(0.0f);
            mRatingCount = "5";

        } else if (mRating.equalsIgnoreCase("4")) {
            mRatingCount1.setRating(1.0f);
            mRatingCount2.setRating(2.0f);
            mRatingCount3.setRating(3.0f);
            mRatingCount4.setRating(4.0f);
            mRatingCount5.setRating(0.0f);
            mRatingCount = "4";

        } else if (mRating.equalsIgnoreCase("5")) {
            mRatingCount1.setRating(1.0f);
            mRatingCount2.setRating(2.0f);
            mRatingCount3.setRating(3.0f);
            mRatingCount4.setRating(4.0f);
            mRatingCount5.setRating(5.0f);
            mRatingCount = "3";

        }
    }
}
