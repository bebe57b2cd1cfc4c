package app.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object item);
}
