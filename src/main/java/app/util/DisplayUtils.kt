/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads the default
 * display's size in pixels; every conversion truncates toward zero.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

object DisplayUtils {
    /**
     * applyDimension multiplies by density, and toInt drops the fraction, so 10dp at density 2.75
     * gives 27.5 and returns 27.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    fun pxToDp(context: Context, px: Float): Int {
        return (px / context.resources.displayMetrics.density).toInt()
    }

    /**
     * The quotient is truncated before it is turned back into a Float, so 45px at scaledDensity
     * 2.0 returns 22.0, not 22.5.
     */
    fun pxToSp(context: Context, px: Float): Float {
        return (px / context.resources.displayMetrics.scaledDensity).toInt().toFloat()
    }

    fun spToPx(context: Context, sp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }
}
