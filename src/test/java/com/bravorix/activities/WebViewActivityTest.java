/*
 * Tests WebViewActivity, which posts an order's payment form to the gateway inside a WebView and
 * turns the gateway's final page into an order confirmation. PostingWebView captures the posted
 * url and form, form splits that body into fields, and CheckoutActions.decrypt reads the encrypted
 * amount. gatewayAnswers feeds a result page back through the page-finished hook and its
 * JavaScript callback. The flows are a full checkout ending in failure, each result page for a
 * pending order opened from the order list, and a pending order that sends no billing fields or
 * whose key request fails.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bravorix.R;
import com.bravorix.stubs.CheckoutActions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Declared on the class, so the shadow applies to every WebView in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewActivityTest.PostingWebView.class)
public class WebViewActivityTest {

    /** Keeps what the page posts to the gateway, which the stock shadow drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl runs, which is what the tests poll for.
         */
        String postedUrl;
        String postedForm;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded as UTF-8, matching the charset form uses to URL-decode the values.
            postedForm = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void cardPaymentPostsTheEncryptedAmountAndBillingAddressAndAnUnpaidPageReportsTheFailure() throws Exception {
        signIn("2");
        OrderSummaryActivityTest.cart("2", "103", 2);
        // The address screen is opened with a checkout total of 398.00, while the summary below
        // shows 298.00.
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, MyAddressActivityTest.checkout("398.00")).setup().get();
        RecyclerView shipping = addresses.findViewById(R.id.rv_address);
        until(() -> shipping.getChildCount() == 1);
        // Selecting cca picks the card payment option before going on to the order summary.
        addresses.findViewById(R.id.cca).performClick();
        addresses.findViewById(R.id.btn_next).performClick();
        until(() -> shadowOf(addresses).peekNextStartedActivity() != null);
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        assertEquals("Rs. 298.00", OrderSummaryActivityTest.text(summary.findViewById(R.id.tv_total_price)));
        summary.findViewById(R.id.btn_placeOrder).performClick();
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);
        JsonObject order = OrderSummaryActivityTest.lastOrder();
        // Status code 1009 is recorded for the new order before payment and is checked again after
        // the failure page to show it stays.
        assertEquals("1009", order.get("status_code").getAsString());

        WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        // Shadow.extract gives the PostingWebView behind the activity's WebView, where the posted
        // form is kept.
        PostingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        until(() -> page.postedForm != null);
        assertEquals("https://secure.ccavenue.com/transaction/initTrans", page.postedUrl);
        Map<String, String> form = form(page.postedForm);
        assertEquals(order.get("incremented_id").getAsString(), form.get("order_id"));
        // In this flow the amount reads 298.0, a formatted number, while orders opened with
        // tot_amount keep its text as given, like 15999.00.
        assertEquals("amount=298.0&currency=INR", CheckoutActions.decrypt(form.get("enc_val")));
        assertEquals("Vikram Shah", form.get("billing_name"));
        assertEquals("12 Park Street Mumbai", form.get("billing_address"));
        assertEquals("vikram@example.com", form.get("billing_email"));

        // A failure page leaves the order's status at 1009 and opens the confirmation with the
        // fail message; continuing leads to MyOrderActivity.
        Intent outcome = gatewayAnswers(payment, page, "<body>Transaction Failure</body>");
        assertEquals("1009", order.get("status_code").getAsString());
        OrderConfirmationActivity done = Robolectric.buildActivity(OrderConfirmationActivity.class, outcome).setup().get();
        assertEquals(done.getString(R.string.fail), OrderSummaryActivityTest.text(done.findViewById(R.id.tv_status_msg)));
        done.findViewById(R.id.btn_continue_shoping).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingAPendingOrderFromTheOrderListEndsAsTheGatewayPageSays() throws Exception {
        signIn("2");
        Intent fromOrders = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("order_id", "100009004").putExtra("tot_amount", "15999.00");
        // Each row holds the result page html, the expected transStatus and the screen that
        // continuing opens. A page that matches none of the known words gives Status Not Known and
        // leads to MainActivity instead of the order list.
        String[][] pages = {
                {"<body>Success</body>", "Transaction Successful!", MyOrderActivity.class.getName()},
                {"<body>Aborted</body>", "Transaction Cancelled!", MyOrderActivity.class.getName()},
                {"<body>Please wait</body>", "Status Not Known!", MainActivity.class.getName()}};
        for (String[] expected : pages) {
            // Reusing the same intent starts a fresh activity for the same pending order on each
            // pass.
            WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, fromOrders).setup().get();
            PostingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
            until(() -> page.postedForm != null);
            Map<String, String> form = form(page.postedForm);
            assertEquals("amount=15999.00&currency=INR", CheckoutActions.decrypt(form.get("enc_val")));
            // An order opened from the order list posts no billing fields.
            assertFalse(form.containsKey("billing_name"));

            Intent outcome = gatewayAnswers(payment, page, expected[0]);
            assertEquals(expected[1], outcome.getStringExtra("transStatus"));
            OrderConfirmationActivity done = Robolectric.buildActivity(OrderConfirmationActivity.class, outcome).setup().get();
            done.findViewById(R.id.btn_continue_shoping).performClick();
            assertEquals(expected[2], shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutTheAddressListTheFormHasNoBillingAndAFailedKeyIsReported() throws Exception {
        signIn("2");
        // Even with an address_id extra, this flow posts no billing fields.
        Intent pending = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("order_id", "100009004").putExtra("tot_amount", "15999.00").putExtra("address_id", "71");
        WebViewActivity payment = Robolectric.buildActivity(WebViewActivity.class, pending).setup().get();
        PostingWebView page = Shadow.extract(payment.findViewById(R.id.webview));
        until(() -> page.postedForm != null);
        assertEquals("amount=15999.00&currency=INR", CheckoutActions.decrypt(form(page.postedForm).get("enc_val")));
        assertFalse(form(page.postedForm).containsKey("billing_name"));

        // The gateway's key is given only for an order awaiting payment.
        WebViewActivity paid = Robolectric.buildActivity(WebViewActivity.class, pending.putExtra("order_id", "100009001")).setup().get();
        // The failed key shows only as a toast, and the WebView is never posted to.
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(paid.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(((PostingWebView) Shadow.extract(paid.findViewById(R.id.webview))).postedForm);
    }

    /** Plays the gateway: it posts back to the shop's ccavResponseHandler.php, whose page has this html. */
    private static Intent gatewayAnswers(WebViewActivity payment, PostingWebView page, String html) {
        WebView view = payment.findViewById(R.id.webview);
        // Finishing on the response-handler url makes the activity ask the page for its html
        // through JavaScript.
        page.getWebViewClient().onPageFinished(view, "https://shop.example/ccavenue/ccavResponseHandler.php");
        // The callback gets the html as a quoted string, so the page text is wrapped in quotes
        // here.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<head></head>" + html + "\"");
        // The confirmation intent is read from the application's shadow, not the activity's.
        Intent outcome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), outcome.getComponent().getClassName());
        assertEquals("WebView", outcome.getStringExtra("from_where"));
        return outcome;
    }

    /**
     * Splits the body on & and then on the first = only, so values holding = stay whole, and
     * URL-decodes each value; each pair must contain =, and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String posted) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : posted.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        return fields;
    }
}
