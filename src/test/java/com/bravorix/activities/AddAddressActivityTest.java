/*
 * Drives the address form against the shop server replacement. Customer 2 is signed in and the
 * address book screen lists one shipping address; its add link starts the form. Each save attempt
 * is checked against the form's field errors, its toast and whether it finishes. After a valid
 * save, the test reads the server's stored addresses directly, hands RESULT_OK back to the address
 * book so it reloads, and opens a billing form to check the region list is reused. The second test
 * clears the active network and checks that the form refuses to save without a state.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Test
    public void addChecksTheFormSavesTheAddressAndTheListShowsIt() throws Exception {
        // Customer 2 starts with one address in the server data, so the list waits for a single
        // row and the new address lands at index 1 of the "2" array.
        signIn("2");
        MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView shipping = book.findViewById(R.id.rv_address);
        // until keeps idling the main looper, which lets the address request's reply reach the
        // RecyclerView.
        until(() -> shipping.getChildCount() == 1);
        book.findViewById(R.id.tv_add_more_adrress_shipping).performClick();
        // The form is built from the intent the click actually started, so it gets the same extras
        // the address book gives it.
        Intent add = shadowOf(book).getNextStartedActivity();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        Spinner region = form.findViewById(R.id.spn_region);
        // The test expects 11 spinner entries once the region reply has arrived, and waits for
        // them so later steps don't race the load.
        until(() -> region.getAdapter() != null && region.getAdapter().getCount() == 11);

        // With every field empty, the first-name error is the one shown.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(form.getString(R.string.error_enter_f_name), field(form, R.id.tv_first_name).getError().toString());
        // Company is optional: with it and every required field but zip filled, the save stops on
        // the zip field.
        fillRequiredFieldsButZip(form);
        field(form, R.id.tv_company_name).setText("Shah & Sons");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(form.getString(R.string.error_enter_zip), field(form, R.id.tv_zip).getError().toString());
        field(form, R.id.tv_zip).setText("560001");
        // All fields now pass but no region is chosen, so a toast shows and the form stays open.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Position 3 is expected to hold "Karnataka"; waiting for the selection lets the spinner's
        // listener run before the save.
        region.setSelection(3);
        until(() -> "Karnataka".equals(region.getSelectedItem()));
        form.findViewById(R.id.btn_save).performClick();
        // The save is a background request, so the form finishes only after the server has
        // accepted it.
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Reads the server replacement's store, not the app, to check what the request carried:
        // region_id 502 for Karnataka, the street as the first array element, and default_billing
        // true.
        JsonObject saved = ShopServer.state.data.getAsJsonObject("addresses").getAsJsonArray("2").get(1).getAsJsonObject();
        assertEquals("Meera", saved.get("firstname").getAsString());
        assertEquals("502", saved.get("region_id").getAsString());
        assertEquals("4 MG Road", saved.getAsJsonArray("street").get(0).getAsString());
        assertEquals("Shah & Sons", saved.get("company").getAsString());
        assertTrue(saved.get("default_billing").getAsBoolean());

        // The form and the address book were built separately, so the form's result is passed in
        // by hand; the book's reload then shows two rows, the new one second.
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, new Intent());
        until(() -> shipping.getChildCount() == 2);
        assertEquals("Meera Shah", ((TextView) shipping.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // The regions are kept: the next form fills its spinner without asking again.
        book.findViewById(R.id.tv_add_more_adrress_billing).performClick();
        // No wait follows setup, so the count of 11 holds only if the spinner is filled without a
        // new request reply.
        AddAddressActivity billing = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        assertEquals(11, ((Spinner) billing.findViewById(R.id.spn_region)).getAdapter().getCount());
    }

    @Test
    public void saveOfflineWithoutRegionsAsksForTheState() {
        signIn("2");
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the device looks offline, so the form has no regions to
        // offer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(app, AddAddressActivity.class).putExtra("is_from_billing", "Shipping Address")).setup().get();
        fillRequiredFieldsButZip(form);
        field(form, R.id.tv_zip).setText("560001");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select state", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * Fills the five required fields other than zip, which lets each test decide whether the zip
     * is given.
     */
    private static void fillRequiredFieldsButZip(AddAddressActivity form) {
        field(form, R.id.tv_first_name).setText("Meera");
        field(form, R.id.tv_last_name).setText("Shah");
        field(form, R.id.tv_mobile_number).setText("9000000001");
        field(form, R.id.tv_street).setText("4 MG Road");
        field(form, R.id.tv_city).setText("Bengaluru");
    }

    /**
     * Fields are read as TextView so setText and getError work on any of the form's inputs.
     */
    private static TextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }
}
