/*
 * A fixed-width notice dialog, 300dp wide, that can't be cancelled by touch or back and closes
 * only from its close view. Text between the first and last '$' in the message becomes a
 * borderless link. LinkSpan opens that text through UrlHelper.toUrl in an ACTION_VIEW intent.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import app.util.UrlHelper
import cn.dorrivio.vod.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.dialog_notice_tip2.*

class HighlightNoticeDialog(context: Context, val message: String) : Dialog(context, R.style.DefaultDialogStyle) {

    init {
        // Content is set in init so the synthetic view lookups in onCreate find tvNotice and
        // tv_close.
        setContentView(R.layout.dialog_notice_tip2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.attributes?.apply {
            width = ConvertUtils.dp2px(300f)
            gravity = Gravity.CENTER
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        //富文本
        if (message.indexOf('$') < message.lastIndexOf('$')) {
            val startIndex: Int = message.indexOfFirst { it == '$' }
            // Removing the first '$' moves the link text left by one. For "see $abc$ now", the '$'
            // signs sit at 4 and 8, so the span is 4 to 7. That is "abc" in "see abc now".
            val endIndex: Int = message.indexOfLast { it == '$' } - 1
            val txt = message.replace("$", "")
            val textSpan = SpannableString(txt)
            // INCLUSIVE_EXCLUSIVE: the start index is part of the link, the end index is not.
            textSpan.setSpan(LinkSpan(txt, startIndex, endIndex), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is what sends taps on the span to LinkSpan.onClick.
            tvNotice.setMovementMethod(LinkMovementMethod.getInstance())
            tvNotice.append(txt)
            tvNotice.text = textSpan
        } else {
            // Without two '$' signs the message is shown as plain text with no link.
            tvNotice.text = message
        }

        tv_close.setOnClickListener {
            dismiss()
        }
    }

    // Keeps the whole display text and its bounds, cutting the link out only when tapped.
    class LinkSpan(
            private val text: String,
            private val start: Int,
            private val end: Int
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            val uri = Uri.parse(UrlHelper.toUrl(text.substring(start, end)))
            ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        /**
         * Keeps the link colour from the base class but removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isAntiAlias = true
            ds.isUnderlineText = false
        }

    }
}
