/* Stand-in for the ad SDK com.superad.ad_lib, which no registry serves: only what the splash calls. */
package com.superad.ad_lib;

import android.content.Context;

public class ADManage {
    /** There is no ad service to reach: the SDK is up at once. */
    public void initSDK(Context context, String appId, ADInitListener listener) {
        listener.onSuccess();
    }
}
