/*
 * Robolectric tests for the product detail screen against the stub server's product, quote,
 * wishlist and customer data. open() starts the screen with a product id the way the product grids
 * do, then waits for the scroll view to appear, which signals that the details have loaded. The
 * tests cover the picture and video pager, related products, pin-code checks, the wishlist, add to
 * cart with quote ids, buy now with its verification branches, and sharing. Sign-in,
 * AppPreferences, UtilityApplication and ShopServer.state are shared across the screen and the
 * stub, so each test sets the ones it relies on before opening the screen.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bravorix.R;
import com.bravorix.appconstant.AppConstants;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.fragments.ContentProductDetailFragment;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /** Opens the detail screen as the product grids do and waits for the details. */
    private static ProductDetailActivity open(String productId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", productId);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The scroll view becomes visible once the details request has been answered. Until then,
        // the fields and pagers read by the tests are not yet filled.
        until(() -> activity.findViewById(R.id.scoll_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestMessage() throws InterruptedException {
        // The wait ends only when the latest dialog is one with a message field. A progress dialog
        // or other dialog without one keeps it waiting.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    private static int pictures(ProductDetailActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.fragment_composite_central_pager)).getAdapter().getCount();
    }

    /**
     * Returns the customer's quote object on the server, or null if the customer has none.
     */
    private static JsonObject quote(String customerId) {
        return ShopServer.state.data.getAsJsonObject("quotes").getAsJsonObject(customerId);
    }

    @Test
    public void detailsShowProductPicturesAndRelatedWhichOpenTheirOwnDetail() throws Exception {
        ProductDetailActivity activity = open("101");
        assertEquals("Nova A1 Phone", text(activity, R.id.tv_product_name));
        assertTrue(text(activity, R.id.tv_price).endsWith(" 999.00"));
        assertEquals(1.0f, ((RatingBar) activity.findViewById(R.id.ratingbar)).getRating(), 0.01);
        assertEquals("Stock Available", text(activity, R.id.tv_in_stock));
        assertEquals("The Nova A1 Phone, chosen for everyday use.", text(activity, R.id.tv_description));
        // Product 101 has three pager pages; the video test below finds its video on page 2. It
        // also has six related products.
        assertEquals(3, pictures(activity));
        ViewPager related = activity.findViewById(R.id.vp_relatd_product);
        assertEquals(6, related.getAdapter().getCount());

        related.getChildAt(0).findViewById(R.id.top_rl).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("product_id"));
        // Opening a related product starts another detail screen with that product's id and
        // finishes the current one.
        assertTrue(activity.isFinishing());
        ProductDetailActivity relatedDetail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        until(() -> text(relatedDetail, R.id.tv_product_name).equals("Nova A2 Phone"));
    }

    @Test
    public void videoPageOpensThePlayerWithItsUrl() throws Exception {
        ProductDetailActivity activity = open("101");
        ViewPager pager = activity.findViewById(R.id.fragment_composite_central_pager);
        pager.setCurrentItem(2);
        // The video page is the pager fragment whose arguments set the "isVidio" flag. The pager
        // creates its fragments lazily, so the test waits until that fragment exists.
        Predicate<Fragment> videoPage = f -> f instanceof ContentProductDetailFragment && f.getArguments().getBoolean("isVidio");
        until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(videoPage));
        Fragment video = activity.getSupportFragmentManager().getFragments().stream().filter(videoPage).findFirst().get();
        // The play marker shows on the video page, and tapping the page opens the player with the
        // video's URL, which starts playing at once.
        assertTrue(video.getView().findViewById(R.id.tv_product_detail_play).isShown());

        video.getView().performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.vv_product_video));
        assertEquals("https://shop.example/media/video/101.mp4", videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void pinCodeGetsTheServersAnswerAndShortCodesAreRefused() throws Exception {
        ProductDetailActivity activity = open("101");
        EditText pin = activity.findViewById(R.id.et_pin_code);
        // The dialog captured here is the progress dialog left over from loading the details.
        // Later checks use it to tell whether a request was made.
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tv_check_pin).performClick();
        // An empty pin and a four-digit pin are both refused by a toast before any request. The
        // progress dialog stays hidden and no newer dialog appears.
        assertEquals("Please enter Pin code", ShadowToast.getTextOfLatestToast());
        pin.setText("4000");
        activity.findViewById(R.id.tv_check_pin).performClick();
        assertEquals("Please enter valide pin", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertEquals(progress, ShadowDialog.getLatestDialog());

        pin.setText("400001");
        activity.findViewById(R.id.tv_check_pin).performClick();
        // Both six-digit pins reach the server, and its answer is shown in a message dialog.
        assertEquals("Delivery is available at 400001.", latestMessage());
        pin.setText("999999");
        activity.findViewById(R.id.tv_check_pin).performClick();
        // Waiting for the progress dialog to close first means latestMessage reads the new answer,
        // not the dialog left from the previous pin.
        until(() -> !progress.isShowing());
        assertEquals("Sorry, we do not deliver to 999999 yet.", latestMessage());
    }

    @Test
    public void addToWishlistPutsTheProductInTheCustomersWishlist() throws Exception {
        signIn("1");
        ProductDetailActivity activity = open("101");
        ImageView heart = activity.findViewById(R.id.add_to_wish_list);
        assertEquals(R.mipmap.icon_addto_wishlist, shadowOf(heart.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.tv_add_to_wishlist).performClick();
        // The heart switches to its filled icon once the server accepts the product. The server
        // wishlist then holds just "101".
        until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.icon_addedto_wishlist);
        assertEquals("Product added to your wishlist.", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"101\"]", ShopServer.state.data.getAsJsonObject("wishlists").get("1").toString());
    }

    @Test
    public void addToCartPutsTheProductInTheCustomersQuoteAndKeepsItsId() throws Exception {
        signIn("1");
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        ProductDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        // The first add creates the customer's quote on the server. The app keeps the quote's id,
        // with a quantity of 1.
        until(() -> !application.getQuoteID().isEmpty());
        assertEquals("Nova A1 Phone was added to your cart.", ShadowToast.getTextOfLatestToast());
        assertEquals(quote("1").get("quote_id").getAsString(), application.getQuoteID());
        assertEquals(1, quote("1").getAsJsonObject("items").get("101").getAsInt());

        // Clearing the toasts makes the next wait end on the second add's toast, not the first
        // add's.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The second add reuses the same quote and raises the quantity to 2.
        assertEquals(quote("1").get("quote_id").getAsString(), application.getQuoteID());
        assertEquals(2, quote("1").getAsJsonObject("items").get("101").getAsInt());
    }

    @Test
    public void addToCartSignedOutOpensSignInThenReloadsTheDetails() throws Exception {
        ProductDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        // While signed out, add to cart opens sign-in for a result with the
        // PRODUCT_DETAIL_ACTIVITY request code.
        ShadowActivity.IntentForResult signInRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInSignUpActivity.class.getName(), signInRequest.intent.getComponent().getClassName());
        assertEquals(AppConstants.PRODUCT_DETAIL_ACTIVITY, signInRequest.requestCode);

        // The wishlist entry is seeded before sign-in and before the result is delivered. That way
        // the reloaded details show the filled heart, which proves the screen fetched them again.
        JsonArray wishlist = new JsonArray();
        wishlist.add("101");
        ShopServer.state.data.getAsJsonObject("wishlists").add("1", wishlist);
        signIn("1");
        shadowOf(activity).receiveResult(signInRequest.intent, Activity.RESULT_OK, new Intent());
        ImageView wishlistIcon = activity.findViewById(R.id.add_to_wish_list);
        until(() -> shadowOf(wishlistIcon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_addedto_wishlist);
        // After the reload the pager still has 3 pages and the related pager 6 items.
        assertEquals(3, pictures(activity));
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.vp_relatd_product)).getAdapter().getCount());
    }

    @Test
    public void addToCartRefusesOutOfStockAndClearsAnExpiredQuote() throws Exception {
        signIn("1");
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        ProductDetailActivity soldOut = open("105");
        assertEquals("Out of Stock", text(soldOut, R.id.tv_in_stock));
        // Product 105 is out of stock. Adding it shows the out-of-stock message and creates no
        // quote for customer 1.
        soldOut.findViewById(R.id.tv_add_to_cart).performClick();
        assertEquals("This product is currently out of stock.", latestMessage());
        assertFalse(ShopServer.state.data.getAsJsonObject("quotes").has("1"));

        // An app-side quote id that the server answers as expired. The app then clears its quote
        // id and shows the expired-cart message.
        application.setQuoteID("1");
        ProductDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        until(() -> application.getQuoteID().isEmpty());
        assertEquals("Your cart has expired, please try again.", latestMessage());
    }

    @Test
    public void buyNowTakesAVerifiedCustomersCartToCheckout() throws Exception {
        signIn("1");
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        ProductDetailActivity activity = open("101");
        // A verified customer's buy now sends the quote to the address screen in checkout mode. It
        // carries a shipping of 0.00 and a total of 999.00, the price of product 101, and the
        // app's cart list is filled from the quote.
        activity.findViewById(R.id.tv_buy_now).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), checkout.getComponent().getClassName());
        assertTrue(checkout.getBooleanExtra("CheckOut", false));
        assertEquals("0.00", checkout.getStringExtra("quote_shipping"));
        assertEquals("999.00", checkout.getStringExtra("tot_amount"));
        assertEquals("101", application.getCartDataList().get(0).product_id);
        assertEquals(quote("1").get("quote_id").getAsString(), application.getQuoteID());

        // again: checkout gets the quote's one item, not the first tap's as well
        activity.findViewById(R.id.tv_buy_now).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The cart list holds only the quote's single item after the second tap, not an item added
        // on top of the first tap's.
        assertEquals(1, application.getCartDataList().size());
    }

    @Test
    public void buyNowSendsAnUnverifiedCustomerToOtpOrFirstToTheNumberDialog() throws Exception {
        signIn("2");
        // Customer 2 is marked unverified. With a stored mobile number, buy now goes straight to
        // OTP entry for a result.
        AppPreferences.INSTANCE.setVerified(false);
        ProductDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_buy_now).performClick();
        assertOtpRequested(shadowOf(activity).getNextStartedActivityForResult());

        // With the number cleared, buy now first asks for one in a dialog. Confirming saves the
        // number on the server and in AppPreferences, closes the dialog and then opens OTP entry.
        AppPreferences.INSTANCE.setCustomerMobileNumber("");
        activity.findViewById(R.id.tv_buy_now).performClick();
        AlertDialog numberDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) numberDialog.findViewById(R.id.et_number)).setText("9000000001");
        numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertOtpRequested(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(numberDialog.isShowing());
        assertEquals("9000000001", ShopServer.state.customer("2").get("mobile").getAsString());
        assertEquals("9000000001", AppPreferences.INSTANCE.getCustomerMobileNumber());
    }

    /**
     * Both OTP paths must use the PRODUCT_DETAIL_ACTIVITY1 request code, which differs from the
     * sign-in request code.
     */
    private static void assertOtpRequested(ShadowActivity.IntentForResult request) {
        assertEquals(EnterOTPActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(AppConstants.PRODUCT_DETAIL_ACTIVITY1, request.requestCode);
    }

    @Test
    public void shareSendsTheProductUrlThroughAChooser() throws Exception {
        ProductDetailActivity activity = open("101");
        activity.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser that wraps an ACTION_SEND intent whose text is the product's page
        // URL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://shop.example/product/101.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
