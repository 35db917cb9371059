/*
 * Static entry point for the game's ads: it handles startup, decides whether a placement may show
 * an ad, dispatches by ad type and relays results to Unity. initAd stores the Activity once and
 * posts an init runnable to a lazily built main-looper Handler, whose two messages start a
 * background data load and a one-time "shell_show" log that waits until a uid is available. Show
 * and ShowLY look up the placement's ReverseItem from AdController, then apply a call-count
 * schedule, a max-play limit, a cooldown (Show only) and a random rate for plain ads before
 * choosing AD, OpenAD, NativeAD or video. The Show* helpers hand a PushAdConfig to AdController on
 * the main thread, and all but ShowVideo first skip VIP users. Contexts, promotion lists, the last
 * position and callback, and the native flags live in static fields shared by every caller.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.BaseChannel;
import com.games.gp.sdks.ad.channel.ChannelManager;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.NativeManager;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushAdConfig;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.models.ReverseItem;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.Utils;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告SDK对外接口
 */
public class AdSDKApi {

	/** 是否debug模式 */
	public static boolean isDebugMode = false;
	
	/** 是否发送统计数据*/
	public static boolean isSendLog = true;
	
	/** 上下文容器 */
	private static Activity mContext = null;
	/**
	 * Cached uid; getUid asks SdkAPI again on every call while this is still empty.
	 */
	private static String uid = "";
	/**
	 * Value returned by getAdPrice; nothing in this class assigns it after initialization.
	 */
	public static String price = "1";
	/**
	 * Overwritten by every Show or ShowLY call, so it holds the most recently requested position.
	 */
	public static int showPosition = 0;
	/**
	 * Message codes dispatched by GetHandler's handleMessage; the shell-log message also reposts
	 * itself every 5 seconds until a uid exists.
	 */
	private static final int MSG_SEND_CLICK_LOG_DELAY = 4;// 发送壳展示日志
	private static final int MSG_LOAD_DATAS = 6;// 加载广告数据

	/**
	 * Posted once by initAd. Only when AdController has no data for PushType.Null does it queue
	 * the shell log and then the data load, both on the main looper in that order.
	 */
	private static Runnable run_Init = new Runnable() {

		public void run() {
			if (!AdController.getInstance().HasData(PushType.Null)) {
				GetHandler().sendEmptyMessage(MSG_SEND_CLICK_LOG_DELAY);// 发送壳展示日志
				GetHandler().sendEmptyMessage(MSG_LOAD_DATAS);// 发送请求更新数据
			}
		}
	};

	/** 运行内部Handler */
	private static Handler mHander = null;

	/** 是否使用AppWall展示推广 */
	public static final boolean useAppWall = false;

	/** 是否已经初始化 */
	private static boolean isInitialized = false;

	/** 游戏展示数据 */
	private static List<GameShowData> innerPushDatas = new ArrayList<GameShowData>();

	/** 所有的要展示的推广数据 */
	public static List<GameShowData> allPushDatas = new ArrayList<GameShowData>();

	/** GMG广告墙奖励文字的格式 */
	public static String mGMGWallRewardTipFormat = "";

	/** GMG广告墙的基础奖励 */
	public static int mGMGWallRwardBasicNum = 0;

	/** 是否需要发送壳的展示数据 */
	public static boolean needSendShellShowLog = false;

	/**
	 * Callback from the latest Show or ShowLY call; it is kept after that call returns.
	 */
	public static AdResultCallback mcallback = null;

	/**
	 * 返回上下文，用来调度
	 * 
	 * @return
	 */
	public static Activity GetContext() {
		// Falls back to Global.gameContext cast to Activity, which initAd sets to the same
		// Activity as mContext.
		if (mContext != null) {
			return mContext;
		} else {
			return (Activity) Global.gameContext;
		}

	}

