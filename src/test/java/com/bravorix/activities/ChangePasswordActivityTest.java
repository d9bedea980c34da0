/*
 * Exercises the change-password screen for customer 1 against the shop server replacement. The
 * first test changes the password, clears the stored login, then signs in through
 * SignInSignUpActivity with each password to show the server now accepts only the new one. The
 * second checks that the server's rejection appears in the app's MessageDialog, that reusing the
 * dialog shows new text, and that empty or mismatched passwords give field errors. The helpers
 * share ShadowDialog state: submit resets it so that message() only sees a dialog raised by the
 * latest click.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void rightCurrentPasswordChangesItSoOnlyTheNewOneSignsIn() throws Exception {
        signIn("1");
        ChangePasswordActivity activity = open();
        // "secret12" is customer 1's current password in the server data; the "&" in the new
        // password must survive the request for the later login to pass.
        submit(activity, "secret12", "new&pass34", "new&pass34");
        // The toast only appears once the server replies, so the test waits for any toast before
        // reading it.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // Clearing the preferences signs the app out, so isLogin starts false and each following
        // sign-in depends only on the server's answer.
        AppPreferences.INSTANCE.clearPreferences();
        login("secret12");
        assertEquals("Invalid login or password.", message());
        assertFalse(AppPreferences.INSTANCE.isLogin());
        // A successful login finishes the sign-in screen; waiting on isFinishing covers the
        // background request.
        until(login("new&pass34")::isFinishing);
        assertTrue(AppPreferences.INSTANCE.isLogin());
    }

    @Test
    public void wrongCurrentPasswordShowsTheServersMessageAndBadFieldsTheirErrors() throws Exception {
        signIn("1");
        ChangePasswordActivity activity = open();
        // All three fields are valid here, so no local error stops the click and the server
        // decides.
        submit(activity, "wrong99", "newpass34", "newpass34");
        assertEquals("The current password is not correct.", message());
        // The same dialog shown again shows its new message.
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        dialog.show("Please try again.", "Bravorix");
        assertEquals("Please try again.", message());

        String enterPassword = activity.getString(R.string.error_enter_password);
        // Each of these submits leaves exactly one field wrong, so the error is expected on that
        // field.
        submit(activity, "", "newpass34", "newpass34");
        assertEquals(enterPassword, error(activity, R.id.et_old));
        submit(activity, "secret12", "", "newpass34");
        assertEquals(enterPassword, error(activity, R.id.et_new));
        submit(activity, "secret12", "newpass34", "");
        assertEquals(enterPassword, error(activity, R.id.et_confirm));
        // Both new-password fields are filled but differ, which gives the mismatch error on the
        // confirm field rather than the empty-field one.
        submit(activity, "secret12", "newpass34", "newpass35");
        assertEquals(activity.getString(R.string.error_confirm_password_must_be_same), error(activity, R.id.et_confirm));
    }

    private static ChangePasswordActivity open() {
        return Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
    }

    private static void submit(Activity activity, String old, String newPassword, String confirm) {
        // Resetting first means getLatestDialog cannot return a dialog left over from an earlier
        // submit.
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.et_old)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.et_confirm)).setText(confirm);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into "null", so assertEquals fails with a readable
        // value instead of a NullPointerException.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static SignInSignUpActivity login(String password) {
        // Returns right after the click; callers then wait either for the message dialog or for
        // the screen to finish.
        SignInSignUpActivity activity = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email_login)).setText("asha@example.com");
        ((EditText) activity.findViewById(R.id.et_password_login)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Waits for the message dialog and returns its text. */
    private static String message() throws InterruptedException {
        // The dialog must also be showing, because a dismissed dialog stays the latest in
        // ShadowDialog and would otherwise be read.
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }
}
