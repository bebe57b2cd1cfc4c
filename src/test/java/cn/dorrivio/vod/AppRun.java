package cn.dorrivio.vod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import app.config.AppConfig;
import app.vod.core.util.StorageUtils;
import appserver.AppServer;

/**
 * The app's start in its host, Robolectric, against the server stand-in (not a test: surefire runs
 * it only when named): mvn -q test -Dtest=AppRun [-Ddata=FILE]. The stored domain points the app at
 * the stand-in; the launcher activity runs until its gate starts the home, and each screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        AppServer server = new AppServer(AppServer.load(new File(System.getProperty("data", AppServer.DEFAULT_DATA.getPath()))));
        System.out.println("server stand-in: " + server.url);
        StorageUtils.Companion.getInstance().saveDomain(Base64.encodeToString(server.url.getBytes(), Base64.NO_WRAP));
        for (int i = 0; i < AppConfig.domainDbPaths.length; i++) AppConfig.domainDbPaths[i] = server.url + "/mg-domain3.db";

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView line = splash.findViewById(R.id.tv_lineText);
        String shown = "";
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = "splash: line text '" + line.getText() + "', ad " + (splash.adContainer.getChildCount() > 0 ? "showing" : "not showing")
                    + ", bottom " + (splash.findViewById(R.id.bottom).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                    + ", line side " + (SplashActivity.lineReady.get() ? "open" : "closed")
                    + ", ad side " + (SplashActivity.adDismissed.get() ? "open" : "closed");
            if (!now.equals(shown)) System.out.println(shown = now);
            started = shadowOf(splash).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("splash asks: " + started.getAction() + "; the user allows it");
                ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                started = null;
            }
        }
        System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
        if (started == null) return;

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        for (int i = 0; i < 100 && main.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        RecyclerView sections = main.findViewById(R.id.recyclerView);
        for (int s = 0; s < sections.getChildCount(); s++) {
            View section = sections.getChildAt(s);
            System.out.println("section '" + text(section, R.id.item_tv_top_title) + "' [" + text(section, R.id.item_tv_top_change) + "]");
            ViewGroup vods = section.findViewById(R.id.item_rv_top);
            for (int v = 0; v < vods.getChildCount(); v++) {
                View vod = vods.getChildAt(v);
                View tip = vod.findViewById(R.id.item_tv_top_child_tip);
                System.out.println("  " + text(vod, R.id.item_tv_top_child_title) + " | " + text(vod, R.id.item_tv_top_child_up_title)
                        + (tip.getVisibility() == View.VISIBLE ? " | tip " + text(vod, R.id.item_tv_top_child_tip) : ""));
            }
        }
        server.stop();
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
