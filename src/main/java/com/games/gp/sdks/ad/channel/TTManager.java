/*
 * Adapts the ad SDK to the BaseChannel contract for interstitial, rewarded video and splash ads.
 * The init methods read the configured ids for a type, create the SDK manager and native loader
 * once through TryInit, and request one ad per non-empty id. Each loaded interstitial or video is
 * stored in Redis under its id and reported through OnAdLoaded. The show methods look the ad up
 * again by the id for a position and display it. Closing an interstitial or video reports
 * completion and requests a replacement under the same id, while splash ads are loaded on demand
 * and passed to TTSplashActivity through two fixed Redis keys.
 */
package com.games.gp.sdks.ad.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;

import java.util.List;

public class TTManager extends BaseChannel {

    protected static final String TAG = "Untiy";

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static TTManager Instance = new TTManager();

    private TTManager() {

    }

    /**
     * Set by TryInit once ttAdManager and mTTAdNative exist; every load path uses mTTAdNative, so
     * each one calls TryInit before its first request.
     */
    private boolean isinitsuc = false;
    private TTAdNative mTTAdNative;

    private TTAdManager ttAdManager;

    public static TTManager getInstance() {
        return Instance;
    }

    @Override
    public boolean ishascode() {
        boolean re = true;
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdManager");
        } catch (Exception e) {
            e.printStackTrace();
            re = false;
        }
        return re;
    }

    // 初始化
    private void TryInit() {
        // The guard makes later calls reuse the existing manager and loader instead of configuring
        // the SDK again.
        if (!isinitsuc) {
            // 获取类实例
            ttAdManager = TTAdManagerFactory.getInstance(AdSDKApi.GetContext());
            ttAdManager.setAppId(getAppId());
            Logger.i( "initVideo appid" + getAppId());
            ttAdManager.setName(getAppName(AdSDKApi.GetContext()));
            // 获取类实例，生成适配器
            mTTAdNative = ttAdManager.createAdNative(AdSDKApi.GetContext());

            isinitsuc = true;
        }
    }

    /**
     * Reads the application label through its string resource id; returns null when the package
     * lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageManager pkm = context.getPackageManager();
            PackageInfo packageInfo = pkm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    protected void DoInitAdLogic() { // 初始化Ad
        // An empty id list is reported as a play error with an empty id and returns before
        // TryInit, so the SDK is not set up for nothing; in a non-empty list only blank entries
        // are skipped.
        List<String> adIds = getAdParams(PushType.AD);
        if (adIds.size() == 0) {
            OnAdPlayError(PushType.AD, "", "no ad");
            return;
        }
        TryInit();
        for (int i = 0; i < adIds.size(); i++) {
            final String interactionId = adIds.get(i);
            if (!"".equals(interactionId)) {
                initAd(interactionId);
            }
        }
    }

    @Override
    protected void DoInitBannerLogic(PushType pushType) {

    }

    @Override
    protected void DoInitVideoLogic() { // 初始化视频
        // Same flow as DoInitAdLogic, for rewarded video ids.
        List<String> videoIds = getAdParams(PushType.Video);
        if (videoIds.size() == 0) {
            OnAdPlayError(PushType.Video, "", "no video");
            return;
        }
        TryInit();
        for (int i = 0; i < videoIds.size(); i++) {
            final String videoId = videoIds.get(i);
            if (!"".equals(videoId)) {
                initVideo(videoId);
            }
        }
    }

    /**
     * Allows one retry of the splash load when the SDK reports an empty splash cache; it is
     * cleared on that retry and not set back anywhere here.
     */
    private boolean isFirst = true;

    @Override
    public void ShowOpenAd(final int position) {
    	super.ShowOpenAd( position);
        List<String> openadIds = getAdParams(PushType.OpenAD);
        if (openadIds.size() == 0) {
            OnAdPlayError(PushType.OpenAD, "", "no openad");
            return;
        }
        TryInit();
        // Only the first configured splash id is used; other ids in the list are ignored.
        final String codeId = openadIds.get(0);
        // 设置广告位id、image的view的尺寸、是否需要deeplink。
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true) // 设置是否支持deeplink
                .setImageAcceptedSize(1080, 1920).build(); // 开屏广告图片的view尺寸。

        // The trailing 4000 is passed as the load timeout in milliseconds, after which onTimeout
        // reports the failure.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.i( message);
                // 缓存中没有开屏广告时只重试一次
                if ("缓存中没有开屏广告".equals(message) && isFirst) {
                    // For example, a first empty-cache error clears isFirst and calls ShowOpenAd
                    // again with the same position; a second such error falls through to
                    // OnAdPlayError.
                    isFirst = false;
                    ShowOpenAd( position);
                } else {
                    OnAdPlayError(PushType.OpenAD, codeId, message);
                }

            }

            @Override
            public void onTimeout() {
                Logger.i( "开屏广告加载超时");
                OnAdPlayError(PushType.OpenAD, codeId, "开屏广告加载超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.i( "开屏广告请求成功");
                if (ad == null) {
                    OnAdPlayError(PushType.OpenAD, codeId, "开屏广告ad为null");
                    return;
                }
                // The ad object reaches the activity through these two fixed Redis keys rather
                // than the Intent; TTSplashActivity.loadSplashAd reads them back, and a newer
                // splash load overwrites both.
                Redis.setKey("TTSplashAd", ad);
                Redis.setKey("openadid", codeId);
                Intent intent = new Intent(AdSDKApi.GetContext(), TTSplashActivity.class);
                AdSDKApi.GetContext().startActivity(intent);
            }
        }, 4000);
    }

    /**
     * Requests one interstitial for the id; the loaded ad is stored in Redis under that id, which
     * is the key IsReady and ShowAd look up.
     */
    private void initAd(String interactionId) {
        Logger.i( "initAd" + interactionId);
        // 定义插屏广告
        // 设置广告参数
        AdSlot adSlot = new AdSlot.Builder().setCodeId(interactionId)
                // 设置支持DeepLink
                .setSupportDeepLink(true)
                // 设置图片接收大小
                .setImageAcceptedSize(600, 600).build();

        // 加载插屏广告
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onInteractionAdLoad(TTInteractionAd interactionAd) {
                OnAdLoaded(PushType.AD, interactionId);
                Redis.setKey(interactionId, interactionAd);
                interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdDismiss() {

                        OnAdCompletion(PushType.AD, interactionId);
                        // Dismissal reports completion and then requests a new interstitial for
                        // the same id, so a later ShowAd can use the replacement once it loads.
                        initAd(interactionId);
                    }

                });
                // 4 为下载类广告
                if (interactionAd.getInteractionType() == 4) {
                    interactionAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                // Load failures are reported for this id only; no retry is scheduled here.
                OnAdPlayError(PushType.AD, interactionId, message);
            }
        });

    }

    /**
     * Requests a rewarded video for the id in the screen orientation current at request time and
     * stores the loaded ad in Redis under that id.
     */
    private void initVideo(final String videoId) {
        Logger.i("initVideo" + videoId);

        // 2 为横屏，1 为竖屏
        int orientation;
        if (Utils.islandspace(AdSDKApi.GetContext())) {
            orientation = 2;
        } else {
            orientation = 1;
        }

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(videoId).setSupportDeepLink(true) // 设置是否支持deeplink
                .setAdCount(2).setImageAcceptedSize(1080, 1920)
                // 设置奖励的名称和数量
                .setRewardName("钻石").setRewardAmount(10).setUserID("user123").setOrientation(orientation)
                // 设置透传奖励服务端校验的信息
                .setMediaExtra("media_extra")
                .build();

        // 加载广告素材
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.i("code=" + code + "," + message);
                OnAdPlayError(PushType.Video, videoId, message);
            }

            /**
             * 视频素材加载完毕
             */
            @Override
            public void onRewardVideoCached() {
                Logger.i( "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                OnAdLoaded(PushType.Video, videoId);

                // Stored under the same id that ShowVideo and IsReady pass to Redis.getKey.
                Redis.setKey(videoId, ad);

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.i( "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.i( "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.i("onAdClose");
                        OnAdCompletion(PushType.Video, videoId);
                        // Closing reports completion and then starts a fresh load for the same id,
                        // so each shown video is followed by a new request.
                        initVideo(videoId);
                    }

                    // 视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Logger.i("onVideoComplete");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward result is only logged; no reward is granted from this
                        // callback.
                        Logger.i( "onRewardVerify_verify:" + rewardVerify + " amount:"
                                + rewardAmount + " name:" + rewardName);
                    }

                    @Override
                    public void onVideoError() {
                        Logger.i( "onVideoError");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.i("onSkippedVideo");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                            String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                            String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                            String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }

        });
    }

    @Override
    public ChannelType GetChannel() {
        return ChannelType.toutiao;
    }

    @Override
    public void ShowVideo(int position) {
        super.ShowVideo(position);

        // The ad is shown only when IsReady finds an object stored under the id for this position;
        // otherwise a message is logged and nothing is shown.
        if (IsReady(position, PushType.Video)) {
            String adId = getAdParam(position, PushType.Video);
            TTRewardVideoAd videoView = (TTRewardVideoAd) Redis.getKey(adId);
            if (videoView != null) {
                videoView.showRewardVideoAd(AdSDKApi.GetContext());
            }
        } else {
            logI( "视频没有准备好");
        }
    }

    @Override
    public void ShowAd(int position) {
        super.ShowAd(position);

        if (IsReady(position, PushType.AD)) {
            String adId = getAdParam(position, PushType.AD);
            TTInteractionAd adView = (TTInteractionAd) Redis.getKey(adId);
            if (adView != null) {
                adView.showInteractionAd(AdSDKApi.GetContext());
            }
        } else {
            logI( "插屏没有准备好");
        }
    }

    @Override
    public boolean HasAdType(PushType _type) {
        // Banner, the default branch and any other unlisted type leave the result false,
        // consistent with the empty DoInitBannerLogic.
        boolean _rst = false;
        switch (_type) {
        case AD:
            _rst = true;
            break;
        case Banner:
            break;
        case Video:
            _rst = true;
            break;
        case OpenAD:
            _rst = true;
            break;
        default:
            break;
        }
        return _rst;
    }

    @Override
    public boolean CanPlay(int position,PushType _type) {
        // A position counts as playable when getAdParam returns a non-empty id for it; an empty
        // string means no id is configured.
        String adId = getAdParam(position, _type);
        if ("".equals(adId)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean IsReady(int position,PushType _type) {
        // AD and Video are ready when Redis holds an object under the position's id, and OpenAD is
        // always ready because ShowOpenAd loads the splash ad on demand. For example, a video id
        // whose load has not yet called onRewardVideoAdLoad finds nothing in Redis and gives
        // false.
        boolean _rst = false;
        if (CanPlay( position, _type)) {
            String adId = getAdParam(position, _type);
            switch (_type) {
            case AD:
                _rst = Redis.getKey(adId) != null;
                break;
            case Banner:
                break;
            case Video:
                TTRewardVideoAd videoView = (TTRewardVideoAd) Redis.getKey(adId);
                if (videoView != null) {
                    _rst = true;
                }
                break;
            case OpenAD:
                _rst = true;
                break;
            default:
                break;
            }
        }

        return _rst;
    }

}
