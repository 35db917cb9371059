/*
 * Central ad dispatcher, kept as one shared instance. The public show methods store the request's
 * PushAdConfig, set a busy flag that a timer clears, and post a message to a Handler on the main
 * looper. That Handler either picks a channel through getNextShowChannel and calls its show
 * method, or reports the outcome through the config's callback. loadNetData fetches the server
 * config, falling back to a SharedPreferences cache and then a bundled default, and fills
 * ReverseList and the per-type channel pool, which is read from the Datas map. Daily play counts
 * are kept in SharedPreferences under date-stamped keys, while per-channel caps are read from
 * Redis keys.
 */
package com.games.gp.sdks.ad.biz;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.models.PopType;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.models.ReverseItem;
import com.games.gp.sdks.ad.models.ShowData;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.JsonUtils;
import com.games.gp.sdks.ad.util.Utils;
import com.obtalor.gamecenter.sdk.offline.utils.FileUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告总控制器，所有的实际广告展示都必须从这个类里的方法来进行显示
 */
public class AdController {
    private static AdController instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    /**
     * Maps an ad position to the ReverseItem parsed from the server's coverParam array. A later
     * item for the same position replaces the earlier one, and entries are never cleared between
     * loads.
     */
    private HashMap<Integer, ReverseItem> ReverseList = new HashMap<Integer, ReverseItem>();

