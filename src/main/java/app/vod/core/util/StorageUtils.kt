package app.vod.core.util

import cn.dorrivio.vod.bean.AppConfigBean
import cn.dorrivio.vod.bean.StartBean
import cn.dorrivio.vod.entity.AdvEntity
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson

/** Keeps the start data across launches, as JSON in utilcode's SPUtils. */
class StorageUtils private constructor() {
    private val sp = SPUtils.getInstance()
    private val gson = Gson()

    /** The chosen domain, still Base64-encoded. */
    fun saveDomain(encodedDomain: String) = sp.put(KEY_DOMAIN, encodedDomain)

    fun getDomain(): String? = sp.getString(KEY_DOMAIN, null)

    fun saveAppConfig(config: AppConfigBean?) = sp.put(KEY_APP_CONFIG, gson.toJson(config))

    fun saveSecondaryConfig(config: AppConfigBean?) = sp.put(KEY_SECONDARY_CONFIG, gson.toJson(config))

    fun saveStartBean(bean: StartBean?) = sp.put(KEY_START_BEAN, gson.toJson(bean))

    /** The stored start bean, or the one that [defaultJson] gives when none is stored. */
    fun getStartBean(defaultJson: String): StartBean? =
        gson.fromJson(sp.getString(KEY_START_BEAN, defaultJson), StartBean::class.java)

    fun saveAdv(adv: AdvEntity?) = sp.put(KEY_ADV, gson.toJson(adv))

    fun saveSearchHot(searchHot: List<String>?) = sp.put(KEY_SEARCH_HOT, gson.toJson(searchHot))

    companion object {
        const val KEY_DOMAIN = "domain"
        const val KEY_APP_CONFIG = "app_config"
        const val KEY_SECONDARY_CONFIG = "secondary_config"
        const val KEY_START_BEAN = "start_bean"
        const val KEY_ADV = "adv"
        const val KEY_SEARCH_HOT = "search_hot"
        private val storage by lazy { StorageUtils() }

        fun getInstance(): StorageUtils = storage
    }
}
