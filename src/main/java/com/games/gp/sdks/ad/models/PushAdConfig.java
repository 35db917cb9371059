package com.games.gp.sdks.ad.models;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.inf.AdResultCallback;

/**
 * 一次广告展示的配置
 */
public class PushAdConfig {
	public AdResultCallback callback;
	public int position;
	/** 是否为转换广告（插屏位置播视频或视频位置播插屏） */
	public boolean isConvert;
	/** 指定展示的渠道 */
	public ChannelType signChannel = ChannelType.Null;
	/** 实际展示的广告类型 */
	public PushType realAdType = PushType.Null;
	public int bgColor;
	public int xOfLeftBottom;
	public int yOfLeftBottom;
	public int height;
}
