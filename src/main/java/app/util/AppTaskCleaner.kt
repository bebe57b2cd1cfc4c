/*
 * Finishes and removes every task of this app from the recent-tasks list, but only when passed
 * null, and then returns true; any non-null argument leaves the tasks alone and returns false.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

import cn.dorrivio.vod.App

/**
 * 参数为空时清理最近任务列表
 */
object AppTaskCleaner {

    @JvmStatic
    fun finishAllTasks(activity: Any?): Boolean {
        if (activity == null) {
            val am = App.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.appTasks
            for (task in tasks) {
                task.finishAndRemoveTask()
            }
            return true
        }
        return false
    }

}
