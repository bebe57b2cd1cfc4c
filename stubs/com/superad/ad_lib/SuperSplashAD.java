/* Stand-in for the ad SDK com.superad.ad_lib, which no registry serves: only what the splash calls. */
package com.superad.ad_lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash ad: a plain placeholder put into the container, shown for {@link #SHOW_MILLIS} and then
 * dismissed; a tap on it is a click. Without an ad id it reports an error.
 */
public class SuperSplashAD {
    public static final long SHOW_MILLIS = 3000;

    public SuperSplashAD(Activity activity, ViewGroup container, String adId, SuperSplashADListener listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onError(new AdError(4001, "no ad id"));
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x8A));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> listener.onADClicked());
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdLoad();
        listener.onADShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(ad);
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }
}
