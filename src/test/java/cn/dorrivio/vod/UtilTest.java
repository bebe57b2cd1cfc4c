/*
 * Exercises the app's smaller helpers one at a time: request subscribers with a loading dialog,
 * the play log store, the m3u8 download, string encoding and the signature token, and a few task,
 * config and display utilities. Network checks use the test server, whose scrambled m3u8 entry is
 * also the expected plain text.
 */
package cn.dorrivio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;
import app.global.ApplicationHolder;
import app.net.observer.DialogSubscriber;
import app.net.observer.ProgressSubscriber;
import app.util.AppTaskCleaner;
import app.util.DisplayUtils;
import app.util.M3u8Utils;
import app.util.PlayLogStore;
import app.util.StringCodec;
import appserver.AppServer;
import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.PlayLog;
import io.reactivex.subjects.PublishSubject;

public class UtilTest extends AppTestBase {
    /**
     * A bare activity with the main layout, there only so the subscribers have an activity to show
     * their dialog in.
     */
    public static class Host extends BaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.activity_main;
        }
    }

    @Test
    public void subscribersDismissTheirDialogOnTheFirstResultOrAnError() {
        Host host = Robolectric.setupActivity(Host.class);
        PublishSubject<String> results = PublishSubject.create();
        // With these arguments, the subscriber shows its loading dialog on subscribe and dismisses
        // it on the first onNext.
        results.subscribe(new ProgressSubscriber<String>(host, R.string.loading_msg, true, true) {});
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        results.onNext("first");
        assertFalse(loading.isShowing());

        PublishSubject<String> failing = PublishSubject.create();
        failing.subscribe(new ProgressSubscriber<String>(host, R.string.loading_msg, true, true) {});
        failing.onError(new RuntimeException("offline"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Dialog latest = ShadowDialog.getLatestDialog();
        PublishSubject<String> unshown = PublishSubject.create();
        // With false as the last argument, no dialog is shown, as the unchanged latest dialog
        // proves, and the error comes back out of onError as a RuntimeException.
        unshown.subscribe(new DialogSubscriber<String>(host, R.string.loading_msg, true, false) {});
        assertSame(latest, ShadowDialog.getLatestDialog());
        assertThrows(RuntimeException.class, () -> unshown.onError(new RuntimeException("thrown on")));
    }

    @Test
    public void playLogsKeepOneEntryPerVodNewestFirst() {
        // Removes every existing log first so the counts below start from an empty store.
        for (PlayLog log : PlayLogStore.INSTANCE.getPlayLogs()) PlayLogStore.INSTANCE.removePlayLog(log.id);
        for (int vod = 1; vod <= 32; vod++) {
            // The ninth argument, 1000 times vod, is what comes back as curProgress, as vod 5's
            // 5000 below shows.
            PlayLogStore.INSTANCE.savePlayLog(1, vod, "Vod " + vod, "/p.png", "n", "src", 0.5f, 0, 1000L * vod, 0);
        }
        List<PlayLog> logs = PlayLogStore.INSTANCE.getPlayLogs();
        // Thirty-two saves leave 30 entries: Vod 1 and Vod 2, the oldest, are dropped, and the
        // newest, Vod 32, comes first.
        assertEquals(30, logs.size());
        assertEquals("Vod 32", logs.get(0).vodName);
        assertEquals("Vod 3", logs.get(29).vodName);
        PlayLogStore.INSTANCE.savePlayLog(1, 31, "Vod 31 again", "/p.png", "n", "src", 0.9f, 2, 5000L, 1);
        logs = PlayLogStore.INSTANCE.getPlayLogs();
        // Saving vod 31 again drops its old entry and also the oldest one, Vod 3, so 30 entries
        // become 29.
        assertEquals(29, logs.size());
        assertEquals("Vod 31 again", logs.get(0).vodName);
        // The re-saved log gets the next id, 33, and goes to the front even though its progress of
        // 5000 is below Vod 32's 32000, so the order follows the save.
        assertEquals(Long.valueOf(33), logs.get(0).id);
        assertEquals("Vod 32", logs.get(1).vodName);
        assertNull(PlayLogStore.INSTANCE.getPlayLogByVodId(3));
        PlayLog five = PlayLogStore.INSTANCE.getPlayLogByVodId(5);
        assertEquals(5000L, five.curProgress);
        PlayLogStore.INSTANCE.removePlayLog(five.id);
        assertNull(PlayLogStore.INSTANCE.getPlayLogByVodId(5));
        assertEquals(28, PlayLogStore.INSTANCE.getPlayLogs().size());
    }

    @Test
    public void m3u8IsUnscrambledIntoTheFileOrTheUrlKept() throws Exception {
        File local = File.createTempFile("movie", ".m3u8");
        String plain = data.getAsJsonObject("scrambled").get("/files/movie.m3u8").getAsString();
        // On success, downloadToLocal returns the local file's path, and the file holds the
        // unscrambled playlist text.
        assertEquals(local.getPath(), M3u8Utils.INSTANCE.downloadToLocal(server.url + "/files/movie.m3u8", local));
        assertEquals(plain, new String(Files.readAllBytes(local.toPath())));
        // A server started on a free port and stopped at once leaves nothing listening at its URL,
        // so the download fails and the given URL is returned unchanged.
        AppServer closed = new AppServer(data);
        closed.stop();
        assertEquals(closed.url + "/a.m3u8", M3u8Utils.INSTANCE.downloadToLocal(closed.url + "/a.m3u8", local));
    }

    @Test
    public void codecRoundTripsAndFetchesText() {
        StringCodec codec = StringCodec.INSTANCE;
        String text = "线路 http://127.0.0.1/x";
        // The scrambled bytes differ from the text, yet unscrambling, the Base64 pair and the hex
        // path all give back the same string, Chinese characters included.
        assertNotEquals(text, new String(codec.scramble(text)));
        assertEquals(text, codec.unscrambleToString(codec.scramble(text)));
        assertEquals(text, codec.decodeBase64Text(codec.encodeBase64Text(text)));
        assertEquals(text, codec.decodeHexText(codec.toHex(codec.scramble(text))));
        assertEquals(data.getAsJsonObject("scrambled").get("/files/movie.m3u8").getAsString(),
                codec.fetchText(server.url + "/files/movie.m3u8", 3L));
    }

    @Test
    public void tokenFollowsTheSignature() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        String token = StringCodec.INSTANCE.generateToken(app);
        // The token is eight lowercase hex digits, and it changes once the signature bytes change.
        assertTrue(token.matches("[0-9a-f]{8}"));
        info.signatures = new Signature[]{new Signature("0a0b0c0d0e")};
        assertNotEquals(token, StringCodec.INSTANCE.generateToken(app));
    }

    @Test
    public void smallUtilities() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = Arrays.asList(ShadowAppTask.newInstance(), ShadowAppTask.newInstance());
        shadowOf(am).setAppTasks(tasks);
        // With a null argument, every app task is finished and removed and true is returned; a
        // plain Object gives false.
        assertTrue(AppTaskCleaner.finishAllTasks(null));
        for (ActivityManager.AppTask task : tasks) assertTrue(shadowOf(task).isFinishedAndRemoved());
        assertFalse(AppTaskCleaner.finishAllTasks(new Object()));

        assertSame(App.getInstance(), ApplicationHolder.Companion.getApplication());

        AppConfig.setBaseUrl("http://127.0.0.1:8");
        assertEquals("http://127.0.0.1:8", AppConfig.getBaseUrl());
        // Setting the base URL also rebuilds the first referer db path from it.
        assertEquals("http://127.0.0.1:8/app-referer-map.db", AppConfig.refererDbPathList[0]);

        Context app = RuntimeEnvironment.getApplication();
        float density = app.getResources().getDisplayMetrics().density;
        // dpToPx multiplies by density and truncates, so at density 1.5, 10 dp gives 15 px, and
        // pxToDp turns 15 px back into 10.
        assertEquals((int) (10 * density), DisplayUtils.INSTANCE.dpToPx(app, 10f));
        assertEquals(10, DisplayUtils.INSTANCE.pxToDp(app, 10 * density));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, DisplayUtils.INSTANCE.getScreenWidth(app));
    }
}
