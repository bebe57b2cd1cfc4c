package cn.dorrivio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.ui.dialog.AppUpdateDialog;
import app.ui.dialog.ForceUpdateDialog;
import app.ui.dialog.HighlightNoticeDialog;
import app.ui.dialog.NoticeDialog;
import cn.dorrivio.vod.bean.AppUpdateBean;
import cn.dorrivio.vod.bean.CheckAppInfo;

public class DialogTest extends AppTestBase {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private AppUpdateDialog update(String file) {
        AppUpdateDialog dialog = new AppUpdateDialog(activity, new Gson().fromJson("{\"summary\":\"Faster start\",\"version\":\"2.1\","
                + "\"url\":\"http://example.org/app\",\"url2\":\"" + server.url + file + "\"}", AppUpdateBean.class));
        dialog.show();
        return dialog;
    }

    @Test
    public void updateDialogOpensThePageAndInstallsTheDownload() throws Exception {
        AppUpdateDialog dialog = update("/files/app.apk");
        assertEquals("Faster start", text(dialog, R.id.tvMsg));
        assertTrue(text(dialog, R.id.new_version).endsWith("2.1"));
        dialog.findViewById(R.id.tvUpdate).performClick();
        assertEquals("http://example.org/app", started().getDataString());
        dialog.findViewById(R.id.tvAppUpdate).performClick();
        until(() -> text(dialog, R.id.tvAppUpdate).equals("100%"));
        Intent install = started();
        assertEquals("content://cn.dorrivio.vod.fileprovider/update/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadGivesTheButtonItsLabelBack() throws Exception {
        AppUpdateDialog dialog = update("/files/missing.apk");
        TextView button = dialog.findViewById(R.id.tvAppUpdate);
        button.performClick();
        button.setText("40%");
        until(() -> !button.getText().toString().equals("40%"));
        assertFalse(button.getText().toString().endsWith("%"));
        assertFalse(dialog.downloading);
    }

    @Test
    public void forcedUpdateShowsItsInfoOrTheDefaultsAndOpensTheDownloadPage() {
        AppConfig.setBaseUrl(server.url);
        ForceUpdateDialog dialog = new ForceUpdateDialog(activity, new Gson().fromJson(
                "{\"title\":\"Update now\",\"text\":\"This version ends\",\"btnText\":\"Get it\"}", CheckAppInfo.class));
        dialog.show();
        assertEquals("Update now", text(dialog, R.id.new_version));
        assertEquals("This version ends", text(dialog, R.id.tvMsg));
        assertEquals("Get it", text(dialog, R.id.tvUpdate));
        dialog.findViewById(R.id.tvUpdate).performClick();
        assertTrue(started().getDataString().startsWith(server.url));

        ForceUpdateDialog plain = new ForceUpdateDialog(activity, null);
        plain.show();
        assertNotEquals("", text(plain, R.id.tvMsg));
        assertNotEquals("Get it", text(plain, R.id.tvUpdate));
        plain.findViewById(R.id.tvUpdate).performClick();
        assertTrue(started().getDataString().startsWith(server.url));
    }

    private static void clickLink(Dialog dialog) {
        TextView notice = dialog.findViewById(R.id.tvNotice);
        Spanned text = (Spanned) notice.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
    }

    @Test
    public void noticeLinksOpenInABrowserAndCloseDismisses() {
        NoticeDialog notice = new NoticeDialog(activity, "Visit www.example.com for news");
        notice.show();
        clickLink(notice);
        assertEquals("http://www.example.com", started().getDataString());
        notice.findViewById(R.id.ivClose).performClick();
        assertFalse(notice.isShowing());

        HighlightNoticeDialog highlight = new HighlightNoticeDialog(activity, "Go to $example.org/tv$ today");
        highlight.show();
        assertEquals("Go to example.org/tv today", text(highlight, R.id.tvNotice));
        clickLink(highlight);
        assertEquals("http://example.org/tv", started().getDataString());
        highlight.findViewById(R.id.tv_close).performClick();
        assertFalse(highlight.isShowing());
    }

    @Test
    public void noticeWithoutAWwwComPartIsPlainText() {
        NoticeDialog welcome = new NoticeDialog(activity, "Welcome to www.example.com");
        welcome.show();
        clickLink(welcome);
        assertEquals("http://www.example.com", started().getDataString());
        NoticeDialog plain = new NoticeDialog(activity, "No link today");
        plain.show();
        assertEquals("No link today", text(plain, R.id.tvNotice));
        plain.findViewById(R.id.ivClose).performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void highlightNoticeWithoutASignPairIsPlainTextAndCloses() {
        for (String message : new String[]{"No link here", "Pay $5 today", "$5 off"}) {
            HighlightNoticeDialog highlight = new HighlightNoticeDialog(activity, message);
            highlight.show();
            TextView notice = highlight.findViewById(R.id.tvNotice);
            assertEquals(message, notice.getText().toString());
            assertFalse(notice.getText() instanceof Spanned);
            highlight.findViewById(R.id.tv_close).performClick();
            assertFalse(highlight.isShowing());
        }
    }
}
