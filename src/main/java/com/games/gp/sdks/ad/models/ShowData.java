/*
 * Turns a server ad-config JSON object into SDK setup. Each "ad_detail" entry is parsed into an
 * AdControl and grouped by ad channel. Each channel then gets its app id and key and is registered
 * once per ad type with ChannelManager and the AdController pool. Per-position play limits and
 * position keys are also recorded. A final pass over the same grouping sets each channel's default
 * max play time. All results go into shared singletons and static fields, so the method returns
 * nothing and only logs failures.
 */
package com.games.gp.sdks.ad.models;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowData {
    public static void Parse(JSONObject json) {
        try {
            // Missing "pop_type" counts as 0; 0 selects PopType.概率 for every parsed ad type, and
            // any other value selects PopType.顺序.
            int _popType = JsonUtils.GetInt(json, "pop_type", 0);
            //返回的price
            String price = JsonUtils.GetString(json, "price","1");

            // Groups parsed entries by channel; it is reused by the final default-max-play-time
            // pass after initialisation.
            HashMap<ChannelType, ArrayList<AdControl>> adControls = new HashMap<ChannelType, ArrayList<AdControl>>();
            if (json.has("ad_detail")) {
                JSONArray addetailArray = json.optJSONArray("ad_detail");

                if (addetailArray != null && addetailArray.length() != 0) {
                    for (int i = 0; i < addetailArray.length(); i++) {
                        JSONObject item = addetailArray.getJSONObject(i);

                        // Null comes back for a null object or an unrecognised "ad_source", so
                        // such entries are dropped before grouping.
                        AdControl adItem = AdControl.Parse(item);
                        if (adItem != null) {
                            // Add pop type of 广告
                            if(_popType == 0) {
                                AdController.getInstance().setPopType(adItem.adtype, PopType.概率);
                            } else {
                                AdController.getInstance().setPopType(adItem.adtype, PopType.顺序);
                            }
                            if(!adControls.containsKey(adItem.adChannel)) {
                                adControls.put(adItem.adChannel, new ArrayList<AdControl>());
                            }
                            adControls.get(adItem.adChannel).add(adItem);
                        }
                    }


                    Iterator<ChannelType> it = adControls.keySet().iterator();
                    if(it != null) {
                        while(it.hasNext()) {
                            ChannelType adChannel = it.next();

                            ArrayList<AdControl> items = adControls.get(adChannel);
                            // This break ends the loop over all remaining channels, not just this
                            // one.
                            if(items == null || items.size() == 0) {
                                // 该渠道下没有数据
                                break;
                            }

                            // Created per channel, so it records which ad types this channel has
                            // already been added for; a duplicate entry with the same channel and
                            // type skips AddChannel and AddToChennelPool but still reaches the
                            // placement handling below.
                            HashMap<PushType, ArrayList<ChannelType>> alreadyAddToInits = new HashMap<PushType, ArrayList<ChannelType>>();
                            for(int i = 0; i < items.size(); i ++) {
                                AdControl item = items.get(i);

                                ChannelType type = item.adChannel;
                                if (type == ChannelType.Null) {
                                    continue;
                                }

                                // App id and key are set from every entry of the channel, so when
                                // several entries share a channel the last one's values are the
                                // ones left set.
                                BaseChannel channel = ChannelManager.GetChannel(type);
                                channel.setAppId(item.adAppId);
                                channel.setAppKey(item.adAppKey);

                                if(!alreadyAddToInits.containsKey(item.adtype)) {
                                    alreadyAddToInits.put(item.adtype, new ArrayList<ChannelType>());
                                }
                                if (!alreadyAddToInits.get(item.adtype).contains(type)) {
                                    // 去初始化
                                    // 初始化按类型进行初始化


                                    if (item.adtype == PushType.Video) {
                                        // 添加价格
                                        if(!TextUtils.isEmpty(price)){
                                            // The price, defaulting to "1" when absent, is copied
                                            // into the shared static only when a Video entry is
                                            // initialised and the value is non-empty.
                                            AdSDKApi.price =price;
                                            Logger.i("AdSDKApi.price = "+price);
                                        }
                                        ChannelManager.AddChannel(PushType.Video,
                                                 type);
                                    } else if (item.adtype == PushType.AD) {
                                        ChannelManager.AddChannel(PushType.AD,
                                                 type);
                                    } else if (item.adtype == PushType.OpenAD) {
                                        ChannelManager.AddChannel(PushType.OpenAD,
                                                 type);
                                    } else if (item.adtype == PushType.NativeAD) {
                                        ChannelManager.AddChannel(PushType.NativeAD,
                                                 type);
                                    }else if (item.adtype == PushType.Banner) {
                                        ChannelManager.AddChannel(PushType.Banner,
                                                 type);
                                    }else if(item.adtype==PushType.PopBanner){
                                        ChannelManager.AddChannel(PushType.PopBanner,
                                                 type);
                                    }
                                    AdController.getInstance().AddToChennelPool(item.adtype, type);

                                    alreadyAddToInits.get(item.adtype).add(type);
                                }

                                if(item.placements != null && item.placements.size() > 0) {
                                    int maxTime = 0;
                                    for(int k = 0; k < item.placements.size(); k++) {
                                        AdControlPlacement placement = item.placements.get(k);

                                        maxTime = Math.max(maxTime, placement.adShowMaxCount);

                                        // Called once per placement with the same unit id, each
                                        // time with that placement's rate.
                                        channel.setIndexOrRate(item.adtype, item.adUnitId, placement.adProbable);

                                        if (!TextUtils.isEmpty(placement.pos)) {

                                            // Builds a position key such as "<channel>_<type
                                            // name>-1_3" for ad_pos "1,3". Absolute values are
                                            // used, so "-1,3" yields the same suffix.
                                            String _key = item.adChannel + "_" + item.adtype.name + "-";
                                            String[] poses = placement.pos.split(",");
                                            for (int j = 0; j < poses.length; j++) {
                                                String _p = poses[j].trim();
                                                if (TextUtils.isEmpty(_p)) {
                                                    continue;
                                                }
                                                // A non-numeric token throws here. The outer catch
                                                // then aborts the rest of Parse, including the
                                                // default-max-play-time pass at the end.
                                                int pos = Integer.parseInt(_p);

                                                // The test uses the token index, not the count of
                                                // appended numbers, so for ad_pos ",2" the leading
                                                // token is skipped and the key ends "-_2".
                                                if (j == 0) {
                                                    _key += Math.abs(pos);
                                                } else {
                                                    _key += "_" + Math.abs(pos);
                                                }

                                                if (item.adtype == PushType.Video) {
                                                    // Video positions are stored negated, so ad_pos "2"
                                                    // registers position -2. This matches the negated
                                                    // strings kept in video_pos_info.
                                                    pos = pos * (-1);
                                                }
                                                AdController.getInstance().setChannelPlacmentMaxPlayTime(type, item.adtype, pos, placement.adShowMaxCount);


                                            }
                                            // Runs once per placement with a non-empty ad_pos,
                                            // after all its positions have been appended to the
                                            // key.
                                            DataCenter.checkAdConfigForPos(_key, item.adUnitId, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 放在最后，主要就是广告全部被初始化后处理
            if (adControls != null && adControls.size() > 0) {
                // Runs only after every channel has been initialised. With several entries for the
                // same channel and type, the call is repeated once per entry with each entry's
                // timeForAll.
                Iterator<ChannelType> it = adControls.keySet().iterator();
                while(it.hasNext()) {
                    ChannelType channel = it.next();

                    ArrayList<AdControl> controls = adControls.get(channel);

                    for (int i = 0; i < controls.size(); i++) {
                        AdControl cont = controls.get(i);
                        AdController.getInstance().setChannelPlacementDefaultMaxPlayTime(channel, cont.adtype, cont.timeForAll);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including JSON and number parsing errors, is only logged, so a partly
            // applied configuration can remain.
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Holds one "ad_ext" element: its show limit ("ad_num"), its rate ("ad_probable") and its
     * comma-separated position list ("ad_pos").
     */
    private static class AdControlPlacement {
        public int adShowMaxCount;
        public int adProbable;
        public String pos;
    }

    /**
     * Holds one "ad_detail" entry: its channel, ad type, unit id, app credentials and the
     * placements that passed parsing.
     */
    private static class AdControl implements Comparable<AdControl> {
        public ChannelType adChannel;
        public PushType adtype;

        public String adUnitId;
        public String adAppId;
        public String adAppKey;
        /**
         * Stays null when the entry has no "ad_ext" array; callers check for null before
         * iterating.
         */
        private ArrayList<AdControlPlacement> placements;
        /**
         * Largest "ad_num" seen across all "ad_ext" elements, counting those later skipped.
         * Starting at 0 means ad_num values of -1 or 0 leave it at 0.
         */
        public int timeForAll = 0;

        /**
         * Builds an AdControl from one JSON entry, or returns null when the source is unknown.
         * Each "ad_ext" element is parsed in its own try block, so one bad element is dropped
         * without losing the others.
         */
        public static AdControl Parse(JSONObject json) {
            if (json == null) {
                return null;
            }

            AdControl item = new AdControl();
            item.adChannel = ChannelType.ParesType(json.optString("ad_source", ""));
            item.adtype = PushType.Parse(json.optInt("ad_type"));
            item.adUnitId = json.optString("ad_unit");

            // Checked after type and unit are read but before credentials, so entries with an
            // unknown source are rejected entirely.
            if (item.adChannel == ChannelType.Null) {
                return null;
            }

            item.adAppId = json.optString("ad_app", "");
            item.adAppKey = json.optString("ad_key", "");
            JSONArray placements = json.optJSONArray("ad_ext");
            if (placements != null) {
                item.placements = new ArrayList<AdControlPlacement>();
                for (int i = 0; i < placements.length(); i++) {
                    try {
                        AdControlPlacement placement = new AdControlPlacement();
                        JSONObject subJson = placements.getJSONObject(i);
                        // Missing "ad_num" reads as -1. Such placements still update timeForAll
                        // above but are skipped before being added.
                        placement.adShowMaxCount = subJson.optInt("ad_num", -1);
                        Logger.d("adShowMaxCount:" + placement.adShowMaxCount);
                        item.timeForAll = Math.max(item.timeForAll, placement.adShowMaxCount);
                        Logger.d("timeForAll:" + item.timeForAll);
                        if (placement.adShowMaxCount <= 0) {
                            continue;
                        }
                        // Missing "ad_probable" gives "", which makes parseInt throw; the inner
                        // catch then drops this placement.
                        placement.adProbable = Integer.parseInt(subJson.optString("ad_probable", ""));
                        placement.pos = subJson.optString("ad_pos", "");

                        // The shared static list is created lazily on the first placement that
                        // reaches this point, whatever its ad type.
                        if (AdSDKApi.video_pos_info == null) {
                            AdSDKApi.video_pos_info = new ArrayList<String>();
                        }

                        if (item.adtype == PushType.Video) {
                            // A one-character ad_pos such as "5" is negated and stored as "-5".
                            // Longer values are split on commas instead, so "1, 2" stores "-1" and
                            // "-2".
                            if (placement.pos.length() == 1) {
                                int pos = Integer.parseInt(placement.pos) * (-1);
                                if (!AdSDKApi.video_pos_info.contains(pos + "")) {
                                    AdSDKApi.video_pos_info.add(pos + "");
                                }
                            } else {
                                // An empty ad_pos falls into this branch and splits to a single
                                // empty token. parseInt then throws and the placement is dropped,
                                // so Video placements need a position.
                                String posq[] = placement.pos.split(",");

                                for (int m = 0; m < posq.length; m++) {
                                    int pos = Integer.parseInt(posq[m].trim()) * (-1);
                                    if (!AdSDKApi.video_pos_info.contains(pos + "")) {
                                        AdSDKApi.video_pos_info.add(pos + "");
                                    }
                                }
                            }
                        }

                        item.placements.add(placement);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }

            return item;
        }

        @Override
        public int compareTo(AdControl another) {
            // Orders entries by channel alone, using ChannelType's compareTo; type and unit do not
            // affect the order.
            return adChannel.compareTo(another.adChannel);
        }
    }
}
