package com.bravorix;

import static org.robolectric.Shadows.shadowOf;

import com.bravorix.activities.UtilityApplication;
import com.bravorix.apppreferences.AppPreferences;
import com.bravorix.stubs.ShopServer;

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
}
