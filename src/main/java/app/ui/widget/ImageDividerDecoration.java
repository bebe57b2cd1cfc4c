package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between the items of a grid: right of every item but the last of its row, and
 * below every row but the last. size is the divider's thickness in px (0: the drawable's own);
 * with includeEdge the dividers are drawn after the last column and row too.
 */
public class ImageDividerDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final boolean includeEdge;
    private Drawable drawable;

    public ImageDividerDecoration(Context context, int size, boolean includeEdge) {
        this.size = size;
        this.includeEdge = includeEdge;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private int width() {
        return size > 0 ? size : Math.max(drawable.getIntrinsicWidth(), 0);
    }

    private int height() {
        return size > 0 ? size : Math.max(drawable.getIntrinsicHeight(), 0);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (drawable == null) return;
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int count = state.getItemCount();
        boolean lastColumn = position % spans == spans - 1 || position == count - 1;
        boolean lastRow = position / spans == (count - 1) / spans;
        outRect.set(0, 0, lastColumn && !includeEdge ? 0 : width(), lastRow && !includeEdge ? 0 : height());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) return;
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                drawable.setBounds(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom());
                drawable.draw(canvas);
            }
            if (offsets.bottom > 0) {
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom);
                drawable.draw(canvas);
            }
        }
    }
}
