/*
 * Holds the user on a splash screen until two independent jobs are finished: choosing a reachable
 * server domain and loading start data, and showing or skipping a splash ad. onCreate first resets
 * the shared static flags. It then starts a poller that opens MainActivity once lineReady and
 * adDismissed are both true, and a worker chain that probes domains, installs the chosen one as
 * base URL, loads both app configs and then the start data. On the ad side, missing permissions
 * are requested, the ad SDK is initialised, and the ad is loaded once both have settled; every
 * error, dismissal or disabled-ads case sets adDismissed. Start data is cached, and per-section ad
 * descriptions the server leaves empty are filled from copies saved on earlier start-ups.
 */
package cn.dorrivio.vod;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dorrivio.vod.base.BaseActivity;
import cn.dorrivio.vod.bean.AppConfigBean;
import cn.dorrivio.vod.bean.BaseResult;
import cn.dorrivio.vod.bean.DomainConfig;
import cn.dorrivio.vod.bean.StartBean;
import cn.dorrivio.vod.entity.AdvEntity;
import cn.dorrivio.vod.entity.Callback;
import cn.dorrivio.vod.entity.DomainCallback;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.github.StormWyrm.wanandroid.base.net.RequestManager;
import com.google.gson.Gson;
import com.superad.ad_lib.ADInitListener;
import com.superad.ad_lib.ADManage;
import com.superad.ad_lib.AdError;
import com.superad.ad_lib.SuperSplashAD;
import com.superad.ad_lib.SuperSplashADListener;

