/*
 * Checks how SplashActivity drives the splash ad from SuperSplashAD. The ad is loaded only once
 * the permission request is answered, here by denying it. Its view then fills adContainer, the
 * bottom view is hidden, and the static adDismissed flag stays false until the ad's delayed
 * dismissal runs. An ad error, or ads switched off, sets adDismissed at once, and a tap on the ad
 * only sets adClicked.
 */
package cn.dorrivio.vod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.superad.ad_lib.SuperSplashAD;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.vod.core.util.AdConfig;

public class SplashAdTest extends AppTestBase {

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The user answers the permission request (here: denies both). */
    private static SplashActivity launchAndAnswer() {
        SplashActivity splash = launch();
        // Request code 1 with two results of -1, the value of PackageManager.PERMISSION_DENIED,
        // answers both required permissions as denied; the ad still loads.
        splash.onRequestPermissionsResult(1, SplashActivity.requiredPermissions, new int[]{-1, -1});
        return splash;
    }

    @Test
    public void splashAdShowsUntilItsDismissalOpensTheAdSide() {
        SplashActivity splash = launchAndAnswer();
        assertEquals(1, splash.adContainer.getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.bottom).getVisibility());
        assertFalse(SplashActivity.adDismissed.get());
        // Idling the main looper for SHOW_MILLIS runs the dismissal that the ad posted with that
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SuperSplashAD.SHOW_MILLIS));
        assertTrue(SplashActivity.adDismissed.get());
    }

    @Test
    public void adErrorOpensTheAdSide() {
        // Without an ad id, SuperSplashAD reports onError instead of adding a view, and the
        // activity treats that as the ad side being open.
        AdConfig.splashAdId = null;
        SplashActivity splash = launchAndAnswer();
        assertTrue(SplashActivity.adDismissed.get());
        assertEquals(0, splash.adContainer.getChildCount());
    }

    @Test
    public void clickIsOnlyRecorded() {
        SplashActivity splash = launchAndAnswer();
        splash.adContainer.getChildAt(0).performClick();
        assertTrue(splash.adClicked);
        assertFalse(SplashActivity.adDismissed.get());
    }

    @Test
    public void permissionAnswerLoadsTheAdOnce() {
        SplashActivity splash = launch();
        // Launching alone only asks for the permissions; the ad waits for the answer.
        assertArrayEquals(SplashActivity.requiredPermissions, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, splash.adContainer.getChildCount());
        splash.onRequestPermissionsResult(1, SplashActivity.requiredPermissions, new int[]{-1, -1});
        assertEquals(1, splash.adContainer.getChildCount());
    }

    @Test
    public void adsOffOpenTheAdSideAtOnce() {
        AdConfig.Flags.enabled = false;
        SplashActivity splash = launch();
        assertTrue(SplashActivity.adDismissed.get());
        assertEquals(0, splash.adContainer.getChildCount());
        // With ads off, not even the permission request is made.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
