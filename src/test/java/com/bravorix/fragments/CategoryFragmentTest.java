/*
 * Checks MainActivity's category tab against the stub shop data. The top list shows each category,
 * and the first row holds a nested list of its subcategories. A tap on either level starts
 * ProductByCategogyActivity, with different extras for each level. Both tests open the tab with
 * its footer button. The second test starts MainActivity from a bare Intent, so the tab itself has
 * to load the categories before any row exists.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.startMain;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.ProductByCategogyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    /**
     * Set by each test before categoryTab and opened read it.
     */
    private MainActivity main;

    @Test
    public void categoriesShowTheirSubcategoriesAndOpenTheirProducts() throws Exception {
        signIn("1");
        main = startMain();
        RecyclerView categories = categoryTab();
        assertEquals("Fashion", name(categories.getChildAt(1)));
        // The subcategory list sits inside the parent row, so row 0 (Electronics) holds Mobiles,
        // Laptops and Audio in that order.
        RecyclerView electronics = categories.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals(Arrays.asList("Mobiles", "Laptops", "Audio"), Arrays.asList(name(electronics.getChildAt(0)),
                name(electronics.getChildAt(1)), name(electronics.getChildAt(2))));

        electronics.getChildAt(1).performClick();
        // A subcategory tap sends no position, the subcategory's id and name, and "Category" as
        // from. A top-row tap sends the row index "1", id "4" and "top_cat".
        assertEquals(Arrays.asList(null, "32", "Laptops", "Category"), opened());
        categories.getChildAt(1).performClick();
        assertEquals(Arrays.asList("1", "4", "Fashion", "top_cat"), opened());
    }

    @Test
    public void categoriesTheStartCouldNotLoadAreAskedForByTheTab() throws Exception {
        // signed in, MainActivity opens as SignInFragment opens it, with no categories loaded yet
        signIn("1");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView categories = categoryTab();
        // The adapter fills after the tab asks for the categories, so the test waits for four
        // items and then idles the looper so that rows are laid out before it reads them.
        until(() -> categories.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Electronics", name(categories.getChildAt(0)));
    }

    private RecyclerView categoryTab() {
        // The footer click swaps the fragment in fl_main_container, and idling the main looper
        // commits the swap so that getView returns the new tab.
        main.findViewById(R.id.tv_footer_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container).getView().findViewById(R.id.rv_master);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString();
    }

    private List<String> opened() {
        // getNextStartedActivity removes the intent from the queue, so each call checks only the
        // tap just made.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductByCategogyActivity.class.getName(), intent.getComponent().getClassName());
        return Arrays.asList(intent.getStringExtra("position"), intent.getStringExtra("id"),
                intent.getStringExtra("cat_name"), intent.getStringExtra("from"));
    }
}
