package cn.dorrivio.vod.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
