/*
 * Robolectric tests for the product list screen. The string extras passed to open() choose its
 * source: a category, the new, top-selling or recommended lists, a search, or filter mode. The
 * tests check paging in steps of 20, sorting through a dialog, the round trip to the filter screen
 * via an activity result, wishlist hearts and opening a product's detail. waitForList polls the
 * adapter's item count until it reaches the expected size. name() scrolls a row into view and
 * idles the main looper so the row is bound before its text is read; heart and heartIcon build on
 * name(). Server state lives in ShopServer.state, and sign-in and category data live in app-wide
 * objects.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.stubs.ShopServer;
import com.bravorix.view.DelayAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProductByCategogyActivityTest {

    @Test
    public void categoryShowsTwentyThenTheNextPageOnScrollAndNoProductWhenEmpty() throws Exception {
        // Category 31 loads its first page of 20. Scrolling to the 20th row (index 19) then
        // fetches the remaining 3 of the 23 mobiles priced within the default bound.
        ProductByCategogyActivity mobiles = open("id", "31", "cat_name", "Mobiles", "from", "Category");
        RecyclerView list = waitForList(mobiles, 20);
        assertEquals("Mobiles", ((TextView) mobiles.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("Nova A1 Phone", "Nova A2 Phone"), names(list, 2));

        list.scrollToPosition(19);
        // 25 mobiles, 2 of them above the default price bound of 5000
        waitForList(mobiles, 23);
        assertEquals("Nova K1 Phone", name(list, 22));

        // Category 63 has no products, so the no-product text appears and the adapter stays at 0
        // items.
        ProductByCategogyActivity comics = open("id", "63", "cat_name", "Comics", "from", "Category");
        until(() -> comics.findViewById(R.id.tv_noproduct).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) comics.findViewById(R.id.rv_product_by_cat)).getAdapter().getItemCount());
    }

    @Test
    public void categoryOpenedWithoutFromOrInFilterModePagesItsOwnProductsOnce() throws Exception {
        // without "from" as the category screen's row opens it; "filter" pages through filterProducts
        for (String[] from : new String[][]{{}, {"from", "filter"}}) {
            List<String> extras = new ArrayList<>(Arrays.asList("id", "31", "cat_name", "Mobiles"));
            extras.addAll(Arrays.asList(from));
            ProductByCategogyActivity activity = open(extras.toArray(new String[0]));
            RecyclerView list = waitForList(activity, 20);
            // the end of the list is reached, then moved at again before the next page came
            list.scrollBy(0, 100000);
            list.scrollBy(0, -1);
            waitForList(activity, 23);
            // Queuing a latch countdown on the AsyncTask serial executor means it runs only after
            // every task queued there before it. Idling the main looper then delivers any result
            // still pending. The await result is ignored, so the count check below decides the
            // outcome.
            CountDownLatch requestsEnded = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(requestsEnded::countDown);
            requestsEnded.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly 23 items means the repeated scroll did not fetch a page twice, which would
            // have added duplicate rows.
            assertEquals(23, list.getAdapter().getItemCount());
            assertEquals("Nova K1 Phone", name(list, 22));
        }
    }

    @Test
    public void newBestSellingAndRecommendedListTheirOwnOrderAndPage() throws Exception {
        // Each row holds the "from" value, the expected toolbar title and the first three product
        // names in that list's order.
        String[][] lists = {
                {"new", "New Arrivals", "Studio Earbuds", "Nova G2 Phone", "Wall Clock"},
                {"top", "Top Selling", "Studio Earbuds", "Nova G2 Phone", "Nova C3 Phone"},
                {"recommended", "Recommended Products", "Work 14 Laptop", "Nova F2 Phone", "Nova B3 Phone"}};
        for (String[] expected : lists) {
            // These lists are opened with only "from". Each holds 42 products, which arrive in
            // pages that bring the count to 20, then 40, then 42.
            ProductByCategogyActivity activity = open("from", expected[0]);
            RecyclerView list = waitForList(activity, 20);
            assertEquals(expected[1], ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
            assertEquals(Arrays.asList(expected[2], expected[3], expected[4]), names(list, 3));
            list.scrollToPosition(19);
            waitForList(activity, 40);
            list.scrollToPosition(39);
            // 42 products at up to 5000
            waitForList(activity, 42);
        }
    }

    @Test
    public void searchShowsTheResultsAndANewSearchFromTheBoxReplacesThem() throws Exception {
        // The search term arrives in the "data" extra and matches three laptops.
        ProductByCategogyActivity activity = open("from", "search", "data", "laptop");
        RecyclerView list = waitForList(activity, 3);
        assertEquals(Arrays.asList("Slate 13 Laptop", "Slate 15 Laptop", "Work 14 Laptop"), names(list, 3));

        DelayAutoCompleteTextView box = activity.findViewById(R.id.et_product_search);
        box.setText("Phone");
        // Sending IME_ACTION_SEARCH from the box runs a new search that replaces the list and
        // changes the toolbar title to show the new term.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForList(activity, 23);
        assertEquals("Search result for \"Phone\"", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("Nova A1 Phone", name(list, 0));
    }

    @Test
    public void sortDialogReordersTheListFromTheServer() throws Exception {
        ProductByCategogyActivity activity = open("id", "31", "cat_name", "Mobiles", "from", "Category");
        RecyclerView list = waitForList(activity, 20);
        // Each row pairs a sort option's view id in the dialog with the first two names the server
        // returns for that order. The same 20-item first page comes back after every sort.
        Object[][] sorts = {
                {R.id.tv_price_high_low, "Nova E3 Phone", "Nova F1 Phone"},
                {R.id.tv_name, "Nova A1 Phone", "Nova A2 Phone"},
                {R.id.tv_price_low_high, "Nova A3 Phone", "Nova B3 Phone"},
                {R.id.tv_rating_high_low, "Nova A2 Phone", "Nova B2 Phone"},
                {R.id.tv_rating_low_high, "Nova A3 Phone", "Nova B1 Phone"}};
        for (Object[] sort : sorts) {
            activity.findViewById(R.id.tv_sort_by).performClick();
            // The sort dialog is the most recent dialog shown, so each option is clicked on the
            // dialog just opened by the tap on the sort control.
            ShadowDialog.getLatestDialog().findViewById((Integer) sort[0]).performClick();
            waitForList(activity, 20);
            assertEquals(Arrays.asList(sort[1], sort[2]), names(list, 2));
        }
    }

    @Test
    public void filterAppliesSubcategoryPriceStockAndStarsAndResetClearsThem() throws Exception {
        // The filter screen lists categories from the app's category tree, which is loaded here as
        // the splash screen does it before the filter is opened.
        loadCategoriesAsTheSplashDoes();
        // The list is opened as top category 3, Electronics, at position 0, and its subcategories
        // appear in the filter.
        ProductByCategogyActivity activity = open("position", "0", "id", "3", "cat_name", "Electronics", "from", "top_cat");
        RecyclerView list = waitForList(activity, 20);

        FilterActivityNew filter = openFilter(activity);
        RecyclerView subcategories = filter.findViewById(R.id.rv_sub_category);
        // Idling the main looper lets the subcategory RecyclerView lay out its rows before
        // getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mobiles", ((TextView) subcategories.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        subcategories.getChildAt(0).findViewById(R.id.cb_check_box).performClick();
        ((SeekBar) filter.findViewById(R.id.seekbar)).setProgress(1000);
        filter.findViewById(R.id.cb_in_stock).performClick();
        // A bare ACTION_UP at (0, 0) stands in for a tap on the 4-star option. MotionEvent.obtain
        // takes downTime, eventTime, action, x, y and metaState, in that order.
        filter.findViewById(R.id.rt_rating4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        filter.findViewById(R.id.btn_Apply).performClick();
        // The filter screen finishes itself after Apply, and its result is handed back by hand.
        returnResult(activity, filter);
        // mobiles at up to 1000, in stock, rated 4 stars (80) or more
        waitForList(activity, 5);
        assertEquals(Arrays.asList("Nova B3 Phone", "Nova G3 Phone"), names(list, 2));

        filter = openFilter(activity);
        // Reset clears the subcategory, price, stock and star choices. The list then returns to
        // the unfiltered 20-item first page.
        filter.findViewById(R.id.tv_reset).performClick();
        returnResult(activity, filter);
        waitForList(activity, 20);
        assertEquals("Nova A1 Phone", name(list, 0));
    }

    @Test
    public void filterOnNewArrivalsChoosesATopCategory() throws Exception {
        loadCategoriesAsTheSplashDoes();
        ProductByCategogyActivity activity = open("from", "new");
        RecyclerView list = waitForList(activity, 20);

        FilterActivityNew filter = openFilter(activity);
        RecyclerView categories = filter.findViewById(R.id.rv_category);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 of the top-level category list is Books. Checking it limits the new arrivals list
        // to that category.
        assertEquals("Books", ((TextView) categories.getChildAt(3).findViewById(R.id.tv_category_name)).getText().toString());
        categories.getChildAt(3).findViewById(R.id.cb_check_box).performClick();
        filter.findViewById(R.id.btn_Apply).performClick();
        returnResult(activity, filter);
        // the two books at up to 5000, newest first
        waitForList(activity, 2);
        assertEquals(Arrays.asList("Monsoon Nights", "The River Road"), names(list, 2));
    }

    @Test
    public void heartAddsTheProductToTheWishlistAndTurnsOn() throws Exception {
        ProductByCategogyActivity activity = open("id", "31", "cat_name", "Mobiles", "from", "Category");
        RecyclerView list = waitForList(activity, 20);
        // The heart of row 1 is tapped while signed out. The server refuses, the refusal appears
        // in a MessageDialog, and the icon stays off.
        heart(list, 1).performClick();
        // not signed in: the server's refusal is shown
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals(R.mipmap.icon_addto_wishlist, heartIcon(list, 1));

        signIn("1");
        heart(list, 1).performClick();
        until(() -> heartIcon(list, 1) == R.mipmap.icon_addedto_wishlist);
        // Row 1 holds product 102, so customer 1's wishlist on the server becomes ["102"].
        assertEquals("[\"102\"]", ShopServer.state.data.getAsJsonObject("wishlists").get("1").toString());

        // A freshly opened list reads wishlist state from the server, so only row 1's heart is on.
        RecyclerView again = waitForList(open("id", "31", "cat_name", "Mobiles", "from", "Category"), 20);
        assertEquals(R.mipmap.icon_addedto_wishlist, heartIcon(again, 1));
        assertEquals(R.mipmap.icon_addto_wishlist, heartIcon(again, 0));
    }

    @Test
    public void tappedProductOpensItsDetail() throws Exception {
        ProductByCategogyActivity activity = open("id", "31", "cat_name", "Mobiles", "from", "Category");
        RecyclerView list = waitForList(activity, 20);
        // name() is called for its side effect of scrolling row 2 into view, so that
        // findViewByPosition returns a view.
        name(list, 2);
        list.getLayoutManager().findViewByPosition(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 2 of category 31 is product 103, and its id reaches the detail screen as
        // "product_id".
        assertEquals("103", detail.getStringExtra("product_id"));
    }

    private static void loadCategoriesAsTheSplashDoes() throws Exception {
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        // The splash activity is set up only so that it loads the categories. The test then waits
        // until the application holds the category child list.
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> application.getCategoryChildList() != null);
    }

    private static FilterActivityNew openFilter(ProductByCategogyActivity activity) {
        activity.findViewById(R.id.tv_filter).performClick();
        // The request is only peeked at, not consumed, so returnResult can still take it later to
        // deliver the result.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilterActivityNew.class, intent).setup().get();
    }

    /** Hands the filter screen's result back to the list, as the system does when it finishes. */
    private static void returnResult(ProductByCategogyActivity activity, FilterActivityNew filter) {
        // The result is delivered only once the filter screen has finished itself. The request is
        // consumed here, and receiveResult calls onActivityResult with that request's code
        // together with the filter's result code and intent.
        assertTrue(filter.isFinishing());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * The extras are taken in key/value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException. An empty call opens the screen with no extras.
     */
    private static ProductByCategogyActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductByCategogyActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ProductByCategogyActivity.class, intent).setup().get();
    }

    /**
     * The wait succeeds only on an exact match, so a count that overshoots, for example by a
     * duplicated page, never satisfies it.
     */
    private static RecyclerView waitForList(ProductByCategogyActivity activity, int size) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_product_by_cat);
        until(() -> list.getAdapter().getItemCount() == size);
        return list;
    }

    /** The name shown in the row at the position, scrolled into view. */
    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewByPosition returns null for a row that is not laid out, which is why the scroll
        // and looper idle come first.
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString();
    }

    private static ImageView heart(RecyclerView list, int position) {
        name(list, position);
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_add_to_wishlist);
    }

    private static int heartIcon(RecyclerView list, int position) {
        // The heart's state is read from the resource id its drawable was created from. Tests
        // compare this against the on and off wishlist icons.
        return shadowOf(heart(list, position).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the first count rows in order, scrolling each one into view.
     */
    private static List<String> names(RecyclerView list, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(name(list, i));
        }
        return names;
    }
}
