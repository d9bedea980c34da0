/*
 * Robolectric tests that take the order summary screen through checkout against the in-process
 * stub server whose JSON lives in ShopServer.state.data. Each test signs a customer in and seeds a
 * cart with cart(), which writes the quote on the server and the item list, total and quote id
 * into UtilityApplication. Only then is the summary built, either directly from a hand-made intent
 * or from the intent the address screen starts. After a tap places the order, the test polls with
 * until and checks the newest entry of the server's "orders" array through lastOrder(), the
 * customer's credit balance and the emptied cart.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.stubs.ShopServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    /**
     * Cash on delivery with no credit: two units of product 103 at 199.00 give 398.00, plus 50
     * shipping and a 30 cash-on-delivery charge, for 478.00.
     */
    @Test
    public void cashOnDeliveryShowsTheTotalsPlacesTheOrderAndEmptiesTheCart() throws Exception {
        signIn("1");
        // The cart must be seeded before the activity is built, because the list and totals below
        // are read straight after setup.
        cart("1", "103", 2);
        // These extras stand in for what the address screen would pass: payment type, shipping
        // price and address id, with the keys spelled exactly as the activity looks them up.
        Intent fromAddresses = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class)
                .putExtra("PaymentType", "COD").putExtra("shipping_price", "50").putExtra("arddress_id", "71");
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, fromAddresses).setup().get();
        RecyclerView items = summary.findViewById(R.id.rv_Order_List);
        assertEquals("Nova A3 Phone", text(items.getChildAt(0).findViewById(R.id.tv_prod_name)));
        assertEquals("2", text(items.getChildAt(0).findViewById(R.id.tv_quantity)));
        assertEquals("Rs. 478.00", text(summary.findViewById(R.id.tv_total_price)));

        // The breakdown is read after tapping the price-detail link, and its parts must sum to the
        // headline total: 398 + 50 + 30 = 478.
        summary.findViewById(R.id.tv_view_price_detail).performClick();
        assertEquals("Rs. 398.00", text(summary.findViewById(R.id.tv_item_tot)));
        assertEquals("Rs. 50.00", text(summary.findViewById(R.id.tv_shipping_charged)));
        assertEquals("Rs. 30.00", text(summary.findViewById(R.id.tv_cod_charge)));
        assertEquals("Rs. 478.00", text(summary.findViewById(R.id.tv_tot)));

        summary.findViewById(R.id.btn_change).performClick();
        // Placing the order goes through the server asynchronously, so the test polls with peek,
        // which leaves the intent in place, and only then consumes it with getNextStartedActivity.
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent confirmation = shadowOf(summary).getNextStartedActivity();
        JsonObject order = lastOrder();
        assertEquals("1", order.get("customer_id").getAsString());
        // The order number shown on the confirmation screen must be the server's incremented id,
        // not a value made up on the device.
        assertEquals(order.get("incremented_id").getAsString(), confirmation.getStringExtra("order_id"));
        assertEquals("1012", order.get("status_code").getAsString());
        assertEquals("msp_cashondelivery", order.getAsJsonObject("payment_method").get("code").getAsString());
        assertEquals("478.00", order.get("order_total").getAsString());
        assertEquals("2", order.getAsJsonArray("products").get(0).getAsJsonObject().get("qty").getAsString());
        // After a successful order the server has dropped customer 1's quote, and the app's own
        // cart list is cleared as well.
        assertFalse(ShopServer.state.data.getAsJsonObject("quotes").has("1"));
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        assertTrue(application.getCartDataList().isEmpty());

        // The confirmation screen is built from the intent the summary started, so it receives the
        // same extras, and its continue button returns to the main screen.
        OrderConfirmationActivity done = Robolectric.buildActivity(OrderConfirmationActivity.class, confirmation).setup().get();
        assertEquals(done.getString(R.string.success), text(done.findViewById(R.id.tv_status_msg)));
        done.findViewById(R.id.btn_continue_shoping).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Here the summary is reached through the address screen. A 600.00 credit exceeds the 398.00
     * cart, so no payment method is offered and the order is paid for entirely by credit.
     */
    @Test
    public void creditCoveringTheOrderIsAppliedAndPaysForIt() throws Exception {
        signIn("2");
        // Only the server balance is set here, since this test passes through the address screen
        // before the summary.
        ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").addProperty("balance", "600.00");
        cart("2", "103", 2);
        // MyAddressActivityTest.checkout builds the checkout intent carrying the 398.00 cart
        // total.
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, MyAddressActivityTest.checkout("398.00")).setup().get();
        RecyclerView shipping = addresses.findViewById(R.id.rv_address);
        // The test waits until the customer's single address row has loaded before pressing next.
        until(() -> shipping.getChildCount() == 1);
        // When credit covers the total, the payment choices are hidden and the no-payment notice
        // is shown instead.
        assertEquals(View.GONE, addresses.findViewById(R.id.radio_group).getVisibility());
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.tv_no_payment).getVisibility());
        addresses.findViewById(R.id.btn_next).performClick();
        until(() -> shadowOf(addresses).peekNextStartedActivity() != null);

        // The summary is built from the exact intent the address screen started, so every extra it
        // receives comes from real navigation.
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        assertEquals("Rs. 0", text(summary.findViewById(R.id.tv_total_price)));
        summary.findViewById(R.id.tv_view_price_detail).performClick();
        // The 448.00 applied credit is 398 for the items plus 50 for shipping. No cash-on-delivery
        // charge is added because no payment type was chosen.
        assertEquals("- Rs. 448.00", text(summary.findViewById(R.id.tv_credit)));
        assertEquals("Rs. 0", text(summary.findViewById(R.id.tv_tot)));
        summary.findViewById(R.id.btn_change).performClick();
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);

        assertEquals(OrderConfirmationActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("free", order.getAsJsonObject("payment_method").get("code").getAsString());
        assertEquals("448.00", order.get("order_discount").getAsString());
        assertEquals("0.00", order.get("order_total").getAsString());
        // The server deducts the applied credit from the balance: 600.00 - 448.00 = 152.00.
        assertEquals("152.00", ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").get("balance").getAsString());
    }

    /**
     * A cash-on-delivery order with 600.00 of credit, above the 478.00 total, has only 478.00 of
     * that credit applied.
     */
    @Test
    public void creditAboveTheTotalOfACashOrderIsAppliedUpToTheTotal() throws Exception {
        signIn("2");
        ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").addProperty("balance", "600.00");
        // This test opens the summary directly rather than through the address screen, so the
        // app's stored balance is set alongside the server's.
        AppPreferences.INSTANCE.setCreditBalance("600.00");
        cart("2", "103", 2);
        Intent fromAddresses = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class)
                .putExtra("PaymentType", "COD").putExtra("shipping_price", "50").putExtra("arddress_id", "71");
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, fromAddresses).setup().get();
        // Note that the expected text is "Rs. 0.00" on this path, while the credit-only path in
        // the previous test shows "Rs. 0".
        assertEquals("Rs. 0.00", text(summary.findViewById(R.id.tv_total_price)));

        // On this path the order is placed with btn_placeOrder, whereas the other two tests use
        // btn_change.
        summary.findViewById(R.id.btn_placeOrder).performClick();
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);
        // The discount is the full cash total including the 30 charge, and the balance drops by
        // that amount: 600.00 - 478.00 = 122.00.
        assertEquals("478.00", lastOrder().get("order_discount").getAsString());
        assertEquals("122.00", ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").get("balance").getAsString());
    }

    /** Puts the customer's cart on the server and in the app, as the cart screen leaves it before checkout. */
    static void cart(String customer, String product, int qty) {
        // Name, image and final price come from the stub server's product record, so the app-side
        // cart matches what the server would report.
        JsonObject data = ShopServer.state.product(product);
        // The quote is stored under the customer id with quote_id 5001 and an items map from
        // product id to quantity, for example {"103": 2}.
        ShopServer.state.data.getAsJsonObject("quotes").add(customer, JsonParser.parseString("{quote_id:'5001',items:{'" + product + "':" + qty + "}}"));
        // The JSON is built as lenient text for Gson. "%<s" repeats the product id for product_id,
        // and the name, image and price are JsonElements whose toString already gives them JSON
        // form, so quoted strings arrive with their quotes.
        CartListDetailBean item = new Gson().fromJson(String.format("{item_id:%s,product_id:%<s,product_qty:'%d',product_name:%s,product_image:%s,product_price:%s}",
                product, qty, data.get("name"), data.get("image"), data.get("final_price")), CartListDetailBean.class);
        // The item is copied into an ArrayList because Collections.singletonList returns a
        // fixed-size list.
        ArrayList<CartListDetailBean> list = new ArrayList<>(java.util.Collections.singletonList(item));
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        application.setCartDataList(list);
        // The total is the price times the quantity, for example 199.0 * 2 = "398.00". Locale.ROOT
        // keeps the decimal point from turning into a locale's comma.
        application.setTotalAmnt(String.format(java.util.Locale.ROOT, "%.2f", data.get("final_price").getAsDouble() * qty));
        // The app's quote id must equal the 5001 written into the server quote above.
        application.setQuoteID("5001");
    }

    /**
     * Returns the newest order, which is the last element of the server's "orders" array. It
     * throws if no order has been placed yet.
     */
    static JsonObject lastOrder() {
        JsonArray orders = ShopServer.state.array("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * The cast fails with ClassCastException if the view is not a TextView, which shows up as an
     * error in the calling test.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
