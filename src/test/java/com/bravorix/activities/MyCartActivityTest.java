/*
 * Tests MyCartActivity end to end against the stub ShopServer. openCart seeds customer 1's quote,
 * opens the cart from the intent MainActivity's cart button starts, and waits for the rows or the
 * empty state. The tests act on rows through row, which waits for the holder at a position. They
 * check the shown subtotal and the stub's item quantities to see what the screen sent. For the
 * whole class, spinner selection is reported at layout as on a device, so selections made while
 * binding reach the adapter's listener as they would there. Checkout is covered for a verified
 * customer, an unverified one with a number, and an unverified one without a number.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyCartActivityTest {

    /**
     * openCart sets these three fields, so every test calls it before row, rowText, total or rs.
     */
    private MainActivity main;
    private MyCartActivity cart;
    private RecyclerView list;

    // As on a device, a spinner tells its listener of a new selection at its next layout, not
    // within setSelection, so the selections of binding reach MyCartAdapter as they would there.
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinnerSelection() {
        // Clearing the property after the class returns other test classes to Robolectric's
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void listsItemsWithPriceQuantityAndSubtotal() throws Exception {
        // Product 101 at quantity 2 and product 103 at quantity 1 give a subtotal of 2 × 999.00 +
        // 1 × 199.00 = 2197.00.
        openCart("{\"101\":2,\"103\":1}");

        assertEquals("Nova A1 Phone", rowText(0, R.id.tv_prod_name));
        assertEquals(rs("999.00"), rowText(0, R.id.tv_rs));
        assertEquals("2", ((Spinner) row(0).findViewById(R.id.sp_quantity)).getSelectedItem());
        assertEquals("Nova A3 Phone", rowText(1, R.id.tv_prod_name));
        assertEquals("1", ((Spinner) row(1).findViewById(R.id.sp_quantity)).getSelectedItem());
        assertEquals(rs("2197.00"), total());
        // The quote id from the stub is kept on the application object.
        assertEquals("5001", ((UtilityApplication) cart.getApplication()).getQuoteID());
    }

    @Test
    public void emptyCartShowsItsStateAndContinueShoppingGoesToMain() throws Exception {
        // With no quote seeded the cart has no items, so the bottom bar with the totals is hidden.
        openCart(null);

        assertEquals(View.GONE, cart.findViewById(R.id.rl_bottom).getVisibility());
        cart.findViewById(R.id.btn_continue_shopping).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Continue shopping both starts MainActivity and finishes the cart.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void quantitySpinnerUpdatesTheCartAndSubtotal() throws Exception {
        openCart("{\"101\":2,\"103\":1}");

        ((Spinner) row(1).findViewById(R.id.sp_quantity)).setSelection(2);
        // Spinner position 2 is quantity 3, so the subtotal becomes 2 × 999.00 + 3 × 199.00 =
        // 2595.00 once the stub has the new quantity.
        until(() -> total().equals(rs("2595.00")));
        assertEquals(3, items().get("103").getAsInt());
        assertEquals(2, items().get("101").getAsInt());
    }

    @Test
    public void removeAndMoveToWishlistUpdateListAndSubtotal() throws Exception {
        // Different quantities: the row that moves up is bound again with its own quantity,
        // which is no change by the user and sends no update.
        openCart("{\"101\":1,\"103\":2}");

        // Removing the first row leaves product 103 at quantity 2, so the subtotal is 2 × 199.00 =
        // 398.00.
        row(0).findViewById(R.id.tv_remove).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        // One second of looper time lets delayed work run, so the latest dialog can close before
        // the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The item was removed from your cart.", ShadowToast.getTextOfLatestToast());
        assertEquals("Nova A3 Phone", rowText(0, R.id.tv_prod_name));
        assertEquals("398.00", total());
        assertEquals(JsonParser.parseString("{\"103\":2}"), items());

        // Moving the last item to the wish list empties the cart, shows the no-products view, and
        // adds 103 to customer 1's wish list on the stub.
        row(0).findViewById(R.id.tv_move_to_wish_list).performClick();
        until(() -> cart.findViewById(R.id.ll_noprod_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(0, items().size());
        assertEquals(JsonParser.parseString("[\"103\"]"), ShopServer.state.data.getAsJsonObject("wishlists").get("1"));
    }

    @Test
    public void unreadableRepliesAndATapOnARowBeingBoundLeaveTheCartOpen() throws Exception {
        openCart("{\"101\":2,\"103\":1}");
        // This row view is taken before notifyDataSetChanged, so it is being bound again when it
        // is tapped. That tap must remove nothing, and the final items check shows that 103 kept
        // its update while 101 left only through the wish list.
        View stale = row(0);
        list.getAdapter().notifyDataSetChanged();
        stale.findViewById(R.id.tv_remove).performClick();

        ((Spinner) row(1).findViewById(R.id.sp_quantity)).setSelection(2);
        until(() -> total().equals(rs("2595.00")));
        // An HTML body in place of the quantity reply must leave the cart open. The stub already
        // holds quantity 3 for 103.
        cart.onNetworkCallCompleted("https://shop.example/storeapi/index/updateCartQty?quote_id=5001&item_id=103&qty=3", "<html>");
        row(0).findViewById(R.id.tv_move_to_wish_list).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        // An HTML body in place of the wish-list reply must likewise leave the cart open.
        cart.onNetworkCallCompleted("https://shop.example/storeapi/index/moveToWishlist?quote_id=5001&item_id=101&prod_id=101&cust_id=1", "<html>");
        // A number update refused without an error code: its message's Ok only closes it.
        cart.onNetworkCallCompleted("https://shop.example/storeapi/index/updateCustomerInfoPost", "{response:{errorMessage:'Try again'}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cart.isFinishing());
        assertEquals(JsonParser.parseString("{\"103\":3}"), items());
    }

    @Test
    public void checkoutOfAVerifiedCustomerOpensTheAddressesInCheckoutMode() throws Exception {
        openCart("{\"101\":2,\"103\":1}");

        // A verified customer goes straight to the addresses. The subtotal is passed as
        // tot_amount, and both cart items are kept on the application object.
        cart.findViewById(R.id.btn_checkOut).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("CheckOut", false));
        assertEquals("2197.00", next.getStringExtra("tot_amount"));
        assertEquals("0", next.getStringExtra("quote_shipping"));
        assertEquals(2, ((UtilityApplication) cart.getApplication()).getCartDataList().size());
    }

    @Test
    public void checkoutOfAnUnverifiedCustomerWithANumberAsksForTheOtp() throws Exception {
        // Marking customer 1 unverified on the stub before sign-in makes checkout start
        // EnterOTPActivity for a result instead of the address screen.
        ShopServer.state.customer("1").addProperty("is_verified", false);
        openCart("{\"101\":1}");

        cart.findViewById(R.id.btn_checkOut).performClick();
        ShadowActivity.IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(EnterOTPActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(AppConstants.MY_CART_ACTIVITY1, next.requestCode);
        assertEquals("MycartActivity", next.intent.getStringExtra("from_where"));
    }

    @Test
    public void checkoutOfAnUnverifiedCustomerWithoutANumberAsksForItFirst() throws Exception {
        ShopServer.state.customer("1").addProperty("is_verified", false);
        // Clearing the stored number as well makes checkout ask for one in a dialog first.
        ShopServer.state.customer("1").addProperty("mobile", "");
        openCart("{\"101\":1}");

        cart.findViewById(R.id.btn_checkOut).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_number)).setText("98765");
        // A five-digit number is refused with a toast, and a new dialog replaces the first one, so
        // the test reads the latest dialog again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please fill valid Phone number", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());

        ((EditText) again.findViewById(R.id.et_number)).setText("9988776655");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the preference holds the number. By then the stub has stored it and
        // the OTP screen has been started, which the checks below read.
        until(() -> !AppPreferences.INSTANCE.getCustomerMobileNumber().isEmpty());
        assertEquals("9988776655", ShopServer.state.customer("1").get("mobile").getAsString());
        assertEquals("9988776655", AppPreferences.INSTANCE.getCustomerMobileNumber());
        ShadowActivity.IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(EnterOTPActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(AppConstants.MY_CART_ACTIVITY1, next.requestCode);
        assertEquals("MycartActivity", next.intent.getStringExtra("from_where"));
    }

    /** Signs customer 1 in with this cart (product id: qty, or none) and opens it from MainActivity. */
    private void openCart(String items) throws Exception {
        // A null items argument leaves customer 1 with no quote on the stub, and the cart shows
        // that as empty.
        if (items != null) {
            ShopServer.state.data.getAsJsonObject("quotes").add("1",
                    JsonParser.parseString("{\"quote_id\":\"5001\",\"items\":" + items + "}"));
        }
        signIn("1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_cart).performClick();
        // The cart is built from the intent MainActivity's cart button started, so it gets the
        // same extras it would in the app.
        cart = Robolectric.buildActivity(MyCartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = cart.findViewById(R.id.rv_my_cart);
        // For "{\"101\":2,\"103\":1}" the wait is for two rows. For null it is for the no-products
        // view instead.
        int count = items == null ? 0 : JsonParser.parseString(items).getAsJsonObject().size();
        until(() -> count == 0
                ? cart.findViewById(R.id.ll_noprod_found).getVisibility() == View.VISIBLE
                : list.getChildCount() == count);
    }

    private View row(int position) throws Exception {
        // Holders exist only after layout, so the test waits until the position has one.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) throws Exception {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.tv_total_price)).getText().toString();
    }

    private String rs(String amount) {
        // The Rs string, a space and the amount, the way the cart shows prices.
        return cart.getString(R.string.Rs) + " " + amount;
    }

    private static JsonObject items() {
        // Customer 1's item quantities on the stub, keyed by product id.
        return ShopServer.state.data.getAsJsonObject("quotes").getAsJsonObject("1").getAsJsonObject("items");
    }
}
