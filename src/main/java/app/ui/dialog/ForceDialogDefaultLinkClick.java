package app.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.config.AppConfig;
import app.util.StringCodec;

import com.blankj.utilcode.util.ActivityUtils;

public final class ForceDialogDefaultLinkClick implements View.OnClickListener {
    public static final ForceDialogDefaultLinkClick INSTANCE = new ForceDialogDefaultLinkClick();

    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getBaseUrl() + StringCodec.INSTANCE.decodeHexText("D09B9077916C6F9E642E978B9293")));
        ActivityUtils.startActivity(intent);
    }
}
