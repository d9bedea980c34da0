/*
 * Runs the sign-in form of SignInSignUpActivity against the stub ShopServer. A good login stores
 * the customer in AppPreferences. It then either opens MainActivity or, when from_where is set,
 * finishes with RESULT_OK. The tests also cover the server's error text in a dialog, local field
 * errors, the forgotten-password dialog and skip. login fills the two fields and presses the
 * button. forgot and message read Robolectric's latest dialog and toast, so forgot resets both
 * first and cannot pick up an earlier one.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.MainActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    @Test
    public void signInStoresTheCustomerAndOpensMain() throws Exception {
        // Customer 1's stored password is replaced, so the login below must match it exactly,
        // including the plus sign.
        ShopServer.state.customer("1").addProperty("password", "secret+12");
        SignInSignUpActivity activity = open(null);
        login(activity, "asha@example.com", "secret+12");

        // peek leaves the intent queued so that the next line can still take it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AppPreferences preferences = AppPreferences.INSTANCE;
        assertTrue(preferences.isLogin());
        assertTrue(preferences.isVerified());
        assertEquals("1", preferences.getCustomerId());
        assertEquals("Asha Rao", preferences.getCustomerName());
        assertEquals("9876543210", preferences.getCustomerMobileNumber());
    }

    @Test
    public void signInForACallerReturnsOk() throws Exception {
        // With from_where set, a successful login finishes with RESULT_OK and starts nothing. This
        // email belongs to customer 2.
        SignInSignUpActivity activity = open("ProductDetailActivity");
        login(activity, "vikram@example.com", "secret34");

        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("2", AppPreferences.INSTANCE.getCustomerId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndBadFieldsTheirErrors() throws Exception {
        SignInSignUpActivity activity = open(null);
        login(activity, "asha@example.com", "wrong1");
        // The refusal comes back as text in a dialog, and AppPreferences stays signed out.
        until(() -> message() != null);
        assertEquals("Invalid login or password.", message());
        assertFalse(AppPreferences.INSTANCE.isLogin());

        EditText email = activity.findViewById(R.id.et_email_login);
        EditText password = activity.findViewById(R.id.et_password_login);
        // An empty email, an email with no dot in its domain, and an empty password each set a
        // field error. These are checked right after the click, with no wait.
        login(activity, "", "secret12");
        assertEquals(activity.getString(R.string.error_enter_email), email.getError().toString());
        login(activity, "asha@example", "secret12");
        assertEquals(activity.getString(R.string.error_enter_valid_email), email.getError().toString());
        login(activity, "asha@example.com", "");
        assertEquals(activity.getString(R.string.error_enter_password), password.getError().toString());
    }

    @Test
    public void forgottenPasswordSendsTheEmailAndShowsTheAnswer() throws Exception {
        SignInSignUpActivity activity = open(null);
        forgot(activity, "asha@example.com");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A link to reset your password has been sent to asha@example.com.", ShadowToast.getTextOfLatestToast());

        forgot(activity, "nobody@example.com");
        until(() -> message() != null);
        assertEquals("No account is registered with this email address.", message());

        // An address with no @ gets a toast, which is read right after forgot idles the looper.
        forgot(activity, "asha.example.com");
        assertEquals("Please fill valid email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensMainAsAGuest() {
        SignInSignUpActivity activity = open(null);
        activity.findViewById(R.id.tv_skip_login).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(AppPreferences.INSTANCE.isLogin());
    }

    private static SignInSignUpActivity open(String fromWhere) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInSignUpActivity.class);
        if (fromWhere != null) {
            intent.putExtra("from_where", fromWhere);
        }
        return Robolectric.buildActivity(SignInSignUpActivity.class, intent).setup().get();
    }

    private static void login(Activity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.et_email_login)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password_login)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private static void forgot(Activity activity, String email) {
        // Both shadows keep their latest dialog and toast across calls, so resetting them makes
        // each round's checks see only its own output.
        ShadowDialog.reset();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_forgot_pass).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the message dialog now showing, or null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing filters it out. A dialog
        // without tv_message also yields null.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return text == null ? null : text.getText().toString();
    }
}