    /**
     * Returns null when the position has no ReverseItem. As a side effect, it starts a background
     * config load when no load is running, no channel pool exists yet, and no response carrying a
     * status field has been parsed.
     */
    public ReverseItem CheckTypeOfPosition(int position) {
        ReverseItem item = null;
        if (ReverseList.containsKey(position))
            item = ReverseList.get(position);

        if (!isServerNoConfig && !isLoadingData && !HasData(PushType.Null)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().loadNetData();
                }
            }).start();
        }
        return item;
    }

    //Action data
    private HashMap<PushType, ArrayList<ChannelType>> Datas = null;
    /**
     * Holds the selection mode per ad type. getPopType returns PopType.顺序 for any type without an
     * entry here.
     */
    private HashMap<PushType, PopType> mPopTypeMap = new HashMap<PushType, PopType>();

    private AdController() {

    }

    /**
     * Keyed by realAdType and position joined with an underscore. A newer request for the same
     * pair replaces the older config, so play results are reported to the most recent caller.
     */
    private HashMap<String, PushAdConfig> mConfigMap = new HashMap<String, PushAdConfig>();

    private void AddPushConfig(PushAdConfig config) {
        if (config != null) {
            String key = config.realAdType + "_" + config.position;
            mConfigMap.put(key, config);
        }
    }

    /**
     * Builds the key from the type passed in, so it finds a config only if that type prints the
     * same way as the stored realAdType. It returns null when no show call stored a config for the
     * pair, and the handler then skips the callback.
     */
    private PushAdConfig GetConfig(PushType type, int position) {
        String key = type + "_" + position;
        if (!mConfigMap.containsKey(key))
            return null;
        return mConfigMap.get(key);
    }

    /**
     * Overwritten from the server's adlogSendControl field on each response that has a status, and
     * set to "1" when that field is absent.
     */
    public static String adlogSendControl = "1"; //广告log推送是否开启，1开启，0关闭

    /**
     * Guards loadNetData so that only one load runs at a time. It is set inside a synchronized
     * block and cleared in that method's finally block.
     */
    private boolean isLoadingData = false;
    /**
     * Becomes true once a response containing a status field is parsed, whatever the status value
     * is. After that, CheckTypeOfPosition and MSG_NO_DATA stop triggering automatic reloads.
     */
    private boolean isServerNoConfig = false;
    private long mVideoChangeADCDTime = 0;
    /**
     * Stamped by OnPlaySuccess when a converted (isConvert) AD play succeeds.
     */
    private long lastReverseAdTime = 0;
    private static long lastVideoToAdTime = 0;

    /**
     * Returns the cooldown minus the time since the last converted AD success. For example, a
     * 30000 ms cooldown with a success 10000 ms ago gives 20000. The result goes negative once the
     * cooldown has passed.
     */
    public long getNextRevert2AdTimeRemain() {
        long curtime = System.currentTimeMillis();
        long passTime = (curtime - lastReverseAdTime);
        return (mVideoChangeADCDTime - passTime);
    }

    /**
     * Creates the map and the type's list on first use. Duplicates are not filtered, so a channel
     * added twice is checked twice by getNextShowChannel and counts its rate twice in probability
     * mode.
     */
    public void AddToChennelPool(PushType _type, ChannelType _channel) {
        if (Datas == null)
            Datas = new HashMap<PushType, ArrayList<ChannelType>>();
        if (!Datas.containsKey(_type))
            Datas.put(_type, new ArrayList<ChannelType>());

        ArrayList<ChannelType> list = Datas.get(_type);
        list.add(_channel);
    }

    public void setPopType(PushType adType, PopType popType) {
        mPopTypeMap.put(adType, popType);
    }

    public PopType getPopType(PushType adType) {
        if (mPopTypeMap.containsKey(adType))
            return mPopTypeMap.get(adType);
        return PopType.顺序;
    }

    /**
     * Passing PushType.Null asks whether any type has been registered at all. Any other type needs
     * at least one channel in its list.
     */
    public boolean HasData(PushType type) {
        if (Datas == null || Datas.isEmpty())
            return false;

        if (type == PushType.Null)
            return true;

        return Datas.containsKey(type) && Datas.get(type).size() > 0;
    }

    //----------------------------Show Begin---------------------------------------

    public void showOpenAd(PushAdConfig config) {
        Logger.e("showOpenAd : " + config.position + "=>" + config.isConvert + " , " + DataCenter.isAdPlaying);

        // Open, native and AD requests share the isAdPlaying flag. While it is set, the caller
        // gets only an OnPlaying callback, and the config is not stored.
        if (DataCenter.isAdPlaying) {
            OnPlaying(config);
            return;
        }
        AddPushConfig(config);
        //防止两个不同类型的广告同时达到播放，但是没有广告可以展示时，导致多次成功的问题
        DataCenter.isAdPlaying = true;
        // The flag is released by a timer 5 seconds later, not by the play result. Any of the
        // three shared-flag request types arriving in that window is answered with OnPlaying.
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCenter.isAdPlaying = false;
            }
        }, 5000);

        // The decision is posted instead of run inline, so TryShowAd and every callback run on the
        // main thread.
        Message msg = new Message();
        msg.obj = config;
        if (HasData(PushType.OpenAD)) {
            msg.what = MSG_PLAY;
        } else {
            msg.what = MSG_NO_DATA;
        }
        GetHandler().sendMessage(msg);
    }

    public void showNativeAd(PushAdConfig config) {
        Logger.e("showNativeAd : " + config.position + "=>" + config.isConvert + " , " + DataCenter.isAdPlaying);

        if (DataCenter.isAdPlaying) {
            OnPlaying(config);
            return;
        }
        AddPushConfig(config);
        //防止两个不同类型的广告同时达到播放，但是没有广告可以展示时，导致多次成功的问题
        DataCenter.isAdPlaying = true;
        // The flag is released after 1 ms here instead of 5000 ms, so native requests block other
        // requests only until the main looper runs this runnable.
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCenter.isAdPlaying = false;
            }
        }, 1);

        Message msg = new Message();
        msg.obj = config;
        if (HasData(PushType.NativeAD)) {
            msg.what = MSG_PLAY;
        } else {
            msg.what = MSG_NO_DATA;
        }
        GetHandler().sendMessage(msg);
    }

    public void showAd(PushAdConfig config) {
        Logger.e("showAd : " + config.position + "=>" + config.isConvert + " , " + DataCenter.isAdPlaying);

        if (DataCenter.isAdPlaying) {
            OnPlaying(config);
            return;
        }
        AddPushConfig(config);
        //防止两个不同类型的广告同时达到播放，但是没有广告可以展示时，导致多次成功的问题
        DataCenter.isAdPlaying = true;
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCenter.isAdPlaying = false;
            }
        }, 5000);

        Message msg = new Message();
        msg.obj = config;
        if (HasData(PushType.AD)) {
            msg.what = MSG_PLAY;
        } else {
            msg.what = MSG_NO_DATA;
        }
        GetHandler().sendMessage(msg);
    }

    public void showVideo(PushAdConfig config) {
        Logger.e("showVideo : " + config.position + "=>" + config.isConvert + " , " + DataCenter.isVideoPlaying);

        // Video uses its own isVideoPlaying flag, so a video can start while isAdPlaying is set.
        // The flag is cleared 10 seconds later.
        if (DataCenter.isVideoPlaying) {
            OnPlaying(config);
            showTestToast("有其他视频正在播放");
            return;
        }
        AddPushConfig(config);
        DataCenter.isVideoPlaying = true;
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataCenter.isVideoPlaying = false;
            }
        }, 10000);

        Message msg = new Message();
        msg.obj = config;
        if (HasData(PushType.Video)) {
            msg.what = MSG_PLAY;
            GetHandler().sendMessage(msg);
        } else {
            msg.what = MSG_NO_DATA;
            GetHandler().sendMessage(msg);
            // The toast appears only when checkCanToast allows it.
            showTestToast("服务器没有下发视频广告配置");
        }
    }

    /**
     * No busy flag is used here. The pool lookup uses config.realAdType directly, so a banner
     * request of any type goes straight to the handler.
     */
    public void showBanner(PushAdConfig config) {
        Logger.e("showBanner : " + config.position + "=>" + config.isConvert);
        AddPushConfig(config);
        Message msg = new Message();
        msg.obj = config;
        if (HasData(config.realAdType)) {
            msg.what = MSG_PLAY;
            GetHandler().sendMessage(msg);
        } else {
            msg.what = MSG_NO_DATA;
            GetHandler().sendMessage(msg);
        }
    }

    private void TryShowAd(PushAdConfig config) {
        // Runs on the main thread, reached from MSG_PLAY.
        Logger.d("TryShowAd:" + config.realAdType + " , " + config.isConvert);
        if (config != null) {
            PushData data = getNextShowChannel(config.position, config.realAdType, config.signChannel, false);
            // A Null channel means nothing can play. If hasAD is false, the type has no channels
            // and the caller gets OnNoData. If isLimit is true, every channel is at its cap for
            // this position and the caller gets OnLimit. Otherwise channels exist but none is
            // ready, and the caller gets OnFail.
            if (data.channel == ChannelType.Null) {
                Message msg = new Message();
                msg.obj = config;
                if (data.hasAD) {
                    if (data.isLimit) {
                        //达到上限
                        msg.what = MSG_PLAY_MAX_LIMIT;
                        showTestToast("视频播放次数达到上限");
                    } else {
                        //加载中，认为是失败。
                        msg.what = MSG_PLAY_FAILED;
                        showTestToast("播放失败");
                    }
                    GetHandler().sendMessage(msg);
                } else {
                    msg.what = MSG_NO_DATA;
                    GetHandler().sendMessage(msg);
                    showTestToast("没有获取到广告配置");
                }
                return;
            }

            ChannelType finalChannel = data.channel;
            PushType finalType = data.type;
            boolean needSendReqLog = true;
            String typeName = "";
            // A type outside these four cases calls no show method, but it still sends the request
            // log with an empty typeName.
            BaseChannel baseChannel = ChannelManager.GetChannel(finalChannel);
            switch (finalType) {
                case AD:
                    typeName = "Ad";
                    baseChannel.ShowAd(config.position);
                    break;
                case Video:
                    typeName = "Video";
                    baseChannel.ShowVideo(config.position);
                    break;
                case OpenAD:
                    typeName = "OpenAd";
                    baseChannel.ShowOpenAd(config.position);
                    break;
                case NativeAD:
                    typeName = "NativeAD";
                    // The AdSDKApi.isNativeSF flag chooses the positioned native call, which takes
                    // the coordinates, height and bgColor from the config.
                    if (AdSDKApi.isNativeSF) {
                        baseChannel.ShowNative(config.xOfLeftBottom, config.yOfLeftBottom, config.height, config.position, config.bgColor);
                    } else {
                        baseChannel.ShowNativeAd(config.position);
                    }
                    break;
                default:
                    break;
            }

            // The request log is sent when the show call is made, before any result comes back
            // from the channel.
            if (needSendReqLog) {
                AdController.getInstance().SendLog(finalType, finalChannel, config.position, typeName);
            }
        }
    }

    private boolean isFirst = true;

    /**
     * Called on a background thread from CheckTypeOfPosition, because the network request blocks.
     */
    public void loadNetData() {
        Logger.d("loadNetData...:" + isLoadingData);
        // The check and the set happen together under the lock, so a concurrent second caller
        // returns at once. Every return inside the try below still passes through finally, which
        // clears the flag.
        synchronized (this) {
            if (isLoadingData) {
                Logger.d("正在请求数据中，不需要重复请求...");
                return;
            }
            isLoadingData = true;
        }
        try {
            ADNet adNet = new ADNet(AdSDKApi.GetContext());
            String json = adNet.LoadServerAdConfig();

            Logger.e("loadNetData => " + json);
            String cacheKey = "ad_config_cache_pre";
            // An empty string means the request failed. If the device is offline, the method
            // returns without using the cache or the default.
            if ("".equals(json)) {
                //网络异常，或者服务器挂了。
                //判断网络是否正常，如果网络异常就不读取缓存配置，也不加载默认配置
                if (!Utils.isNetworkAvailable(AdSDKApi.GetContext())) {
                    return;
                }
                //走缓存数据
                json = DataCenter.GetStringFromSp(cacheKey, "");
                Logger.d("缓存中读取到配置:" + json);
            } else {
                //更新缓存
                DataCenter.SetStringToSp(cacheKey, json);
            }

            // The fallback order is server response, then cached copy, then bundled default.
            if ("".equals(json)) {
                //读取默认配置
                json = DataCenter.loadDefaultAdConfig();
				Logger.d("默认配置:" + json);
            }

            if ("".equals(json)) {
                //默认配置也加载失败了，不能再加载了。
                Logger.d("没有获取到服务器数据");
                return;
            }

            JSONObject retJson = new JSONObject(json);
            // A config without a status field is ignored and leaves isServerNoConfig false, so
            // later calls will try loading again.
            if (!retJson.has("status")) {
                return;
            }

            // Set before the status check, so a response with status 0 also stops automatic
            // reloads.
            isServerNoConfig = true;
            adlogSendControl = JsonUtils.GetString(retJson, "adlogSendControl", "1");
            //再判断status
            int status = JsonUtils.GetInt(retJson, "status", 0);
            if (status != 1) {
                return;
            }

            // coverParam entries are merged into ReverseList, and old positions that are absent
            // from this response stay in place.
            if (retJson.has("coverParam")) {
                JSONArray reveseArray = retJson.optJSONArray("coverParam");
                if (reveseArray != null && reveseArray.length() > 0) {
                    for (int i = 0; i < reveseArray.length(); i++) {
                        JSONObject json2 = reveseArray.getJSONObject(i);
                        List<ReverseItem> item = ReverseItem.Parse(json2);
                        if (item != null && item.size() != 0) {
                            for (int k = 0; k < item.size(); k++) {
                                ReverseList.put(item.get(k).position, item.get(k));
                            }
                        }
                    }
                }
            }
            // Each entry of the data array is handed to ShowData.Parse.
            JSONArray array = retJson.optJSONArray("data");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json2 = array.getJSONObject(i);
                    Logger.e("parse data:" + json2.toString());
                    ShowData.Parse(json2);
                }
                // Channel initialisation is triggered only when the data array is non-empty. It
                // runs on the main thread through MSG_DATA_COMPLETED.
                GetHandler().sendEmptyMessage(MSG_DATA_COMPLETED);
            }
        } catch (Exception e) {
            // JSON errors end the load here, and any entries parsed before the failure stay in
            // place.
            Logger.printStackTrace(e);
        } finally {
            isLoadingData = false;
        }
    }

    /**
     * The channel field is ChannelType.Null when nothing can play. hasAD tells whether the type
     * has channels, and isLimit tells whether every channel is at its cap for the position.
     */
    public class PushData {
        public ChannelType channel;
        public PushType type;
        public boolean hasAD = true;
        public boolean isLimit = false;
    }

    /**
     * The onlyCheck flag only stops the play-count increment in ordered mode, so callers can ask
     * which channel would play without changing the rotation.
     */
    public PushData getNextShowChannel(int position, PushType type, ChannelType _signChannel, boolean onlyCheck) {
        PushData result = new PushData();
        result.channel = ChannelType.Null;
        result.type = type;
        result.hasAD = false;
        if (HasData(type)) {
            ArrayList<ChannelType> channels = Datas.get(type);
            result.hasAD = channels != null && channels.size() > 0;
            // A preferred channel is dropped when it has used up its cap at this position, and
            // normal selection then takes over.
            if (_signChannel != ChannelType.Null) {
                //判断channel
                boolean canUse = IsChannelHasShowTimes(_signChannel, type, position);
                if (!canUse) {
                    //不能使用
                    _signChannel = ChannelType.Null;
                }
            }

            // isLimit starts true and is cleared as soon as any non-Null channel is under its cap,
            // even if that channel then turns out not to be ready.
            result.isLimit = true;

            ArrayList<ChannelType> readyChannels = new ArrayList<ChannelType>();

            for (ChannelType channel : channels) {
                if (channel != ChannelType.Null) {
                    int maxTime = getChannelPlacementMaxPlayTime(channel, type, position);
                    Logger.e("maxTime=" + maxTime);
                    // The count is today's total for the position across all channels, compared
                    // with each channel's own cap. For example, with 3 plays today, channel A with
                    // cap 3 is skipped and channel B with cap 5 is kept.
                    if (getPositionTimes(position) >= maxTime) {
                        Logger.d(position + " 广告位置已经到达最大次数");
                        continue;
                    }
                    result.isLimit = false;
                    if (!ChannelManager.GetChannel(channel).IsReady(position, type)) {
                        Logger.d(channel + " is not Ready");
                        continue;
                    }
                    Logger.d(channel + " isReady");
                    readyChannels.add(channel);
                }
            }

            // A preferred channel that passed the cap and readiness checks always wins.
            if (readyChannels.size() > 0) {
                if (readyChannels.contains(_signChannel)) {
                    result.channel = _signChannel;
                    return result;
                }

                // totalRates is the sum of the ready channels' index-or-rate values. minWeight is
                // the smallest play count among them, starting from 999.
                int totalRates = 0, minWeight = 999;
                for (ChannelType channel : readyChannels) {
                    String adId = ChannelManager.GetChannel(channel).getAdParam(position, type);
                    totalRates += ChannelManager.GetChannel(channel).getIndexOrRate(type, adId);
                    int alreadyPlayTime = ChannelManager.GetChannel(channel).getPlayTimes(type);
                    minWeight = Math.min(minWeight, alreadyPlayTime);
                }

                int index = 999;
                if (getPopType(type) == PopType.概率) {
                    // In probability mode, a random number below totalRates is compared with
                    // running totals of the rates. For example, rates 30 and 70 give 0–29 to the
                    // first channel and 30–99 to the second.
                    int randomIndex = new Random().nextInt(totalRates);
                    int random = 0;
                    for (ChannelType channel : readyChannels) {
                        String adId = ChannelManager.GetChannel(channel).getAdParam(position, type);
                        int rate = ChannelManager.GetChannel(channel).getIndexOrRate(type, adId);
                        random += rate;
                        if (randomIndex < random) {
                            result.channel = channel;
                            break;
                        }
                    }
                } else {
                    // In ordered mode, only channels whose play count equals the minimum are
                    // candidates. Among those, the lowest index wins, and ties keep the earlier
                    // channel. For example, if A has 2 plays and index 1, B has 1 play and index
                    // 2, and C has 1 play and index 0, then C is chosen.
                    for (int i = 0; i < readyChannels.size(); i++) {
                        ChannelType channel = readyChannels.get(i);
                        String adId = ChannelManager.GetChannel(channel).getAdParam(position, type);
                        int temp = ChannelManager.GetChannel(channel).getIndexOrRate(type, adId);
                        if (ChannelManager.GetChannel(channel).getPlayTimes(type) <= minWeight) {
                            if (temp < index) {
                                result.channel = channel;
                                index = temp;
                            }
                        }
                    }

                    // Play counts change only in ordered mode. After C plays in the example, the
                    // counts become 2, 1, 2, so B comes next and the channels rotate.
                    if (!onlyCheck && result.channel != ChannelType.Null)
                        ChannelManager.GetChannel(result.channel).addPlayTimes(type);
                }
            }
            Logger.d(result.channel + " is intent to play");
            return result;
        }
        return result;
    }

    // 判断该渠道是否在该广告位上还有播放次数。
    public boolean IsChannelHasShowTimes(ChannelType channel, PushType type, int position) {
        boolean result = false;
        if (HasData(type)) {
            ArrayList<ChannelType> channels = Datas.get(type);
            if (channels != null && !channels.isEmpty()) {
                // Uses the position's total across all channels, not this channel's own count. A
                // cap of 0, the value when no key exists, makes the channel unusable.
                int channel_played_times = getPositionTimes(position);

                int maxTime = getChannelPlacementMaxPlayTime(channel, type, position);
                result = (channel_played_times < maxTime);
            }
        }
        return result;
    }
    //----------------------------Show End---------------------------------------

    //----------------------------ChannelControl---------------------------------------

    // get channel of TodayPlayTimes
    public int getChannelTodayPlayTimes(ChannelType _channel, PushType _type, int position) {
        int alreadyTimes = 0;
        try {
            // The date uses the device's default time zone, so each day starts at local midnight.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = format.format(new Date());

            String name = _channel + "_" + _type.name();

            // Each channel-and-type pair stores the date of its count. A stored date that differs
            // from today resets the count to 0 and records today's date.
            String localTime = DataCenter.GetStringFromSp("ad_info_time_" + name, "");

            if (localTime.equals(curTime)) {
                //同一天范围
                alreadyTimes = DataCenter.GetIntFromSp("ad_info_" + name, 0);
                Logger.e("getChannelTodayPlayTimes : alreadyTimes=" + alreadyTimes);
            } else {
                //进入下一天，需要更新时间
                DataCenter.SetStringToSp("ad_info_time_" + name, curTime);
                DataCenter.SetIntToSp("ad_info_" + name, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alreadyTimes = 0;
        }
        return alreadyTimes;
    }

    // 设置某渠道的每个广告位的每日播放上限
    public void setChannelPlacementDefaultMaxPlayTime(ChannelType _channel, PushType _type, int maxTime) {
        Logger.e("setChannelPlacementDefaultMaxPlayTime : " + _channel + "," + _type + ", " + maxTime);
        // Stores the cap under the position -99999999, which getChannelPlacementMaxPlayTime reads
        // when a position has no cap of its own.
        setChannelPlacmentMaxPlayTime(_channel, _type, -99999999, maxTime);
    }

    // 设置某渠道的每个广告位的每日播放上限
    // @key = [_channel]_[_type]_[position]_maxTime
    public void setChannelPlacmentMaxPlayTime(ChannelType _channel, PushType _type, int position, int maxTime) {
        Logger.e("setChannelPlacmentMaxPlayTime : " + _channel + "," + position + "," + _type + ", " + maxTime);
        // The key is built from the channel's GetName() and the type's name field, for example
        // "X_Video_3_maxTime" for position 3. The SharedPreferences counters use different key
        // parts.
        String cacheKey = _channel.GetName() + "_" + _type.name + "_" + position + "_maxTime";
        Redis.setKey(cacheKey, maxTime);
    }

    // 获取某渠道的某广告位的最大播放次数
    // @key = [_channel]_[_type]_[position]_maxTime
    public int getChannelPlacementMaxPlayTime(ChannelType _channel, PushType _type, int position) {

        // A position-specific cap is used first, then the channel's default cap. If neither exists
        // the result is 0, which counts as already capped.
        String cacheKey = _channel.GetName() + "_" + _type.name + "_" + position + "_maxTime";
        Object value = Redis.getKey(cacheKey);
        int time = 0;
        if (value != null) {
            // 某渠道某广告位的最大播放次数
            time = Integer.parseInt(value.toString());
        } else {
            //默认广告位置播放次数均相同
            cacheKey = _channel.GetName() + "_" + _type.name + "_" + -99999999 + "_maxTime";
            value = Redis.getKey(cacheKey);
            if (value != null) {
                time = Integer.parseInt(value.toString());
            }
        }
        return time;
    }

    // 增加某渠道播放次数
    public void addChannelTimes(ChannelType _channel, PushType _type, int position) {
        try {
            // The count is read through getChannelTodayPlayTimes so that the day rollover runs
            // first, and on a new day the increment starts from 0.
            int times = getChannelTodayPlayTimes(_channel, _type, position);
            String name = _channel + "_" + _type.name();
            DataCenter.SetIntToSp("ad_info_" + name, times + 1);
            Logger.i("addChannelTimes = key--" + "ad_info_" + name + "___" + "value--" + (times + 1));
            // The position count read by getNextShowChannel and IsChannelHasShowTimes advances
            // only here or through direct calls to addPositionTimes.
            addPositionTimes(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获取某广告位当日播放次数
    public int getPositionTimes(int position) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = format.format(new Date());

            // The key includes today's date, so a new day reads a new key and starts at 0.
            String key = "position_" + position + "_" + curTime;
            Logger.i("getPositionTimes = key--" + key + "___" + "value--" + DataCenter.GetIntFromSp(key, 0));
            return DataCenter.GetIntFromSp(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 增加某广告的播放次数
    public int addPositionTimes(int position) {
        try {
            int times = getPositionTimes(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = format.format(new Date());

            String key = "position_" + position + "_" + curTime;
            // Always returns 0, so callers read the new value with getPositionTimes.
            DataCenter.SetIntToSp(key, times + 1);
            Logger.i("addPositionTimes = key--" + key + "___" + "value--" + (times + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 增加某AD接口的播放次数
    public int addADInterfaceTimes(int position){
        try {
            int times = getADInterfaceTimes(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = format.format(new Date());

            // The position_interface_ prefix keeps these counts apart from the position counts
            // that the caps are checked against.
            String key = "position_interface_" + position + "_" + curTime;
            DataCenter.SetIntToSp(key, times + 1);
            Logger.i("addADInterfaceTimes = key--" + key + "___" + "value--" + (times + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 获取某AD接口的当日播放次数
    public int getADInterfaceTimes(int position){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String curTime = format.format(new Date());

            String key = "position_interface_" + position + "_" + curTime;
            Logger.i("getADInterfaceTimes = key--" + key + "___" + "value--" + DataCenter.GetIntFromSp(key, 0));
            return DataCenter.GetIntFromSp(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //----------------------------ChannelControl End---------------------------------------

    //----------------------------ALL Network---------------------------------------
    public void SendLog(final PushType type, final ChannelType _channelType, final int position, final String message) {
        // Each call starts its own thread for the network request, and the result is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ADNet net = new ADNet(AdSDKApi.GetContext());
                String result = net.SendAdResult(_channelType.GetName(), type, position, message);
                Logger.i("send log result : " + result);
            }
        }).start();
    }

    public void SendNotAdLog(final String _channelType, final int position, final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ADNet net = new ADNet(AdSDKApi.GetContext());
                // Takes the channel as a plain string and reports it with PushType.Null.
                String result = net.SendAdResult(_channelType, PushType.Null, position, message);
                Logger.i("send log result : " + result);
            }
        }).start();
    }

    //----------------------------ALL Network End---------------------------------------

    public void OnPlayFailed(PushType _type, int position) {
        // Called by channels when a play fails. If no config was stored for the pair, the message
        // carries null and no callback fires.
        PushAdConfig config = GetConfig(_type, position);

        Message msg = new Message();
        msg.what = MSG_PLAY_FAILED;
        msg.obj = config;
        GetHandler().sendMessage(msg);
    }

    public void OnPlaySuccess(PushType _adType, int position) {
        PushAdConfig config = GetConfig(_adType, position);
        if (config != null) {
            // Only a successful AD whose request was converted stamps lastReverseAdTime, which
            // starts the cooldown measured by getNextRevert2AdTimeRemain.
            if (config.realAdType == PushType.AD && config.isConvert)
            {
                lastReverseAdTime = System.currentTimeMillis();
            }
        }
        Message msg = new Message();
        msg.what = MSG_PLAY_SUCCESS;
        msg.obj = config;
        GetHandler().sendMessage(msg);
    }

    public void OnPlaying(PushAdConfig config) {
        // Reports that a request was turned away because another ad or video holds the busy flag.
        Message msg = new Message();
        msg.what = MSG_PLAY_PLAYING;
        msg.obj = config;
        GetHandler().sendMessage(msg);
    }

    protected void showTestToast(String message) {
        // Posted to the handler so the Toast is always created on the main thread.
        if (AdController.checkCanToast()) {
            Message msg = new Message();
            msg.what = MSG_SHOW_TOAST;
            msg.obj = message;
            GetHandler().sendMessage(msg);
        }
    }

    /**
     * These what codes are dispatched by the switch in GetHandler.
     */
    private final static int MSG_NO_DATA = 1;
    private final static int MSG_PLAY = 2;
    private final static int MSG_DATA_COMPLETED = 4;
    private final static int MSG_PLAY_FAILED = 5;
    private final static int MSG_PLAY_SUCCESS = 6;
    private final static int MSG_PLAY_PLAYING = 8;
    private final static int MSG_PLAY_MAX_LIMIT = 9;
    private final static int MSG_SHOW_TOAST = 10;

    /**
     * The value is -1 until the first check runs, 0 when toasts are off, and 1 when they are on.
     * The file check happens once per process.
     */
    private static int canToast = -1;

    public static boolean checkCanToast() {
        boolean result = true;
        if (canToast >= 0) {
            if (canToast != 1) {
                result = false;
            }
            return result;
        }
        result = true;
        String fileName = "lt.txt";
        String filePath;
        // Looks for lt.txt in the external storage root, or in /data/data when there is no SD
        // card.
        if (Tools.hasSdCard(AdSDKApi.GetContext())) {
            filePath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
        } else {
            filePath = "/data/data/" + fileName;
        }
        File file = new File(filePath);
        String data = FileUtil.readFile(file);

        // An absent or empty file disables toasts, and any content in it enables them.
        if (TextUtils.isEmpty(data)) {
            canToast = 0;
        } else {
            canToast = 1;
        }
        if (canToast != 1) {
            result = false;
        }

        return result;
    }

    private Handler mHandler = null;

    private Handler GetHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // sent the message.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    PushAdConfig config = null;
                    // The msg.obj field holds a String for toast messages and may be null for
                    // result messages, so config stays null in those cases.
                    if (msg.obj instanceof PushAdConfig) {
                        config = (PushAdConfig) msg.obj;
                    }
                    Logger.d("handleMessage:" + msg.what);
                    switch (msg.what) {
                        case MSG_NO_DATA:
                            if (config != null && config.callback != null)
                                config.callback.OnNoData(config.realAdType.value);
                            // A no-data result also asks AdSDKApi to load data, but only while no
                            // status-bearing config has been parsed and no channel pool exists.
                            if (!isServerNoConfig && !HasData(PushType.Null))
                                AdSDKApi.LoadData();
                            break;
                        case MSG_PLAY:
                            TryShowAd((PushAdConfig) msg.obj);
                            break;
                        case MSG_DATA_COMPLETED:
                            // Channel initialisation starts only after loadNetData has parsed a
                            // non-empty data array.
                            ChannelManager.StartInit();
                            break;
                        case MSG_PLAY_FAILED:
                            if (config != null && config.callback != null) {
                                Logger.d("播放失败");
                                config.callback.OnFail(config.realAdType.value);
                            }
                            break;
                        case MSG_PLAY_SUCCESS:
                            if (config != null && config.callback != null) {
                                Logger.d("播放成功");
                                config.callback.OnSuccess(config.realAdType.value);
                            }
                            break;
                        case MSG_PLAY_PLAYING:
                            if (config != null && config.callback != null)
                                config.callback.OnPlaying(config.realAdType.value);
                            break;
                        case MSG_PLAY_MAX_LIMIT:
                            if (config != null && config.callback != null)
                                config.callback.OnLimit(config.realAdType.value);
                            break;
                        case MSG_SHOW_TOAST:
                            // For toast messages, msg.obj holds the text that showTestToast
                            // posted.
                            Toast.makeText(AdSDKApi.GetContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }

                    super.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }
}
