package com.bravorix;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.bravorix.activities.MainActivity;
import com.bravorix.activities.SplashActivity;
import com.bravorix.activities.UtilityApplication;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for the app's background requests, and signs a customer in, for the tests. */
public final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, not looper time, because the requests run on
        // background threads that need real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-thread callbacks that finished requests posted, so the condition sees
            // their effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so one last check still runs once the
            // time is up.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Gives the background threads time to run before the looper is idled again.
            Thread.sleep(10);
        }
    }

    /** Stores a customer of the server's data as signed in, as SignInFragment does after login. */
    public static void signIn(String customerId) {
        // Every field read below must be present in this customer's record: get() returns null for
        // a missing one, and the chained call throws.
        JsonObject customer = ShopServer.state.customer(customerId);
        AppPreferences preferences = AppPreferences.INSTANCE;
        // First and last name joined by one space, e.g. "Meera" and "Iyer" give "Meera Iyer".
        preferences.setCustomerName(customer.get("firstname").getAsString() + " " + customer.get("lastname").getAsString());
        preferences.setCustomerFirstName(customer.get("firstname").getAsString());
        preferences.setCustomerLastName(customer.get("lastname").getAsString());
        preferences.setCustomerId(customerId);
        preferences.setCustomerEmail(customer.get("email").getAsString());
        preferences.setCustomerProfilePic(customer.get("profile_image").getAsString());
        preferences.setCustomerMobileNumber(customer.get("mobile").getAsString());
        preferences.setLogin(true);
        preferences.setVerified(customer.get("is_verified").getAsBoolean());
    }

    /**
     * Starts the app from SplashActivity (with the login stored by signIn) and opens the
     * MainActivity it starts, with the intent it gives, its window in focus as on a device.
     */
    public static MainActivity startMain() throws InterruptedException {
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash goes on only once the category list has loaded.
        until(() -> application.getCategoryChildList() != null);
        // Moves the looper clock 6 s forward, so delayed work the splash posted, such as starting
        // the next screen, runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().windowFocusChanged(true).get();
    }
}
