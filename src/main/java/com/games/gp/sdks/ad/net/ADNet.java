/*
 * Builds small JSON bodies and posts them with Support.post2 to fixed ad-server endpoints,
 * returning the raw response text for callers to parse. Every request carries adversion, and some
 * add a screen flag, an ad id or result-log fields. When building the body or posting throws, the
 * stack trace is printed and the method returns an empty string. SendAdResult alone checks static
 * flags from AdSDKApi and AdController first and may return without any network call.
 */
package com.games.gp.sdks.ad.net;

import android.content.Context;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.BaseNet;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.support.utils.Support;

import org.json.JSONObject;

public class ADNet extends BaseNet {
    /**
     * Sent as "adversion" in every request body; nothing in this class reassigns it.
     */
    private String adVersion = "1";

    public ADNet(Context ctx) {
        super(ctx);
    }

    /**
     * rs starts as "", so a failed post leaves the caller with an empty string rather than null.
     */
    public String LoadServerAdConfig() {
        String rs = "";

        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/apporder/androidConfigData";

            rs = support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 互推
     */
    public String GetGMGInfo(boolean isHorizontal) {
        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            // The screen flag is "1" when isHorizontal is true and "2" otherwise.
            josn.put("screen", isHorizontal ? "1" : "2");
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/apporder/getGmginfo";

            return support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 切量广告
     */
    public String LoadGMGAd(boolean isHorizontal) {
        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            josn.put("screen", isHorizontal ? "1" : "2");
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/apporder/gmgadissue";
            return support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 自有广告
     */
    public String LoadLTAd(String adId) {
        String rs = "";
        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            // adId is put into the body as given, so a null id goes through whatever
            // JSONObject.put does with null.
            josn.put("ad_id", adId);
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/ltad/adUrl";

            rs = support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Returns "" at once when debug mode is on, when log sending is off, or when the server
     * control value is "0". Only after all three checks pass does it post the log.
     */
    public String SendAdResult(String channel, PushType type, int pos, String isShow) {
        String rs = "";

        if (AdSDKApi.isDebugMode) {
            return rs;
        }

        if (!AdSDKApi.isSendLog) {
            return rs;
        }

        // 如果控制发送日志上传为0，就不发送日志
        if ("0".equals(AdController.adlogSendControl)) {
            return rs;
        }
Logger.i("AdSDKApi.showPosition="+AdSDKApi.showPosition+",,,,,position"+pos);
        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            josn.put("result", isShow);
            josn.put("type", channel);
            josn.put("sFlag", 1);
            // A pos of -1 is kept as "-1" only when showPosition is 0 or 888. Otherwise the
            // absolute value is sent, so pos -3 gives "3", and -1 with showPosition 5 gives "1".
            if((AdSDKApi.showPosition == 0||AdSDKApi.showPosition==888)&&pos==-1){
                josn.put("site", pos+"");
            }else{
            	josn.put("site", Math.abs(pos) + "");
            }
            // ad_type is the PushType's value field as text; a null type throws here and ends in
            // the catch.
            josn.put("ad_type", type.value + "");
            josn.put("token",SdkAPI.getToken());
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/apporder/addAndroidLog";

             rs = support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * 退出广告
     */
    public String GetExitData() {
        try {
            JSONObject josn = new JSONObject();
            josn.put("adversion", adVersion);
            // Here "1" comes from Tools.isPortrait being true, whereas GetGMGInfo and LoadGMGAd
            // send "1" for horizontal.
            josn.put("screen", Tools.isPortrait(AdSDKApi.GetContext()) ? "1" : "2");
            Support support = new Support();
            String TOKEN_URL = "https://api.adhub.example/apporder/gmgADIssue3";
            return support.post2(TOKEN_URL, josn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