	/**
	 * 初始化广告SDK，只执行一次
	 * 
	 * @param context
	 *            Activity上下文
	 */
	public static void initAd(Activity context) {

		// The flag is set before any other work, so a second initAd call returns at once even if
		// it passes a different Activity.
		if (isInitialized) {
			return;
		}
		isInitialized = true;
		
		
		Logger.i("initAd");
		mContext = context;
		Global.gameContext = context;
		// Posting with a 1 ms delay runs run_Init on the main looper after initAd returns, not
		// inline.
		GetHandler().postDelayed(run_Init, 1);
		// 初始化广告点击插件
        BaseChannel.initAdClickPlug();

	}

	
   
     /**
      * Converts the caller's int code with PushType.Parse and reports whether AdController holds
      * data for that type.
      */
     public static boolean hasAdType(int adType){
    	 PushType pType = PushType.Parse(adType);
    	 boolean ishasAdType = AdController.getInstance().HasData(pType);
    	 Logger.i("adType = " + adType + "___ishasAdType =" + ishasAdType);
 		 return ishasAdType;
     }
     
     
      /**
       * Position info returned as text by getVideoPosInfo; this class only creates it, it never
       * adds entries.
       */
      public static ArrayList<String> video_pos_info = null;
      public static String getVideoPosInfo(){
    	  // Lazy creation makes an unset list print as "[]" instead of throwing on toString.
    	  if(video_pos_info == null){
    		  video_pos_info = new ArrayList<String>();
    	  }
    	  
    	  Logger.i("getVideoPosInfo=" + video_pos_info.toString());
    	  // The toast only appears when AdController.checkCanToast allows it; the string is
    	  // returned either way.
    	  if(AdController.checkCanToast()){
    		  Utils.show(mContext, "视频广告位置" + video_pos_info.toString());
    	  }
    	  return video_pos_info.toString();  
    	  
      }
      
     
    

	private static String getUid() {
		// A non-empty cached uid is returned without calling SdkAPI; an empty result is not cached
		// as final, so the next call fetches again.
		if (!"".equals(uid)) {
			return uid;
		} else {
			uid = SdkAPI.getUid();
			Logger.e("uid = " + uid);
			return uid;
		}

	}

	/**
	 * 更新来自客户端的推广数据
	 * 
	 * @param list
	 */
	public static void SetInnerPushDatas(List<GameShowData> list) {
		// A null or empty list leaves the previous promotion data in place instead of clearing it.
		if (list != null && list.size() != 0) {
			innerPushDatas.clear();
			innerPushDatas.addAll(list);
		}
	}

	/**
	 * 添加一项推广数据用于展示
	 * 
	 * @param data
	 */
	public static void addPushData(GameShowData data) {
		// data must be non-null, since data.icon is read before the item is added.
		Logger.d("addPushData=>" + data.icon);
		allPushDatas.add(data);
	}

	/**
	 * 获取所有的推广数据，用于展示
	 * 
	 * @return
	 */
	public static List<GameShowData> getAllPushDatas() {
		// Returns the shared list itself, so a caller's changes show up for every other reader.
		return allPushDatas;
	}

	/**
	 * 设置奖励显示的文字模版
	 * 
	 * @param template
	 * @param basicNum
	 */
	public static void setRewardTipTemplate(String template, int basicNum) {
		Logger.d("setRewardTipTemplate:" + template + " , " + basicNum);
		mGMGWallRewardTipFormat = template;
		mGMGWallRwardBasicNum = basicNum;
	}

	/**
	 * 记录推广活动数据，用于统计功能
	 */
	public static void SendGamePromotionLog(int id, String adSource) {
		AdController.getInstance().SendNotAdLog("gp_promote_show", id,
				adSource);
	}

