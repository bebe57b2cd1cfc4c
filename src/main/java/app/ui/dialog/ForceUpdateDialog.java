/*
 * Shows a non-cancelable forced-update prompt. Its texts come from a CheckAppInfo when one is
 * given, and from fixed strings decoded by StringCodec when it is null. The constructor sets the
 * layout and placeholder labels. onCreate then overwrites the title, message and button text and
 * attaches the button's click handler, so the button responds only after the dialog has been
 * shown.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.StringCodec;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.CheckAppInfo;

import com.blankj.utilcode.util.ScreenUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ForceUpdateDialog extends Dialog {
   /**
    * Null selects the fixed-text branch in both the constructor and onCreate.
    */
   @Nullable
   public final CheckAppInfo appInfo;

   @Nullable
   public final CheckAppInfo getAppInfo() {
      return this.appInfo;
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setCanceledOnTouchOutside(false);
      // With both disabled, neither an outside tap nor the back key closes the dialog.
      this.setCancelable(false);
      Window window = this.getWindow();

      WindowManager.LayoutParams params = window.getAttributes();
      if (params != null) {
         params.gravity = Gravity.CENTER;
         // Same 98 percent width as the other update dialog; a 720 px screen gives (int) 705.6 =
         // 705 px.
         params.width = (int)(ScreenUtils.getScreenWidth() * 0.98);
      }

      if (this.appInfo != null) {
         TextView titleView = this.findViewById(R.id.new_version);
         titleView.setText(this.appInfo.getTitle());
         TextView msgView = this.findViewById(R.id.tvMsg);
         msgView.setText(this.appInfo.getText());
         TextView updateView = this.findViewById(R.id.tvUpdate);
         updateView.setText(this.appInfo.getBtnText());
         // Server-supplied texts are paired with ForceDialogLinkClick, while the fixed-text branch
         // uses ForceDialogDefaultLinkClick.
         updateView.setOnClickListener(ForceDialogLinkClick.INSTANCE);
      } else {
         TextView textView = this.findViewById(R.id.new_version);
         textView.setText(StringCodec.INSTANCE.decodeHexText("184345E55BB1E55297E4426C1969781B44B6"));
         textView = this.findViewById(R.id.tvMsg);
         textView.setText(StringCodec.INSTANCE.decodeHexText("CE1C7F8117AFB71882B91A7844FF1B4774E842BD19AD5CE7898800E68C761692511748B317BDAC1A88B0194A701758771A9957E4478B17BDBD202032E37F7EE6685F19B36AE5AE76E8A37A18657B175048E57A881A8D47E8BDBDE697A7187688196353E5798DE77DB9E55176175C7A"));
         textView = this.findViewById(R.id.tvUpdate);
         textView.setText(StringCodec.INSTANCE.decodeHexText("1B4774E842BDE652A3E77677"));
         textView.setOnClickListener(ForceDialogDefaultLinkClick.INSTANCE);
      }

   }

   public ForceUpdateDialog(@NotNull Context context, @Nullable CheckAppInfo data) {
      super(context, R.style.DefaultDialogStyle);
      this.appInfo = data;
      this.setContentView(R.layout.dialog_check_app_tip);

      TextView textView;
      // These labels are placeholders: onCreate replaces new_version and tvUpdate in both
      // branches.
      if (this.appInfo != null) {
         textView = this.findViewById(com.candoucd.mg.R.id.new_version);
         textView.setText(StringCodec.INSTANCE.decodeHexText("1A706EE771B0E669B0E77677196353"));
         textView = this.findViewById(com.candoucd.mg.R.id.tvUpdate);
         textView.setText(StringCodec.INSTANCE.decodeHexText("197674E575A8E664B4E6694F"));
      } else {
         textView = this.findViewById(com.candoucd.mg.R.id.new_version);
         textView.setText(StringCodec.INSTANCE.decodeHexText("184345E55BB1E55297E4426C1969781B44B6"));
         textView = this.findViewById(com.candoucd.mg.R.id.tvUpdate);
         textView.setText(StringCodec.INSTANCE.decodeHexText("184345E55BB1E74CBBE744601A407A175981199678E444B6EFBC8CE8AF481687721969B01AAE8917A38519525C187677"));
      }

   }
}
