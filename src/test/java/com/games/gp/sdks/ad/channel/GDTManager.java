package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.ad.models.PushType;

/** Test double: a second interstitial channel, loaded by its name as ChannelType.gdt, always ready. */
public class GDTManager extends BaseChannel {
	private static GDTManager Instance = new GDTManager();

	public static GDTManager getInstance() {
		return Instance;
	}

	/**
	 * Always true, so the controller treats gdt as present and ready for interstitials at every
	 * position.
	 */
	public boolean ishascode() { return true; }
	public boolean HasAdType(PushType type) { return type == PushType.AD; }
	public boolean IsReady(int position, PushType type) { return true; }
	public boolean CanPlay(int position, PushType type) { return true; }
	protected void DoInitVideoLogic() {}
	protected void DoInitAdLogic() {}
	protected void DoInitBannerLogic(PushType type) {}
	public ChannelType GetChannel() { return ChannelType.gdt; }
}
