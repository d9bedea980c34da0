/*
 * Tests the OTP screen against the shop server replacement, whose "otps" object keeps the last
 * code texted to each number. The tests read that object as a phone would, submit wrong and right
 * codes, and check the customer's is_verified flag on the server and in the preferences. Opened
 * with a number from sign-up, a right code leads to MainActivity; opened from a product or cart
 * without a number, the screen first asks for one in an AlertDialog and then finishes with
 * RESULT_OK. Resend and skip each get their own test.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterOTPActivityTest {

    @Test
    public void theCodeTextedToTheNumberVerifiesItAndOpensMain() throws Exception {
        signIn("3");
        EnterOTPActivity activity = open("Meera", "Iyer", "9000022222", "");
        // The code is texted when the screen opens, so the test waits for it before any submit.
        until(() -> code("9000022222") != null);

        submit(activity, "");
        assertEquals("Please fill OTP number", ShadowToast.getTextOfLatestToast());
        // Picks a code that is sure to be wrong: if the texted code happens to be 1234, 4321 is
        // sent instead.
        submit(activity, code("9000022222").equals("1234") ? "4321" : "1234");
        assertEquals("Please enter correct OTP", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the server's flag unverified.
        assertFalse(customer("3").get("is_verified").getAsBoolean());

        submit(activity, code("9000022222"));
        // peek waits for the start without consuming it; the get on the next line consumes it for
        // the check.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(customer("3").get("is_verified").getAsBoolean());
        assertTrue(AppPreferences.INSTANCE.isVerified());
    }

    @Test
    public void withoutANumberTheDialogPostsItFirst() throws Exception {
        signIn("3");
        // A null first name leaves out the name and mobile extras, so the screen has no number and
        // opens the number dialog.
        EnterOTPActivity activity = open(null, null, null, "ProductDetailActivity");

        // Five digits are rejected on the device with a toast, before any request is made.
        enterNumber("12345");
        assertEquals("Please fill valid number", ShadowToast.getTextOfLatestToast());
        // 9876543210 is customer 1's stored mobile, so the server refuses to give it to customer
        // 3.
        enterNumber("9876543210");
        until(() -> message() != null);
        assertEquals("This mobile number is already registered.", message());
        // Closing the message leaves the number dialog as the latest AlertDialog for the next
        // enterNumber.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        enterNumber("9000033333");
        until(() -> code("9000033333") != null);
        // A number the server accepts is stored on the customer and in the preferences before any
        // code is checked.
        assertEquals("9000033333", customer("3").get("mobile").getAsString());
        assertEquals("9000033333", AppPreferences.INSTANCE.getCustomerMobileNumber());
        submit(activity, code("9000033333"));
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(customer("3").get("is_verified").getAsBoolean());
    }

    @Test
    public void resendTextsANewCode() throws Exception {
        signIn("1");
        // Customer 1 is made unverified on the server before the screen opens, so the later check
        // that it became verified is meaningful.
        customer("1").addProperty("is_verified", false);
        EnterOTPActivity activity = open(null, null, null, "MycartActivity");
        until(() -> code("9876543210") != null);

        // Overwriting the stored code with a marker lets the test see when the resend has replaced
        // it.
        otps().addProperty("9876543210", "sent");
        activity.findViewById(R.id.tv_resend_otp).performClick();
        // Submits whatever code the resend stored, which shows the fresh code is the one accepted.
        until(() -> !code("9876543210").equals("sent"));
        submit(activity, code("9876543210"));
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(customer("1").get("is_verified").getAsBoolean());
    }

    @Test
    public void skipGoesOnUnverified() throws Exception {
        signIn("3");
        EnterOTPActivity activity = open("Meera", "Iyer", "9000022222", "");
        until(() -> code("9000022222") != null);
        // Skip is pressed after a code was sent but before any was entered.
        activity.findViewById(R.id.iv_skip_verification).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Skipping leaves the customer unverified both in the preferences and on the server.
        assertFalse(AppPreferences.INSTANCE.isVerified());
        assertFalse(customer("3").get("is_verified").getAsBoolean());
    }

    /** Opens the screen with the extras SignUpFragment, ProductDetailActivity or MyCartActivity give. */
    private static EnterOTPActivity open(String firstName, String lastName, String mobile, String fromWhere) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterOTPActivity.class);
        if (firstName != null) {
            intent.putExtra("first_name", firstName);
            intent.putExtra("last_name", lastName);
            intent.putExtra("mobile", mobile);
        }
        // from_where is always put; the empty value is the sign-up case, which leads to
        // MainActivity.
        intent.putExtra("from_where", fromWhere);
        return Robolectric.buildActivity(EnterOTPActivity.class, intent).setup().get();
    }

    private static void submit(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_enter_otp)).setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    private static void enterNumber(String number) {
        // Resetting means message() only reads a dialog raised by this entry; the number dialog is
        // still found through ShadowAlertDialog afterwards.
        ShadowDialog.reset();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_number)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, such as the toast or the start of the request,
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject otps() {
        return ShopServer.state.data.getAsJsonObject("otps");
    }

    /** The last code texted to the number, as the phone would receive it, or null. */
    private static String code(String mobile) {
        // The has check gives null until a code has been texted to that number.
        return otps().has(mobile) ? otps().get(mobile).getAsString() : null;
    }

    private static JsonObject customer(String id) {
        return ShopServer.state.customer(id);
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog shows or the latest one is dismissed, so until keeps
        // polling.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return text == null ? null : text.getText().toString();
    }
}
