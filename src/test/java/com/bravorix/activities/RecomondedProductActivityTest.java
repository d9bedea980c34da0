/*
 * Checks that the recommended-products list retries a page whose load failed. After the first 20
 * items load, an unpriced product added to the stub server's product array makes the next page
 * fail with a MessageDialog. Once that product is removed, a small scroll requests the page again.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.until;

import android.support.v7.widget.RecyclerView;

import com.bravorix.R;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecomondedProductActivityTest {

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        RecomondedProductActivity activity = Robolectric.buildActivity(RecomondedProductActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_recomonded_product);
        until(() -> list.getAdapter().getItemCount() == 20);

        // a product without a price makes the server fail the next page
        JsonObject unpriced = new JsonObject();
        ShopServer.state.array("products").add(unpriced);
        // Scrolls far past the end of the list so it asks for the next page.
        list.scrollBy(0, 100000);
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        ShopServer.state.array("products").remove(unpriced);
        // With the unpriced product gone, this one-pixel scroll is enough to ask for the failed
        // page again, and 20 more items arrive.
        list.scrollBy(0, -1);
        until(() -> list.getAdapter().getItemCount() == 40);
    }
}
