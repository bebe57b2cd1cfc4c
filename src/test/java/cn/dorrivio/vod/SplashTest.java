/*
 * Runs SplashActivity against the test server and follows its two sides. One side finds a
 * reachable domain line, marked by the static lineReady, and loads the start data, which it then
 * stores under StorageUtils keys. The other side is the ad. Tests change the server's data before
 * launch so that the cached domain fails, the lists come back empty or parts of the start data go
 * missing. They then check which domain wins, what is stored, and that MainActivity is started
 * exactly once when both sides are open.
 */
package cn.dorrivio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.AppConfig;
import app.vod.core.util.AdConfig;
import app.vod.core.util.StorageUtils;

public class SplashTest extends AppTestBase {

    private SplashActivity launch(String storedDomain) {
        StorageUtils.Companion.getInstance().saveDomain(encode(storedDomain));
        // Every domain list path gets the same list, so whichever one the activity tries, it reads
        // the server's domains.
        for (int i = 0; i < AppConfig.domainDbPaths.length; i++) AppConfig.domainDbPaths[i] = server.url + "/mg-domain3.db";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.requiredPermissions);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String stored(String key) {
        return SPUtils.getInstance().getString(key, null);
    }

    /**
     * Parses the JSON stored under adKey and returns its description; with nothing stored there,
     * the parse throws.
     */
    private static String description(String adKey) {
        return JsonParser.parseString(stored(adKey)).getAsJsonObject().get("description").getAsString();
    }

    @Test
    public void cachedDomainLoadsTheStartData() throws Exception {
        // Seeded before launch, so a blank description from the server has a stored one to fall
        // back on.
        SPUtils.getInstance().put("ad_cartoon", "{\"description\":\"kept from last launch\"}");
        launch(server.url);
        until(SplashActivity.lineReady::get);
        assertEquals(server.url, AppConfig.getBaseUrl());
        assertEquals(server.url + "/app-referer-map.db", AppConfig.refererDbPathList[0]);
        assertTrue(stored(StorageUtils.KEY_APP_CONFIG).contains("\"1\""));
        assertTrue(stored(StorageUtils.KEY_SECONDARY_CONFIG).contains("\"2\""));
        assertEquals("[\"Moon\",\"River\"]", stored(StorageUtils.KEY_SEARCH_HOT));
        // KEY_ADV is waited on separately from lineReady before it is read.
        until(() -> stored(StorageUtils.KEY_ADV) != null);
        assertEquals("{\"slot\":\"splash\"}", stored(StorageUtils.KEY_ADV));
        // a blank description from the server takes the stored one; others are the server's
        assertEquals("kept from last launch", description("ad_cartoon"));
        assertEquals("Index banner", description("ad_index"));
        assertEquals("kept from last launch", StorageUtils.Companion.getInstance().getStartBean("").getAds().getCartoon().getDescription());
        // ad_searcher had nothing stored to fall back on, so it stays empty.
        assertEquals("", description("ad_searcher"));
    }

    @Test
    public void listsGiveTheFirstReachableDomain() throws Exception {
        // The cached domain ends in /gone, which the server has no entry for, so the probe has to
        // fall back to the lists.
        SplashActivity splash = launch(server.url + "/gone");
        TextView line = splash.findViewById(R.id.tv_lineText);
        until(() -> SplashActivity.lineReady.get() && line.getText().toString().endsWith(" 100%"));
        // The domain that answered replaces the cached one and is stored encoded, as before.
        assertEquals(encode(server.url), StorageUtils.Companion.getInstance().getDomain());
        assertEquals(server.url, AppConfig.getBaseUrl());
    }

