/*
 * Binds a list of order beans to rows of R.layout.adapter_my_order and turns taps on a row into
 * order actions. onBindViewHolder fills each row and picks the action label from status_code.
 * ViewHolder.onClick reads the same status_code again to decide what a tap does, so the label
 * chain and the click branches must be kept in step. Cancel and return taps open a confirmation
 * dialog whose buttons hand the order to MyOrderActivity's web-service methods, and the return
 * dialog also drives that activity's mProgress, so those paths need the context to be a
 * MyOrderActivity.
 */
package com.bravorix.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravorix.R;
import com.bravorix.activities.MyOrderActivity;
import com.bravorix.activities.ReviewProductActivity;
import com.bravorix.activities.TrackOrderActivity;
import com.bravorix.activities.WebViewActivity;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.bean.responsebean.MyOrderListBean;
import com.bravorix.fragments.MyDialogFragment;
import com.bravorix.utils.UtilFunctions;

import java.util.ArrayList;
import java.util.List;

/**
 * Row content and tap actions both depend on status_code, and the adapter keeps no state of its
 * own beyond the list and the context.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; it is read at bind time and again at click time, so the owner
     * must call a notify method after changing it.
     */
    private final List<MyOrderListBean> listData;
    private final Context context;

    public MyOrderAdapter(List<MyOrderListBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_order, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


      @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every order needs a non-empty products list, because the first product supplies the
        // row's name and image.
        MyOrderListBean orderListBean = listData.get(position);
        holder.mProductNameTV.setText(orderListBean.products.get(0).name);
        holder.mOrderIDTV.setText("#" + orderListBean.order_id);
        holder.mOrderDateTV.setText(UtilFunctions.formatDateFromServer(orderListBean.created_at));
        // The total shown is the sum of three string fields, and each must parse as a double; e.g.
        // subtotal "100.00", cod_price "20" and shipment_price "30.5" give 150.5, shown after the
        // R.string.Rs text as "150.50".
        double orderTotal=Double.parseDouble(orderListBean.subtotal)+Double.parseDouble(orderListBean.cod_price)+Double.parseDouble(orderListBean.shipment_price);
        holder.mProductPrice.setText(context.getString(R.string.Rs) + ' ' + String.format("%.2f", orderTotal));
        holder.mStatusTV.setText(orderListBean.status);
        // The action label comes only from status_code. For a code not listed the label is
        // cleared.
        if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_CANCLED))
            holder.mActionCancleTV.setText(context.getString(R.string.cancled));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_CLOSED))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.closed));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_COMPLETE))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.return_replace));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_SUSPECTED_FROUD))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.suspected_fraud));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_ONHOLD))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.on_hold));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PAYMENT_REVIEW))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.payment_review));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PAYPAL_CANCLE_REVERSAL))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.paypal_cancel_reversal));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PAYPAL_REVERSED))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.paypal_reversed));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_INITIATED))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.return_initiated));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PENDING))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.make_payment));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PENDING_PAYMENT))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.pending_payment));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PENDING_PAYPAL))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.pending_paypal));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_PROCESSING))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.cancled_payment));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_DISPACHED))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.return_replace));
        else if (orderListBean.status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_VERIFIED))
            holder.mActionCancleTV.setText(context.getResources().getString(R.string.return_replace));
        else
            holder.mActionCancleTV.setText("");
        // The row position is stored as a string tag so the review tap can find its order; it is
        // the position at bind time and is not read again later.
        holder.mReviewTV.setTag("" + position);
        // Glide caches on disk and shows the placeholder until the first product's image loads.
        Glide.with(context).load(orderListBean.products.get(0).image).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_placeholder).dontAnimate().into(holder.mProductIV);
    }


    @Override
    public int getItemCount() {
        return listData.size();
    }


    /**
     * Looks up the row's views once and routes taps: the cancel, track and review views go to
     * onClick below, and a tap anywhere else on the row opens the order detail screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mProductNameTV, mOrderDateTV, mOrderIDTV, mReviewTV;
        private TextView mActionCancleTV, mActionTrackTV, mStatusTV,mProductPrice;
        private ImageView mProductIV;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductNameTV = (TextView) itemView.findViewById(R.id.tv_prod_name);
            mOrderIDTV = (TextView) itemView.findViewById(R.id.tv_order_id);
            mOrderDateTV = (TextView) itemView.findViewById(R.id.tv_order_date);
            mStatusTV = (TextView) itemView.findViewById(R.id.tv_status);
            mProductPrice=(TextView) itemView.findViewById(R.id.tv_price);
            mProductIV = (ImageView) itemView.findViewById(R.id.iv_prod_img);
            mReviewTV = (TextView) itemView.findViewById(R.id.tv_review);
            mActionCancleTV = (TextView) itemView.findViewById(R.id.tv_cancel);
            mActionCancleTV.setOnClickListener(this);
            mActionTrackTV = (TextView) itemView.findViewById(R.id.tv_track);
            mActionTrackTV.setOnClickListener(this);
            mReviewTV.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ReviewProductActivity in "detail" mode with the order's products and
                    // its three price strings; the payment method code travels under the key
                    // "is_cod__avilable".
                    Intent intent = new Intent(context, ReviewProductActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "detail");
                    // The cast assumes products is an ArrayList, which Bundle can store as a
                    // Serializable.
                    bundle.putSerializable("data", (ArrayList) listData.get(getAdapterPosition()).products);
                    bundle.putSerializable("item_total_price", listData.get(getAdapterPosition()).subtotal);
                    bundle.putSerializable("shiping_price", listData.get(getAdapterPosition()).shipment_price);
                    bundle.putSerializable("cod_price", listData.get(getAdapterPosition()).cod_price);
                    bundle.putSerializable("is_cod__avilable", listData.get(getAdapterPosition()).payment_method.code);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // The review view uses its bound tag, not getAdapterPosition, to choose the order
            // whose products MyDialogFragment lists.
            if (view.getId() == R.id.tv_review) {
                MyDialogFragment fragment = new MyDialogFragment();
                fragment.setList((ArrayList) listData.get(Integer.parseInt(view.getTag().toString())).products);
                // Needs the context to be MyOrderActivity to reach its fragment manager.
                fragment.show(((MyOrderActivity)context).getFragmentManager(), "abv");
            } else if (view.getId() == R.id.tv_cancel) {
                if (listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_PENDING)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Payment uses incremented_id and order_total, while tracking and returns use
                    // order_id.
                    intent.putExtra("order_id", listData.get(getAdapterPosition()).incremented_id);
                    intent.putExtra("tot_amount", listData.get(getAdapterPosition()).order_total);
                    context.startActivity(intent);
                } else if (listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_PROCESSING)) {
                    callCancle(getAdapterPosition(), listData.get(getAdapterPosition()).incremented_id);
                } else if (listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_DISPACHED) || listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_VERIFIED)) {
                    if (listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_VERIFIED)) {
                        Toast.makeText(context.getApplicationContext(), "Your request is already verified for this order", Toast.LENGTH_LONG).show();
                    } else {
                        OpenDailogForReturnPolicy(getAdapterPosition(), listData.get(getAdapterPosition()).order_id);
                    }
                }
            }
            // Checked apart from the chain above; tracking opens only for processing, complete and
            // return dispatched orders, and other codes ignore the tap.
            if (view.getId() == R.id.tv_track) {
                if (listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_PROCESSING)||listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_COMPLETE)||listData.get(getAdapterPosition()).status_code.equalsIgnoreCase(AppConstants.STATUS_RETURN_DISPACHED)) {
                    Intent intent = new Intent(context, TrackOrderActivity.class);
                    intent.putExtra("order_id", listData.get(getAdapterPosition()).order_id);
                    // Again relies on the order having at least one product.
                    intent.putExtra("product_name", listData.get(getAdapterPosition()).products.get(0).name);
                    intent.putExtra("date", listData.get(getAdapterPosition()).created_at);
                    context.startActivity(intent);
                }
            }
        }
    }

    public void changedStatus(int mPosition){
    }

/*****************************************************POPUP Dialog for Return Policy**********************************/

    private void OpenDailogForReturnPolicy(int pos, String orderid) {
        // Shows the return policy page in a WebView inside an AlertDialog; only the "Continue"
        // button starts the return, through MyOrderActivity.callInitiateReturnWebServices with the
        // row position and order_id.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle("Return Policy");
        WebView wv = new WebView(context);
        wv.loadUrl("https://shop.example/easy-returns-mobile/");
        // Links tapped in the policy page load in the same WebView instead of an outside browser
        // (returning true), and show the activity's progress dialog until that page finishes or
        // fails.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ((MyOrderActivity) context).mProgress.show();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isShowing check guards the dismiss, because the first page load never goes
                // through shouldOverrideUrlLoading and so never shows the dialog.
                if (((MyOrderActivity) context).mProgress.isShowing()) {
                    ((MyOrderActivity) context).mProgress.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                if (((MyOrderActivity) context).mProgress.isShowing()) {
                    ((MyOrderActivity) context).mProgress.dismiss();
                }
            }
        });
        alert.setView(wv);
        // Closing the dialog any other way, such as with back, leaves the return unstarted.
        alert.setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((MyOrderActivity) context).callInitiateReturnWebServices(pos, orderid);
                dialog.dismiss();
            }
        });

        alert.show();
    }


    /**
     * Asks the user to confirm the cancel; only the yes button calls
     * MyOrderActivity.callCancleWebServices with the row position and incremented_id, and either
     * button closes the dialog.
     */
    public void callCancle(final int pos, final String icrementedID) {
       final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);
        // Copies the window's current attributes first so that only the width changes; e.g. on a
        // 1080 px wide screen where d_10dp resolves to 30 px, the dialog is 1050 px wide.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources()
                .getDimension(R.dimen.d_10dp));
        dialog.getWindow().setAttributes(lp);
        // With a transparent window background, only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_dialog_message);
        // If a view is missing from dialog_delete, the exception is printed and the dialog is
        // still shown, with whatever listeners were set before the failure.
        try {
            tvMessage.setText(context.getResources().getString(R.string.cancle_order));


            dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyOrderActivity) context).callCancleWebServices(pos, icrementedID);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }
}
