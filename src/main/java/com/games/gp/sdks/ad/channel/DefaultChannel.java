/*
 * A placeholder channel kept as a single shared instance. Its init hooks and show calls only log,
 * and the show calls also run the base behaviour. It reports ChannelType.Null, and every ad-type,
 * play and ready check returns false, so callers always see it as having nothing to show.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;

public class DefaultChannel extends BaseChannel {
	
	private static DefaultChannel Instance = new DefaultChannel();
	@Override
	public boolean ishascode(){
		return false;
	}
	public static DefaultChannel GetInstance() {
		return Instance;
	}

	@Override
	protected void DoInitAdLogic() {
		logI("DoInitAdLogic");
	}

	@Override
	protected void DoInitVideoLogic() {
		logI("DoInitVideoLogic");
	}
	
	@Override
	protected void DoInitBannerLogic(PushType type) {
		logI("DoInitBannerLogic");
	}

	@Override
	public void ShowAd(int order) {
		super.ShowAd(order);
		Logger.i("DefaultChannel ShowAd");
	}
	
	@Override
	public void ShowVideo(int order) {
		super.ShowVideo(order);
		Logger.i("DefaultChannel ShowVideo");
	}

	@Override
	public ChannelType GetChannel() {
		return ChannelType.Null;
	}

	@Override
	public boolean HasAdType(PushType type) {
		return false;
	}

	@Override
	public boolean CanPlay(int _order, PushType _type) {
		return false;
	}

	@Override
	public boolean IsReady(int _order, PushType _type) {
		return false;
	}
}
