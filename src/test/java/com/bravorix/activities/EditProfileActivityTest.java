/*
 * Covers the edit-profile screen from the Account tab of MainActivity through to the shop server
 * replacement and back. The first two tests open it from the tab's edit link, optionally attach a
 * camera picture and save. They then check the customer record on the server, the stored
 * preferences and the names MainActivity shows in its drawer and Account tab. The third feeds a
 * large gallery image through a content-resolver stream and checks the sizes of the saved and
 * shown pictures; the fourth walks the validator errors one by one. Tests that write a picture
 * mark external storage as mounted, because the upload file is written under it.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.signIn;
import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void updateWithACameraPictureStoresTheProfileAndTheAccountTabShowsIt() throws Exception {
        // Customer 3's mobile field is enabled, unlike customer 1's in the next test.
        MainActivity main = accountTab("3");
        main.findViewById(R.id.tv_edit_profile).performClick();
        // The ForResult variant keeps the request code, which is needed later to hand the result
        // back to MainActivity.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, edit.intent).setup().get();
        EditText mobile = activity.findViewById(R.id.et_new_umobile);
        assertTrue(mobile.isEnabled());

        // Take a photo: the camera hands the picture back in the "data" extra.
        activity.findViewById(R.id.iv_camera).performClick();
        // Item 0 of the chooser dialog starts the camera intent; the gallery test uses item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // Given a 640x480 bitmap in "data", the screen writes it to upload/1.jpg under external
        // storage before the size checks below.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
        // Shown cut to the centred square, as the screen asks of the chooser.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.profile_image)).getDrawable()).getBitmap();
        // The square's side is the shorter one: min(640, 480) = 480, so 80 pixels are dropped from
        // each end of the width.
        assertEquals(480, shown.getWidth());
        assertEquals(480, shown.getHeight());

        ((EditText) activity.findViewById(R.id.et_new_uFname)).setText("Meera K");
        mobile.setText("9000000003");
        activity.findViewById(R.id.btn_update_profile).performClick();
        // The update request runs in the background; the screen finishes only when the server has
        // answered.
        until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        JsonObject customer = ShopServer.state.customer("3");
        assertEquals("Meera K", customer.get("firstname").getAsString());
        assertEquals("9000000003", customer.get("mobile").getAsString());
        // The picture URL the server replacement returns ends in the customer id, and the app
        // copies it unchanged into the preferences.
        assertEquals("https://shop.example/media/customer/3.jpg", customer.get("profile_image").getAsString());
        assertEquals("https://shop.example/media/customer/3.jpg", AppPreferences.INSTANCE.getCustomerProfilePic());
        // The drawer already shows the new name before any result is passed back; "Iyer" is
        // customer 3's unchanged last name.
        assertEquals("Meera K Iyer", ((TextView) main.findViewById(R.id.tv_drawer_name)).getText().toString());

        // The Account tab's labels are checked only after the result is handed back with the
        // original request code.
        shadowOf(main).callOnActivityResult(edit.requestCode, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Meera K Iyer", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("9000000003", ((TextView) main.findViewById(R.id.tv_profile_number)).getText().toString());
    }

    @Test
    public void updateWithoutAPictureSavesTheNamesAndKeepsTheMobile() throws Exception {
        MainActivity main = accountTab("1");
        main.findViewById(R.id.tv_edit_profile).performClick();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Customer 1's mobile field is disabled, so the stored 9876543210 is expected to survive
        // the save.
        assertFalse(activity.findViewById(R.id.et_new_umobile).isEnabled());
        ((EditText) activity.findViewById(R.id.et_new_uLastname)).setText("Menon");
        activity.findViewById(R.id.btn_update_profile).performClick();
        until(activity::isFinishing);

        JsonObject customer = ShopServer.state.customer("1");
        assertEquals("Menon", customer.get("lastname").getAsString());
        // No picture was chosen, so profile_image stays an empty string on the server.
        assertEquals("", customer.get("profile_image").getAsString());
        assertEquals("Menon", AppPreferences.INSTANCE.getCustomerLastName());
        assertEquals("9876543210", AppPreferences.INSTANCE.getCustomerMobileNumber());
    }

    @Test
    public void galleryPictureIsScaledDownCutSquareAndShown() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("1");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.iv_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3000x1500 source is expected to be saved at 750x750, smaller than its 1500 shorter
        // side, so it is scaled down as well as cut square.
        Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on each call, so the screen can open the picked URI
        // more than once.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Decodes the file written to disk rather than the shown drawable, so the saved upload
        // itself is measured.
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").getPath());
        assertEquals(750, saved.getWidth());
        assertEquals(750, saved.getHeight());
        assertEquals(750, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.profile_image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void validatorErrorsShowOnTheirFields() {
        signIn("3");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText first = activity.findViewById(R.id.et_new_uFname);
        EditText last = activity.findViewById(R.id.et_new_uLastname);
        EditText mobile = activity.findViewById(R.id.et_new_umobile);
        EditText email = activity.findViewById(R.id.et_new_uemail);

        // Each step fixes the previous field and breaks the next, which exposes the errors in
        // order: first name, last name, mobile, email.
        first.setText("");
        assertEquals(activity.getString(R.string.error_enter_user_name), update(activity, first));
        first.setText("Meera");
        last.setText("");
        assertEquals(activity.getString(R.string.error_enter_l_name), update(activity, last));
        last.setText("Iyer");
        // Customer 3's mobile, as loaded, already fails the mobile check, so no edit is needed to
        // reach that error.
        assertEquals(activity.getString(R.string.error_enter_mobile), update(activity, mobile));
        mobile.setText("9000000003");
        // A filled but malformed address is expected to give the valid-email error.
        email.setText("meera@example");
        assertEquals(activity.getString(R.string.error_enter_valid_email), update(activity, email));
        // None of the failed updates may close the screen.
        assertFalse(activity.isFinishing());
    }

    /** The Account tab of MainActivity, opened as the app opens it, with the customer signed in. */
    private static MainActivity accountTab(String customerId) {
        // Set before signIn and MainActivity start, so any picture written later finds mounted
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(customerId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The footer's account item switches MainActivity to the Account tab, where the edit link
        // is.
        main.findViewById(R.id.tv_footer_account).performClick();
        return main;
    }

    private static String update(Activity activity, EditText field) {
        activity.findViewById(R.id.btn_update_profile).performClick();
        // assertNotNull gives a clear failure instead of a NullPointerException from toString.
        assertNotNull(field.getError());
        return field.getError().toString();
    }
}
