package app.vod.core.util

import app.config.AppConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the API services on the current base URL; reset() makes the next create() use a new one. */
object RetrofitFactory {
    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun reset() {
        retrofit = null
    }

    @Synchronized
    fun <T> create(service: Class<T>): T {
        val built = retrofit ?: Retrofit.Builder()
            .baseUrl(AppConfig.getBaseUrl().trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        retrofit = built
        return built.create(service)
    }
}
