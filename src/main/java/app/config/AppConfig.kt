/*
 * Holds app-wide settings: database paths built on hex-coded hosts, a base URL decoded twice at
 * load, and a one-slot referer path list that follows the current base URL. Fields start in
 * declaration order, so refererDbPathList must stay below baseUrl or getBaseUrl() would still
 * return null when the list is built. setBaseUrl replaces the URL and rewrites the referer path,
 * keeping the two in step.
 */
package app.config

import android.util.Base64
import app.util.StringCodec

object AppConfig {
    const val appTag = "mg"

    @JvmField
    val domainDbPaths = arrayOf(
        StringCodec.decodeHexText("978B8B708C3A2FD061708F998A91C7C7C72E98698B688A622E696F2F6F8F9A6E") + "/mg-domain3.db",
        StringCodec.decodeHexText("978B8B708C3A2FD06F709A91D19E8F949975912E8B6F8F") + "/mg-domain3.db",
        StringCodec.decodeHexText("978B8B708C3A2FD06F709A91D19E8F8F9975912E8B6F8F") + "/mg-domain3.db"
    )
    private const val domainDbPath = "/mg-domain3.db"
    const val refererDbPath = "/app-referer-map.db"
    const val secretKey: String = "YOUR_APP_KEY"

    @JvmField
    val encodedBaseUrl = StringCodec.decodeHexText("9EB7AD309C484DC94C79C6899D92AA85B36DCE6EB1478C7564473977")
    /**
     * The hex text decodes to Base64 text, and this decodes it a second time into the default URL;
     * a text that isn't Base64 leaves the default URL empty.
     */
    private val defaultBaseUrl: String = runCatching { String(Base64.decode(encodedBaseUrl.toByteArray(), Base64.DEFAULT)) }.getOrDefault("")
    /**
     * Holds the decoded default until setBaseUrl replaces it.
     */
    private var baseUrl: String = defaultBaseUrl

    @JvmField
    val refererDbPathList: Array<String> = arrayOf(
        getBaseUrl() + refererDbPath
    )

    @JvmField
    var ready = false

    @JvmStatic
    fun reset() {

    }

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
        updateRefererPaths(url)
    }

    @JvmStatic
    fun getBaseUrl(): String {
        return baseUrl
    }

    @JvmStatic
    fun updateRefererPaths(url: String) {
        // Rewrites the only slot in place, so holders of the array see the change; for url "abc"
        // the entry becomes "abc/app-referer-map.db".
        refererDbPathList[0] = url + refererDbPath
    }
}
