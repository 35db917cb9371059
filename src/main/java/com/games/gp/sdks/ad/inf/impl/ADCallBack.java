package com.games.gp.sdks.ad.inf.impl;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

/**
 * 渠道广告的播放结果，转给AdController
 */
public class ADCallBack {
	private static ADCallBack instance = new ADCallBack();

	public static ADCallBack getInstance() {
		return instance;
	}

	public void onStart(ChannelType channel, PushType type, int position) {
		Logger.i("onStart:" + channel + "_" + type + "_" + position);
	}

	public void onClose(ChannelType channel, PushType type, int position) {
		Logger.i("onClose:" + channel + "_" + type + "_" + position);
	}

	public void onCompletion(ChannelType channel, PushType type, int position) {
		Logger.i("onCompletion:" + channel + "_" + type + "_" + position);
		AdController.getInstance().addChannelTimes(channel, type, position);
		AdController.getInstance().OnPlaySuccess(type, position);
	}

	public void onError(ChannelType channel, PushType type, String message, int position) {
		Logger.e("onError:" + channel + "_" + type + "_" + position + " " + message);
		AdController.getInstance().OnPlayFailed(type, position);
	}
}
