package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.bean.responsebean.CartListDetailBean;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryActivityTest {

    @Test
    public void cashOnDeliveryShowsTheTotalsPlacesTheOrderAndEmptiesTheCart() throws Exception {
        signIn("1");
        cart("1", "103", 2);
        Intent fromAddresses = new Intent(RuntimeEnvironment.getApplication(), OrderSummaryActivity.class)
                .putExtra("PaymentType", "COD").putExtra("shipping_price", "50").putExtra("arddress_id", "71");
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, fromAddresses).setup().get();
        RecyclerView items = summary.findViewById(R.id.rv_Order_List);
        assertEquals("Nova A3 Phone", text(items.getChildAt(0), R.id.tv_prod_name));
        assertEquals("Rs. 199.00", text(items.getChildAt(0), R.id.tv_price));
        assertEquals("2", text(items.getChildAt(0), R.id.tv_quantity));
        assertEquals("Rs. 478.00", text(summary, R.id.tv_total_price));

        summary.findViewById(R.id.tv_view_price_detail).performClick();
        assertEquals("Rs. 398.00", text(summary, R.id.tv_item_tot));
        assertEquals("Rs. 50.00", text(summary, R.id.tv_shipping_charged));
        assertEquals("Rs. 30.00", text(summary, R.id.tv_cod_charge));
        assertEquals(View.GONE, summary.findViewById(R.id.rl_credit).getVisibility());
        assertEquals("Rs. 478.00", text(summary, R.id.tv_tot));

        summary.findViewById(R.id.btn_change).performClick();
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent confirmation = shadowOf(summary).getNextStartedActivity();
        JsonObject order = lastOrder();
        assertEquals("1", order.get("customer_id").getAsString());
        assertEquals(order.get("incremented_id").getAsString(), confirmation.getStringExtra("order_id"));
        assertEquals("1012", order.get("status_code").getAsString());
        assertEquals("cashondelivery", order.getAsJsonObject("payment_method").get("code").getAsString());
        assertEquals("478.00", order.get("order_total").getAsString());
        assertEquals("2", order.getAsJsonArray("products").get(0).getAsJsonObject().get("qty").getAsString());
        assertFalse(ShopServer.state.data.getAsJsonObject("quotes").has("1"));
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        assertTrue(application.getCartDataList().isEmpty());
        assertEquals("", application.getQuoteID());

        OrderConfirmationActivity done = Robolectric.buildActivity(OrderConfirmationActivity.class, confirmation).setup().get();
        assertEquals(done.getString(R.string.success), text(done, R.id.tv_status_msg));
        done.findViewById(R.id.btn_continue_shoping).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditCoveringTheOrderIsAppliedAndPaysForIt() throws Exception {
        signIn("2");
        ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").addProperty("balance", "600.00");
        cart("2", "103", 2);
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, MyAddressActivityTest.checkout("398.00")).setup().get();
        RecyclerView shipping = addresses.findViewById(R.id.rv_address);
        until(() -> shipping.getChildCount() == 1);
        assertEquals(View.GONE, addresses.findViewById(R.id.radio_group).getVisibility());
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.tv_no_payment).getVisibility());
        addresses.findViewById(R.id.btn_next).performClick();
        until(() -> shadowOf(addresses).peekNextStartedActivity() != null);

        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        assertEquals("Rs. 0", text(summary, R.id.tv_total_price));
        summary.findViewById(R.id.tv_view_price_detail).performClick();
        assertEquals("- Rs. 448.00", text(summary, R.id.tv_credit));
        assertEquals("Rs. 0", text(summary, R.id.tv_tot));
        summary.findViewById(R.id.btn_change).performClick();
        until(() -> shadowOf(summary).peekNextStartedActivity() != null);

        assertEquals(OrderConfirmationActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        JsonObject order = lastOrder();
        assertEquals("free", order.getAsJsonObject("payment_method").get("code").getAsString());
        assertEquals("448.00", order.get("order_discount").getAsString());
        assertEquals("0.00", order.get("order_total").getAsString());
        assertEquals("152.00", ShopServer.state.data.getAsJsonObject("credits").getAsJsonObject("2").get("balance").getAsString());
    }

    /** Puts the customer's cart on the server and in the app, as the cart screen leaves it before checkout. */
    static void cart(String customer, String product, int qty) {
        JsonObject data = ShopServer.state.product(product);
        JsonObject items = new JsonObject();
        items.addProperty(product, qty);
        JsonObject quote = new JsonObject();
        quote.addProperty("quote_id", "5001");
        quote.add("items", items);
        ShopServer.state.data.getAsJsonObject("quotes").add(customer, quote);
        CartListDetailBean item = new CartListDetailBean();
        item.item_id = product;
        item.product_id = product;
        item.product_name = data.get("name").getAsString();
        item.product_image = data.get("image").getAsString();
        item.product_price = data.get("final_price").getAsString();
        item.product_qty = String.valueOf(qty);
        ArrayList<CartListDetailBean> list = new ArrayList<>();
        list.add(item);
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        application.setCartDataList(list);
        application.setTotalAmnt(String.format(java.util.Locale.ROOT, "%.2f", data.get("final_price").getAsDouble() * qty));
        application.setQuoteID("5001");
    }

    static JsonObject lastOrder() {
        JsonArray orders = ShopServer.state.array("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
