/*
 * Binds a TopBean section: a title, a change button, and a nested three-column grid showing at
 * most three of the section's Vod items. Each section holder owns its own MultiTypeAdapter and
 * TopChildBinder, created once in the holder constructor and reused across rebinds. Clicks flow
 * upward. The change button calls this binder's onClick, which forwards to onChangeClick. Child
 * cell taps reach onItemClick here, because each bind registers this binder as the child binder's
 * listener, and then go on to TopSectionListener.onItemClick.
 */
package app.home.top;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.ui.widget.ImageDividerDecoration;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ad.AdWebView;
import cn.dorrivio.vod.bean.TopBean;
import cn.dorrivio.vod.bean.VodBean;
import cn.dorrivio.vod.ui.home.Vod;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class TopSectionBinder extends ItemViewBinder<TopBean, TopSectionBinder.TopSectionViewHolder>
        implements View.OnClickListener, ItemClickListener {

    /**
     * Callbacks the hosting screen implements; a null listener makes every click a no-op.
     */
    public interface TopSectionListener {
        void onMoreClick(View v);

        void onChangeClick(View v);

        void onItemClick(View view, Object item);
    }


    public TopSectionListener listener;

    /**
     * The int argument is neither stored nor used.
     */
    public TopSectionBinder(int i) {
    }

    /**
     * Returns this so registration can be chained after construction.
     */
    public TopSectionBinder setListener(TopSectionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onChangeClick(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopSectionViewHolder holder, @NonNull TopBean item) {
        TopSectionViewHolder.getChangeView(holder).setOnClickListener(this);
        // Set again on every bind so the child binder always reports to this binder, even after
        // the holder is recycled.
        TopSectionViewHolder.getVodBinder(holder).setListener(this);
        // trim() is called without a null check, so every TopBean must carry a title.
        TopSectionViewHolder.getTitle(holder).setText(item.getTitle().trim());
        TopSectionViewHolder.bindVodList(holder, item.getVodList());
    }

    @NonNull
    @Override
    public TopSectionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        return new TopSectionViewHolder(inflater.inflate(R.layout.item_top, parent, false));
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (listener != null) {
            listener.onItemClick(view, item);
        }
    }

    public static class TopSectionViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public final AdWebView adWebView;
        @NonNull
        public final TextView title;
        @NonNull
        public final TextView changeView;
        @NonNull
        public final RecyclerView recyclerView;
        public MultiTypeAdapter adapter;
        public TopChildBinder vodBinder;


        public TopSectionViewHolder(@NonNull View itemView) {
            super(itemView);
            adWebView = itemView.findViewById(R.id.adWebView);
            title = itemView.findViewById(R.id.item_tv_top_title);
            changeView = itemView.findViewById(R.id.item_tv_top_change);
            recyclerView = itemView.findViewById(R.id.item_rv_top);
            // Three columns match the three-item cap in showTopItems, so a section fills one row.
            GridLayoutManager layoutManager =
                    new GridLayoutManager(itemView.getContext(), 3, RecyclerView.VERTICAL, false);
            recyclerView
                    .setLayoutManager(layoutManager);
            ImageDividerDecoration itemDecoration =
                    new ImageDividerDecoration(itemView.getContext(), 0, false);
            Drawable dr = itemView.getContext().getResources().getDrawable(R.drawable.divider_image);
            itemDecoration.setDrawable(dr);
            recyclerView.addItemDecoration(itemDecoration);
            adapter = new MultiTypeAdapter();
            vodBinder = new TopChildBinder();
            // Only Vod items are registered; list elements of any other class have no binder in
            // this adapter.
            adapter.register(Vod.class,vodBinder);
            recyclerView.setAdapter(adapter);
        }

        public static TextView getChangeView(TopSectionViewHolder holder) {
            return holder.changeView;
        }

        public static TopChildBinder getVodBinder(TopSectionViewHolder holder) {
            return holder.vodBinder;
        }

        public static TextView getTitle(TopSectionViewHolder holder) {
            return holder.title;
        }

        public static void bindVodList(TopSectionViewHolder holder, List list) {
            holder.showTopItems(list);
        }

        /**
         * A null list returns early and leaves the adapter's current items unchanged. For a list
         * of five items, subList(0, 3) yields the first three as a view over the original list,
         * not a copy. notifyDataSetChanged then redraws the whole grid.
         */
        private void showTopItems(List<VodBean> list) {
            if (list == null) {
                return;
            }
            if (list.size() > 3) { //最多只显示3个
                list = list.subList(0, 3);
            }
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }


    }
}
