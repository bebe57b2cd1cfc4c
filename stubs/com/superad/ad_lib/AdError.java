/* Stand-in for the ad SDK com.superad.ad_lib, which no registry serves: only what the splash calls. */
package com.superad.ad_lib;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
