package com.bravorix.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bravorix.R;
import com.bravorix.adapters.ReviewProductDialogAdapter;
import com.bravorix.bean.responsebean.MyOrderDetailBean;

import java.util.ArrayList;

/**
 * Lists the products of one order so the user picks the one to review. MyOrderAdapter sets the
 * list before showing it; the adapter dismisses this dialog when a product is picked.
 */
public class MyDialogFragment extends DialogFragment {
    private ArrayList<MyOrderDetailBean> mProductList;
    private RecyclerView mProductRV;

    public MyDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Call before the dialog is shown: onCreateView hands this very list to the adapter, so later
     * changes to it show up in the dialog.
     */
    public void setList(ArrayList<MyOrderDetailBean> list) {
        this.mProductList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has its own title line.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_my_review_products, container, false);
        mProductRV = (RecyclerView) view.findViewById(R.id.rv_review_products);
        mProductRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter needs the hosting MyOrderActivity, which starts the review screen.
        mProductRV.setAdapter(new ReviewProductDialogAdapter(mProductList, getActivity(), this));
        return view;
    }
}
