package app.vod.core.net.observer

import app.vod.core.net.error.RequestError
import cn.dorrivio.vod.bean.BaseResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Hands on the data of a successful result, and a [RequestError] for anything else. */
abstract class ApiObserver<T> : Observer<BaseResult<T>> {
    abstract fun onSuccess(data: T)

    abstract fun onFailure(e: RequestError)

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(result: BaseResult<T>) {
        if (result.isSuccessful) onSuccess(result.data) else onFailure(RequestError(result.code, result.msg))
    }

    override fun onError(e: Throwable) = onFailure(RequestError(-1, e.message, e))

    override fun onComplete() {}
}
