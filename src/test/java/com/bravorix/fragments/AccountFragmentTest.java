/*
 * Tests the Account tab of MainActivity for a signed-in customer and for a guest. Signed in, the
 * tab shows the stored profile and each menu row opens its screen directly, with the wish list
 * shown as a fragment; after a social login the change-password row is hidden. As a guest, each
 * row first starts SignInSignUpActivity for a result. After signing in, the test feeds that one
 * result back under each request code to check which screen MainActivity goes on to.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.ChangePasswordActivity;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.MyAddressActivity;
import com.bravorix.activities.MyCreditActivity;
import com.bravorix.activities.MyOrderActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.apppreferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void signedInCustomerSeesTheDetailsAndTheMenuOpensTheScreens() {
        signIn("1");
        MainActivity main = openAccountTab();
        assertEquals("Asha Rao", text(main, R.id.tv_profile_name));
        assertEquals("asha@example.com", text(main, R.id.tv_profile_mail));
        assertEquals("9876543210", text(main, R.id.tv_profile_number));
        // The sign-in prompt is hidden once a customer is signed in.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login_signup).getVisibility());

        assertEquals(MyOrderActivity.class.getName(), clickAndGetStarted(main, R.id.rl_myorder));
        assertEquals(MyCreditActivity.class.getName(), clickAndGetStarted(main, R.id.rl_mycredits));
        assertEquals(MyAddressActivity.class.getName(), clickAndGetStarted(main, R.id.rl_addess));
        assertEquals(ChangePasswordActivity.class.getName(), clickAndGetStarted(main, R.id.rl_change_password));
        // The wish list replaces the fragment in the main container instead of starting an
        // activity, and its footer tab becomes selected.
        main.findViewById(R.id.rl_mywishlist).performClick();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof MyWishListFragment);
        assertTrue(main.findViewById(R.id.tv_footer_wishlist).isSelected());

        // After a social sign-in there is no password to change.
        AppPreferences.INSTANCE.setFromSocialLogin(true);
        // Selecting the Account tab again makes it read the social-login flag just set.
        main.findViewById(R.id.tv_footer_account).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_change_password).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_edit_profile).getVisibility());
    }

    @Test
    public void guestSignsInFromTheMenuAndGoesOnToTheScreen() throws Exception {
        MainActivity main = openAccountTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_signup).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_change_password).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_edit_profile).getVisibility());

        // All four rows are clicked before any sign-in, each recording a request with its own
        // request code for replay later.
        ShadowActivity.IntentForResult orders = clickForResult(main, R.id.rl_myorder);
        ShadowActivity.IntentForResult addresses = clickForResult(main, R.id.rl_addess);
        ShadowActivity.IntentForResult credit = clickForResult(main, R.id.rl_mycredits);
        ShadowActivity.IntentForResult login = clickForResult(main, R.id.tv_login_signup);

        // Sign in on the screen the menu opened; its result goes back to the Account tab.
        SignInSignUpActivity signIn = Robolectric.buildActivity(SignInSignUpActivity.class, orders.intent).setup().get();
        ((EditText) signIn.findViewById(R.id.et_email_login)).setText("asha@example.com");
        ((EditText) signIn.findViewById(R.id.et_password_login)).setText("secret12");
        // The login goes to the stub server; until waits for the sign-in screen to finish with its
        // result.
        signIn.findViewById(R.id.btn_login).performClick();
        until(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertTrue(AppPreferences.INSTANCE.isLogin());

        // One result intent is replayed for every request, so only the request code tells
        // MainActivity which screen to open.
        Intent result = shadowOf(signIn).getResultIntent();
        assertEquals(MyOrderActivity.class.getName(), resultThenStarted(main, orders, result));
        assertEquals(MyAddressActivity.class.getName(), resultThenStarted(main, addresses, result));
        assertEquals(MyCreditActivity.class.getName(), resultThenStarted(main, credit, result));
        // MainActivity is still running before the login row's result, which starts MainActivity
        // itself.
        assertFalse(main.isFinishing());
        assertEquals(MainActivity.class.getName(), resultThenStarted(main, login, result));
    }

    /**
     * Builds MainActivity from an explicit intent and selects the Account footer tab.
     */
    private static MainActivity openAccountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.tv_footer_account).performClick();
        return main;
    }

    private static String clickAndGetStarted(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click reads its own
        // started screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static ShadowActivity.IntentForResult clickForResult(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Each guest click must start sign-in for a result; the entry returned holds the request
        // code used to answer it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInSignUpActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static String resultThenStarted(MainActivity main, ShadowActivity.IntentForResult request, Intent result) {
        // Delivers the sign-in result to MainActivity directly, as if the sign-in screen had just
        // returned.
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's current text as a plain string for comparison.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
