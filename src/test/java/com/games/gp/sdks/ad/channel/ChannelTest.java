package com.games.gp.sdks.ad.channel;

import static com.braratro.fistfight.uc.Game.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.braratro.fistfight.uc.Game;
import com.games.gp.sdks.ad.models.PushType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	@Before
	public void initAd() throws Exception {
		Game.initAd();
	}

	@Test
	public void bannerIsPlacedAndItsContainerShown() {
		// The banner is placed from its left-bottom corner, so x 10 and y 20 become leftMargin and
		// bottomMargin.
		TTManager.getInstance().ShowBanner(9, 0, 0, 10, 20, true);
		// Placing the banner is posted to the main looper.
		idleFor(0.1);
		View banner = BannerManager.getBannerView(TTManager.getInstance().getAdParam(9, PushType.Banner), false);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, param.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(10, param.leftMargin);
		assertEquals(20, param.bottomMargin);
		assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
		assertSame(TTManager.getInstance(), BaseChannel.mCurrentBannerChannel);
	}

	@Test
	public void adClickPlugInitialisesWithTheConfiguredKey() throws Exception {
		// The plug initialises on another thread.
		Game.waitFor(() -> BaseChannel.isinitAdClickPlugSuc);
		assertTrue(BaseChannel.isinitAdClickPlugSuc);
	}

	@Test
	public void theSplashWithoutALoadedAdFinishes() {
		// With no loaded splash ad, the activity finishes during its first setup.
		Redis.setKey("TTSplashAd", null);
		assertTrue(Robolectric.buildActivity(TTSplashActivity.class).setup().get().isFinishing());
	}
}
