/*
 * Keeps an ordered queue of ad channels for each push type and initializes those channels one at a
 * time. AddChannel appends channels to a queue. StartInit starts one chain for each of six push
 * types. Each step of a chain takes the head of its queue, runs the matching Init call on that
 * channel's BaseChannel, and moves to the next channel from the result callback. Init drains the
 * queues, so channels must be added before StartInit.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.share.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelManager {

	/**
	 * Holds a list of channels per push type in insertion order, so the first channel added is the
	 * first initialized; InitNext removes entries as it goes.
	 */
	private static HashMap<PushType, List<ChannelType>> maps = new HashMap<PushType, List<ChannelType>>();
	
	public static void AddChannel(PushType _pushType, ChannelType _channel) {
		Logger.e("AddChannel : " + _channel + " , " + _pushType);
		// For VIP users, channels for AD, Banner and PopBanner are never queued, so those types
		// never start an init chain.
		if (AdSDKApi.IsVip() && (_pushType == PushType.AD || _pushType == PushType.Banner || _pushType == PushType.PopBanner)) {
			return;
		}
		if (_channel == ChannelType.Null) {
			return;
		}
		if (!maps.containsKey(_pushType)) {
			maps.put(_pushType, new ArrayList<ChannelType>());
		}
		// A duplicate add is ignored, so each channel is initialized at most once per push type.
		if (!maps.get(_pushType).contains(_channel)) {
			maps.get(_pushType).add(_channel);
		}
	}
	
	/**
	 * Assumes the key exists, which holds because InitNext only calls this after GetNextChannel
	 * found a non-empty list.
	 */
	private static void RemoveChannel(PushType _pushType, ChannelType _type) {
		maps.get(_pushType).remove(_type);
	}
	
	/**
	 * Returning Null for a missing or empty list is what ends a push type's init chain.
	 */
	private static ChannelType GetNextChannel(PushType _type) {
		if (!maps.containsKey(_type)) {
			return ChannelType.Null;
		}
		if (maps.get(_type).size() == 0) {
			return ChannelType.Null;
		}
		return maps.get(_type).get(0);
	}
	
	/**
	 * The six chains run independently; each call returns after starting its first init, and later
	 * steps run from callbacks.
	 */
	public static void StartInit() {
		InitNext(PushType.OpenAD);
		InitNext(PushType.NativeAD);
		InitNext(PushType.AD);
		InitNext(PushType.Video);
		InitNext(PushType.Banner);
		InitNext(PushType.PopBanner);
	}
	
	private static void InitNext(final PushType _type) {
		final ChannelType channel = GetNextChannel(_type);
		if (channel == ChannelType.Null) {
			return ;
		}
		Logger.e(channel + " [InitChannel]开始初始化 : " + channel + "(" + _type + ")");
		// The head is removed before init so the callback's InitNext picks the following channel;
		// otherwise the same channel would be initialized again and again.
		RemoveChannel(_type, channel);
		switch (_type) {
		case AD:
			GetChannel(channel).InitAd(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " 插屏初始化结果: " + value);
					// The chain advances whatever the result value is, so a failed channel does
					// not block later ones.
					InitNext(_type);
				}
			});
			break;
		case Video:
			GetChannel(channel).InitVideo(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " 视频初始化结果: " + value);
					InitNext(_type);
				}
			});
			break;
		case OpenAD:
			GetChannel(channel).InitOpenAd(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " OpenAd初始化结果: " + value);
					InitNext(_type);
					AdSDKApi.Show(888, null);
				}
			});
			break;
		case NativeAD:
			GetChannel(channel).InitNativeAd(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " NativeAD初始化结果: " + value);
					InitNext(_type);
				}
			});
			break;
		case Banner:
			GetChannel(channel).InitBanner(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " Banner初始化结果: " + value);
					InitNext(_type);
				}
			});
			break;
		case PopBanner:
			GetChannel(channel).InitPopBanner(new OnResultListener() {
				@Override
				public void OnResult(boolean value, Object extra) {
					Logger.i(channel + " [InitChannel]" + _type + " PopBanner初始化结果: " + value);
					InitNext(_type);
				}
			});
			break;
		// For any other push type the channel is already removed but nothing is initialized and no
		// callback fires, so that chain stops.
		default:
			break;
		}
	}
	
	public static BaseChannel GetChannel(ChannelType _channel) {
		return _channel.Manager();
	}
}