	/**
	 * 触发推广
	 * 
	 * @param id
	 *            推广ID
	 */
	public static void CallPushEvent(int id, int channel) {
		// Linear search for the first item whose id matches; if none matches, nothing opens and
		// nothing is logged.
		for (int i = 0; i < innerPushDatas.size(); i++) {
			GameShowData item = innerPushDatas.get(i);
			if (item.id != id) {
				continue;
			}
			// Any URL starting with "http" (including "https") opens in the browser; every other
			// value is treated as a package id and built into a market URI for the Play Store app.
			if (item.downloadUrl.startsWith("http")) {
				Tools.callWebBrowser(Global.gameContext, item.downloadUrl);
				AdController.getInstance().SendNotAdLog(
						"gp_promote_click", channel, "web");
			} else {
				Uri uri = Uri.parse("market://details?id="
						+ item.downloadUrl);
				Tools.startIntent(Global.gameContext, uri, "com.android.vending");
				AdController.getInstance().SendNotAdLog(
						"gp_promote_click", channel, "gp");
			}
			// Stops after the first match, so duplicate ids after it are ignored.
			break;
		}
	}

	private static void SendShellClickLogDelay() {
		// Does nothing unless needSendShellShowLog was set elsewhere.
		if (needSendShellShowLog) {
			if ("".equals(getUid())) {
				// With no uid yet, the check retries in 5000 ms; this repeats until getUid returns
				// a value.
				GetHandler().sendEmptyMessageDelayed(MSG_SEND_CLICK_LOG_DELAY,
						5 * 1000);
			} else {
				// Drops any retry still queued, so the log is sent only once per flag.
				GetHandler().removeMessages(MSG_SEND_CLICK_LOG_DELAY);
				// send request
				if (needSendShellShowLog) {

					// The network call runs on a new thread because this method runs on the main
					// looper.
					new Thread(new Runnable() {
						public void run() {
							String result = new ADNet(GetContext()).SendAdResult(
									"shell_show", PushType.Null, 0, "");
							Logger.i("send log result : " + result);
						}
					}).start();

				}
				// Clearing the flag stops later MSG_SEND_CLICK_LOG_DELAY messages from sending
				// again.
				needSendShellShowLog = false;

			}
		}
	}

