/* Stand-in for org.litepal.LitePalApplication, which no registry serves: the member the app calls. */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public static Context getContext() {
        // Null before onCreate here; LitePal throws instead.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
