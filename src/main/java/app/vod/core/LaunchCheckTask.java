package app.vod.core;

import java.util.TimerTask;

import cn.dorrivio.vod.SplashActivity;

/** Checks the launch gate again for its splash. */
public class LaunchCheckTask extends TimerTask {
    private final SplashActivity activity;

    public LaunchCheckTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.enterMainIfReady(activity);
    }
}
