package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务器控制的广告位置（coverParam）
 */
public class ReverseItem {
	public int position;
	public PushType mPushType = PushType.Null;
	/** 第几次调用时展示，"0"为每次，"1,3,5"为指定次数 */
	public String mCurPlayTime = "0";
	/** 每日最大展示次数，0为不限 */
	public int maxPlayTime;
	/** 展示概率，千分比 */
	public int mPushRate;
	public boolean useCd;
	public ChannelType signChannel = ChannelType.Null;

	// 每个位置生成一项
	public static List<ReverseItem> Parse(JSONObject json) {
		List<ReverseItem> list = new ArrayList<ReverseItem>();
		String[] poses = JsonUtils.GetString(json, "ad_pos", "").split(",");
		for (int i = 0; i < poses.length; i++) {
			String pos = poses[i].trim();
			if (pos.length() == 0) {
				continue;
			}
			ReverseItem item = new ReverseItem();
			item.position = Integer.parseInt(pos);
			item.mPushType = PushType.Parse(JsonUtils.GetInt(json, "ad_type", 0));
			item.mCurPlayTime = JsonUtils.GetString(json, "play_time", "0");
			item.maxPlayTime = JsonUtils.GetInt(json, "max_num", 0);
			item.mPushRate = JsonUtils.GetInt(json, "rate", 1000);
			item.useCd = JsonUtils.GetInt(json, "use_cd", 0) == 1;
			item.signChannel = ChannelType.ParesType(JsonUtils.GetString(json, "ad_source", ""));
			list.add(item);
		}
		return list;
	}
}
