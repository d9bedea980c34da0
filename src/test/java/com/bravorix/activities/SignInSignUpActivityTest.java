package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.widget.TextView;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.dialog.MessageDialog;
import com.bravorix.stubs.ShopServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInSignUpActivityTest {

    @Test
    public void googleSignInPostsTheAccountWithThePictureAndOpensMain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignInSignUpActivity activity = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();

        // The sign-in result as Google's sign-in activity hands it back (request code RC_SIGN_IN).
        Intent result = new Intent();
        result.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"108\",\"email\":\"ravi@gmail.com\","
                + "\"displayName\":\"Ravi Kumar\",\"givenName\":\"Ravi\",\"familyName\":\"Kumar\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"ravi\",\"grantedScopes\":[\"email\",\"profile\"]}"));
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        activity.onActivityResult(0, Activity.RESULT_OK, result);

        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
        JsonObject customer = ShopServer.state.find("customers", "email", "ravi@gmail.com");
        assertEquals("Ravi", customer.get("firstname").getAsString());
        assertEquals("Kumar", customer.get("lastname").getAsString());
        assertTrue(customer.get("profile_image").getAsString().endsWith(".jpg"));
        AppPreferences preferences = AppPreferences.INSTANCE;
        assertTrue(preferences.isLogin());
        assertTrue(preferences.isFromSocialLogin());
        assertEquals(customer.get("id").getAsString(), preferences.getCustomerId());
        assertEquals("Ravi Kumar", preferences.getCustomerName());
    }

    @Test
    public void facebookSignInGoesOnToTheServerWhichRefusesAnAccountWithoutEmail() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignInSignUpActivity activity = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();
        activity.findViewById(R.id.btn_sign_in_fb).performClick();

        // FacebookActivity's answer to the login request it was started with: a token. The app
        // then asks Facebook's Graph API for the profile, which can't be reached here, so it goes
        // on without name and e-mail.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "208", Arrays.asList("public_profile", "email"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, result);

        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The facebook account gave no e-mail address.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
        assertFalse(AppPreferences.INSTANCE.isLogin());
    }
}
