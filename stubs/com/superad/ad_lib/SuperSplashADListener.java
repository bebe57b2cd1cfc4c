/* Stand-in for the ad SDK com.superad.ad_lib, which no registry serves: only what the splash calls. */
package com.superad.ad_lib;

public interface SuperSplashADListener {
    void onADShow();

    void onError(AdError error);

    void onADDismissed();

    void onADClicked();

    void onAdLoad();

    void onAdTypeNotSupport();
}
