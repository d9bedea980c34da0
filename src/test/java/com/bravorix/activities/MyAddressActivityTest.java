/*
 * Exercises MyAddressActivity against the stub ShopServer, whose address array for customer 2 the
 * tests read and change directly through addresses(). The screen shows the same addresses in a
 * shipping list and a billing list. Editing goes through AddAddressActivity and comes back as an
 * activity result, and deleting removes the entry from the stub. In checkout mode, started with
 * the intent from checkout, the screen shows a shipping price and payment choices. Next stores the
 * chosen shipping and billing flags before opening OrderSummaryActivity.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    @Test
    public void addressBookListsTheAddressesForShippingAndBilling() throws Exception {
        signIn("2");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView shipping = screen.findViewById(R.id.rv_address);
        RecyclerView billing = screen.findViewById(R.id.rv_address_billing);

        // Both lists come from the one stored address, so each shows a single row. Without
        // checkout extras the footer is expected to stay hidden.
        until(() -> shipping.getChildCount() == 1 && billing.getChildCount() == 1);
        assertEquals("Vikram Shah", text(shipping, 0, R.id.tv_name));
        assertEquals("12 Park Street", text(billing, 0, R.id.tv_street));
        assertEquals("Maharashtra-400001", text(shipping, 0, R.id.tv_region));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_footer).getVisibility());
    }

    @Test
    public void editSendsEveryFieldAndDeleteRemovesTheAddress() throws Exception {
        signIn("2");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView shipping = screen.findViewById(R.id.rv_address);
        until(() -> shipping.getChildCount() == 1);

        shipping.getChildAt(0).findViewById(R.id.iv_edit_add).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The intent the edit icon started is fed to a real AddAddressActivity, so the form loads
        // the stored address from it.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        Spinner region = form.findViewById(R.id.spn_region);
        // The region spinner is not set at once. Waiting until it selects Maharashtra ensures the
        // stored region is applied before any field is changed.
        until(() -> "Maharashtra".equals(region.getSelectedItem()));
        assertEquals("Vikram", OrderSummaryActivityTest.text(form.findViewById(R.id.tv_first_name)));
        ((TextView) form.findViewById(R.id.tv_city)).setText("Pune");
        ((TextView) form.findViewById(R.id.tv_zip)).setText("411001");
        ((TextView) form.findViewById(R.id.tv_company_name)).setText("Shah & Sons");
        // Only city, zip and company are typed; every other field keeps the value loaded from the
        // intent.
        form.findViewById(R.id.btn_save).performClick();
        until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The whole stored object is compared. The save must therefore send the unchanged fields
        // too, such as name, telephone, region id and both default flags, along with the typed
        // city, zip and company.
        assertEquals(JsonParser.parseString("{addr_id:'71',firstname:'Vikram',lastname:'Shah',company:'Shah & Sons',street:['12 Park Street'],"
                + "city:'Pune',region:'Maharashtra',region_id:'504',postcode:'411001',telephone:'9123456780',country_id:'IN',"
                + "default_shipping:false,default_billing:true}"), addresses().get(0));

        // The list screen learns of the saved edit only through this result. Delivering RESULT_OK
        // makes it load again, after which the row shows the new city.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent());
        until(() -> "Pune".equals(text(shipping, 0, R.id.tv_city)));

        shipping.getChildAt(0).findViewById(R.id.iv_delete_add).performClick();
        RecyclerView billing = screen.findViewById(R.id.rv_address_billing);
        // Deleting the one address empties both lists, because they show the same entry, and the
        // stub's array becomes empty.
        until(() -> shipping.getChildCount() == 0 && billing.getChildCount() == 0);
        assertEquals(0, addresses().size());
    }

    @Test
    public void checkoutWithOtherBillingSavesOnlyTheFlagsAndOpensTheSummaryForCard() throws Exception {
        signIn("2");
        // A second address is added to the stub before the screen opens, so checkout lists two
        // rows in each list. It is a deep copy of the first with a new id and city and both
        // default flags off, so the original entry is not changed.
        JsonObject office = addresses().get(0).getAsJsonObject().deepCopy();
        office.addProperty("addr_id", "72");
        office.addProperty("city", "Thane");
        office.addProperty("default_shipping", false);
        office.addProperty("default_billing", false);
        addresses().add(office);
        // With a total of 450.00, the shipping price shown below is Rs. 50.00.
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, checkout("450.00")).setup().get();
        RecyclerView shipping = screen.findViewById(R.id.rv_address);
        RecyclerView billing = screen.findViewById(R.id.rv_address_billing);
        until(() -> shipping.getChildCount() == 2 && billing.getChildCount() == 2);
        assertEquals("Rs. 50.00", OrderSummaryActivityTest.text(screen.findViewById(R.id.tv_shiping_price)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_group).getVisibility());

        CheckBox same = screen.findViewById(R.id.cb_check_box);
        // Ticking same-as-shipping before choosing any address makes Next refuse with a toast and
        // start nothing.
        same.performClick();
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select billing and shipping address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Choosing the second address for shipping and the first for billing unticks the
        // same-as-shipping box. The cca view then selects the payment sent as PaymentType CCA.
        shipping.getChildAt(1).performClick();
        billing.getChildAt(0).performClick();
        assertFalse(same.isChecked());
        screen.findViewById(R.id.cca).performClick();
        screen.findViewById(R.id.btn_next).performClick();

        // The summary is not started within the click on Next, so the test waits until an intent
        // has been started.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("CCA", summary.getStringExtra("PaymentType"));
        assertEquals("50", summary.getStringExtra("shipping_price"));
        // The id passed on is 71, the address chosen for billing, while shipping went to address
        // 72.
        assertEquals("71", summary.getStringExtra("arddress_id"));
        JsonObject home = addresses().get(0).getAsJsonObject();
        JsonObject other = addresses().get(1).getAsJsonObject();
        // The stub's flags now mark the second address for shipping only and the first for billing
        // only. The second address keeps its city Thane, so only the flags were changed.
        assertTrue(other.get("default_shipping").getAsBoolean() && !other.get("default_billing").getAsBoolean());
        assertTrue(home.get("default_billing").getAsBoolean() && !home.get("default_shipping").getAsBoolean());
        assertEquals("Thane", other.get("city").getAsString());
    }

    @Test
    public void checkoutWithoutATotalOrWithAnUnreadableCreditReplyListsTheAddressesForAnyPayment() throws Exception {
        signIn("2");
        // With a null tot_amount the screen shows the free-shipping text instead of a price, and
        // still offers the payment choices.
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class, checkout(null)).setup().get();
        RecyclerView shipping = screen.findViewById(R.id.rv_address);
        until(() -> shipping.getChildCount() == 1);
        assertEquals(screen.getString(R.string.shipping_free), OrderSummaryActivityTest.text(screen.findViewById(R.id.tv_shipping_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_group).getVisibility());

        // An HTML body for the applyCredit call can't be read as the expected JSON. The screen
        // must still show its scroll content, the one address and the payment choices.
        screen.onNetworkCallCompleted("https://shop.example/storeapi/index/applyCredit?cust_id=2", "<html>");
        until(() -> shipping.getChildCount() == 1 && screen.findViewById(R.id.scrallview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radio_group).getVisibility());
    }

    /** The intent MyCartActivity's checkout button starts this screen with. */
    static Intent checkout(String total) {
        // Gives a quote shipping of 0 and the given total. A null total puts a tot_amount extra
        // that reads back as null.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyAddressActivity.class)
                .putExtra("CheckOut", true).putExtra("quote_shipping", "0").putExtra("tot_amount", total);
    }

    private static JsonArray addresses() {
        // Customer 2's live address array on the stub. Changes made here are what the screen
        // loads, and the screen's saves can be read back from here.
        return ShopServer.state.data.getAsJsonObject("addresses").getAsJsonArray("2");
    }

    /**
     * Text of a view in the given list row, read through OrderSummaryActivityTest.text.
     */
    private static String text(RecyclerView list, int row, int id) {
        return OrderSummaryActivityTest.text(list.getChildAt(row).findViewById(id));
    }
}
