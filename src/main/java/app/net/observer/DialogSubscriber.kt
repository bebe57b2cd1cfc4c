/*
 * A BaseSubscriber that may build a progress dialog when it is created. It dismisses the dialog
 * and drops its context on the first item or on an error, then hands the event to the base class.
 */
package app.net.observer

import android.app.ProgressDialog
import android.content.Context
import cn.dorrivio.vod.R
import cn.dorrivio.vod.base.BaseActivity
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class DialogSubscriber<E>(context: Context, private val messageResId: Int = R.string.loading_msg, withProgress: Boolean = true, catchError: Boolean = true) : BaseSubscriber<E>(catchError) {
    /**
     * A weak reference, so a pending subscriber doesn't keep the activity alive.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private var progressDialog: ProgressDialog? = null

    init {
        if (withProgress) {
            progressDialog = createDialog()
        }
    }

    private fun dismissDialog() {
        progressDialog?.dismiss()
        contextRef.clear()
    }

    private fun createDialog(): ProgressDialog {
        // Runs from init, so the context must be a BaseActivity or construction throws
        // ClassCastException.
        val dialog = ProgressDialog(contextRef.get() as BaseActivity)
        dialog.setMessage((contextRef.get() as BaseActivity).getString(messageResId))
        return dialog
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }

    private fun showProgress() {
    }

    override fun onError(e: Throwable) {
        dismissDialog()
        super.onError(e)
    }

    /**
     * Dismissal and clearing run again on each later item; the dialog field is kept.
     */
    override fun onNext(t: E) {
        dismissDialog()
        super.onNext(t)
    }
}
