package cn.dorrivio.vod;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /** No crash service stands behind the app, so a reported exception is logged. */
    public static void reportException(Throwable e) {
        Log.e("App", "reported exception", e);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AAR manifests are not merged, so utilcode's own initialising provider never runs.
        Utils.init(this);
        MMKV.initialize(this);
    }
}
