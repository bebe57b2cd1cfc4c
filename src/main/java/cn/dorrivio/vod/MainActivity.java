package cn.dorrivio.vod;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.StormWyrm.wanandroid.base.net.RequestManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.home.top.TopSectionBinder;
import app.vod.core.api.VodApi;
import app.vod.core.net.error.RequestError;
import app.vod.core.net.observer.ApiObserver;
import app.vod.core.util.RetrofitFactory;
import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.TopBean;
import me.drakeet.multitype.MultiTypeAdapter;

/** The home: the top sections, as the server lists them. */
public class MainActivity extends BaseActivity {

    public final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.register(TopBean.class, new TopSectionBinder(0));
        recyclerView.setAdapter(adapter);
        RequestManager.execute(this, RetrofitFactory.INSTANCE.create(VodApi.class).getTopList(), new ApiObserver<List<TopBean>>() {
            @Override
            public void onFailure(@NotNull RequestError e) {
            }

            @Override
            public void onSuccess(List<TopBean> data) {
                adapter.setItems(data);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
