/*
 * Downloads a playlist file, unscrambles it with StringCodec and writes it to a local file,
 * blocking the caller until a background thread finishes. The shared loading flag is the
 * handshake: downloadToLocal sets it, Downloader clears it in finally, and the caller polls it
 * until it is cleared.
 */
package app.util

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import okhttp3.OkHttpClient
import okhttp3.Request

object M3u8Utils {

    val loading: AtomicBoolean = AtomicBoolean(false)
    private val lock = Any()

    fun downloadToLocal(url: String, localM3u8: File): String {
        // The lock lets only one download run at a time, since every call shares the same loading
        // flag.
        synchronized(lock) {
            loading.set(true)
            // Starts as the remote URL, so the caller gets that URL back whenever the download or
            // the file write fails.
            val result = AtomicReference(url)
            Thread(Downloader(result, url, localM3u8)).start()
            while(loading.get()){
                Thread.sleep(2)
            }
            return result.get()
        }
    }

    internal class Downloader(
        private val result: AtomicReference<String>,
        private val url: String,
        private val localM3u8: File
    ) : Runnable {
        override fun run() {
            try {
                val client = OkHttpClient()
                val request: Request = Request.Builder().url(url).build()
                val file: ByteArray? = client.newCall(request).execute().body?.bytes()
                if (file != null) {
                    val content = StringCodec.unscrambleToString(file)
                    val fos = FileOutputStream(localM3u8)
                    fos.write(content.toByteArray())
                    fos.close()
                    result.set(localM3u8.path)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                loading.set(false)
            }
        }

    }

}
