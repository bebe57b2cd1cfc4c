package app.util

object UrlHelper {
    /** A link text as a URL a browser opens: http:// is put before a text that has no scheme. */
    @JvmStatic
    fun toUrl(text: String): String = if (text.contains("://")) text else "http://$text"
}
