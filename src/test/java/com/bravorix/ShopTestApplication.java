package com.bravorix;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.bravorix.activities.UtilityApplication;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's Application under Robolectric: a device without Play services (so Facebook's SDK
 * can't bind the ad-id service) and the shop server's replacement started, with fresh state.
 */
public class ShopTestApplication extends UtilityApplication {

    @Override
    public void onCreate() {
        // Declared before super.onCreate(), so that any bind the app starts while being created
        // already fails, as on a device without Play services.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            // The server runs before super.onCreate(), so requests made while the app starts find
            // it.
            ShopServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("shop server replacement did not start", e);
        }
        super.onCreate();
        AppPreferences.INSTANCE.initAppPreferences(this);
    }

    /**
     * Robolectric ends each test's application here: the requests that the test started end first
     * (the app's AsyncTasks run one after another), so that no late reply reaches the next test.
     */
    @Override
    public void onTerminate() {
        CountDownLatch requestsEnded = new CountDownLatch(1);
        // This task runs only after every task queued before it on the serial executor, so the
        // latch opens once those requests have ended.
        AsyncTask.SERIAL_EXECUTOR.execute(requestsEnded::countDown);
        try {
            // The wait is bounded: a request that never ends delays teardown by at most 10 s
            // instead of hanging the run.
            requestsEnded.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.onTerminate();
    }
}
