/*
 * A BaseSubscriber that shows a progress dialog for the life of a request. The dialog opens on
 * subscribe and closes on the first item, an error or completion. The context is then dropped
 * before the event goes to the base class.
 */
package app.net.observer

import android.app.ProgressDialog
import android.content.Context
import cn.dorrivio.vod.R
import cn.dorrivio.vod.base.BaseActivity
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class ProgressSubscriber<E>(context: Context, private val messageResId: Int = R.string.loading_msg, withProgress: Boolean = true, catchError: Boolean = true) : BaseSubscriber<E>(catchError) {
    /**
     * Weakly held so an activity that has closed can still be freed.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private var progressDialog: ProgressDialog? = null

    init {
        if (withProgress) {
            progressDialog = createDialog()
        }
    }

    /**
     * Clears the context after closing; the dialog object itself stays referenced.
     */
    private fun dismissDialog() {
        progressDialog?.dismiss()
        contextRef.clear()
    }

    private fun createDialog(): ProgressDialog {
        // The context must be a BaseActivity; another type throws ClassCastException while the
        // subscriber is being built.
        val dialog = ProgressDialog(contextRef.get() as BaseActivity)
        dialog.setMessage((contextRef.get() as BaseActivity).getString(messageResId))
        return dialog
    }

    override fun onSubscribe(d: Disposable) {
        // Shown before the base class handles the subscription, so the dialog is up as the request
        // starts.
        showDialog()
        super.onSubscribe(d)
    }

    private fun showDialog() {
        progressDialog?.show()
    }

    override fun onError(e: Throwable) {
        dismissDialog()
        super.onError(e)
    }

    override fun onNext(t: E) {
        dismissDialog()
        super.onNext(t)
    }

    /** A stream that ends without an item closes the dialog too. */
    override fun onComplete() {
        dismissDialog()
        super.onComplete()
    }
}
