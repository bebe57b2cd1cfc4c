package app.vod.core.api;

import cn.dorrivio.vod.bean.BaseResult;
import cn.dorrivio.vod.bean.StartBean;
import io.reactivex.Observable;
import retrofit2.http.GET;

public interface StartApi {
    @GET("api/start")
    Observable<BaseResult<StartBean>> getStartBean();
}
