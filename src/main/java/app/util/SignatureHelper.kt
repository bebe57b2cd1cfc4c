package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature

object SignatureHelper {
    private fun firstSignature(context: Context): Signature? = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()

    /** The app's signing certificate as its chars string, or null when the package has none. */
    @JvmStatic
    fun getSignature(context: Context): String? = firstSignature(context)?.toCharsString()

    /** The MD5 of the app's signing certificate, or an empty text when the package has none. */
    @JvmStatic
    fun getSignMd5(context: Context): String = firstSignature(context)?.let { Md5Utils.md5(it.toByteArray()) } ?: ""
}
