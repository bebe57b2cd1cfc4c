package app.util

import android.content.Context
import android.util.Base64

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.experimental.inv

import okhttp3.OkHttpClient
import okhttp3.Request

object StringCodec {

    private val secret = "YOUR_SECRET_KEY"
    private val keyBytes = secret.toByteArray()

    private fun hexToBytes(string: String): ByteArray {
        // Each two-digit pair becomes one byte, so "0aff" gives 10 and -1; toHex produces the same
        // lower-case pairing.
        return string.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    }

    fun decodeBase64Text(value: String): String {
        val byte: ByteArray = Base64.decode(value, Base64.DEFAULT)
        return unscrambleToString(byte)
    }

    fun decodeHexText(value: String): String {
        val byte: ByteArray = hexToBytes(value)
        return unscrambleToString(byte)
    }

    fun encodeBase64Text(string: String): String {
        // Base64.DEFAULT wraps long output and ends it with a newline, which becomes part of any
        // hash taken of the result.
        return String(Base64.encode(scramble(string), Base64.DEFAULT))
    }

    // 首字节以及密钥对应字节为奇数的位置按位取反
    fun scramble(string: String): ByteArray {
        val oBytes = string.toByteArray()
        val dBytes = ByteArray(oBytes.size)
        for (i in oBytes.indices) {
            // Index 0 is always inverted; other positions are inverted when the key byte at i
            // modulo the key length leaves remainder 1 when divided by 2. For example, 0x41
            // inverted is 0xBE.
            dBytes[i] = if (i == 0 || (keyBytes[i % keyBytes.size] % 2 == 1)) {
                oBytes[i].inv()
            } else {
                oBytes[i]
            }
        }
        return dBytes
    }

    fun unscrambleToString(oBytes: ByteArray): String {
        val dBytes = ByteArray(oBytes.size)
        for (i in oBytes.indices) {
            dBytes[i] = if (i == 0 || keyBytes[i % keyBytes.size] % 2 == 1) {
                oBytes[i].inv()
            } else {
                oBytes[i]
            }
        }
        return String(dBytes)
    }

    fun toHex(bytes: ByteArray): String {
        return bytes.joinToString("") { java.lang.String.format("%02x", it) }
    }

    fun fetchText(url: String, timeoutSeconds: Long): String? {
        val client: OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        // The millisecond timestamp makes each request URL distinct; only the connect timeout is
        // limited.
        val request: Request = Request.Builder().url(
            url + "?t=" + System.currentTimeMillis()
        ).build()
        try {
            val file: ByteArray? = client.newCall(request).execute().body?.bytes()
            if (file != null) {
                return unscrambleToString(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun generateToken(context: Context): String {
        // The pattern yields the day and then the month as four digits, so the token changes daily
        // by the device clock.
        val simpleDateFormat = SimpleDateFormat("ddMM")
        val signMd5: String = SignatureHelper.getSignMd5(context)
        val dd: String = simpleDateFormat.format(Date())
        val md5dd: String = Md5Utils.md5(dd)
        val time = signMd5.substring(signMd5.length - 4)
        val encodeBase64Text = encodeBase64Text(md5dd + time)
        val md5encodeBase64Text: String = Md5Utils.md5(encodeBase64Text)
        return md5encodeBase64Text.substring(md5encodeBase64Text.length - 8)
    }
}
