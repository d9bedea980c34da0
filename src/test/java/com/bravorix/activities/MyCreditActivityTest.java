/*
 * Checks MyCreditActivity for customer 2, who has credit and sees the balance and one history row.
 * Customer 1 has none, so the empty view appears and the top section is hidden.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCreditActivityTest {

    @Test
    public void showsBalanceAndHistory() throws Exception {
        signIn("2");
        MyCreditActivity activity = Robolectric.buildActivity(MyCreditActivity.class, new Intent()).setup().get();
        RecyclerView history = activity.findViewById(R.id.rv_my_credit);
        // The history list fills only after the stub's reply, so the test waits for its single row
        // before reading the balance. The one credit of 150.00 is also the ending balance shown.
        until(() -> history.getChildCount() == 1);
        assertEquals("Rs. 150.00", text(activity.findViewById(R.id.tv_credit)));
        assertEquals("Refund for order 100009005", text(history.getChildAt(0).findViewById(R.id.tv_detail)));
        assertEquals("credit", text(history.getChildAt(0).findViewById(R.id.tv_transaction_type)));
        assertEquals("Rs. 150.00", text(history.getChildAt(0).findViewById(R.id.tv_end_bal)));
    }

    @Test
    public void customerWithoutCreditSeesTheEmptyState() throws Exception {
        signIn("1");
        MyCreditActivity activity = Robolectric.buildActivity(MyCreditActivity.class, new Intent()).setup().get();
        View empty = activity.findViewById(R.id.tv_noproduct);
        // The empty view shows only after the reply, so the test waits for it before checking that
        // the top section is gone.
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top).getVisibility());
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
