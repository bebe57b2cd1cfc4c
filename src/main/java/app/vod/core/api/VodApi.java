package app.vod.core.api;

import java.util.List;

import cn.dorrivio.vod.bean.AppConfigBean;
import cn.dorrivio.vod.bean.BaseResult;
import cn.dorrivio.vod.bean.TopBean;
import cn.dorrivio.vod.entity.AdvEntity;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VodApi {
    @GET("api/config")
    Observable<BaseResult<AppConfigBean>> getAppConfig(@Query("type") String type);

    @GET("api/adv")
    Observable<BaseResult<AdvEntity>> getAdv();

    @GET("api/top")
    Observable<BaseResult<List<TopBean>>> getTopList();
}
