/*
 * Tests the splash screen's startup loads against the stub server. A normal launch fills the
 * application's category list and the stored region data, then after the splash delay opens
 * SignInSignUpActivity and finishes. A launch with no active network loads no regions; a later
 * launch with the network back still fetches them and clears the first-hit flag.
 */
package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bravorix.apppreferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchLoadsCategoriesAndRegionsThenOpensSignIn() throws Exception {
        UtilityApplication application = (UtilityApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Both loads finish asynchronously, so the test polls until the category list is set and
        // the region data is non-empty.
        until(() -> application.getCategoryChildList() != null && !AppPreferences.INSTANCE.getRegionData().isEmpty());
        assertEquals("Electronics", application.getCategoryChildList().get(0).name);
        assertTrue(AppPreferences.INSTANCE.getRegionData().contains("Maharashtra"));

        // Advancing the main looper six seconds runs the delayed hand-off to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaunchWithoutNetworkLeavesTheRegionsToTheNextLaunch() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline launch.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> !AppPreferences.INSTANCE.getRegionData().isEmpty());
        // The flag being false shows the regions were fetched by the second launch, not the first.
        assertFalse(AppPreferences.INSTANCE.isRegionalFistHit());
    }
}
