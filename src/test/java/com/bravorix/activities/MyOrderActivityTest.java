/*
 * Drives MyOrderActivity for customer 2, who has five orders on the stub ShopServer. Each order's
 * status decides its row's action: cancel, return, payment, or a cancelled label. openMyOrders
 * signs in and waits for all five before every test. row finds an order's row by scrolling each
 * position into view and matching the shown order id. The tests build each screen a row starts
 * (detail, tracking, payment, review) from the started intent, and check the stub's orders and
 * reviews for what was sent.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.bean.responsebean.MyOrderDetailBean;
import com.bravorix.fragments.MyDialogFragment;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    /**
     * openMyOrders opens this anew before each test.
     */
    private MyOrderActivity activity;

    @Before
    public void openMyOrders() throws Exception {
        signIn("2");
        activity = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_myorder);
        // All five orders must be in the adapter before row can search through them.
        until(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void listShowsEachOrderWithTheActionItsStatusGives() throws Exception {
        // Each row's action text follows its order's status. The complete order 9002 offers Return
        // / Replace, 9004 Make payment, 9001 Cancel, and 9005 shows Cancelled.
        View row = row("9002");
        assertEquals("Slate 15 Laptop", text(row, R.id.tv_prod_name));
        assertEquals("11 Oct 2026", text(row, R.id.tv_order_date));
        assertEquals("Rs. 5538.00", text(row, R.id.tv_price));
        assertEquals("complete", text(row, R.id.tv_status));
        assertEquals("Return / Replace", text(row, R.id.tv_cancel));
        assertEquals("Make payment", text(row("9004"), R.id.tv_cancel));
        assertEquals("Cancel", text(row("9001"), R.id.tv_cancel));
        assertEquals("Cancelled", text(row("9005"), R.id.tv_cancel));
    }

    @Test
    public void rowOpensOrderDetailWithProductsAndPrices() throws Exception {
        row("9002").performClick();
        ReviewProductActivity detail = Robolectric.buildActivity(ReviewProductActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling lets the detail's product list lay out both rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Order Detail", text(detail.getWindow().getDecorView(), R.id.tv_toolbar_title));
        RecyclerView products = detail.findViewById(R.id.rv_myorder);
        assertEquals(2, products.getChildCount());
        assertEquals("Pocket Speaker", text(products.getChildAt(1), R.id.tv_prod_name));
        // In the order detail, the products' rating bar is hidden.
        assertEquals(View.GONE, products.getChildAt(1).findViewById(R.id.rt_review).getVisibility());
        // Items at 5498.00 plus a charge of 40.00 give 5538.00, the same total as the list row's
        // price.
        assertEquals("Rs. 5498.00", text(detail.getWindow().getDecorView(), R.id.tv_tot_item_price));
        assertEquals("Rs. 40.00", text(detail.getWindow().getDecorView(), R.id.tv_cod_price));
        assertEquals("Rs. 5538.00", text(detail.getWindow().getDecorView(), R.id.tv_tot_price));
    }

    @Test
    public void cancelAfterConfirmingMarksTheOrderCancelled() throws Exception {
        row("9001").findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to cancel this order?", text(confirm.getWindow().getDecorView(), R.id.tv_dialog_message));
        // Yes sends the cancel call. The row's status and button change only after the reply, and
        // the stub then stores status code 1001.
        confirm.findViewById(R.id.btn_yes).performClick();

        until(() -> "canceled".equals(text(row("9001"), R.id.tv_status)));
        assertEquals("Cancelled", text(row("9001"), R.id.tv_cancel));
        assertEquals("1001", order("9001").get("status_code").getAsString());
    }

    @Test
    public void cancelOrReturnReplyWithoutItsResponseShowsAnError() throws Exception {
        for (String service : new String[] {"https://shop.example/storeapi/index/cancleOrder?incr_order_id=100009001",
                "https://shop.example/storeapi/index/initiateReturn?order_id=9003&cust_id=2"}) {
            // An empty JSON reply to the cancel call or the return call shows the generic error
            // message. Order 9001's button still reads Cancel afterwards.
            activity.onNetworkCallCompleted(service, "{}");
            Dialog message = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.some_thing_went_wrong), text(message.getWindow().getDecorView(), R.id.tv_message));
            message.dismiss();
        }
        assertEquals("Cancel", text(row("9001"), R.id.tv_cancel));
    }

    @Test
    public void returnAfterThePolicyDialogShowsTheReturnStatus() throws Exception {
        row("9003").findViewById(R.id.tv_cancel).performClick();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Return Policy", shadowOf(policy).getTitle().toString());
        // Here the policy dialog's negative button is the one that goes on with the return, after
        // which the stub stores status code 1014.
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        until(() -> "Refund Verified".equals(text(row("9003"), R.id.tv_status)));
        assertEquals("1014", order("9003").get("status_code").getAsString());
        // A second tap once the return is verified only shows a toast.
        row("9003").findViewById(R.id.tv_cancel).performClick();
        assertEquals("Your request is already verified for this order", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payNowOpensThePaymentPageForTheOrderAndAmount() throws Exception {
        row("9004").findViewById(R.id.tv_cancel).performClick();
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("100009004", payment.getStringExtra("order_id"));
        assertEquals("15999.00", payment.getStringExtra("tot_amount"));
    }

    @Test
    public void trackShowsAmountPaymentAndStepsWithDates() throws Exception {
        row("9004").findViewById(R.id.tv_track).performClick();
        // Tracking the order that offers Make payment starts nothing, while order 9002 opens
        // TrackOrderActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row("9002").findViewById(R.id.tv_track).performClick();
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView steps = track.findViewById(R.id.rv_track_order);
        // Steps are listed newest first: Delivered on 15 Oct at the top and Order Confirmed on 11
        // Oct at the bottom.
        until(() -> steps.getChildCount() == 4);
        View screen = track.getWindow().getDecorView();
        assertEquals("Rs. 5538.00", text(screen, R.id.tv_price));
        assertEquals("Cash On Delivery", text(screen, R.id.tv_payment_method));
        assertEquals("Delivered", text(steps.getChildAt(0), R.id.tv_order_status));
        assertEquals("15 Oct 2026", text(steps.getChildAt(0), R.id.tv_date));
        assertEquals("Order Confirmed", text(steps.getChildAt(3), R.id.tv_order_status));
        assertEquals("11 Oct 2026", text(steps.getChildAt(3), R.id.tv_date));
    }

    @Test
    public void reviewOfAnOrderedProductIsPostedAndClosesWithOk() throws Exception {
        row("9002").findViewById(R.id.tv_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The review picker is a MyDialogFragment added with the tag abv through the framework
        // fragment manager, not the support one.
        MyDialogFragment picker = (MyDialogFragment) activity.getFragmentManager().findFragmentByTag("abv");
        RecyclerView products = picker.getView().findViewById(R.id.rv_review_products);
        until(() -> products.getChildCount() == 2);
        // Choosing the second product starts WriteReviewActivity for a result with the
        // MY_ORDER_ACTIVITY request code.
        products.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppConstants.MY_ORDER_ACTIVITY, started.requestCode);

        WriteReviewActivity write = Robolectric.buildActivity(WriteReviewActivity.class, started.intent).setup().get();
        assertEquals("Pocket Speaker", text(write.getWindow().getDecorView(), R.id.tv_prod_name));
        ((RatingBar) write.findViewById(R.id.rt_review)).setRating(4);
        ((EditText) write.findViewById(R.id.et_msg)).setText("Loud and clear");
        write.findViewById(R.id.btn_submit).performClick();

        // The dialog with the Ok button appears only after the post's reply. Its Ok finishes the
        // writer with RESULT_OK.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(write.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        // The review is stored on the stub under product id 130, the product chosen above, with
        // the typed rating and text.
        JsonObject review = ShopServer.state.data.getAsJsonObject("reviews").getAsJsonArray("130").get(0).getAsJsonObject();
        assertEquals(4, review.get("rating").getAsInt());
        assertEquals("Loud and clear", review.get("detail").getAsString());
    }

    @Test
    public void ratingRowReusedForAnotherProductStartsUnrated() {
        // Two products are built directly and passed with from=review, so the rows carry rating
        // bars without any network call.
        ArrayList<MyOrderDetailBean> products = new ArrayList<>();
        for (String id : new String[] {"130", "131"}) {
            MyOrderDetailBean product = new MyOrderDetailBean();
            product.product_id = id;
            product.price = "10";
            products.add(product);
        }
        Intent intent = new Intent().putExtra("from", "review").putExtra("data", products);
        ReviewProductActivity review = Robolectric.buildActivity(ReviewProductActivity.class, intent).setup().get();
        RecyclerView list = review.findViewById(R.id.rv_myorder);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        RatingBar stars = row.itemView.findViewById(R.id.rt_review);
        // Position 0's holder is bound again to position 1, a different product. The four stars
        // set here must then read 0.
        stars.setRating(4);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);
        assertEquals(0f, stars.getRating(), 0);
    }

    /** The row of the order, scrolled into view. */
    private View row(String orderId) {
        // Rows off the screen are not laid out, so each position is scrolled into view and the
        // looper idled before it is read. An order with no row fails the test.
        RecyclerView list = activity.findViewById(R.id.rv_myorder);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = layout.findViewByPosition(i);
            // Rows show the order id with a leading #.
            if (("#" + orderId).equals(text(row, R.id.tv_order_id))) {
                return row;
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JsonObject order(String orderId) {
        // Looks the order up in the stub's orders by order_id, to check what the screen sent.
        return ShopServer.state.find("orders", "order_id", orderId);
    }
}
