package cn.dorrivio.vod;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.vod.core.util.AdConfig;
import app.vod.core.util.RetrofitFactory;
import appserver.AppServer;

/** Starts the server stand-in on its default data and resets what the app keeps across launches. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;
    protected JsonObject data;

    @Before
    public void startServer() throws Exception {
        data = AppServer.load(AppServer.DEFAULT_DATA);
        server = new AppServer(data);
        for (AtomicBoolean flag : new AtomicBoolean[]{SplashActivity.mainLaunched, SplashActivity.adDismissed,
                SplashActivity.lineReady, SplashActivity.domainFound, SplashActivity.connectionFound}) {
            flag.set(false);
        }
        AdConfig.Flags.enabled = true;
        AdConfig.splashAdId = "YOUR_SPLASH_AD_ID";
        SPUtils.getInstance().clear();
        AppConfig.setBaseUrl("");
        RetrofitFactory.reset();
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        SplashActivity.mainLaunched.set(true); // ends the gate checks of this test's splash
        Thread.sleep(100);
    }

    protected static String encode(String domain) {
        return Base64.encodeToString(domain.getBytes(), Base64.NO_WRAP);
    }

    /** Runs the main looper, without moving its clock, until done holds (10 s at most). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        boolean held = false;
        for (int i = 0; i < 400 && !(held = done.getAsBoolean()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", held);
    }
}
