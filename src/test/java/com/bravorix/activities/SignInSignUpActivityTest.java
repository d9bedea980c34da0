/*
 * Drives both social sign-in paths of SignInSignUpActivity end to end against the stub shop
 * server. Each test hands the activity the result a sign-in provider would return, then waits
 * until MainActivity is started. It then checks four things: a non-empty picture at upload/1.jpg
 * on external storage, a customer posted with split first and last names, a .jpg profile image,
 * and AppPreferences marking a social login with that customer's id and full name. The Facebook
 * path runs with ShadowGraphRequest, so the Graph profile request is answered in-process.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.bravorix.R;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInSignUpActivityTest {

    @Test
    public void googleSignInPostsTheAccountWithThePictureAndOpensMain() throws Exception {
        // The picture is checked on external storage, so its state is set to mounted before the
        // activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignInSignUpActivity activity = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();

        // The sign-in result as Google's sign-in activity hands it back (request code RC_SIGN_IN).
        Intent result = new Intent();
        // zaa builds the account from this JSON string; its givenName and familyName are what the
        // assertions below expect as the customer's firstname and lastname.
        result.putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"108\",\"email\":\"ravi@gmail.com\","
                + "\"displayName\":\"Ravi Kumar\",\"givenName\":\"Ravi\",\"familyName\":\"Kumar\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"ravi\",\"grantedScopes\":[\"email\",\"profile\"]}"));
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // The result is delivered straight to onActivityResult, so no sign-in screen is ever
        // started; RESULT_OK plus a success status lets the activity go on.
        activity.onActivityResult(0, Activity.RESULT_OK, result);

        // Polls until the activity has started a screen; peek leaves the intent queued, so
        // getNextStartedActivity on the next line still returns it.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A missing file has length 0, so this fails both when nothing was written and when an
        // empty file was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
        JsonObject customer = ShopServer.state.find("customers", "email", "ravi@gmail.com");
        assertEquals("Ravi", customer.get("firstname").getAsString());
        assertEquals("Kumar", customer.get("lastname").getAsString());
        assertTrue(customer.get("profile_image").getAsString().endsWith(".jpg"));
        AppPreferences preferences = AppPreferences.INSTANCE;
        assertTrue(preferences.isLogin());
        assertTrue(preferences.isFromSocialLogin());
        // The stored id must be the one the stub server gave the new record, tying the preferences
        // to the posted customer.
        assertEquals(customer.get("id").getAsString(), preferences.getCustomerId());
        assertEquals("Ravi Kumar", preferences.getCustomerName());
    }

    @Test
    @Config(shadows = ShadowGraphRequest.class)
    public void facebookSignInPostsTheGraphProfileWithTheDefaultIconAndOpensMain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Set before the activity is built, because the shadow reads this reply when the request
        // executes.
        ShadowGraphRequest.me = "{\"id\":\"208\",\"first_name\":\"Kiran\",\"last_name\":\"Rao\",\"email\":\"kiran@gmail.com\"}";
        SignInSignUpActivity activity = Robolectric.buildActivity(SignInSignUpActivity.class).setup().get();
        // The click makes the SDK start its login activity, whose intent is read back as the next
        // started activity.
        activity.findViewById(R.id.btn_sign_in_fb).performClick();

        // FacebookActivity's answer to the login request it was started with: a token.
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The request the SDK packed into the login intent is reused so the result refers to the
        // same request.
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token's user id, 208, matches the id in the me reply, and its permissions include
        // email.
        AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "208", Arrays.asList("public_profile", "email"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null);
        // createTokenResult is not public, so it is looked up by name and made accessible to build
        // the result parcel.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // receiveResult delivers the result to the activity as the answer to that exact login
        // intent.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, result);

        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the app's request with email in its fields was answered, so the SDK's own profile
        // fetch never completed.
        assertNull(Profile.getCurrentProfile());
        // The Graph reply carries no picture, yet a non-empty upload/1.jpg is still expected.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "upload/1.jpg").length() > 0);
        JsonObject customer = ShopServer.state.find("customers", "email", "kiran@gmail.com");
        assertEquals("Kiran", customer.get("firstname").getAsString());
        assertEquals("Rao", customer.get("lastname").getAsString());
        assertTrue(customer.get("profile_image").getAsString().endsWith(".jpg"));
        assertTrue(AppPreferences.INSTANCE.isLogin());
        assertTrue(AppPreferences.INSTANCE.isFromSocialLogin());
        assertEquals(customer.get("id").getAsString(), AppPreferences.INSTANCE.getCustomerId());
        assertEquals("Kiran Rao", AppPreferences.INSTANCE.getCustomerName());
    }

    /**
     * Facebook's Graph API as far as the app asks it: a request for the fields the app asks (with the
     * e-mail) gets the "me" reply set here, on the main thread as the SDK delivers it. The SDK's own
     * profile fetch after login stays unanswered, so no Profile is current. (Robolectric instantiates
     * shadows only of public classes.)
     */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Raw JSON text of the profile, used both as the response body string and parsed into the
         * response's JSONObject.
         */
        static String me;
        /**
         * The GraphRequest being shadowed, read for its parameters and its callback.
         */
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            // A request with no fields parameter reads as an empty string here, so it goes
            // unanswered, as does any whose fields lack email.
            if (request.getParameters().getString("fields", "").contains("email")) {
                // The four-argument constructor is not public, so it is fetched reflectively; the
                // connection is null because no HTTP call is made.
                Constructor<GraphResponse> reply = GraphResponse.class
                        .getDeclaredConstructor(GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
                reply.setAccessible(true);
                GraphResponse response = reply.newInstance(request, null, me, new JSONObject(me));
                // Posting to the main looper runs the callback after executeAsync has returned, as
                // an asynchronous request would.
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            }
            // Callers get null instead of a task in both cases.
            return null;
        }
    }
}
