package app.util

import java.security.MessageDigest

object Md5Utils {
    /** The MD5 of the text's bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun md5(text: String): String = md5(text.toByteArray())

    @JvmStatic
    fun md5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
