/*
 * Drives MainActivity for signed-in customer 1 through its footer tabs, navigation drawer, cart
 * button and logout. Each step checks the fragment in the main container, which footer item is
 * selected, and the intents the screen starts. The helpers read the current tab and view text from
 * the one activity held in main. The logout test then builds SplashActivity afresh to show that,
 * with the login cleared, the next start goes to sign-in.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.startMain;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.fragments.AccountFragment;
import com.bravorix.fragments.CategoryFragment;
import com.bravorix.fragments.HomeFragment;
import com.bravorix.fragments.MyWishListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test sets this after signIn, and tab and text read from it, so they can only run after
     * it is assigned.
     */
    private MainActivity main;

    @Test
    public void footerSwitchesTabsDrawerShowsProfileAndCategoriesAndCartOpens() throws Exception {
        signIn("1");
        main = startMain();
        Fragment home = tab();
        assertTrue(home instanceof HomeFragment);
        // Home's first reply comes before the tabs change, so that it can't reach the view that home builds again.
        until(() -> topSelling(home) == 4);
        assertTrue(main.findViewById(R.id.tv_footer_home).isSelected());

        assertEquals("Asha Rao", text(R.id.tv_drawer_name));
        assertEquals("asha@example.com", text(R.id.tv_drawer_email));
        RecyclerView categories = main.findViewById(R.id.rv_drawer_category);
        // Draining the main looper lets the drawer's category list lay out its rows before their
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, categories.getChildCount());
        assertEquals("Home & Kitchen", ((TextView) categories.getChildAt(2).findViewById(R.id.tv_drawer_category_name)).getText().toString());
        // Clicking the third row should start the category screen with its position, id, name and
        // a from value of top_cat. getNextStartedActivity also consumes that intent, so the cart
        // click below is the next one read.
        categories.getChildAt(2).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductByCategogyActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "5", "Home & Kitchen", "top_cat"), Arrays.asList(category.getStringExtra("position"),
                category.getStringExtra("id"), category.getStringExtra("cat_name"), category.getStringExtra("from")));

        main.findViewById(R.id.tv_main_cart).performClick();
        assertEquals(MyCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tv_footer_category).performClick();
        assertTrue(tab() instanceof CategoryFragment);
        assertTrue(main.findViewById(R.id.tv_footer_category).isSelected());
        assertFalse(main.findViewById(R.id.tv_footer_home).isSelected());
        main.findViewById(R.id.tv_footer_account).performClick();
        assertTrue(tab() instanceof AccountFragment);
        tab().getView().findViewById(R.id.rl_mywishlist).performClick();
        assertTrue(tab() instanceof MyWishListFragment);
        main.findViewById(R.id.tv_footer_home).performClick();
        // Going back to home shows the same fragment instance, not a new one, and its top-selling
        // list again reaches four items.
        assertSame(home, tab());
        until(() -> topSelling(home) == 4);
    }

    @Test
    public void logoutSignsOutOnTheStoreClearsTheLoginAndTheNextStartSignsIn() throws Exception {
        signIn("1");
        main = startMain();
        main.findViewById(R.id.tv_footer_account).performClick();
        tab().getView().findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The logout is confirmed with the dialog's yes button. The activity does not finish
        // within that click, so the test waits for it before checking the sign-in intent and the
        // cleared preferences.
        until(main::isFinishing);
        assertEquals(SignInSignUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.INSTANCE.isLogin());
        assertEquals("", AppPreferences.INSTANCE.getCustomerId());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of looper time lets the splash screen's delayed work run. With the login
        // cleared, it starts sign-in rather than main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(SignInSignUpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The fragment now in fl_main_container, which the footer buttons and the account menu
     * replace.
     */
    private Fragment tab() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    /**
     * Item count of the home fragment's top-selling adapter; the fragment's view must already
     * exist.
     */
    private int topSelling(Fragment home) {
        return ((RecyclerView) home.getView().findViewById(R.id.rv_top_selling)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
