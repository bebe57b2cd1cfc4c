/*
 * Drives MainActivity against the test server and checks the home list it builds from the
 * top-section data. open points AppConfig at the server, starts the activity and waits for both
 * sections to be in place, which every test needs before it indexes child views. The first test
 * reads titles, tips, scores and remarks out of the bound item views. The second swaps in its own
 * TopSectionListener and then clicks a section's change button and one of its items.
 */
package cn.dorrivio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.home.top.TopSectionBinder;
import cn.dorrivio.vod.bean.TopBean;
import cn.dorrivio.vod.bean.VodBean;

public class MainTest extends AppTestBase {

    private MainActivity open() throws Exception {
        AppConfig.setBaseUrl(server.url);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both conditions are needed because the tests read laid-out child views by index, so two
        // adapter items alone do not yet give two views for getChildAt.
        until(() -> main.adapter.getItemCount() == 2 && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() == 2);
        return main;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheTopSections() throws Exception {
        RecyclerView sections = open().findViewById(R.id.recyclerView);
        View movies = sections.getChildAt(0);
        assertEquals("热播电影", text(movies, R.id.item_tv_top_title));
        ViewGroup vods = movies.findViewById(R.id.item_rv_top);
        assertEquals(3, vods.getChildCount());
        View moon = vods.getChildAt(0), river = vods.getChildAt(1);
        assertEquals("Moon", text(moon, R.id.item_tv_top_child_title));
        assertEquals("HD", text(moon, R.id.item_tv_top_child_tip));
        // Moon's tip view shows HD while the second item's tip view is GONE, so an item without a
        // tip hides the view rather than showing it empty.
        assertEquals(View.GONE, river.findViewById(R.id.item_tv_top_child_tip).getVisibility());
        TextView score = moon.findViewById(R.id.item_tv_top_child_up_title);
        assertEquals("8.6", score.getText().toString()); // bold too, which legacy graphics can't show
        View series = sections.getChildAt(1).findViewById(R.id.item_rv_top);
        // The same up-title view holds the score 8.6 in the movie section and the remarks Ep 12 in
        // the series section.
        TextView remarks = ((ViewGroup) series).getChildAt(0).findViewById(R.id.item_tv_top_child_up_title);
        assertEquals("Ep 12", remarks.getText().toString());
    }

    @Test
    public void clicksReachTheSectionListener() throws Exception {
        MainActivity main = open();
        List<Object> clicked = new ArrayList<>();
        ((TopSectionBinder) main.adapter.getTypePool().getItemViewBinder(0)).setListener(new TopSectionBinder.TopSectionListener() {
            public void onMoreClick(View v) {
            }

            public void onChangeClick(View v) {
                clicked.add("change");
            }

            public void onItemClick(View view, Object item) {
                clicked.add(item);
            }
        });
        View section = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1);
        section.findViewById(R.id.item_tv_top_change).performClick();
        ((ViewGroup) section.findViewById(R.id.item_rv_top)).getChildAt(1).performClick();
        assertEquals("change", clicked.get(0));
        // Child 1 of the second section's item list is the second VodBean of the second TopBean,
        // and assertSame shows that the click hands over that very object.
        assertSame(((TopBean) main.adapter.getItems().get(1)).getVodList().get(1), clicked.get(1));
        assertEquals("Tides", ((VodBean) clicked.get(1)).getVodName());
    }
}
