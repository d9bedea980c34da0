package com.bravorix;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.bravorix.activities.UtilityApplication;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's Application under Robolectric: a device without Play services (so Facebook's SDK
 * can't bind the ad-id service) and the shop server's replacement started, with fresh state.
 */
public class ShopTestApplication extends UtilityApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            ShopServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("shop server replacement did not start", e);
        }
        super.onCreate();
        AppPreferences.INSTANCE.initAppPreferences(this);
    }

    /**
     * Robolectric ends each test's application here: the requests still running end first, so
     * that no late reply reaches the next test.
     */
    @Override
    public void onTerminate() {
        long end = System.currentTimeMillis() + 10000;
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 && System.currentTimeMillis() < end) {
            SystemClock.sleep(10);
        }
        super.onTerminate();
    }
}
