/*
 * Binds one Vod into a grid cell of the top-list section: its title, an optional tag badge, an
 * upper caption and a cover image loaded with Glide. TopSectionBinder creates one instance per
 * section holder and registers itself as the listener. A tapped cell's Vod travels from the view
 * tag through onClick to that listener. The binder is the click listener for every cell it binds,
 * and it recovers the item behind a click from the view tag set during binding rather than from
 * the adapter position.
 */
package app.home.top;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.listener.ItemClickListener;
import app.util.DisplayUtils;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.home.Vod;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.drakeet.multitype.ItemViewBinder;

import org.litepal.LitePalApplication;

public class TopChildBinder
        extends ItemViewBinder<Vod, TopChildBinder.TopChildViewHolder>
        implements View.OnClickListener {


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives cell taps; it stays null until setListener is called, and taps are dropped while it
     * is null.
     */
    public ItemClickListener listener;

    @Override
    public void onClick(View v) {

        // The tag is written in onBindViewHolder, so it always holds the Vod currently bound to
        // this recycled view; a view that was never bound has no tag and is ignored.
        Object itemData = v.getTag(R.id.itemData);
        if (itemData == null) return;
        if (listener != null) {
            listener.onItemClick(v, itemData);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopChildViewHolder holder, @NonNull Vod item) {
        holder.itemView.setTag(R.id.itemData, item);
        holder.itemView.setOnClickListener(this);
        TopChildViewHolder.getTitle(holder).setText(item.getVodName());
        // The badge is hidden for a null or empty tag so that a recycled cell does not keep
        // showing the previous item's badge.
        if (StringUtils.isEmpty(item.getVod_custom_tag())) {
            TopChildViewHolder.getTip(holder).setVisibility(View.GONE);
        } else {
            TopChildViewHolder.getTip(holder).setVisibility(View.VISIBLE);
            TopChildViewHolder.getTip(holder).setText(item.getVod_custom_tag());
        }
        // For items whose type name equals this literal, the caption shows the score in bold;
        // every other type shows the remarks in normal weight. The bold flag is reset explicitly
        // because the Paint belongs to a recycled view. Requires getType() and its name to be
        // non-null.
        if (item.getType().getTypeName().equals("电影")) {
            TopChildViewHolder.getUpTitle(holder).setTextColor(ColorUtils.getColor(cn.dorrivio.av.R.color.white));
            TopChildViewHolder.getUpTitle(holder).getPaint().setFakeBoldText(true);
            TopChildViewHolder.getUpTitle(holder).setText(item.getVod_score());
        } else {
            TopChildViewHolder.getUpTitle(holder).setTextColor(ColorUtils.getColor(cn.dorrivio.av.R.color.white));
            TopChildViewHolder.getUpTitle(holder).setText(item.getVodRemarks());
            TopChildViewHolder.getUpTitle(holder).getPaint().setFakeBoldText(false);
        }
        ViewGroup.LayoutParams layoutParams = TopChildViewHolder.getIcon(holder).getLayoutParams();
        int screenWidth = DisplayUtils.INSTANCE.getScreenWidth(LitePalApplication.getContext());
        // Icon height is one third of the screen width after subtracting 4 dp; for example, a 1080
        // px screen where 4 dp is 12 px gives (1080 - 12) / 3 = 356 px. The existing params object
        // is changed in place rather than replaced.
        int itemWidth = (screenWidth - DisplayUtils.INSTANCE.dpToPx(LitePalApplication.getContext(), 4.0F)) / 3;
        layoutParams.height = itemWidth;
        // The cover path is appended to the base URL with no separator added, so getVodPic() must
        // already be a path relative to that base.
        String cover = AppConfig.getBaseUrl() + item.getVodPic();
        // Disk caching is disabled, so a cover that is not held in Glide's memory cache is fetched
        // again each time the cell is rebound.
        Glide.with(holder.itemView)
                .load(cover)
                .thumbnail(1.0f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(TopChildViewHolder.getIcon(holder));
    }

    @NonNull
    @Override
    public TopChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new TopChildViewHolder(inflater.inflate(R.layout.item_top_child, parent, false));
    }

    /**
     * Caches the four child views, looked up once per inflated cell; the static getters only
     * return those fields.
     */
    public static class TopChildViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public TextView title;
        @NonNull
        public ImageView icon;
        @NonNull
        public TextView tip;
        @NonNull
        public TextView upTitle;


        public TopChildViewHolder(@NonNull View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.item_iv_top_child_icon);
            tip = rootView.findViewById(R.id.item_tv_top_child_tip);
            upTitle = rootView.findViewById(R.id.item_tv_top_child_up_title);
            title = rootView.findViewById(R.id.item_tv_top_child_title);
        }

        public static TextView getTitle(TopChildViewHolder holder) {
            return holder.title;
        }

        public static TextView getTip(TopChildViewHolder holder) {
            return holder.tip;
        }

        public static TextView getUpTitle(TopChildViewHolder holder) {
            return holder.upTitle;
        }

        public static ImageView getIcon(TopChildViewHolder holder) {
            return holder.icon;
        }

    }
}
