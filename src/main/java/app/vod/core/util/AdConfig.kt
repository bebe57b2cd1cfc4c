package app.vod.core.util

object AdConfig {
    /** The splash ad's placement id at the ad service. */
    @JvmField
    var splashAdId: String? = "YOUR_SPLASH_AD_ID"

    object Flags {
        /** Ads are on: the splash shows its ad before the gate opens. */
        @JvmField
        var enabled = true
    }
}