    @Test
    public void aListWithoutEntriesLeavesTheProbeToTheNext() throws Exception {
        // the empty lists come first: the good one is padded, so it arrives last
        data.getAsJsonObject("scrambled").addProperty("/empty.db", "{\"list\":[]}");
        data.getAsJsonObject("scrambled").addProperty("/padded.db", "{\"list\":[\"" + encode(server.url)
                + "\"],\"connectTimeout\":3,\"pad\":\"" + "x".repeat(1 << 20) + "\"}");
        StorageUtils.Companion.getInstance().saveDomain(encode(server.url + "/gone"));
        AppConfig.domainDbPaths[0] = AppConfig.domainDbPaths[1] = server.url + "/empty.db";
        AppConfig.domainDbPaths[2] = server.url + "/padded.db";
        // Built directly because launch would overwrite these paths and the stored domain.
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(SplashActivity.lineReady::get);
        assertEquals(server.url, AppConfig.getBaseUrl());
    }

    @Test
    public void gateStartsMainOnceWhenBothSidesAreOpen() throws Exception {
        SplashActivity splash = launch(server.url);
        until(SplashActivity.lineReady::get);
        // The short sleep and idle let the line side finish while the ad, shown for 3000 ms, still
        // keeps the gate closed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextMain(splash));
        // Three seconds match SuperSplashAD.SHOW_MILLIS, so the ad is dismissed here and both
        // sides are open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] main = new Intent[1];
        until(() -> (main[0] = nextMain(splash)) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Thread.sleep(300);
        assertNull(nextMain(splash));
    }

    /**
     * Drains the activity's started intents, skips those without a component, and returns the
     * first explicit one or null; every intent read is consumed, so a later call sees only newer
     * starts.
     */
    private static Intent nextMain(SplashActivity splash) {
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    @Test
    public void unreachableDomainsKeepTheGateClosed() throws Exception {
        // The only listed domain is the server's URL plus /gone, so both the cached and the listed
        // domain fail, and after the wait lineReady is still false with the base URL empty.
        data.add("domains", JsonParser.parseString("[\"{self}/gone\"]"));
        launch(server.url + "/gone");
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashActivity.lineReady.get());
        assertEquals("", AppConfig.getBaseUrl());
    }

    @Test
    public void failedConfigRequestStillLoadsTheStartData() throws Exception {
        // Without the entry under key 1, the server answers that config type with code 0, so no
        // app config is stored.
        data.getAsJsonObject("api").getAsJsonObject("config").remove("1");
        launch(server.url);
        until(SplashActivity.lineReady::get);
        assertNull(stored(StorageUtils.KEY_APP_CONFIG));
        assertTrue(stored(StorageUtils.KEY_START_BEAN) != null);
    }

    /** Each launch is a new splash in the same process, which starts the home again. */
    @Test
    public void startDataWithPartsMissingOrFailingStillOpensTheGate() throws Exception {
        // With ads off, the ad side is open at once, so each launch starts MainActivity as soon as
        // its line is ready.
        AdConfig.Flags.enabled = false;
        JsonObject api = data.getAsJsonObject("api");
        api.getAsJsonObject("start").getAsJsonObject("ads").remove("index");
        SplashActivity noIndexAd = launch(server.url);
        until(() -> nextMain(noIndexAd) != null);
        assertEquals("Vod banner", description("ad_vod"));

        api.getAsJsonObject("start").remove("ads");
        // The hot search words are removed here and found stored again below, so they are saved
        // even when the start data has no ads.
        SPUtils.getInstance().remove(StorageUtils.KEY_SEARCH_HOT);
        SplashActivity noAds = launch(server.url);
        until(() -> nextMain(noAds) != null);
        assertEquals("[\"Moon\",\"River\"]", stored(StorageUtils.KEY_SEARCH_HOT));

        api.remove("start");
        SplashActivity unsuccessful = launch(server.url);
        until(() -> nextMain(unsuccessful) != null);

        // A plain string where the start object belongs makes the start data unusable, yet the
        // gate still opens.
        api.addProperty("start", "not a start bean");
        SplashActivity failing = launch(server.url);
        until(() -> nextMain(failing) != null);
    }
}
