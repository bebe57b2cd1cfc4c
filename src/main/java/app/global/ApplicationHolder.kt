/*
 * Finds the running Application through reflection on android.app.ActivityThread, with no Context
 * passed in. The companion caches it in a static field. Building an ApplicationHolder runs the
 * lookup and fills that field.
 */
package app.global

import android.app.Application
import java.lang.reflect.Method

class ApplicationHolder {
    var activityThread: Any? = null

    companion object {
        private var application: Application? = null

        /**
         * Double-checked lock, so only one caller at a time runs the reflective lookup while the
         * field is still empty.
         */
        fun getApplication(): Application {
            if (application == null) {
                synchronized(ApplicationHolder::class.java) {
                    if (application == null) {
                        // the constructor stores the application it finds
                        ApplicationHolder()
                    }
                }
            }

            // If the lookup failed, the field is still null and this throws NullPointerException.
            return application!!
        }
    }

    init {
        try {
            val activityThreadClass =
                Class.forName("android.app.ActivityThread")
            if (activityThreadClass != null) {
                val acThreadMethod =
                    activityThreadClass.getMethod("currentActivityThread")
                // Gets the thread object of the current process.
                acThreadMethod.isAccessible = true
                activityThread = acThreadMethod.invoke(null)
                var getApplication: Method? = null
                if (activityThread != null) {
                    val appClass = activityThread!!::class.java
                    if (appClass != null) {
                        getApplication = appClass.getMethod("getApplication")
                    }
                }
                if (getApplication != null) {
                    application = getApplication.invoke(activityThread) as Application
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
