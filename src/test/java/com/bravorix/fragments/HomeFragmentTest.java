/*
 * Drives HomeFragment inside MainActivity against the stub ShopServer data. It covers the product
 * carousels, the recommendation pager, the banner pager and three browse-category tiles. Each of
 * these opens ProductDetailActivity or ProductByCategogyActivity with extras that the tests
 * compare. It also covers the search box's suggestion popup and search action, and the wishlist
 * heart shown on every row of the same product. openHome signs customer 1 in, starts MainActivity
 * and waits for four top-selling rows before the tests read any view. The row helpers idle the
 * main looper first so that RecyclerView and ViewPager children are laid out.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.startMain;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.ProductByCategogyActivity;
import com.bravorix.activities.ProductDetailActivity;
import com.bravorix.stubs.ShopServer;
import com.bravorix.view.DelayAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity main;
    /**
     * Root view of the fragment in fl_main_container, set by openHome.
     */
    private View home;

    @Test
    public void homeShowsBannersProductsAndTilesThatOpenTheirLists() throws Exception {
        openHome();
        assertEquals("Studio Earbuds", name(home.findViewById(R.id.rv_top_selling), 0));
        assertEquals("Studio Earbuds", name(home.findViewById(R.id.rv_new_arrival_home), 0));
        assertEquals("Wall Clock", name(home.findViewById(R.id.rv_new_arrival_home), 2));
        ViewPager recommended = home.findViewById(R.id.vp_recomondation);
        assertEquals(4, recommended.getAdapter().getCount());
        // The adapter has four pages, but only the pages attached as children can be read, so the
        // check uses containsAll instead of an exact list.
        assertTrue(pageNames(recommended).containsAll(Arrays.asList("Everyday Science", "School Bag")));
        assertEquals(Arrays.asList("Women", "Laptops", "Kitchen"), Arrays.asList(text(R.id.tv_product_name1),
                text(R.id.tv_product_name2), text(R.id.tv_product_name3)));

        // the banner tapped is the one showing; its title is the product it offers
        ViewPager banners = home.findViewById(R.id.fragment_composite_central_pager);
        assertEquals(3, banners.getAdapter().getCount());
        // Jumps to page 1 without animation. Neighbouring pages are also attached, so the loop
        // clicks only the child whose left edge equals the pager's scroll offset, which is the
        // page on screen.
        banners.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The banner at index 1 offers product 126.
        assertEquals("126", detail.getStringExtra("product_id"));

        assertEquals("new", opened(R.id.tv_veiw_all_arrival).getStringExtra("from"));
        assertEquals("top", opened(R.id.tv_veiw_all_topselling).getStringExtra("from"));
        assertEquals("recommended", opened(R.id.tv_veiw_recomanded).getStringExtra("from"));
        // The second tile carries the same extras as a subcategory tap in the category tab: id 32,
        // Laptops, Category.
        Intent tile = opened(R.id.ll_browse_cat2);
        assertEquals(Arrays.asList("32", "Laptops", "Category"),
                Arrays.asList(tile.getStringExtra("id"), tile.getStringExtra("cat_name"), tile.getStringExtra("from")));

        home.findViewById(R.id.iv_more).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof CategoryFragment);
    }

    @Test
    public void homeWithTwoBrowseCategoriesFillsTwoTilesAndTheThirdOpensNothing() throws Exception {
        // With only two browse categories left, the third tile keeps its layout text "Category"
        // and starts nothing when tapped.
        ShopServer.state.array("browse_category").remove(2);
        openHome();
        assertEquals(Arrays.asList("Women", "Laptops", "Category"), Arrays.asList(text(R.id.tv_product_name1),
                text(R.id.tv_product_name2), text(R.id.tv_product_name3)));
        home.findViewById(R.id.ll_browse_cat3).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Laptops", opened(R.id.ll_browse_cat2).getStringExtra("cat_name"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a window shown on a device: the box's suggestions pop up
    public void searchBoxListsMatchesOfTwoLettersAndOpensThePickOrTheSearch() throws Exception {
        openHome();
        DelayAutoCompleteTextView box = home.findViewById(R.id.et_product_search);
        box.requestFocus();
        box.setText("la");
        // Advances the clock 750 ms so that the delayed filtering of DelayAutoCompleteTextView
        // runs for the two-letter query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        until(() -> box.getAdapter().getCount() > 0 && box.isPopupShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowListPopupWindow exposes the most recently shown popup, and its ListView children
        // are the rendered suggestions.
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            names.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.tv_autocomplete_product_name)).getText().toString());
        }
        // Table Lamp costs more than the box's price bound of 5000
        assertEquals(Arrays.asList("Slate 13 Laptop", "Slate 15 Laptop", "Work 14 Laptop"), names);
        // Position 2 is Work 14 Laptop, which is product 128.
        suggestions.performItemClick(suggestions.getChildAt(2), 2, 2);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("128", detail.getStringExtra("product_id"));

        box.setText("Phone");
        // The search action sends the typed text as data with from set to "search", and then the
        // box is cleared.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductByCategogyActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Arrays.asList("search", "Phone"), Arrays.asList(search.getStringExtra("from"), search.getStringExtra("data")));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void heartAddsTheProductToTheCustomersWishlistAndTurnsOnWhereverItShows() throws Exception {
        openHome();
        RecyclerView topSelling = home.findViewById(R.id.rv_top_selling);
        RecyclerView newArrivals = home.findViewById(R.id.rv_new_arrival_home);
        assertEquals(R.mipmap.icon_addto_wishlist, heartIcon(newArrivals));
        heart(topSelling).performClick();
        until(() -> heartIcon(topSelling) == R.mipmap.icon_addedto_wishlist);
        // Studio Earbuds leads both lists
        assertEquals(R.mipmap.icon_addedto_wishlist, heartIcon(newArrivals));
        // Product 131 is Studio Earbuds, so the server's wishlist for customer 1 holds only that
        // id.
        assertEquals("[\"131\"]", ShopServer.state.data.getAsJsonObject("wishlists").get("1").toString());
    }

    private void openHome() throws Exception {
        signIn("1");
        main = startMain();
        home = main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container).getView();
        RecyclerView topSelling = home.findViewById(R.id.rv_top_selling);
        // Four top-selling items mark the point from which the tests read the home views.
        until(() -> topSelling.getAdapter().getItemCount() == 4);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view, asserts that it started ProductByCategogyActivity, and returns the intent
     * so its extras can be checked.
     */
    private Intent opened(int id) {
        home.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductByCategogyActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String name(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewByPosition returns null for a row that is not laid out, which is why the looper
        // is idled first.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_product_name)).getText().toString();
    }

    private static List<String> pageNames(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            names.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return names;
    }

    private static ImageView heart(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_add_to_wishlist);
    }

    private static int heartIcon(RecyclerView list) {
        // getCreatedFromResId gives the resource the drawable came from, so the icon can be
        // compared with the R.mipmap ids.
        return shadowOf(heart(list).getDrawable()).getCreatedFromResId();
    }
}
