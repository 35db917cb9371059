package com.games.gp.sdks.ad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.braratro.fistfight.uc.Game;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.DataCenter;
import com.obtalor.gamecenter.sdk.offline.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ADNet against the ad server stand-in, and the ad config when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
	private AdController controller = AdController.getInstance();

	@Before
	public void setUp() throws Exception {
		// Starts a fresh server for each test, so a stop() in one test does not reach the next.
		Global.gameContext = Game.start();
	}

	@Test
	public void adNetCallsAnswerWhatTheServerSaysAndNothingWhenItIsDown() {
		ADNet net = new ADNet(Game.activity);
		assertTrue(net.GetGMGInfo(true).contains("\"screen\":\"1\""));
		assertTrue(net.LoadGMGAd(false).contains("\"screen\":\"2\""));
		assertTrue(net.LoadLTAd("lt7").contains("\"ad_id\":\"lt7\""));
		assertTrue(net.GetExitData().contains("\"adversion\":\"1\""));
		assertTrue(Game.received("/apporder/getGmginfo") && Game.received("/apporder/gmgadissue")
				&& Game.received("/ltad/adUrl") && Game.received("/apporder/gmgADIssue3"));
		Game.server.stop();
		// Once the server is down, each call gives Support's failure value "", so all four
		// together give "".
		assertEquals("", net.GetGMGInfo(true) + net.LoadGMGAd(false) + net.LoadLTAd("lt7") + net.GetExitData());
	}

	@Test
	public void theCachedConfigServesWhenTheServerIsDown() {
		Game.server.stop();
		// With the server down, loadNetData falls back to this cached config.
		DataCenter.SetStringToSp("ad_config_cache_pre", "{'status':1,'coverParam':[{'ad_pos':'77','ad_type':1}]}");
		controller.loadNetData();
		assertNotNull(controller.CheckTypeOfPosition(77));
	}

	@Test
	public void theDefaultConfigServesWhenNothingIsCached() {
		Game.server.stop();
		// An empty cache makes loadNetData use the built-in default config, which has position 6
		// and an open ad.
		DataCenter.SetStringToSp("ad_config_cache_pre", "");
		controller.loadNetData();
		assertNotNull(controller.CheckTypeOfPosition(6));
		assertTrue(controller.HasData(PushType.OpenAD));
	}

	@Test
	public void noAdLogIsSentWhenTheConfigTurnsThemOff() {
		// adlogSendControl "0" turns ad logs off: SendAdResult returns "" and posts nothing.
		Game.server.adConfig = "{\"status\":1,\"adlogSendControl\":\"0\"}";
		controller.loadNetData();
		assertEquals("", new ADNet(Game.activity).SendAdResult("toutiao", PushType.AD, 1, "1"));
		assertFalse(Game.received("/apporder/addAndroidLog"));
	}
}
