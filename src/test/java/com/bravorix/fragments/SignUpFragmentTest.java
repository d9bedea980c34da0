/*
 * Runs the sign-up tab of SignInSignUpActivity against the stub ShopServer. A valid form creates a
 * customer, signs them in, writes an upload file and opens EnterOTPActivity with the name and
 * mobile number. A used email, bad fields and skip leave the customer list unchanged. signUp
 * resets the dialog shadow, switches to the sign-up tab, fills all six fields and presses the
 * button, and message reads tv_message from the showing dialog. One check calls the fragment's
 * network callback directly with a prepared reply.
 */
package com.bravorix.fragments;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.activities.EnterOTPActivity;
import com.bravorix.activities.SignInSignUpActivity;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    @Test
    public void signUpCreatesTheCustomerAndOpensTheNumberCheck() throws Exception {
        // External storage is marked as mounted because the test asserts a file written under
        // upload.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignInSignUpActivity activity = open(null);
        signUp(activity, "Ravi", "Kumar", "9000011111", "ravi@example.com", "secret78", "secret78");

        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterOTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi", next.getStringExtra("first_name"));
        assertEquals("Kumar", next.getStringExtra("last_name"));
        assertEquals("9000011111", next.getStringExtra("mobile"));
        assertTrue(activity.isFinishing());
        // The new customer is found by email, and its id must match the one stored in
        // AppPreferences.
        JsonObject customer = ShopServer.state.find("customers", "email", "ravi@example.com");
        assertEquals("secret78", customer.get("password").getAsString());
        assertEquals(customer.get("id").getAsString(), AppPreferences.INSTANCE.getCustomerId());
        assertTrue(AppPreferences.INSTANCE.isLogin());
        // The upload file for customer id 1 must exist and be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
    }

    @Test
    public void usedEmailAndBadFieldsAreRefused() throws Exception {
        SignInSignUpActivity activity = open(null);
        // Count taken before the attempts, then compared after each refused attempt to show that
        // no customer was added.
        int customers = ShopServer.state.array("customers").size();
        signUp(activity, "Asha", "Rao", "9000011111", "asha@example.com", "secret78", "secret78");
        until(() -> message() != null);
        // An email that already belongs to a customer gives this dialog text.
        assertEquals("Problem With Login occure", message());
        assertEquals(customers, ShopServer.state.array("customers").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refusal with result 1 and an error code shows the server's message as well.
        ShadowDialog.reset();
        ((SignUpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.signin_signup_container)).onNetworkCallCompleted(
                "https://shop.example/storeapi/index/regiser?firstname=Asha&lastname=Rao&email=asha%40example.com&mobile=9000011111&password=secret78",
                "{\"returnCode\":{\"result\":1},\"response\":{\"errorCode\":\"409\",\"errorMessage\":\"Already registered.\"}}");
        assertEquals("Already registered.", message());

        signUp(activity, "", "Rao", "9000011111", "new@example.com", "secret78", "secret78");
        // Each bad form is checked right after the click: an empty first name sets a field error,
        // and mismatched passwords set an error on the confirm field.
        assertEquals(activity.getString(R.string.error_enter_user_name), field(activity, R.id.et_name_signup).getError().toString());
        signUp(activity, "Asha", "Rao", "9000011111", "new@example.com", "secret78", "secret87");
        assertEquals(activity.getString(R.string.error_confirm_password_must_be_same),
                field(activity, R.id.et_confirm_pass_signup).getError().toString());
        // A three-letter password is refused in a dialog, and the password field is cleared.
        signUp(activity, "Asha", "Rao", "9000011111", "new@example.com", "abc", "abc");
        assertEquals(activity.getString(R.string.error_enter_vallid_password), message());
        assertEquals("", field(activity, R.id.et_password_signup).getText().toString());
        assertEquals(customers, ShopServer.state.array("customers").size());
    }

    @Test
    public void skipForACallerReturnsCanceled() {
        // With from_where set, skip on the sign-up tab finishes with RESULT_CANCELED, starts
        // nothing and leaves the user signed out.
        SignInSignUpActivity activity = open("MyCreditActivity");
        activity.findViewById(R.id.tv_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_skip).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppPreferences.INSTANCE.isLogin());
    }

    private static SignInSignUpActivity open(String fromWhere) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInSignUpActivity.class);
        if (fromWhere != null) {
            intent.putExtra("from_where", fromWhere);
        }
        return Robolectric.buildActivity(SignInSignUpActivity.class, intent).setup().get();
    }

    /** Opens the sign-up tab, fills the form and sends it. */
    private static void signUp(Activity activity, String name, String lastName, String mobile, String email,
                               String password, String confirm) {
        ShadowDialog.reset();
        // The form fields exist only after the sign-up tab opens, and idling the looper commits
        // that fragment swap.
        activity.findViewById(R.id.tv_sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        field(activity, R.id.et_name_signup).setText(name);
        field(activity, R.id.et_lname_signup).setText(lastName);
        field(activity, R.id.et_mobile_signup).setText(mobile);
        field(activity, R.id.et_email_signup).setText(email);
        field(activity, R.id.et_password_signup).setText(password);
        field(activity, R.id.et_confirm_pass_signup).setText(confirm);
        activity.findViewById(R.id.btn_signup).performClick();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The text of the message dialog now showing, or null. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing filters it out, and a
        // dialog without tv_message yields null.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return text == null ? null : text.getText().toString();
    }
}
