package com.games.gp.sdks.ad.channel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amc.interfaces.AMCCallback;
import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.inf.impl.ADCallBack;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.share.OnResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseChannel
{
	public class ChannelStatus {
		public int mPosition = -1;
		public InitizeStatus mStatus = InitizeStatus.NOCALL;
		public OnResultListener mInitListener;
		public int initCount = 0;
		public int initedCount = 0;
	}

	private HashMap<PushType, ChannelStatus> mStatusMap = new HashMap<PushType, ChannelStatus>();

	public ChannelStatus GetStatus(PushType _type)
	{
		ChannelStatus status;

		if (mStatusMap.containsKey(_type))
		{
			status = mStatusMap.get(_type);
		}
		else
		{
			status = new ChannelStatus();
			mStatusMap.put(_type, status);
		}

		return status;
	}

	protected Activity getActivity() {
		return AdSDKApi.GetContext();
	}
	
	protected void logI(String message) {
		Logger.d(GetChannel() + " =>>> " + message);
	}
	protected void logE(String message) {
		Logger.e(GetChannel() + " =>>> " + message);
	}
	
	protected void printInitMsg(PushType type, String adId)
	{
		logI(">>>ZR<<< " + "初始化" + type.name  + " ==> " + adId);
	}

	protected void printVideoInitMsg(String adId)
	{
		printInitMsg(PushType.Video, adId);
	}

	protected void printADInitMsg(String adId)
	{
		printInitMsg(PushType.AD, adId);
	}

	protected void showToast(String message) {
		if(AdController.checkCanToast()) {
			Message msg =  new Message();
			msg.what = MSG_SHOW_TOAST;
			msg.obj = message;
			GetHandler().sendMessage(msg);
		}
	}
	
	public void setAppId(String appId) {
		String cacheKey = GetChannel().GetName() + "_appId";
		Redis.setKey(cacheKey, appId);
	}
	public String getAppId() {
		String ret = Redis.getString(GetChannel().GetName() + "_appId", "");
		if (TextUtils.isEmpty(ret)) {
			ret = getAdParam(0, PushType.Null);
		}
		
		Logger.e(GetChannel().GetName() + " Ad Param : AppId = " + ret);
		return ret;
	}
	
	public void setAppKey(String appKey) {
		String cacheKey = GetChannel().GetName() + "_appKey";
		Logger.e(GetChannel().GetName() + "set Ad Param : AppKey = " + appKey);
		Redis.setKey(cacheKey, appKey);
	}
	public String getAppKey() {
		String ret = Redis.getString(GetChannel().GetName() + "_appKey", "");
		Logger.e(GetChannel().GetName() + " Ad Param : AppKey = " + ret);
		return ret;
	}

	public void setIndexOrRate(PushType _type, String adId, int _indexOrRate) {
		String cacheKey = GetChannel().GetName() + "_" + _type.name + "_IndexOrRate";
		Logger.e(GetChannel().GetName() + "__" + _type + " Ad Param : IndexOrRate = " + _indexOrRate);
		Redis.setKey(cacheKey, _indexOrRate);
	}

	public int getIndexOrRate(PushType _type, String adId) {
		return Redis.getInt(GetChannel().GetName() + "_" + _type.name + "_IndexOrRate", 0);
	}

	public void addPlayTimes(PushType _type) {
		int times = getPlayTimes(_type);
		String cacheKey = GetChannel().GetName() + "_" + _type.name + "_PlayTimes";
		Redis.setKey(cacheKey, times + 1);
	}
	public int getPlayTimes(PushType _type) {
		return Redis.getInt(GetChannel().GetName() + "_" + _type.name + "_PlayTimes", 0);
	}

	public List<String> getAdParams(PushType type) {
		List<String> list = new ArrayList<String>();
		
		String key = GetChannel().name() + "_" + type.name();
		
		List<String> o = (List<String>) Redis.getKey(key.toLowerCase());

		if(o != null) {
			for(int i =0; i < o.size(); i++) {
				String subKey = o.get(i);
				if(!TextUtils.isEmpty(subKey)) {
					list.add(subKey);
				}
			}
		}
		
		//添加位置ID为-10000的广告钩子
		String defaultVal = getAdParam(-10000, type);
		if(!TextUtils.isEmpty(defaultVal) && !list.contains(defaultVal)) {
			list.add(defaultVal);
		}
		return list;
	}
	
	public String getAdParam(int position, PushType type) {
		String key = GetChannel().name() + "_" + type.name() + "_" + position;
		Object o = Redis.getKey(key.toLowerCase());
		
		String ret = ( o == null ? "" : o.toString());
		
		if (TextUtils.isEmpty(ret)) {
			ret = DataCenter.GetStringFromConfig(
					GetChannel().name() + "_" + type.name, "");
		}
		
		return ret;
	}
	
	protected Object getAdView(int position, PushType type, boolean autoCreate) {
		return getAdView(getAdParam(position, type), type, autoCreate);
	}
	
	protected Object getAdView(String adId, PushType type, boolean autoCreate) {
		String key = GetChannel().name() + "_" + type.name() + "_" + adId + "__view";
		
		return Redis.getKey(key);
	}
	
	protected void setAdView(String adId, PushType type, Object view) {
		String key = GetChannel().name() + "_" + type.name() + "_" + adId + "__view";

		Redis.setKey(key, view);
	}
	
	////////////////////////////////////////////////////////////////
	public  abstract boolean HasAdType(PushType _type);
	
	public abstract boolean IsReady(int position, PushType _type);

	public abstract boolean ishascode();
	
	public abstract boolean CanPlay(int position, PushType _type);

	public final void InitVideo(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.Video);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
			
		    logI( "InitVideo");
			DoInitVideoLogic();
			
			AdController.getInstance().SendLog(PushType.Video, GetChannel(), 0, "BeginInitInitVideo");
			
			 // 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_VIDEO_TIME_OUT;
	        msg.arg1 = PushType.Video.value;
	        GetHandler().sendMessageDelayed(msg, 15000);
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
		//当为调用状态时，则等待稍后通知
	}

	public final void InitAd(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.AD);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
			
			// 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_AD_TIME_OUT;
	        msg.arg1 = PushType.AD.value;
	        GetHandler().sendMessageDelayed(msg, 5000);
		    logI( "InitAd");

			DoInitAdLogic();
			
			AdController.getInstance().SendLog(PushType.AD, GetChannel(), 0, "BeginInitInitAD");
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
	}
	
	public final void InitOpenAd(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.OpenAD);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
			
			// 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_OPENAD_TIME_OUT;
	        msg.arg1 = PushType.OpenAD.value;
	        GetHandler().sendMessageDelayed(msg, 5000);
		    logI( "InitOpenAd");

			DoInitOpenADLogic(PushType.OpenAD);
			
			AdController.getInstance().SendLog(PushType.OpenAD, GetChannel(), 0, "BeginInitInitOpenAd");
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
	}
	
	public final void InitNativeAd(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.NativeAD);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
			
			// 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_NATIVEAD_TIME_OUT;
	        msg.arg1 = PushType.NativeAD.value;
	        GetHandler().sendMessageDelayed(msg, 5000);
		    logI( "InitNativeAd");

			DoInitNativeADLogic(PushType.NativeAD);
			
			AdController.getInstance().SendLog(PushType.NativeAD, GetChannel(), 0, "BeginInitInitNativeAd");
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
	}
	

	protected abstract void DoInitVideoLogic();

	protected abstract void DoInitAdLogic();
	
	protected void DoInitOpenADLogic(PushType type){};
	
	protected void DoInitNativeADLogic(PushType type){};

	//////////////////////////////////////////////////////
	//横幅，对应 PushType.Banner,PushType.PopBanner
	public final void InitBanner(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.Banner);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
            logI( "InitBanner");
			DoInitBannerLogic(PushType.Banner);
			
			AdController.getInstance().SendLog(PushType.Banner, GetChannel(), 0, "BeginInitInitBanner");
			
			// 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_BANNER_TIME_OUT;
	        msg.arg1 = PushType.Banner.value;
	        GetHandler().sendMessageDelayed(msg, 10000);
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
		//当为调用状态时，则等待稍后通知
	}
	
	public final void InitPopBanner(OnResultListener listener) {
		final ChannelStatus status = GetStatus(PushType.PopBanner);

		if (listener != null) {
			status.mInitListener = listener;
		}

		if (status.mStatus == InitizeStatus.NOCALL) {
			status.mStatus = InitizeStatus.CALLING;
            logI( "InitBanner");
			DoInitBannerLogic(PushType.PopBanner);
			
			AdController.getInstance().SendLog(PushType.PopBanner, GetChannel(), 0, "BeginInitInitBanner");
			
			// 超时
	        Message msg = new Message();
	        msg.what = MSG_INTI_POP_BANNER_TIME_OUT;
	        msg.arg1 = PushType.PopBanner.value;
	        GetHandler().sendMessageDelayed(msg, 10000);
		} else if (status.mStatus != InitizeStatus.CALLING) {
			if (listener != null)
				listener.OnResult(false, null);
		}
		//当为调用状态时，则等待稍后通知
	}
	
	protected abstract void DoInitBannerLogic(PushType _type);
	
	//////////////////////////////////////////////////////
	
	private void checkCallback(String liftMethod, PushType _type, String adId) {
		int cachePos = AdSDKApi.showPosition;
		logE( ">>>ZR<<< " + liftMethod + "  " + _type.name()  + " 位置(" + cachePos + ")的广告ID是=> " + adId);
	}

	// 初始化完成
	protected void OnAdLoaded(PushType _type, String adId) {
		logI(_type + " 加载成功");

		OnInitStatusChange(_type, InitizeStatus.SUCCESS);
		
		checkCallback("OnAdLoaded", _type, adId);
	}

	protected void OnAdPlayError(PushType _type, String adId, String message) {
		logI(_type + " 播放错误 , " + message);
		
		int cachePos = AdSDKApi.showPosition;
		ADCallBack.getInstance().onError(GetChannel(), _type, message, cachePos);
		AdController.getInstance().SendLog(_type, GetChannel(), cachePos, GetChannel().GetName() + "_" + _type.name() + "_" + message);

		OnInitStatusChange(_type, InitizeStatus.FAIL);
		
		checkCallback("OnAdPlayError", _type, adId);
	}

	protected void OnAdCompletion(PushType _type, String adId) {
		logI(_type + " 播放成功");
		
		int cachePos = AdSDKApi.showPosition;
		ADCallBack.getInstance().onCompletion(GetChannel(), _type, cachePos);
		AdController.getInstance().SendLog(_type, GetChannel(), cachePos, "1");
		
		checkCallback("OnAdCompletion", _type, adId);
	}

	// 视频广告跳过
	protected void OnAdSkip(String adId) {
		logI("跳过视频播放");
		
		int cachePos = GetStatus(PushType.Video).mPosition;
		ADCallBack.getInstance().onError(GetChannel(), PushType.Video, "skip", cachePos);
		AdController.getInstance().SendLog(PushType.Video, GetChannel(), cachePos, GetChannel().GetName() + "_" + "Video" + "_" + "skip");
		
		checkCallback("OnAdSkip", PushType.Video, adId);
	}

	protected void OnAdDisplay(PushType _type, String adId) {
		logI(_type + " 展示成功");

		if(_type == PushType.AD || _type == PushType.Video ) {
			//视频展示成功后就将hasVideoOrAdViewShowing = true
			hasVideoOrAdViewShowing = true;
		}
		ADCallBack.getInstance().onStart(GetChannel(), _type, AdSDKApi.showPosition);
		
		checkCallback("OnAdDisplay", _type, adId);
	}

	protected void OnAdNoFill(PushType _type, String adId) {
		logI(_type + " 无填充");
		
		ChannelStatus status = GetStatus(_type);

		OnInitStatusChange(_type, InitizeStatus.FAIL);
		
		AdController.getInstance().SendLog(_type, GetChannel(), status.mPosition, GetChannel().GetName() + "_" + _type.name() + "_" + "nofill");
		
		checkCallback("OnAdNoFill", _type, adId);
	}

	protected void OnAdClose(PushType _type, String adId) {
		logI(_type + " 关闭");
		
		if(_type == PushType.AD || _type == PushType.Video ) {
			//视频关闭后就将hasVideoOrAdViewShowing = false
			hasVideoOrAdViewShowing = false;
		}
		ADCallBack.getInstance().onClose(GetChannel(), _type, AdSDKApi.showPosition);
		
		checkCallback("OnAdClose", _type, adId);
	}

	// 缺失参数
	protected void OnParamError(PushType _type) {
		logE("缺失参数");
		OnInitStatusChange(_type, InitizeStatus.FAIL);
	}

	private void OnInitStatusChange(PushType _type, InitizeStatus _stat) {
		final ChannelStatus status = GetStatus(_type);

		 logE("OnInitStatusChange:" + _type + " 状态变化 " + status.mStatus + " >>> " + _stat);
			
		 if (status.mStatus == InitizeStatus.CALLING) {
			status.mStatus = _stat;
			 logI(_type + " 的初始化结果为:" + _stat);

            //取消计时器
		    switch(_type) {
		    case Video:
                GetHandler().removeMessages(MSG_INTI_VIDEO_TIME_OUT);
		        break;
		    case AD:
                GetHandler().removeMessages(MSG_INTI_AD_TIME_OUT);
		        break;
		    case OpenAD:
                GetHandler().removeMessages(MSG_INTI_OPENAD_TIME_OUT);
		        break;
		    case NativeAD:
                GetHandler().removeMessages(MSG_INTI_NATIVEAD_TIME_OUT);
		        break;
		    case Banner:
                GetHandler().removeMessages(MSG_INTI_BANNER_TIME_OUT);
		        break;
		    case PopBanner:
                GetHandler().removeMessages(MSG_INTI_POP_BANNER_TIME_OUT);
		        break;
			default:
				break;
		    }
			
			if (status.mInitListener != null)
				status.mInitListener.OnResult(true, null);
		} else {
			status.mStatus = _stat;
		}
	}

	//////////////////////////////////////////////////////////////
	public abstract ChannelType GetChannel();

	public void ShowVideo(int position) {
		GetStatus(PushType.Video).mPosition = position;
		logI( "Intent ShowVideo at position of " + position);
		String adId = getAdParam(position, PushType.Video);
		showToast(GetChannel().GetName() + "-视频,位置" + position + " 使用广告位:" + adId);
	};

	public void ShowAd(int position) {
		GetStatus(PushType.AD).mPosition = position;
		logI( "Intent ShowAd at position of " + position);
		String adId = getAdParam(position, PushType.AD);
		showToast(GetChannel().GetName() + "-插屏,位置" + position + " 使用广告位:" + adId);
	};

	public void ShowOpenAd(int position) {
		GetStatus(PushType.OpenAD).mPosition = position;
		logI( "Intent ShowOpenAD at position of " + position);
		String adId = getAdParam(position, PushType.OpenAD);
		showToast(GetChannel().GetName() + "-开屏,位置" + position + " 使用广告位:" + adId);
	};
	
	public void ShowNativeAd(int position) {
		GetStatus(PushType.NativeAD).mPosition = position;
		logI( "Intent ShowNativeAd at position of " + position);
		String adId = getAdParam(position, PushType.NativeAD);
		showToast(GetChannel().GetName() + "-原生广告,位置" + position + " 使用广告位:" + adId);
	};
	

	public void ShowNative(int x, int y, int height, int position, int bgColor) {
		Logger.e("ShowNative>>>" + x + ", " + y + ", " + height);
		
		PushType adType = PushType.NativeAD;
		
		GetStatus(adType).mPosition = position;
		String adId = getAdParam(position, adType);
		showToast(GetChannel().GetName() + "-" + adType.name() + ", 位置" + position + " 使用广告位:" + adId);

		if (mCurrentNativeChannel != this && mCurrentNativeChannel != null) {
			
			int pos = mCurrentNativeChannel.GetStatus(adType).mPosition;
			String preAdId = mCurrentNativeChannel.getAdParam(pos, adType);
			View view = NativeManager.getNativeView(preAdId);
			if(view != null) {
				view.setVisibility(View.GONE);
			}
			
			//当展示其他渠道时，现将当前渠道移除
			
			mCurrentNativeChannel = null;
		}
		if ("".equals(adId)) {
			OnParamError(adType);
		} else {
			View view = NativeManager.getNativeView(adId);
			if(view != null) {
				boolean isFirstAdd = false;
				if (view.getParent() == null) {
					Logger.e(GetChannel() + " getParent>>>>>");
					isFirstAdd = true;
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					
					NativeManager.getNativeContainer().addView(view, param);
					
					view.forceLayout();
				}
				Logger.e(GetChannel() + " isFirstAdd>>>>>" + isFirstAdd);
				//当为首次添加时，那么就要加延迟，等待父视图布局结束之后，再去调用fixNativeView
				//如果不是首次添加，那么就父视图的大小就肯定是符合当前布局的，那就直接适配
				if(!isFirstAdd) {
					fixNativeView(view, x, y, height);
				} else {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
					view.setLayoutParams(param);
					view.setTranslationX(5000);
					view.forceLayout();
					
					view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						
						@Override
						public boolean onPreDraw() {
							view.getViewTreeObserver().removeOnPreDrawListener(this);

							
							Logger.e(GetChannel() + " realWidth1>>>>>" + view.getWidth());
							Logger.e(GetChannel() + " realHeight1>>>>>" + view.getHeight());
							Logger.e(GetChannel() + " getMeasuredWidth1>>>>>" + view.getMeasuredWidth());
							Logger.e(GetChannel() + " getMeasuredHeight1>>>>>" + view.getMeasuredHeight());
							
							GetHandler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									view.setTranslationX(0);
									Logger.e(GetChannel() + " realWidth2>>>>>" + view.getWidth());
									Logger.e(GetChannel() + " realHeight2>>>>>" + view.getHeight());
									Logger.e(GetChannel() + " getMeasuredWidth2>>>>>" + view.getMeasuredWidth());
									Logger.e(GetChannel() + " getMeasuredHeight2>>>>>" + view.getMeasuredHeight());
									
									fixNativeView(view, x, y, height);
								}
							}, 1000);
							return false;
						}
					});
					
				}
				Logger.e("bgColor=" + bgColor);
				if(bgColor != 0) {
					view.setBackgroundColor(bgColor);
				}
				NativeManager.ResumeNative();
				mCurrentNativeChannel = this;
				
			}
		}
	};
	
	private void fixNativeView(View view, int x, int y, int height) {
		if(view.getHeight() > 0) {
			float realWidth = view.getWidth();
			float realHeight = view.getHeight();
			Logger.e("realWidth>>>>>" + realWidth);
			Logger.e("realHeight>>>>>" + realHeight);
			
			float scaleY = height / realHeight;
			Logger.e("scaleY>>>>>" + scaleY);
			if(x > 0) {
				view.setTranslationX(x);
				view.setScaleX(scaleY);
				view.setTranslationX(view.getTranslationX() - (1 - scaleY) * realWidth / 2);
			} else {
				view.setScaleX(scaleY);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				view.setLayoutParams(param);
				view.forceLayout();
			}
			if(y > 0) {
				view.setTranslationY(-y);
				view.setScaleY(scaleY);
				view.setTranslationY(view.getTranslationY() + (1 - scaleY) * realHeight / 2);
			} else {
				view.setScaleY(scaleY);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
				param.addRule(RelativeLayout.CENTER_VERTICAL);
				view.setLayoutParams(param);
				view.forceLayout();
			}
	
		}
	}

	protected void ShowBanner(int position, boolean bigMode) {}
	
	public void ShowBanner(int position, int width, int height, int xOffset, int yOffset, boolean bottom) {
		Bundle bundle = new Bundle();
		bundle.putInt("pos", position);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		bundle.putInt("xoffset", xOffset);
		bundle.putInt("yoffset", yOffset);
		bundle.putBoolean("bottom", bottom);
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = MSG_SHOW_BANNER_LOGIC;
		GetHandler().sendMessage(msg);
	};
	
	private void ShowBannerLogic(Bundle bundle) {
		int position = bundle.getInt("pos");
		int width = bundle.getInt("width");
		int height = bundle.getInt("height");
		int xOffset = bundle.getInt("xoffset");
		int yOffset = bundle.getInt("yoffset");
		boolean bottom = bundle.getBoolean("bottom", true);
		
		PushType bannerType = (width > 0 && height > 0) ? PushType.PopBanner : PushType.Banner;
		GetStatus(bannerType).mPosition = position;
		
		String adId = getAdParam(position, bannerType);
		showToast(GetChannel().GetName() + "-" + bannerType.name() + ",位置" + position + " 使用广告位:" + adId);
		
		boolean bigMode = false;
		if(width > 0 && height > 0) {
			bigMode = true;
			mXOffset = xOffset;
			mYOffset = yOffset;
			mWidth = width;
			mHeight = height;
		}

		if (mCurrentBannerChannel != this && mCurrentBannerChannel != null) {
			
			//当展示其他渠道时，现将当前渠道移除
			int pos = mCurrentBannerChannel.GetStatus(bannerType).mPosition;
			String preAdId = mCurrentBannerChannel.getAdParam(pos, bannerType);
			View view = BannerManager.getBannerView(preAdId, bigMode);
			if(view != null) {
				view.setVisibility(View.GONE);
			}
			
			mCurrentBannerChannel = null;
		}

		ShowBanner(position, bigMode);
		
		if(!bigMode) {
			View layout = BannerManager.getBannerView(adId, bigMode);
			//设置位置
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			if(bottom) {
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			if(xOffset < 0 || yOffset < 0) {
				
			} else {
				param.setMargins(xOffset, 0, 0, yOffset);
			}
			layout.setLayoutParams(param); 
			layout.forceLayout();
		}
		
		BannerManager.ResumeBanner(bigMode);
		mCurrentBannerChannel = this;
		
		if (IsReady(position, bannerType)) {
			OnAdCompletion(bannerType, adId);
		}
	}

	public boolean isBannerAlreadyAdd(int position, boolean bigMode) {
		String adId = getAdParam(position, bigMode ? PushType.PopBanner : PushType.Banner);
		View layout = BannerManager.getBannerView(adId, bigMode);
		return layout == null ? false : layout.getParent() != null;
	}
	
	/** 
	 * 初始化状态
	 */
	public enum InitizeStatus {
		NOCALL,			//未初始化
		CALLING,		//调用状态
		SUCCESS,		//回调成功
		FAIL,			//回调失败
		TIMEOUT,		//回调超时
	}

	/** 
	 * 当前显示Banner及原生广告的渠道
	 */
	public static BaseChannel mCurrentBannerChannel = null;
	public static BaseChannel mCurrentNativeChannel = null;
	
	public static boolean hasVideoOrAdViewShowing = false;
	
	private Handler mHandler = null;
	private final static int MSG_INTI_VIDEO_TIME_OUT = 1;
	private final static int MSG_INTI_AD_TIME_OUT = 8;
	private final static int MSG_INTI_BANNER_TIME_OUT = 9;
	private final static int MSG_INTI_POP_BANNER_TIME_OUT = 10;
	private final static int MSG_SHOW_BANNER_LOGIC = 11;
	private final static int MSG_SHOW_TOAST = 12;
	
	private final static int MSG_INTI_OPENAD_TIME_OUT = 13;
	private final static int MSG_INTI_NATIVEAD_TIME_OUT = 14;
	
	protected int mXOffset = 0;
	protected int mYOffset = 0;
	protected int mWidth = 0;
	protected int mHeight = 0;
	
	private Handler GetHandler()
	{
		if(mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_INTI_AD_TIME_OUT: {
						logE("插屏初始化超时");
						OnInitStatusChange(PushType.AD, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_INTI_BANNER_TIME_OUT: {
						logE("Banner初始化超时");
						OnInitStatusChange(PushType.Banner, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_INTI_POP_BANNER_TIME_OUT: {
						logE("PopBanner初始化超时");
						OnInitStatusChange(PushType.PopBanner, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_INTI_VIDEO_TIME_OUT: {
						logE("视频初始化超时");
						OnInitStatusChange(PushType.Video, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_INTI_OPENAD_TIME_OUT: {
						logE("开屏初始化超时");
						OnInitStatusChange(PushType.OpenAD, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_INTI_NATIVEAD_TIME_OUT: {
						logE("原生广告初始化超时");
						OnInitStatusChange(PushType.NativeAD, InitizeStatus.TIMEOUT);
						break;
					}
					case MSG_SHOW_BANNER_LOGIC: {
						ShowBannerLogic(msg.getData());
						break;
					}
					case MSG_SHOW_TOAST: {
						Toast.makeText(AdSDKApi.GetContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					}
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}

		return mHandler;
	};

	/**
	 * 说明：主要用于动态修改viewGroup里面某个view的widget和xy轴，使之变为他想要的大小和位置
	 */
	protected void fixViewSizeAdPos(View view, int xLeft, int yLeft, int width, int height) {

		if(view != null) {
			float realWidth = view.getWidth();
			float realHeight = view.getHeight();
			
			float scaleX = width / realWidth;
			float scaleY = height / realHeight;
			
			float scale = Math.min(scaleX, scaleY);
			
			DisplayMetrics dm = AdSDKApi.GetContext().getResources().getDisplayMetrics();

			view.setTranslationX(xLeft);
			view.setScaleX(scale);
			view.setTranslationX(view.getTranslationX() - (1 - scale) * realWidth / 2);
			view.setTranslationX(view.getTranslationX() + (width - scale * realWidth) / 2);

			view.setTranslationY(dm.heightPixels - realHeight);
			view.setTranslationY(view.getTranslationY() - yLeft);
			view.setScaleY(scale);
			view.setTranslationY(view.getTranslationY() + (1 - scale) * realHeight / 2);
			view.setTranslationY(view.getTranslationY() - (height - scale * realHeight) / 2);

			
			view.invalidate();
		}
	}
	
	//////////////////////adClickPlug方法
	
	static boolean isinitAdClickPlugSuc = false;
	
	protected static boolean ishasAdClickPlug() {
		boolean ret = false;
		try {
			Class.forName("com.amc.interfaces.AMCHelper");
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		
		return ret;
	}
	public static void initAdClickPlug() {
		if (ishasAdClickPlug()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String appkey = Utils.waitFunctionContronlParams("importantAction");
					AMCHelper.initialize(appkey, new AMCCallback() {
						@Override
						public void initOperator(String status) {
							if (status.equals("1")) {
								Logger.i("initAdClickPlug 初始化成功");
								BaseChannel.isinitAdClickPlugSuc = true;
							} else {
								BaseChannel.isinitAdClickPlugSuc = false;
								Logger.i("initAdClickPlug 初始化失败");
							}
						}
					});
				}
			}).start();

		}
	};

	protected void showAdClickPlug(String ChannelType, String AdType) {
		Logger.i("ishasAdClickPlug =" + ishasAdClickPlug() + "isinitAdClickPlugSuc=" + isinitAdClickPlugSuc);
		if (ishasAdClickPlug() && isinitAdClickPlugSuc) {
			Logger.i("showAdClickPlug=" + ChannelType + "_" + AdType);
			
			AMCHelper.onUserClick(getActivity(), ChannelType, AdType);
		}
	};
	protected void doAdClickPlug() {
		if (ishasAdClickPlug() && isinitAdClickPlugSuc) {
			Logger.i("doAdClickPlug");
			
			AMCHelper.onClickResult();
		}
	};
}
