/*
 * Checks MainActivity's wishlist tab against customer 1's wishlist in the stub ShopServer: the
 * rows, the empty state and its button, removal, and moving an item to the cart quote.
 * openWishlist seeds the server's wishlist, starts MainActivity, taps the footer and waits for one
 * row per id, or for the empty view when there are none. row and rowText then wait for a bound
 * view holder at the requested position. The assertions cover the visible list, the server's
 * stored wishlists and quotes, and the quote id kept in UtilityApplication.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyWishListFragmentTest {

    private MainActivity main;
    /**
     * The rv_wishlist view, set by openWishlist; row reads view holders through it.
     */
    private RecyclerView list;

    @Test
    public void showsTheCustomersWishlist() throws Exception {
        openWishlist("101", "103");

        assertEquals("Nova A1 Phone", rowText(0, R.id.tv_prod_name));
        // The price shows as the Rs string, a space, then the amount with two decimals.
        assertEquals(main.getString(R.string.Rs) + " 999.00", rowText(0, R.id.tv_rs));
        assertEquals("Nova A3 Phone", rowText(1, R.id.tv_prod_name));
        assertEquals(View.GONE, main.findViewById(R.id.ll_noprod_found).getVisibility());
    }

    @Test
    public void emptyWishlistShowsItsStateWhoseButtonGoesHome() throws Exception {
        openWishlist();

        main.findViewById(R.id.btn_continue_shoping).performClick();
        assertTrue(main.findViewById(R.id.tv_footer_home).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof HomeFragment);
    }

    @Test
    public void removeTakesTheItemOff() throws Exception {
        openWishlist("101", "103");

        row(0).findViewById(R.id.tv_remove).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(JsonParser.parseString("[\"103\"]"), wishlist());
        assertEquals("Nova A3 Phone", rowText(0, R.id.tv_prod_name));
        // A tap on a row while the list is being bound again does nothing.
        View stale = row(0);
        list.getAdapter().notifyDataSetChanged();
        stale.findViewById(R.id.tv_remove).performClick();
        stale.findViewById(R.id.tv_movetocart).performClick();

        row(0).findViewById(R.id.tv_remove).performClick();
        until(() -> main.findViewById(R.id.ll_noprod_found).getVisibility() == View.VISIBLE);
        assertEquals(0, wishlist().size());
    }

    @Test
    public void moveToCartKeepsTheCartsQuote() throws Exception {
        // Customer 1 already holds quote 5001 with two of product 107. Moving 103 adds it with
        // quantity 1 and keeps the same quote id.
        ShopServer.state.data.getAsJsonObject("quotes").add("1",
                JsonParser.parseString("{\"quote_id\":\"5001\",\"items\":{\"107\":2}}"));
        openWishlist("101", "103");

        row(1).findViewById(R.id.tv_movetocart).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Nova A1 Phone", rowText(0, R.id.tv_prod_name));
        assertEquals(JsonParser.parseString("[\"101\"]"), wishlist());
        assertEquals(JsonParser.parseString("{\"quote_id\":\"5001\",\"items\":{\"107\":2,\"103\":1}}"), quote("1"));
        assertEquals("5001", application().getQuoteID());
    }

    @Test
    public void moveToCartWithAnotherCustomersQuoteIdClearsItThenSucceeds() throws Exception {
        // The quote id the previous customer left in the application (it survives a logout).
        ShopServer.state.data.getAsJsonObject("quotes").add("2",
                JsonParser.parseString("{\"quote_id\":\"5002\",\"items\":{\"107\":1}}"));
        // The app starts with customer 2's quote 5002. The first move clears the app's quote id,
        // keeps the item and creates no quote for customer 1. The second move then creates a new
        // quote for customer 1 holding 101 once.
        application().setQuoteID("5002");
        openWishlist("101");

        row(0).findViewById(R.id.tv_movetocart).performClick();
        until(() -> "".equals(application().getQuoteID()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(ShopServer.state.data.getAsJsonObject("quotes").has("1"));

        row(0).findViewById(R.id.tv_movetocart).performClick();
        until(() -> main.findViewById(R.id.ll_noprod_found).getVisibility() == View.VISIBLE);
        String quoteId = quote("1").get("quote_id").getAsString();
        assertEquals(quoteId, application().getQuoteID());
        assertEquals(JsonParser.parseString("{\"101\":1}"), quote("1").get("items"));
        assertEquals("The item was moved to your cart.", ShadowToast.getTextOfLatestToast());
    }

    /** Signs customer 1 in with these wishlist items and opens the Wishlist tab as the footer does. */
    private void openWishlist(String... productIds) throws Exception {
        signIn("1");
        JsonArray wishlist = new JsonArray();
        for (String id : productIds) {
            wishlist.add(id);
        }
        ShopServer.state.data.getAsJsonObject("wishlists").add("1", wishlist);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_footer_wishlist).performClick();
        list = main.findViewById(R.id.rv_wishlist);
        // With no ids there are no rows to count, so the empty-state view is the signal instead.
        until(() -> productIds.length == 0
                ? main.findViewById(R.id.ll_noprod_found).getVisibility() == View.VISIBLE
                : list.getChildCount() == productIds.length);
    }

    private View row(int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until the row is bound, hence the wait
        // before it is dereferenced.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) throws Exception {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static JsonArray wishlist() {
        return ShopServer.state.data.getAsJsonObject("wishlists").getAsJsonArray("1");
    }

    private static JsonObject quote(String customer) {
        return ShopServer.state.data.getAsJsonObject("quotes").getAsJsonObject(customer);
    }

    private static UtilityApplication application() {
        return (UtilityApplication) RuntimeEnvironment.getApplication();
    }
}
