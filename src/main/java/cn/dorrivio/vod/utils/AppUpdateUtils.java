package cn.dorrivio.vod.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an update into the cache folder that the FileProvider shares, in the background, and
 * reports on the main thread to the callback that is set at that time.
 */
public class AppUpdateUtils {
    public static final AppUpdateUtils instance = new AppUpdateUtils();

    public interface DownloadCallback {
        void onProgress(String progress);

        void onSuccess(File file);

        void onFailed();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DownloadCallback callback;

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void download(Context context, String url) {
        File file = new File(new File(context.getCacheDir(), "update"), "update.apk");
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new IllegalStateException("HTTP " + response.code());
                file.getParentFile().mkdirs();
                long total = body.contentLength(), done = 0, shown = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long percent = total > 0 ? done * 100 / total : -1;
                        if (percent > shown) {
                            shown = percent;
                            report(c -> c.onProgress(String.valueOf(percent)));
                        }
                    }
                }
                report(c -> c.onSuccess(file));
            } catch (Exception e) {
                e.printStackTrace();
                report(DownloadCallback::onFailed);
            }
        }).start();
    }

    private void report(Consumer<DownloadCallback> report) {
        mainHandler.post(() -> {
            DownloadCallback current = callback;
            if (current != null) report.accept(current);
        });
    }
}
