package app.net.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The base of the app's request observers. With [catchError] an error ends here (logged);
 * without it, it is thrown on to RxJava.
 */
abstract class BaseSubscriber<E>(private val catchError: Boolean) : Observer<E> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: E) {}

    override fun onError(e: Throwable) {
        if (!catchError) throw e
        e.printStackTrace()
    }

    override fun onComplete() {}
}
