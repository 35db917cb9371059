/*
 * Resolves ad configuration strings and stores small ad values on the device. Configuration comes
 * from two sources: an encoded asset parsed into a properties map, and a server-supplied map whose
 * entries take precedence. Both sources also pass through checkAdConfigForPos, which turns keys of
 * the form channel_type-positions into position-to-ad-id entries in the Redis class's key store.
 * GetStringFromConfig is the entry point: it loads the asset lazily, parses the server entries
 * once, picks a config map by the uid's last digit or by forceConfigId, and memoizes the answer.
 * The SharedPreferences helpers read and write the "ad_info_file" store, which is created lazily
 * or through InitSp.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Redis;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class DataCenter {

    public static boolean isVideoPlaying = false;
    public static boolean isAdPlaying = false;

    // 数据存储
    private static SharedPreferences adSpf = null;
    // 强制分支
    public static int forceConfigId = -1;

    /**
     * Maps configuration values by config index; in this file loadCha fills only index 1, so index
     * 2 or a forced index exists only if other code adds it.
     */
    private static HashMap<Integer, HashMap<String, String>> propertyMaps = new HashMap<Integer, HashMap<String, String>>();
    /**
     * Holds the value GetStringFromConfig last returned for each key, defaults included; an empty
     * cached value is not served from here, so that key is looked up again.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();
    /**
     * Holds server-supplied overrides; a key present here wins over every asset map.
     */
    public static HashMap<String, String> serverControl = new HashMap<String, String>();
    /**
     * Set once serverControl has been fed to checkAdConfigForPos; it stays false while
     * serverControl is empty, so entries that arrive later are still parsed on a later call.
     */
    private static boolean isParseServerAdParams = false;

    /**
     * Looks the key up in this order: cache, serverControl, the uid-selected map, any map that has
     * the key, then def. Exceptions are logged, and whatever value had been reached is still
     * cached and returned.
     */
    public static String GetStringFromConfig(String key, String def) {
        String value = "";
        int configIndex = 1;
        try {
            if (cache.containsKey(key)) {
                value = cache.get(key);
            }
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

            // Loads the asset map before any map lookup; this does nothing once propertyMaps has
            // content.
            loadCha(false);

            if (!isParseServerAdParams && serverControl != null && serverControl.size() > 0) {
                isParseServerAdParams = true;
                for (String cKey : serverControl.keySet()) {
                    String cValue = serverControl.get(cKey);
                    checkAdConfigForPos(cKey, cValue, true);
                }
            }
            if (serverControl != null && serverControl.containsKey(key)) {
                value = serverControl.get(key);
            } else {
                // For example, a uid ending in 7 is odd and selects map 1, while one ending in 8
                // selects map 2. A uid ending in a letter fails parseInt and keeps map 1, and so
                // does an empty uid.
                String uid = SdkAPI.getUid();
                boolean isOdd = true;// 默认为配置1
                if (uid.length() > 0) {
                    String last = uid.substring(uid.length() - 1, uid.length());
                    int num;
                    try {
                        num = Integer.parseInt(last);
                        if (num % 2 == 1) {// 单数
                            isOdd = true;
                        } else {// 双数
                            isOdd = false;
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }

                int configMapIndex = isOdd ? 1 : 2;
                // forceConfigId overrides the uid choice only when it is positive and its map
                // exists; a missing uid-chosen map then falls back to 1.
                if (forceConfigId > 0 && propertyMaps.containsKey(forceConfigId)) {
                    configMapIndex = forceConfigId;
                }
                if (!propertyMaps.containsKey(configMapIndex)) {
                    configMapIndex = 1;
                }

                HashMap<String, String> pro = propertyMaps.get(configMapIndex);
                if (pro != null && pro.containsKey(key)) {
                    value = pro.get(key);
                }

                // Scans every map in HashMap iteration order and takes the first one holding the
                // key; configIndex records which map, and it is used only in the log line.
                if ("".equals(value)) {
                    for (int index : propertyMaps.keySet()) {
                        HashMap<String, String> cpro = propertyMaps.get(index);
                        if (cpro != null && cpro.containsKey(key)) {
                            value = cpro.get(key);
                            configIndex = index;
                            break;
                        }
                    }
                }

                // Value is also empty when a map holds an empty string for the key, so an empty
                // configured value yields def.
                if ("".equals(value)) {
                    value = def;
                    configIndex = 1;
                }
            }
            Logger.d(key + " >>>> " + value + "(" + configIndex + ")");
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        cache.put(key, value);
        return value;
    }

    /**
     * Reads the "adDefaultConfig" asset, drops its first five characters and decodes the rest with
     * FileUtil.readEncrypt, the same way loadCha reads "adconfig"; any failure returns "" after
     * the stream is closed.
     */
    public static String loadDefaultAdConfig() {
        InputStream in = null;
        try {
            in = AdSDKApi.GetContext().getAssets().open("adDefaultConfig");
            String fileVal = FileUtil.read(in);
            return FileUtil.readEncrypt(fileVal.substring(5), -65537);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * With isReload true the maps are cleared so the asset is read again; otherwise loading
     * happens only while propertyMaps is empty. If reading the asset fails, propertyMaps stays
     * empty, so the next call retries.
     */
    public static void loadCha(boolean isReload) {
        if (isReload && propertyMaps != null) {
            propertyMaps.clear();
        }
        if (propertyMaps == null || propertyMaps.size() <= 0) {
            try {
                Properties properties = new Properties();
                InputStream in = AdSDKApi.GetContext().getAssets().open("adconfig");
                String fileVal = FileUtil.read(in);
                in.close();
                String data = FileUtil.readEncrypt(fileVal.substring(5), -65537);
                InputStream pin = new ByteArrayInputStream(data.getBytes("UTF-8"));
                properties.load(pin);
                pin.close();
                Enumeration<?> enu = properties.propertyNames();
                if (enu != null && enu.hasMoreElements()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    while (enu.hasMoreElements()) {
                        try {
                            String strKey = enu.nextElement().toString();
                            String value = properties.getProperty(strKey, "");

                            // Keys and values are stored trimmed, but checkAdConfigForPos receives
                            // the untrimmed key and value; a failure on one property is logged and
                            // the rest continue.
                            map.put(strKey.trim(), value.trim());

                            checkAdConfigForPos(strKey, value, false);
                        } catch (Exception e2) {
                            Logger.printStackTrace(e2);
                        }
                    }
                    propertyMaps.put(1, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解析渠道广告位配置：渠道_类型-位置列表
    public static void checkAdConfigForPos(String key, String value, boolean isFromServer) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // Lowercasing makes the channel, type and store keys case-insensitive; the value keeps its
        // case.
        key = key.toLowerCase();
        // Only keys holding both '_' and '-' are placements; others fall through to the final log.
        // Example: key "name_video-1-3_5" with value "X" splits at the first '-' into channelVal
        // "name_video" and positions "1-3_5". If "name" is a known channel and "video" parses to
        // PushType.Video, then "1-3" yields positions -1, -2 and -3, "5" yields -5, and each
        // position maps to "X".
        if (key.contains("_") && key.contains("-")) {
            int index = key.indexOf('-');
            String channelVal = key.substring(0, index);
            if (channelVal.contains("_")) {
                // Only segments 0 and 1 are read; any further '_' segments before the first '-'
                // stay in channelVal and therefore in the store keys.
                String[] channelVals = channelVal.split("_");
                String channelName = channelVals[0];
                ChannelType cType = ChannelType.ParesType(channelName);
                if (cType != ChannelType.Null) {
                    PushType pushType = PushType.ParesType(channelVals[1]);
                    if (pushType != PushType.Null) {
                        // 解析广告位
                        String subVal = key.substring(index + 1);
                        // 广告id列表
                        List<String> plist = (List<String>) Redis.getKey(channelVal);
                        // Keeps the channel's list of ad ids, adding each value only once.
                        if (plist == null) {
                            plist = new ArrayList<String>();
                        }
                        if (!plist.contains(value)) {
                            plist.add(value);
                            Redis.setKey(channelVal, plist);
                        }
                        String[] vals = subVal.split("_");
                        for (int i = 0; i < vals.length; i++) {
                            String str = vals[i];
                            if (TextUtils.isEmpty(str)) {
                                continue;
                            }
                            if (str.contains("-")) {
                                String[] datas = str.split("-");
                                // A range "a-b" is inclusive and adds nothing when a > b; a
                                // non-numeric part throws NumberFormatException to the caller.
                                int begin = Integer.parseInt(datas[0]);
                                int end = Integer.parseInt(datas[1]);
                                for (int k = begin; k <= end; k++) {
                                    int newInt = k;
                                    // Video positions are stored as negatives: in a range every k
                                    // is negated, while a single number is negated only when
                                    // positive, so "-4" stays -4.
                                    if (pushType == PushType.Video) {
                                        newInt = k * -1;
                                    }
                                    addToChannelIdList(newInt, channelVal, value);
                                    Logger.d(channelName + " 位置(" + k + ")使用区间>>>" + value);
                                }
                            } else {
                                int newInt = Integer.parseInt(str);
                                if (pushType == PushType.Video && newInt > 0) {
                                    newInt = newInt * -1;
                                }
                                addToChannelIdList(newInt, channelVal, value);
                                Logger.d(channelName + " 位置(" + newInt + ")使用单个>>>" + value);
                            }
                        }
                    } else {
                        Logger.e(key + " 广告类型配置错误，请检测");
                    }
                } else {
                    Logger.e(key + " 渠道名称配置错误，请检测");
                }

            } else {
                Logger.e(key + " 配置错误，请检测");
            }
        }

        Logger.d("cha.chg:" + key + " = " + value + "_" + isFromServer);
    }

    /**
     * Keeps three store entries consistent: channelVal_pos maps to an ad id,
     * channelVal__ad_id_<id> maps to that id's positions, and channelVal maps to the channel's ad
     * ids. Reassigning a position moves it from the old id's list to the new one, and an old id
     * left with no positions is removed from the channel's list. Assigning the same id again
     * changes nothing.
     */
    private static void addToChannelIdList(Integer newInt, String channelVal, String value) {
        String pKey = channelVal + "_" + newInt;

        String oldVal = (String) Redis.getKey(pKey);
        if (!value.equals(oldVal)) {
            if (oldVal != null) {
                String oldKey = channelVal + "__ad_id_" + oldVal;
                List<Integer> idsForPosOld = (List<Integer>) Redis.getKey(oldKey);
                if (idsForPosOld != null) {
                    if (idsForPosOld.contains(newInt)) {
                        // newInt is an Integer, so remove(Object) drops that element rather than
                        // treating it as an index.
                        idsForPosOld.remove(newInt);
                    }
                    if (idsForPosOld.size() == 0) {
                        List<String> ids = (List<String>) Redis.getKey(channelVal);
                        if (ids != null && ids.contains(oldVal)) {
                            ids.remove(oldVal);
                            Redis.setKey(channelVal, ids);
                        }
                    }
                }
            }
            String newKey = channelVal + "__ad_id_" + value;
            List<Integer> idsForPos = (List<Integer>) Redis.getKey(newKey);
            if (idsForPos == null) {
                idsForPos = new ArrayList<Integer>();
                Redis.setKey(newKey, idsForPos);
            }
            if (!idsForPos.contains(newInt)) {
                idsForPos.add(newInt);
            }
            Redis.setKey(pKey, value);
        }
    }

    /**
     * Created on first use from AdSDKApi.GetContext(), unless InitSp already set it.
     */
    private static SharedPreferences getAdSpf() {
        if (adSpf == null) {
            adSpf = AdSDKApi.GetContext().getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
        return adSpf;
    }

    /**
     * Lets the host create the store from its own context before first use; an existing instance
     * is kept.
     */
    public static void InitSp(Context ctx) {
        if (adSpf == null) {
            adSpf = ctx.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
    }

    public static void SetIntToSp(String key, int value) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            SharedPreferences.Editor ed = adSpf.edit();
            ed.putInt(key, value);
            // commit writes synchronously and blocks until the value is stored.
            ed.commit();
        }
    }

    public static int GetIntFromSp(String key, int dVal) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            // Returns dVal when the key is absent.
            return adSpf.getInt(key, dVal);
        }
        return dVal;
    }

    public static void SetStringToSp(String key, String value) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            SharedPreferences.Editor ed = adSpf.edit();
            ed.putString(key, value);
            ed.commit();
        }
    }

    public static String GetStringFromSp(String key, String dVal) {
        adSpf = getAdSpf();
        if (adSpf != null) {
            return adSpf.getString(key, dVal);
        }
        return dVal;
    }
}
