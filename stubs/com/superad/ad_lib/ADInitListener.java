/* Stand-in for the ad SDK com.superad.ad_lib, which no registry serves: only what the splash calls. */
package com.superad.ad_lib;

public interface ADInitListener {
    void onError(int code, String message);

    void onSuccess();
}
