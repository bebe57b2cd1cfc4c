/*
 * Keeps play history as one JSON array under a single MMKV key, appending new entries in save
 * order. Every read and write goes through the same lock and re-parses the whole array; failures
 * are swallowed, so storage is left unchanged or an empty list is returned.
 */
package app.util

import cn.dorrivio.vod.bean.PlayLog

import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

object PlayLogStore {

    private var kv = MMKV.defaultMMKV()
    private val storeKey = "PlayLogs"
    private val lock = Any()

    fun savePlayLog(typeId: Int, vodId: Int, vodName: String, vodPic: String, nid: String, source:String, percent:Float, urlIndex: Int, curProgress: Long,playSourceIndex:Int) {
        val log = PlayLog()
        log.typeId = typeId
        log.vodId = vodId
        log.vodName = vodName
        log.vodPic = vodPic
        log.nid = nid
        log.source = source
        log.percent = percent
        log.urlIndex = urlIndex
        log.curProgress = curProgress
        log.playSourceIndex = playSourceIndex
        synchronized(lock) {
            try {
                val list = java.util.ArrayList<PlayLog>()
                // 只保留最近的29条
                val _logs = kv.decodeString(storeKey)
                val logs = if (_logs == null) java.util.ArrayList<PlayLog>() else JSON.parseArray(_logs, PlayLog::class.java)
                var start = 0
                // Only the newest 29 stored entries survive, so with the new one there are at most
                // 30: with 35 stored, start is 6 and indices 6 to 34 are kept.
                if (logs.size > 29) {
                    start = logs.size - 29
                }
                for (i in start until logs.size) {
                    //相同vodId的要去掉
                    if (logs[i].vodId == null || logs[i].vodId != vodId) {
                        list.add(logs[i])
                    }
                }
                //获取最大的id最大值，前面id自增
                var id: Long = 0
                for (c in list) {
                    if (c.id != null) {
                        if (c.id > id) {
                            id = c.id
                        }
                    }
                }
                // The new id is one more than the largest surviving id, or 1 when no kept entry
                // has an id, so ids stay unique among the kept entries.
                id += 1
                log.id = id
                list.add(log)
                kv.encode(storeKey, JSON.toJSONString(list))
            } catch (e: Exception) { }
        }
    }

    fun getPlayLogByVodId(vodId: Int): PlayLog? {
        // getPlayLogs is newest-first and saving drops older entries with the same vodId, so the
        // first match is the latest entry for that video.
        val logs = getPlayLogs().filter { it.vodId == vodId }
        return if (logs.isNotEmpty()){
            logs[0]
        }else{
            null
        }
    }

    fun getPlayLogs(): MutableList<PlayLog> {
        synchronized(lock) {
            try {
                val _logs=kv.decodeString(storeKey)
                val logs = if(_logs==null) mutableListOf<PlayLog>() else JSON.parseArray(_logs, PlayLog::class.java)
                val newestFirst: MutableList<PlayLog> = mutableListOf<PlayLog>()
                if (logs.size > 0) {
                    // Reverses the stored order so the most recently saved entry comes first.
                    for (i in (logs.size - 1) downTo 0) {
                        newestFirst.add(logs[i])
                    }
                }
                return newestFirst
            } catch (e: Exception) { }
        }
        return mutableListOf<PlayLog>()
    }

    fun removePlayLog(playLogId: Long) {
        // 根据id删除
        synchronized(lock) {
            try {
                //查找出来删除
                val _logs=kv.decodeString(storeKey)
                val logs: MutableList<PlayLog> = if(_logs==null) mutableListOf<PlayLog>() else JSON.parseArray(_logs, PlayLog::class.java)
                // Storage is rewritten only when an entry with that id exists; an unknown id
                // leaves it untouched.
                logs.firstOrNull { it.id == playLogId }?.let {
                    logs.remove(it)
                    kv.encode(storeKey, JSON.toJSONString(logs))
                }
            } catch (e: Exception) { }
        }
    }

}
