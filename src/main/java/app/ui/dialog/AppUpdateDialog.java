/*
 * Shows a non-cancelable update prompt for an AppUpdateBean. One button opens the update URL in an
 * external viewer; the other downloads a package from the second URL and launches its installer.
 * The downloading flag and the tvAppUpdate text together act as the download state. Progress
 * callbacks set the flag and write a percentage to the button through mHandler, and a failure
 * clears the flag and restores a fixed retry label. The constructor must run first because it sets
 * the content view that onCreate later searches.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.util.StringCodec;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.AppUpdateBean;
import cn.dorrivio.vod.utils.AppUpdateUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppUpdateDialog extends Dialog {
   /**
    * True from the first progress report until a failure; nothing in this class resets it on
    * success.
    */
   public boolean downloading;
   /**
    * Created in the constructor, so posted text updates run on the thread that built the dialog.
    */
   public final Handler mHandler;
   @NotNull
   public final AppUpdateBean appUpdate;

   /**
    * Static accessors used by the anonymous listener classes below.
    */
   public static final Handler getHandler(AppUpdateDialog dialog) {
      return dialog.mHandler;
   }

   public static final boolean isDownloading(AppUpdateDialog dialog) {
      return dialog.downloading;
   }

   public static final void setDownloading(AppUpdateDialog dialog, boolean downloading) {
      dialog.downloading = downloading;
   }

   @NotNull
   public final AppUpdateBean getAppUpdate() {
      return appUpdate;
   }

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Both are disabled, so neither an outside tap nor the back key dismisses the dialog.
      this.setCanceledOnTouchOutside(false);
      this.setCancelable(false);
      Window window = this.getWindow();

      WindowManager.LayoutParams params = window.getAttributes();
      if (params != null) {
         params.gravity = Gravity.CENTER;
         // Width is 98 percent of the screen, truncated; a 1080 px screen gives (int) 1058.4 =
         // 1058 px.
         params.width = (int)(ScreenUtils.getScreenWidth() * 0.98);
      }

      TextView textView = this.findViewById(R.id.tvMsg);
      String text = this.appUpdate.getSummary();
      textView.setText(text);
      text = "data.url" + this.appUpdate.getUrl();
      System.out.println(text);
      this.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
         // Opens getUrl() in whatever app handles ACTION_VIEW, independently of the in-app
         // download, which uses getUrl2().
         public final void onClick(View it) {
            ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateDialog.this.getAppUpdate().getUrl())));
         }
      });
      textView = this.findViewById(R.id.new_version);
      String prefix = StringCodec.INSTANCE.decodeHexText("1A706EE771B0E669B0E77677196353");
      // Overwrites the placeholder the constructor put in new_version, appending the version to
      // the same decoded prefix.
      textView.setText(prefix + this.appUpdate.getVersion());
      this.findViewById(R.id.tvAppUpdate).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // While a download is running, a tap proceeds only if the button shows the label that
            // onFailed writes. Once the button shows a percentage, further taps return here and do
            // not start a second download.
            if (AppUpdateDialog.isDownloading(AppUpdateDialog.this)) {
               TextView button = AppUpdateDialog.this.findViewById(R.id.tvAppUpdate);
               if (!button.getText().toString().equals(StringCodec.INSTANCE.decodeHexText("1B4774E842BDE55BB1E84B5A"))) {
                  return;
               }
            }

            AppUpdateUtils updateUtils = AppUpdateUtils.instance;
            Context context = AppUpdateDialog.this.getContext();
            String url2 = AppUpdateDialog.this.getAppUpdate().getUrl2();
            updateUtils.download(context, url2);
            // The callback is registered after download() has already been called.
            AppUpdateUtils.instance.setCallback(new AppUpdateUtils.DownloadCallback() {
               public void onProgress(@NotNull String progress) {
                  // Set on every progress report. The text change is posted to mHandler so the
                  // button is updated on the handler's thread; a progress value of "42" shows as
                  // 42%.
                  AppUpdateDialog.this.downloading = true;
                  AppUpdateDialog.getHandler(AppUpdateDialog.this).post(new Runnable() {
                     public final void run() {
                        TextView button = AppUpdateDialog.this.findViewById(R.id.tvAppUpdate);
                        button.setText(progress + "%");
                     }
                  });
               }

               public void onSuccess(@NotNull File path) {
                  Intent intent = new Intent();
                  // NEW_TASK lets the installer start from the dialog's context even when that
                  // context is not an Activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.setAction(Intent.ACTION_VIEW);
                  // From API 24 a file URI cannot be handed to another app. The file is therefore
                  // exposed through a FileProvider whose authority is the package name plus
                  // ".fileprovider", and read permission is granted on the intent. Older releases
                  // use the plain file URI.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                     Context dialogContext = AppUpdateDialog.this.getContext();
                     Context packageContext = AppUpdateDialog.this.getContext();
                     String packageName = packageContext.getPackageName();
                     Uri fileUri = FileProvider.getUriForFile(dialogContext, packageName + ".fileprovider", path);
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                  } else {
                     intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
                  }

                  AppUpdateDialog.this.getContext().startActivity(intent);
               }

               public void onFailed() {
                  // Clearing the flag and restoring the label re-enables the download button for a
                  // retry.
                  AppUpdateDialog.this.downloading = false;
                  TextView button = AppUpdateDialog.this.findViewById(R.id.tvAppUpdate);
                  String label = StringCodec.INSTANCE.decodeHexText("1B4774E842BDE55BB1E84B5A");
                  button.setText(label);
               }
            });
         }
      });
   }

   public AppUpdateDialog(@NotNull Context context, @NotNull AppUpdateBean data) {
      super(context, R.style.DefaultDialogStyle);
      this.appUpdate = data;
      // The layout is set here rather than in onCreate so that the lookups below and in onCreate
      // find their views.
      this.setContentView(R.layout.dialog_app_update_tip);
      TextView textView = this.findViewById(com.candoucd.mg.R.id.new_version);
      textView.setText(StringCodec.INSTANCE.decodeHexText("1A706EE771B0E669B0E77677196353"));
      textView = this.findViewById(com.candoucd.mg.R.id.tvUpdate);
      textView.setText(StringCodec.INSTANCE.decodeHexText("197674E575A8E664B4E6694F"));
      textView = this.findViewById(com.candoucd.mg.R.id.tvAppUpdate);
      textView.setText(StringCodec.INSTANCE.decodeHexText("177855E575A8E664B4E6694F"));
      this.mHandler = new Handler();
   }
}