import app.vod.core.net.error.RequestError;
import app.vod.core.net.observer.ApiObserver;
import app.vod.core.api.StartApi;
import app.vod.core.api.VodApi;
import app.vod.core.rx.RetryWithDelay;
import app.util.SignatureHelper;
import app.vod.core.util.AdConfig;
import app.vod.core.util.StorageUtils;
import app.vod.core.util.RetrofitFactory;
import app.util.StringCodec;
import app.config.AppConfig;
import app.vod.core.LaunchCheckTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class SplashActivity extends BaseActivity {

    /**
     * View group the splash ad is rendered into; it is assigned in onCreate before the SDK init
     * that later loads the ad.
     */
    public ViewGroup adContainer;
    public boolean isResumed = false;
    /**
     * Set when the user taps the ad; a click alone does not release the launch gate.
     */
    public boolean adClicked = false;
    /**
     * Disk-cache key under which each fetched StartBean is put.
     */
    public static final String startBeanKey = "KEY_START_BEAN";
    public StartApi startService;
    /**
     * Permissions checked on API 23 and above before the ad loads; a denial does not stop the ad
     * from loading.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Subscription of the latest start-data request; it is replaced on every subscribe and
     * disposed in onDestroy.
     */
    public Disposable disposable;
    /**
     * Permissions still awaiting an answer; while it is non-empty, a successful SDK init leaves
     * loading the ad to onRequestPermissionsResult.
     */
    public List<String> pendingPermissions = new ArrayList<>();
    /**
     * These flags are static, so they are shared by every SplashActivity in the process; each
     * splash resets them when it is created.
     */
    public static final AtomicBoolean mainLaunched = new AtomicBoolean(false);
    /**
     * Set once the ad side is done (ads disabled, init failed, ad error, unsupported ad type or ad
     * dismissed); the launch check waits on it.
     */
    public static final AtomicBoolean adDismissed = new AtomicBoolean(false);
    /**
     * Set by the callback that ends the domain, config and start-data chain; the launch check
     * waits on it.
     */
    public static final AtomicBoolean lineReady = new AtomicBoolean(false);
    /**
     * Claimed by the first fetched domain list that has entries; every later list returns without
     * probing.
     */
    public static final AtomicBoolean domainFound = new AtomicBoolean(false);
    /**
     * Claimed by the first probed domain found reachable; from then on isDomainReachable stops
     * rewriting the referer paths.
     */
    public static final AtomicBoolean connectionFound = new AtomicBoolean(false);
    /**
     * Progress counters for the loading text: totalCount is the size of the probed domain list,
     * and completedCount is how many of its probes have ended.
     */
    public int completedCount = 0, totalCount = 0;
    /**
     * True once the ad SDK reports success; onRequestPermissionsResult checks it before loading
     * the ad.
     */
    public boolean sdkReady = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reset before any worker starts, because a previous splash in the same process may have
        // left these true and would otherwise open main at once or skip probing.
        for (AtomicBoolean flag : new AtomicBoolean[]{mainLaunched, adDismissed, lineReady, domainFound, connectionFound}) {
            flag.set(false);
        }

        setContentView(R.layout.activity_splash);

        adContainer = findViewById(R.id.flContainer);
        // The poller starts before any work and rechecks every 50 ms until both flags are set.
        new Thread(this::enterMainWhenReady).start();
        TextView tv_lineText = findViewById(R.id.tv_lineText);

        // The line chain runs off the UI thread because domain probes and config fetches block
        // while they wait on the network.
        new Thread(() -> {
            prepareLines(tv_lineText, () -> lineReady.set(true));
        }).start();
        // With ads disabled the ad side counts as done at once, and the permission and SDK steps
        // below are skipped.
        if (!AdConfig.Flags.enabled) {
            adDismissed.set(true);
            return;
        }

        // Runtime permission checks exist only from API 23, so older devices go straight to SDK
        // init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (checkSelfPermission(requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(requiredPermissions[i]);
                }
            }
            // Request code 1 is not checked in onRequestPermissionsResult; any result there loads
            // the splash ad once the SDK is up.
            if (!pendingPermissions.isEmpty()) {
                requestPermissions(pendingPermissions.toArray(new String[0]), 1);
            }
        }

        ADManage middleware = new ADManage();

        try {
            // Both listener paths post to the UI thread; onError marks the ad side as done so a
            // broken SDK cannot hold back the launch.
            middleware.initSDK(this, "YOUR_AD_APP_ID", new ADInitListener() {
                @Override
                public void onError(int i, String s) {
                    mActivity.runOnUiThread(() -> adDismissed.set(true));
                }

                @Override
                public void onSuccess() {
                    mActivity.runOnUiThread(() -> {
                        System.out.println("对接开屏广告");
                        // The ad is loaded on the UI thread once the SDK is initialised, unless a
                        // permission answer is still awaited; that answer loads it then.
                        sdkReady = true;
                        if (pendingPermissions.isEmpty()) launchSplashAd(SplashActivity.this);
                    });
                }
            });
        } catch (Exception e) {
            // An exception thrown by init also releases the ad side, and it is reported through
            // App.
            adDismissed.set(true);
            App.reportException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) disposable.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the splash cannot be left through these keys while it
        // waits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            //do nothing
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the splash ad whatever the permissions outcome, as long as ads are enabled and the
        // SDK is up; before that, its init loads the ad.
        pendingPermissions.clear();
        // If sdkReady is still false, init is pending; its onSuccess will then find the list empty
        // and load the ad itself.
        if (AdConfig.Flags.enabled && sdkReady) {
            loadSplashAd();
        }
    }

    /**
     * Shows the splash ad in adContainer. Every listener end state except a click and onAdLoad
     * sets adDismissed, so the launch poller goes on once the ad closes, fails or cannot be shown.
     */
    private void loadSplashAd() {
        new SuperSplashAD(SplashActivity.this, adContainer, AdConfig.splashAdId, new SuperSplashADListener() {
            @Override
            public void onADShow() {
                // Hides the bottom area while the ad occupies the screen.
                findViewById(R.id.bottom).setVisibility(View.GONE);
            }

            @Override
            public void onError(AdError error) {
                adDismissed.set(true);
            }

            @Override
            public void onADDismissed() {
                adDismissed.set(true);
            }

            @Override
            public void onADClicked() {
                adClicked = true;
            }

            @Override
            public void onAdLoad() {
            }

            @Override
            public void onAdTypeNotSupport() {
                adDismissed.set(true);
            }
        });
    }

    /**
     * Static accessor used by the start-data observer to reach the current subscription.
     */
    public static Disposable getDisposable(SplashActivity activity) {
        return activity.disposable;
    }

    @SuppressLint("SetTextI18n")
    private void updateProgress(TextView tv) {
        new Thread(() -> {
            // no lines are known yet right after a reset
            int progress = totalCount == 0 ? 0 : completedCount * 100 / totalCount;
            runOnUiThread(() -> tv.setText("正在加载通道 " + progress + "%"));
        }).start();
    }

    /**
     * Chains selectDomain, then storing the domain and installing the base URL, then
     * loadAppConfig, then fetchStartBean, which finally runs nextOperation to set lineReady. The
     * lock is held only while the worker thread is started.
     */
    private synchronized void prepareLines(final TextView field, final Callback nextOperation) {
        new Thread(() -> {
            selectDomain(field, (encodedDomain) -> {
                // The domain is stored still Base64-encoded; getCachedBaseUrl hands back this form
                // for the first probe on the next start.
                StorageUtils.Companion.getInstance().saveDomain(encodedDomain);
                AppConfig.setBaseUrl(new String(Base64.decode(encodedDomain.getBytes(), Base64.DEFAULT)));
                // The factory is reset so services created after this point, including those in
                // loadAppConfig and fetchStartBean, use the new base URL.
                RetrofitFactory.reset();
                loadAppConfig(() -> {
                    fetchStartBean(nextOperation);
                });
            });
        }).start();
    }

    private void fetchStartBean(Callback operation) {
        // The StartApi service is created lazily, once per activity, after prepareLines has reset
        // the factory.
        if (startService == null) {
            startService = RetrofitFactory.INSTANCE.create(StartApi.class);
        }
        // Failures are retried through RetryWithDelay before onError is reached, and
        // onTerminateDetach drops the observer reference once the stream ends.
        startService.getStartBean().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryWithDelay(3L, 30))
                .subscribe(new Observer<BaseResult<StartBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes any earlier subscription that is still live, so only one start
                        // request is tracked.
                        if (getDisposable(SplashActivity.this) != null && !getDisposable(SplashActivity.this).isDisposed()) {
                            getDisposable(SplashActivity.this).dispose();
                        }
                        setDisposable(SplashActivity.this, d);
                    }

                    @Override
                    public void onNext(BaseResult<StartBean> result) {
                        if (result != null) {
                            // An unsuccessful or empty result runs operation at once, so the gate
                            // is not held.
                            if (!result.isSuccessful() || result.getData() == null) {
                                operation.run();
                                return;
                            }
                            StartBean startBean = result.getData();

                            // The bean goes both to the disk cache and to StorageUtils.
                            CacheDiskStaticUtils.put(startBeanKey, startBean);
                            if (startBean != null) {
                                StorageUtils.Companion.getInstance().saveStartBean(startBean);
                                // Ad info is fetched as a side request; its result only updates
                                // storage, a failure is ignored, and neither affects the gate.
                                RequestManager.execute(RetrofitFactory.INSTANCE.create(VodApi.class).getAdv(), new ApiObserver<AdvEntity>() {
                                    @Override
                                    public void onFailure(@NotNull RequestError e) {
                                    }

                                    @Override
                                    public void onSuccess(AdvEntity data) {
                                        StorageUtils.Companion.getInstance().saveAdv(data);
                                    }
                                });
                                StartBean.Ads ads = startBean.getAds();
                                StartBean.Ads localAds = new StartBean.Ads();

                                Gson gson = new Gson();
                                // Reads back the per-section ad entries saved as JSON under the
                                // ad_* keys on earlier start-ups.
                                StartBean.Ad ad_index = gson.fromJson(SPUtils.getInstance().getString("ad_index"), StartBean.Ad.class);
                                StartBean.Ad ad_cartoon = gson.fromJson(SPUtils.getInstance().getString("ad_cartoon"), StartBean.Ad.class);
                                StartBean.Ad ad_sitcom = gson.fromJson(SPUtils.getInstance().getString("ad_sitcom"), StartBean.Ad.class);
                                StartBean.Ad ad_vod = gson.fromJson(SPUtils.getInstance().getString("ad_vod"), StartBean.Ad.class);
                                StartBean.Ad ad_searcher = gson.fromJson(SPUtils.getInstance().getString("ad_searcher"), StartBean.Ad.class);
                                StartBean.Ad ad_variety = gson.fromJson(SPUtils.getInstance().getString("ad_variety"), StartBean.Ad.class);

                                localAds.setIndex(ad_index);
                                localAds.setCartoon(ad_cartoon);
                                localAds.setSitcom(ad_sitcom);
                                localAds.setVod(ad_vod);
                                localAds.setSearcher(ad_searcher);
                                localAds.setVariety(ad_variety);

                                StorageUtils.Companion.getInstance().saveStartBean(startBean);

                                // Each of the six sections follows the same rule: if the server
                                // entry exists with a null or empty description and the saved
                                // entry has a non-empty one, the saved description is copied in.
                                // The server entry, null or not, is then saved under the same key.
                                // Example: server index description "" and saved "Promo" gives an
                                // index with "Promo".
                                if (ads != null) {
                                    StartBean.Ad index = ads.getIndex();
                                    if (index != null && (ads.getIndex().getDescription() == null || ads.getIndex().getDescription().isEmpty()) && localAds.getIndex() != null && localAds.getIndex().getDescription() != null && !localAds.getIndex().getDescription().isEmpty()) {
                                        index.setDescription(localAds.getIndex().getDescription());
                                    }
                                    String index_JS = gson.toJson(ads.getIndex(), StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_index", index_JS);

                                    StartBean.Ad cartoon = ads.getCartoon();
                                    if (cartoon != null && (ads.getCartoon().getDescription() == null ||
                                            ads.getCartoon().getDescription().isEmpty())
                                            && localAds.getCartoon() != null &&
                                            localAds.getCartoon().getDescription() != null &&
                                            !localAds.getCartoon().getDescription().isEmpty()) {
                                        cartoon.setDescription(localAds.getCartoon().getDescription());
                                    }
                                    String cartoon_JS = gson.toJson(ads.getCartoon(), StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_cartoon", cartoon_JS);

                                    StartBean.Ad sitcom = ads.getSitcom();
                                    if (sitcom != null && (ads.getSitcom().getDescription() == null || ads.getSitcom().getDescription().isEmpty()) && localAds.getSitcom() != null && localAds.getSitcom().getDescription() != null && !localAds.getSitcom().getDescription().isEmpty()) {
                                        sitcom.setDescription(localAds.getSitcom().getDescription());
                                    }
                                    String sitcom_JS = gson.toJson(ads.getSitcom(), StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_sitcom", sitcom_JS);

                                    StartBean.Ad vod = ads.getVod();
                                    if (vod != null && (ads.getVod().getDescription() == null || ads.getVod().getDescription().isEmpty()) && localAds.getVod() != null && localAds.getVod().getDescription() != null && !localAds.getVod().getDescription().isEmpty()) {
                                        vod.setDescription(localAds.getVod().getDescription());
                                    }
                                    String vod_JS = gson.toJson(ads.getVod(), StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_vod", vod_JS);

                                    StartBean.Ad searcher = ads.getSearcher();
                                    if (searcher != null && (ads.getSearcher().getDescription() == null ||
                                            ads.getSearcher().getDescription().isEmpty())
                                            && localAds.getSearcher() != null &&
                                            localAds.getSearcher().getDescription() != null
                                            && !localAds.getSearcher().getDescription().isEmpty()) {
                                        searcher.setDescription(localAds.getSearcher().getDescription());
                                    }
                                    String searcher_JS = gson.toJson(ads.getSearcher(),
                                            StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_searcher", searcher_JS);

                                    StartBean.Ad variety = ads.getVariety();
                                    if (variety != null && (ads.getVariety().getDescription() == null ||
                                            ads.getVariety().getDescription().isEmpty())
                                            && localAds.getVariety() != null &&
                                            localAds.getVariety().getDescription() != null &&
                                            !localAds.getVariety().getDescription().isEmpty()) {
                                        variety.setDescription(localAds.getVariety().getDescription());
                                    }
                                    String variety_JS = gson.toJson(ads.getVariety(), StartBean.Ad.class);
                                    SPUtils.getInstance().put("ad_variety", variety_JS);
                                    // Reloads the stored start bean, attaches the merged ads to it
                                    // and saves it again, so the stored copy carries the filled-in
                                    // descriptions.
                                    if (StorageUtils.Companion.getInstance().getStartBean("") != null) {
                                        StartBean bean = StorageUtils.Companion.getInstance().getStartBean("");
                                        if (bean != null) bean.setAds(ads);
                                        StorageUtils.Companion.getInstance().saveStartBean(bean);
                                    }
                                }
                                // Hot-search terms from the start data are stored alongside the
                                // bean.
                                StorageUtils.Companion.getInstance().saveSearchHot(startBean.getSearch_hot());
                                // operation runs whether or not the response contains ads.
                                operation.run();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached after RetryWithDelay gives up or a non-retried error ends the
                        // stream.
                        e.printStackTrace();
                        // After the last retry the gate is not held by the start data.
                        operation.run();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First probes the cached domain, or the built-in encoded URL when nothing is cached, with a
     * timeout of 3, and on success continues on the calling thread. Otherwise every domain list is
     * fetched in parallel, only the first non-empty list is probed with one thread per domain, and
     * the first reachable domain is handed to nextOperation.
     */
    private void selectDomain(final TextView field, final DomainCallback nextOperation) {
        String cachedUrl = getCachedBaseUrl();
        String url = (cachedUrl != null) ? cachedUrl : AppConfig.encodedBaseUrl;
        if (isDomainReachable(url, 3L)) {
            nextOperation.run(url);
            return;
        }

        // Counters start from zero here so the progress text begins at 0% for this probe round.
        completedCount = 0;
        totalCount = 0;

        updateProgress(field);

        for (String jsonUrl : AppConfig.domainDbPaths) {
            new Thread(() -> {
                try {
                    // Each list is fetched with a timeout of 15, the same kind of timeout argument
                    // that isDomainReachable passes on.
                    String jsonRaw = StringCodec.INSTANCE.fetchText(jsonUrl, 15L);
                    if (jsonRaw != null) {
                        DomainConfig jsonModel = JSON.parseObject(jsonRaw, DomainConfig.class);
                        final List<String> domains = jsonModel.getList();
                        // The list's own connect timeout is used for every probe of its domains.
                        final long timeout = jsonModel.getConnectTimeout();
                        // Only the first domain list to be fetched and parsed with entries goes on
                        // to probe its domains; lists arriving later return here.
                        if (domains == null || domains.isEmpty()) return;
                        // Locking on the flag makes the check-and-set atomic, so two lists
                        // arriving at once cannot both go on to probing.
                        synchronized (domainFound) {
                            if (domainFound.get()) return;
                            domainFound.set(true);
                        }
                        // Only the probed list counts towards the progress.
                        totalCount += domains.size();
                        for (String domain : domains) {
                            // List entries are Base64-encoded domains, the same form as the cached
                            // domain.
                            String encodedData = domain;
                            new Thread(() -> {
                                try {
                                    if (isDomainReachable(encodedData, timeout)) {
                                        // Only the first reachable domain continues the chain;
                                        // later reachable ones return here, but their finally
                                        // block still counts them.
                                        synchronized (connectionFound) {
                                            if (connectionFound.get()) return;
                                            connectionFound.set(true);
                                        }
                                        nextOperation.run(encodedData);
                                    }
                                } finally {
                                    // The increment runs under the activity lock because probes
                                    // finish on separate threads.
                                    synchronized (SplashActivity.this) {
                                        ++completedCount;
                                    }
                                    updateProgress(field);
                                }
                            }).start();
                        }
                    }
                } catch (Exception ignored) {
                }
            }).start();
        }
    }


    /**
     * A domain counts as reachable only when <decoded domain>/app-referer-map.db returns text
     * containing a fixed marker. The referer paths are updated from this domain before the probe
     * only while no domain is chosen, so the chosen one's base URL sets them last.
     */
    private boolean isDomainReachable(String base64, Long timeoutSeconds) {
        synchronized (connectionFound) {
            if (!connectionFound.get()) AppConfig.updateRefererPaths(new String(Base64.decode(base64.getBytes(), Base64.DEFAULT)));
        }
        // The domain is decoded again and joined with refererDbPath; a null fetch result counts as
        // unreachable.
        String content = StringCodec.INSTANCE.fetchText(new String(Base64.decode(base64.getBytes(), Base64.DEFAULT)) + AppConfig.refererDbPath, timeoutSeconds);
        // The marker is a fixed hex-encoded text, decoded through StringCodec before the contains
        // check.
        return ((content != null) && content.contains(StringCodec.INSTANCE.decodeHexText("8C96986EB26435")));
    }

    /**
     * Runs callback once both config requests ("2" then "1") are done, by whichever finishes
     * second; a failed request is done too, and keeps the config stored before.
     */
    public void loadAppConfig(Callback callback) {

        // Created after the factory reset in prepareLines, so both requests go to the newly chosen
        // domain.
        VodApi provider = RetrofitFactory.INSTANCE.create(VodApi.class);

        // Per-call flags: each callback sets its own flag and then checks both, so the request
        // that ends second sees both flags set and runs callback.
        AtomicBoolean secondaryConfigDone = new AtomicBoolean(false);
        AtomicBoolean appConfigDone = new AtomicBoolean(false);


        // Config "2" is saved as the secondary config; config "1" below is saved as the app
        // config.
        RequestManager.execute(this, provider.getAppConfig("2"), new ApiObserver<AppConfigBean>() {
            @Override
            public void onFailure(@NotNull RequestError e) {
                System.out.println(1);
                secondaryConfigDone.set(true);
                if (secondaryConfigDone.get() && appConfigDone.get()) {
                    callback.run();
                }
            }

            @Override
            public void onSuccess(AppConfigBean data) {
                StorageUtils.Companion.getInstance().saveSecondaryConfig(data);
                secondaryConfigDone.set(true);
                if (secondaryConfigDone.get() && appConfigDone.get()) {
                    callback.run();
                }
            }
        });
        RequestManager.execute(this, provider.getAppConfig("1"), new ApiObserver<AppConfigBean>() {
            @Override
            public void onFailure(@NotNull RequestError e) {
                System.out.println(1);
                appConfigDone.set(true);
                if (secondaryConfigDone.get() && appConfigDone.get()) {
                    callback.run();
                }
            }

            @Override
            public void onSuccess(AppConfigBean data) {
                StorageUtils.Companion.getInstance().saveAppConfig(data);

                appConfigDone.set(true);
                if (secondaryConfigDone.get() && appConfigDone.get()) {
                    callback.run();
                }
            }
        });


    }

    @NonNull
    private String getSignStatus() {
        String signStatus = SignatureHelper.getSignature(this);
        if (signStatus == null) {
            signStatus = "Not Sign";
        }
        return signStatus;
    }


    /**
     * Returns the Base64 domain stored by prepareLines; when it is null, selectDomain falls back
     * to the built-in encoded URL.
     */
    private String getCachedBaseUrl() {
        return StorageUtils.Companion.getInstance().getDomain();
    }

    /**
     * Static wrappers let callers outside the instance run the launch check or load the ad;
     * launchSplashAd is called from the SDK success callback.
     */
    public static void enterMainIfReady(SplashActivity activity) {
        activity.enterMainWhenReady();
    }

    public static void launchSplashAd(SplashActivity activity) {
        activity.loadSplashAd();
    }

    /**
     * Exposes the shared ad-side flag that the launch check reads.
     */
    public static AtomicBoolean getAdDismissedFlag() {
        return adDismissed;
    }

    /**
     * Stores the subscription on the activity and returns it unchanged.
     */
    public static Disposable setDisposable(SplashActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    /**
     * Starts MainActivity at most once, and only after both the line setup and the splash ad are
     * finished, then finishes the splash so Back on the home does not return to it. The check runs under the mainLaunched lock so two checks cannot both launch. If
     * either flag is still false, LaunchCheckTask is scheduled to check again in 50 ms, so this
     * keeps polling until both are set.
     */
    private void enterMainWhenReady() {
        // Each check, whether from onCreate or from a scheduled recheck, runs on a fresh thread,
        // so waiting on the lock never blocks the UI thread.
        new Thread(() -> {
            synchronized (mainLaunched) {
                if (mainLaunched.get()) return;
                if (lineReady.get() && adDismissed.get()) {
                    mainLaunched.set(true);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    (new Timer()).schedule(new LaunchCheckTask(SplashActivity.this), 50L);
                }
            }
        }).start();
    }
}
