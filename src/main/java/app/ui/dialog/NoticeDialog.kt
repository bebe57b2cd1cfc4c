/*
 * A fixed-width notice dialog, 300dp wide, that can't be cancelled by touch or back. It turns the
 * first web-style address in the message into a tappable link. The link runs from the first "www"
 * to the end of the next "com" and opens through UrlHelper.toUrl in an ACTION_VIEW intent. ivClose
 * dismisses it.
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
import kotlinx.android.synthetic.main.dialog_notice_tip.*

class NoticeDialog(context: Context, val message: String) : Dialog(context, R.style.DefaultDialogStyle) {

    init {
        // Set in init so tvNotice and ivClose exist when onCreate uses them.
        setContentView(R.layout.dialog_notice_tip)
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
        val startIndex: Int = message.indexOf("www")
        val endIndex: Int = message.indexOf("com", startIndex) + 3
        val textSpan = SpannableString(message)
        // Only a "www" with a "com" after it makes a link.
        if (startIndex >= 0 && endIndex - 3 >= startIndex) textSpan.setSpan(
                //override ClickableSpan
                object : ClickableSpan() {
                    // Uses the indexes captured when the span was built, so the link matches the
                    // underlined range.
                    override fun onClick(widget: View) {
                        val uri = Uri.parse(
                                UrlHelper.toUrl(
                                        message.substring(startIndex, endIndex)
                                )
                        )
                        ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isAntiAlias = true
                        ds.isUnderlineText = false
                    }
                }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Needed for taps on the span to reach onClick.
        tvNotice.setMovementMethod(LinkMovementMethod.getInstance())
        tvNotice.append(message)
        tvNotice.text = textSpan

        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