	public static void LoadData() {
		Logger.d("===>LoadData<===");
		// Removing queued MSG_LOAD_DATAS prevents a pending message from starting a second load
		// after this direct call.
		GetHandler().removeMessages(MSG_LOAD_DATAS);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdController.getInstance().loadNetData();
			}
		}).start();

	}

	/**
	 * 显示普通广告
	 * 
	 * @param config
	 *            展示配置
	 */
	private static void ShowAd(final PushAdConfig config) {
		// VIP users only get OnVIPSkip; AdController is never reached for them.
		if (IsVip()) {
			if (config.callback != null) {
				config.callback.OnVIPSkip(PushType.AD.value);
			}
		} else {
			config.realAdType = PushType.AD;
			// realAdType is set before posting so AdController sees the resolved type; the 1 ms
			// post runs the show on the main looper.
			GetHandler().postDelayed(new Runnable() {
				public void run() {
					AdController.getInstance().showAd(config);
				}
			}, 1);
		}
	}

	/**
	 * 显示开屏广告
	 * 
	 * @param config
	 */
	private static void ShowOpenAd(final PushAdConfig config) {
		if (IsVip()) {
			if (config.callback != null) {
				config.callback.OnVIPSkip(PushType.OpenAD.value);
			}
		} else {
			config.realAdType = PushType.OpenAD;
			GetHandler().postDelayed(new Runnable() {
				public void run() {
					AdController.getInstance().showOpenAd(config);
				}
			}, 1);
		}
	}

	/**
	 * 显示native广告
	 * 
	 * @param config
	 */
	private static void ShowNativeAd(final PushAdConfig config) {
		if (IsVip()) {
			if (config.callback != null) {
				config.callback.OnVIPSkip(PushType.NativeAD.value);
			}
		} else {
			config.realAdType = PushType.NativeAD;
			GetHandler().postDelayed(new Runnable() {
				public void run() {
					AdController.getInstance().showNativeAd(config);
				}
			}, 1);
		}
	}

	/**
	 * 显示激励视频
	 * 
	 * @param config
	 */
	private static void ShowVideo(final PushAdConfig config) {
		// No VIP check here, so videos are still shown to VIP users.
		config.realAdType = PushType.Video;
		GetHandler().postDelayed(new Runnable() {
			public void run() {
				AdController.getInstance().showVideo(config);
			}
		}, 1);
	}

	/**
	 * 设置是否是VIP
	 * 
	 * @param isVip
	 */
	public static void SetIsVip(boolean isVip) {
		// Stored as 1 or 0 under "is_ad_vip"; IsVip treats only 1 as VIP and defaults to 0 when
		// unset.
		DataCenter.SetIntToSp("is_ad_vip", isVip ? 1 : 0);
	}

	/**
	 * 是否是VIP
	 */
	public static boolean IsVip() {
		return DataCenter.GetIntFromSp("is_ad_vip", 0) == 1;
	}

	/**
	 * 显示广告
	 * 
	 * @param position
	 * @param callbackName
	 */
	public static void ShowWithCallbackName(int position, String callbackName) {
		Logger.i("ShowWithCallbackName");
		// The sign of position alone picks the type that the Unity callback reports: position 3
		// reports AD, position -2 reports Video.
		AdResultCallback callback = CreateNewAdResultCallback(
				 position>=0 ? PushType.AD
						: PushType.Video, callbackName);
		Show(position, callback);
	}

	/*
	 * 获取广告价格
	 * 
	 */
	public static String getAdPrice(){
		return price;
	}
	
	
	private static void UnitySendMessage(String callbackName, String callbackFuncName, String message) {

		// If the Unity class cannot be loaded, the lookup throws and the message is dropped with a
		// log line.
		try {
			// 检查Unity是否存在
			Class.forName("com.unity3d.player.UnityPlayer");
			UnityPlayer.UnitySendMessage(callbackName,callbackFuncName,message);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.i("无unity");

		}
	
	}
	
	
	 
	 /**
	  * Each handler clears the playing flag matching the incoming type, then forwards the method
	  * name to the Unity object named callbackName.
	  */
	 private static AdResultCallback CreateNewAdResultCallback(final PushType _type , final String callbackName)
		{
			AdResultCallback callback = new AdResultCallback() {
				public void OnSuccess(int type) {
					
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					// The message carries _type fixed at creation, not the type passed in, so both
					// can differ.
					UnitySendMessage(callbackName, "OnSuccess" ,_type.value+"");									
				}
				public void OnVIPSkip(int type) {
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					UnitySendMessage(callbackName, "OnVIPSkip" ,_type.value+"");
				}
				public void OnFail(int type) {
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					UnitySendMessage(callbackName, "OnFail" ,_type.value+"");
				}
				public void OnNoData(int type) {
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					UnitySendMessage(callbackName, "OnNoData" ,_type.value+"");
				}
				// Leaves both playing flags unchanged and sends nothing to Unity.
				public void OnPlaying(int type) {

				}
				public void OnLimit(int type) {
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					UnitySendMessage(callbackName, "OnLimit" ,_type.value+"");
				}
				public void OnCD(float remain, int type) {
					if (type == PushType.AD.value) {
						DataCenter.isAdPlaying = false;						
					} else if (type == PushType.Video.value) {						
						DataCenter.isVideoPlaying = false;					
					}
					// The message joins type and remain with "_": type 1 with remain 2.5 gives
					// "1_2.5".
					UnitySendMessage(callbackName, "OnCD" ,_type.value+"_"+remain);
				}
				// Always clears the video flag and sends the literal prefix "3_" before the
				// reward.
				public void OnGMGWallReward(float reward) {				
						DataCenter.isVideoPlaying = false;						
					UnitySendMessage(callbackName, "OnGMGWallReward" ,"3_"+ reward);
				}
				
			};
			return callback;
		}
	
	
	
	/**
	 * 显示广告
	 * 
	 * @param position
	 *            展示位置（在配置文件里的position）
	 * @param callback
	 *            结果回调
	 */
	public static void Show(int position, AdResultCallback callback) {
		Logger.d("Show =" + position + "=callback=" + callback);
		mcallback = callback;
		showPosition = position;
		// A null result means no configuration exists for this position, and the fallback branches
		// below handle it.
		ReverseItem data = AdController.getInstance().CheckTypeOfPosition(
				position);
		PushAdConfig config = new PushAdConfig();
		config.callback = callback;
		config.position = position;
		config.isConvert = false;
		config.signChannel = ChannelType.Null;
		// 先判断数据是否存在
		if (data == null) {
			// With no data, 888 goes to the open-ad path, other non-negative positions fail as AD,
			// and negative positions still try a video.
			if (position == 888) {
				ShowOpenAd(config);
			} else if (position >= 0) {
				Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u4e0d\u80fd\u663e\u793f(\u670d\u52a1\u5668\u63a7\u523f)", position));
				if (callback != null) {
					callback.OnFail(PushType.AD.value);
				}
			} else {
				ShowVideo(config);
			}
		} else {

			boolean isshowad = false;
			AdController.getInstance().addADInterfaceTimes(position);
			int curADInterfaceTime = AdController.getInstance().getADInterfaceTimes(
					position);
			Logger.i("curADInterfaceTime =" + curADInterfaceTime);
			String positionsTime = data.mCurPlayTime;
			// The call count must match one entry of mCurPlayTime: with "3,5" the ad shows on
			// calls 3 and 5 only. A non-numeric entry makes parseInt throw out of Show.
			if(positionsTime.contains(",")){
				String[] strs = positionsTime.split(",");
				for (int i=0; i<strs.length; i++) {
					if(curADInterfaceTime == Integer.parseInt(strs[i])){
						isshowad = true;
					}
				}
			}else{
				// A single value of 0 allows every call; "4" allows only the fourth.
				if(curADInterfaceTime == Integer.parseInt(positionsTime)||Integer.parseInt(positionsTime)==0){
					isshowad = true;
				}
			}
	      
			Logger.i("maxPlayTime =" + data.maxPlayTime);
			if (!isshowad) {
				Logger.e(String.format("位置%d的广告未达到配置次数", position));				
			} else {
				// 判断最大次数
				if (data.maxPlayTime > 0) {
					// Once the position has shown maxPlayTime times, OnLimit fires and nothing is
					// displayed; a limit of 0 or less disables this check.
					int curTime = AdController.getInstance().getPositionTimes(position);
					Logger.i("curTime =" + curTime);
					if (curTime >= data.maxPlayTime) {
						if (callback != null) {
							Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u8fbe\u5230\u4e0a\u967f", position));
							callback.OnLimit(data.mPushType.value);
						}
						return;
					}
				}

				// 获取广告的Cd时间剩余
				if (data.mPushType == PushType.AD) {
					// isConvert depends on the configured data.position, not on the requested
					// position.
					if(data.position<0){
						config.isConvert = true;
					}
					// The cooldown applies only when useCd is set; the remainder is divided by
					// 1000 before OnCD, so 2500 becomes 2.5.
					float time = AdController.getInstance().getNextRevert2AdTimeRemain();
					if (data.useCd && time > 0) {
						if (callback != null) {
							callback.OnCD(time / 1000, data.mPushType.value);
						}
						return;
					}
				} else if (data.mPushType == PushType.Video) {
					// A video configured at a positive position is marked as converted.
					if(data.position>0){
						config.isConvert = true;
					}
				}

				// 概率控制，只针对广告有效
				if (data.mPushType == PushType.AD) {
					// nextInt(1000) yields 0–999, so mPushRate 300 lets 300 of 1000 outcomes
					// through; mPushRate 1000 or more always shows.
					int rate = new Random().nextInt(1000);
					if (rate >= data.mPushRate) {
						if (callback != null) {
							Logger.d("\u6982\u7387\u63a7\u5236\u4e0d\u663e\u793f");
							callback.OnFail(data.mPushType.value);
						}
						return;
					}
				}
				
				// 设置展示广告的渠道
				config.signChannel = data.signChannel;
				// A channel that lacks this ad type is reset to Null, leaving the choice to
				// AdController.
				if (config.signChannel != ChannelType.Null
						&& !ChannelManager.GetChannel(config.signChannel).HasAdType(data.mPushType)) {
					Logger.d(config.signChannel + " 没有 " + data.mPushType+ " 广告");
					// 如果该渠道不存在该类型的广告，则等于没有设置
					config.signChannel = ChannelType.Null;
				}

				// 按类型展示广告
				if (data.mPushType == PushType.AD) {
					ShowAd(config);
				} else if (data.mPushType == PushType.OpenAD) {
					ShowOpenAd(config);
				} else if (data.mPushType == PushType.NativeAD) {
					// Reset because ShowNative sets it to true; this path is the placement-driven
					// native show.
					AdSDKApi.isNativeSF = false;
					ShowNativeAd(config);
				} else {
					ShowVideo(config);
				}
			}
		}
	}
	/**
	 * 使用ltad渠道显示广告
	 * @param position
	 * @param callback
	 */
	public static void ShowLY(int position, AdResultCallback callback) {
		Logger.d("Show =" + position + "=callback=" + callback);
		mcallback = callback;
		showPosition = position;
		ReverseItem data = AdController.getInstance().CheckTypeOfPosition(
				position);
		PushAdConfig config = new PushAdConfig();
		config.callback = callback;
		config.position = position;
		config.isConvert = false;
		// The channel is preset to ltad even when no data exists, so the fallback paths also
		// request ltad.
		config.signChannel = ChannelType.ltad;
		// 先判断数据是否存在
		if (data == null) {
			if (position == 888) {
				ShowOpenAd(config);
			} else if (position >= 0) {
				Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u4e0d\u80fd\u663e\u793f(\u670d\u52a1\u5668\u63a7\u523f)", position));
				if (callback != null) {
					callback.OnFail(PushType.AD.value);
				}
			} else {
				ShowVideo(config);
			}
		} else {

			boolean isshowad = false;
			AdController.getInstance().addADInterfaceTimes(position);
			int curADInterfaceTime = AdController.getInstance().getADInterfaceTimes(
					position);
			Logger.i("curADInterfaceTime =" + curADInterfaceTime);
			String positionsTime = data.mCurPlayTime;
			if(positionsTime.contains(",")){
				String[] strs = positionsTime.split(",");
				for (int i=0; i<strs.length; i++) {
					if(curADInterfaceTime == Integer.parseInt(strs[i])){
						isshowad = true;
					}
				}
			}else{
				if(curADInterfaceTime == Integer.parseInt(positionsTime)||Integer.parseInt(positionsTime)==0){
					isshowad = true;
				}
			}
	      
			Logger.i("maxPlayTime =" + data.maxPlayTime);
			if (!isshowad) {
				Logger.e(String.format("位置%d的广告未达到配置次数", position));				
			} else {
				// 判断最大次数
				if (data.maxPlayTime > 0) {
					// Same limit rule as Show. There is no cooldown check or isConvert marking in
					// this method, so a cooldown never blocks ltad shows.
					int curTime = AdController.getInstance().getPositionTimes(position);
					Logger.i("curTime =" + curTime);
					if (curTime >= data.maxPlayTime) {
						if (callback != null) {
							Logger.e(String.format("\u4f4d\u7f6e%d\u7684\u5e7f\u544a\u8fbe\u5230\u4e0a\u967f", position));
							callback.OnLimit(data.mPushType.value);
						}
						return;
					}
				}

				// 概率控制，只针对广告有效
				if (data.mPushType == PushType.AD) {
					int rate = new Random().nextInt(1000);
					if (rate >= data.mPushRate) {
						if (callback != null) {
							Logger.d("\u6982\u7387\u63a7\u5236\u4e0d\u663e\u793f");
							callback.OnFail(data.mPushType.value);
						}
						return;
					}
				}
				
				// 设置展示广告的渠道
				config.signChannel = ChannelType.ltad;
				// Since the channel was just forced to ltad, only the HasAdType test decides
				// whether ltad is kept.
				if (config.signChannel != ChannelType.Null
						&& !ChannelManager.GetChannel(config.signChannel).HasAdType(data.mPushType)) {
					Logger.d(config.signChannel + " 没有 " + data.mPushType+ " 广告");
					// 如果该渠道不存在该类型的广告，则等于没有设置
					config.signChannel = ChannelType.Null;
				}

				// 按类型展示广告
				if (data.mPushType == PushType.AD) {
					ShowAd(config);
				} else if (data.mPushType == PushType.OpenAD) {
					ShowOpenAd(config);
				} else if (data.mPushType == PushType.NativeAD) {
					AdSDKApi.isNativeSF = false;
					ShowNativeAd(config);
				} else {
					ShowVideo(config);
				}
			}
		}
	}

	/**
	 * Set to true by ShowNative and to false by placement-driven native shows in Show and ShowLY.
	 */
	public static boolean isNativeSF = false;

	public static void ShowNative(final int x, final int y, final int height,
			final int bgColor, final int position, final String callbackName) {

		// The native ad is requested at once and, on the first use, again 3000 ms later.
		isNativeSF = true;

		ShowNative2(x, y, height, bgColor, position, callbackName);
		// isFirstshow is cleared only when the delayed runnable runs, so every call within that
		// 3-second window schedules its own repeat.
		if (isFirstshow) {

			android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
			mainHandler.postDelayed(new Runnable() {
				public void run() {
					isFirstshow = false;
					ShowNative2(x, y, height, bgColor, position, callbackName);
				}

			}, 3000);
		}

	}

	public static boolean isFirstshow = true;

	public static void ShowNative2(final int x, final int y, final int height,
			final int bgColor, final int position, final String callbackName) {
		PushType bannerType = PushType.NativeAD;
		AdResultCallback callback = CreateNewAdResultCallback(bannerType,
				callbackName);
		Logger.e("ShowNative>>>" + x + ", " + y + ", " + height);
		try {
			if (IsVip()) {
				if (callback != null) {
					callback.OnVIPSkip(bannerType.value);
				}
			} else {

				// Coordinates, height and background color are passed to AdController as given;
				// the channel stays Null, so AdController picks it.
				final PushAdConfig config = new PushAdConfig();

				config.callback = callback;
				config.position = position;
				config.bgColor = bgColor;
				config.isConvert = false;
				config.signChannel = ChannelType.Null;
				config.xOfLeftBottom = x;
				config.yOfLeftBottom = y;
				config.height = height;
				config.realAdType = bannerType;
				// Posted with a 1 ms delay so showNativeAd runs on the main looper, whatever
				// thread called ShowNative2.
				GetHandler().postDelayed(new Runnable() {
					public void run() {
						AdController.getInstance().showNativeAd(config);
					}
				}, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void HideNative(boolean bigMode) {
		Logger.d("HideNative>>>bigMode=" + bigMode);
		// bigMode is only logged; NativeManager.HideNative takes no arguments.
		NativeManager.HideNative();
	}

	public static boolean isAdReady(int position,int adType){
		// Asks AdController for the next channel without a preferred channel; the ad counts as
		// ready only when a non-Null channel comes back.
		AdController.PushData data = AdController.getInstance().getNextShowChannel(
				position, PushType.Parse(adType), ChannelType.Null, true);
		return data!=null&&data.channel!=ChannelType.Null;
	}
	
	private static Handler GetHandler() {
		if (mHander == null) {
			// Created on first use and bound to the main looper, so both message handlers run on
			// the UI thread.
			mHander = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_LOAD_DATAS:
						LoadData();
						break;
					case MSG_SEND_CLICK_LOG_DELAY:
						SendShellClickLogDelay();
						break;
					}
					// Unknown message codes fall through the switch and reach only the base
					// handler.
					super.handleMessage(msg);
				};
			};
		}
		return mHander;
	}

	public static boolean hasLYAd() {
		Class<?> ltdkClazz;
		boolean isSdkExist = false;
		try {
			// Returns true only if LTADManager can be loaded by reflection; any exception leaves
			// the result false.
			ltdkClazz = Class
					.forName("com.games.gp.sdks.ad.channel.LTADManager");
			if (ltdkClazz != null) {
				isSdkExist = true;
			}
		} catch (Exception e) {
		}
		return isSdkExist;
	}

}
