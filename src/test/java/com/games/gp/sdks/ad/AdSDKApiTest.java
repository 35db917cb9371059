package com.games.gp.sdks.ad;

import static com.braratro.fistfight.uc.Game.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.braratro.fistfight.uc.Game;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.NativeManager;
import com.games.gp.sdks.ad.channel.TTSplashActivity;
import com.games.gp.sdks.ad.channel.mobigame.GameShowData;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdSDKApi as the game calls it, after initAd against the server stand-in's config (stubs/androidConfigData.json). */
@RunWith(RobolectricTestRunner.class)
public class AdSDKApiTest {

	/**
	 * initAd runs only once, so the tests share its state; a test must restore what it changes.
	 */
	@Before
	public void initAd() throws Exception {
		Game.initAd();
	}

	@Test
	public void initAdLoadsTheConfigAndShowsTheOpenAd() throws Exception {
		assertTrue(AdSDKApi.hasAdType(1) && AdSDKApi.hasAdType(2) && AdSDKApi.hasAdType(4));
		assertEquals(TTSplashActivity.class.getName(), Game.splash.getComponent().getClassName());
		// The open ad's play counts once against position 888.
		assertEquals(1, AdController.getInstance().getPositionTimes(888));
		// These keys must appear in this order as one substring of a logged body.
		String played = "\"result\":\"1\",\"type\":\"toutiao\",\"sFlag\":1,\"site\":\"888\"";
		Game.waitFor(() -> Game.received(played));
		assertTrue(Game.received(played));
	}

	@Test
	public void videoPlaysUntilItsDailyPlaysAreUsed() {
		Game game = new Game();
		// Two video plays are allowed here, so the third call answers OnLimit 2.
		for (int i = 0; i < 3; i++) {
			AdSDKApi.Show(-2, game);
			idleFor(11);
		}
		assertEquals(Arrays.asList("OnSuccess 2", "OnSuccess 2", "OnLimit 2"), game.answers);
	}

	@Test
	public void interstitialPlaysOnlyWhereTheServerControls() {
		Game game = new Game();
		AdSDKApi.Show(1, game);
		idleFor(6);
		// Position 7 is not in the server's config, so it answers OnFail 1 with no idling.
		AdSDKApi.Show(7, game);
		assertEquals(Arrays.asList("OnSuccess 1", "OnFail 1"), game.answers);
	}

	@Test
	public void showFollowsRatePlayTimeAndMaxPlays() {
		Game rate0 = new Game();
		// This position's rate stops it from ever playing, so OnFail 1 comes without idling.
		AdSDKApi.Show(2, rate0);
		assertEquals(Arrays.asList("OnFail 1"), rate0.answers);

		Game secondCall = new Game();
		AdSDKApi.Show(3, secondCall);
		idleFor(6);
		// play_time makes the first call give no answer at all; only the second call plays.
		assertEquals(0, secondCall.answers.size());
		AdSDKApi.Show(3, secondCall);
		idleFor(6);
		assertEquals(Arrays.asList("OnSuccess 1"), secondCall.answers);

		Game onePlay = new Game();
		AdSDKApi.Show(6, onePlay);
		idleFor(6);
		AdSDKApi.Show(6, onePlay);
		// One play is allowed, so the second call answers OnLimit 1 at once.
		assertEquals(Arrays.asList("OnSuccess 1", "OnLimit 1"), onePlay.answers);
	}

	@Test
	public void showWithCallbackNameAnswersThroughUnity() {
		AdSDKApi.ShowWithCallbackName(-1, "GameManager");
		idleFor(11);
		AdSDKApi.ShowWithCallbackName(7, "GameManager");
		// Unity receives messages in the form object.method(type).
		assertTrue(UnityPlayer.messages.contains("GameManager.OnSuccess(2)"));
		assertTrue(UnityPlayer.messages.contains("GameManager.OnFail(1)"));
	}

	@Test
	public void showLYFallsBackToTheConfiguredChannel() {
		// Without an LY ad, ShowLY uses the configured interstitial channel.
		assertFalse(AdSDKApi.hasLYAd());
		Game game = new Game();
		AdSDKApi.ShowLY(4, game);
		idleFor(6);
		assertEquals(Arrays.asList("OnSuccess 1"), game.answers);
	}

	@Test
	public void nativeAnswersThroughUnityAndHideNativeHidesIt() {
		AdSDKApi.ShowNative(0, 0, 120, 0, 9, "NativeHolder");
		idleFor(4);
		// No native ad is configured, so the answer is OnNoData with type 5.
		assertTrue(UnityPlayer.messages.contains("NativeHolder.OnNoData(5)"));
		AdSDKApi.HideNative(false);
		idleFor(0.1);
		assertEquals(View.GONE, NativeManager.getNativeContainer().getVisibility());
	}

	@Test
	public void answersComeFromTheLoadedConfig() {
		assertTrue(AdSDKApi.isAdReady(1, 1));
		assertTrue(AdSDKApi.isAdReady(-1, 2));
		assertFalse(AdSDKApi.isAdReady(1, 5));
		assertFalse(AdSDKApi.hasAdType(5));
		// Video positions are listed as negatives.
		assertEquals("[-1, -2]", AdSDKApi.getVideoPosInfo());
		assertEquals("2", AdSDKApi.getAdPrice());
	}

	@Test
	public void vipSkipsAds() {
		Game game = new Game();
		AdSDKApi.SetIsVip(true);
		assertTrue(AdSDKApi.IsVip());
		AdSDKApi.Show(5, game);
		// Reset before the assertion so that a failed assert still leaves later tests non-VIP.
		AdSDKApi.SetIsVip(false);
		assertEquals(Arrays.asList("OnVIPSkip 1"), game.answers);
	}

	@Test
	public void crossPromotionOpensTheBrowserOrTheMarketAndLogs() throws Exception {
		GameShowData web = new GameShowData();
		web.id = 1;
		web.downloadUrl = "http://fistfight.example/promo";
		GameShowData market = new GameShowData();
		market.id = 2;
		// A downloadUrl without a scheme is taken as a package name and opened in the market.
		market.downloadUrl = "com.braratro.other";
		AdSDKApi.SetInnerPushDatas(Arrays.asList(web, market));
		AdSDKApi.addPushData(market);
		AdSDKApi.setRewardTipTemplate("+%d", 5);
		// Only what addPushData added shows up here; the inner push datas are not included.
		assertEquals(Arrays.asList(market), AdSDKApi.getAllPushDatas());

		AdSDKApi.CallPushEvent(1, 31);
		// nextStarted takes the intent off the queue, so each call sees the next started activity.
		Intent browser = Game.nextStarted();
		assertEquals("http://fistfight.example/promo", browser.getDataString());
		AdSDKApi.CallPushEvent(2, 32);
		Intent store = Game.nextStarted();
		assertEquals("market://details?id=com.braratro.other", store.getDataString());
		AdSDKApi.SendGamePromotionLog(3, "gp");

		// Logs are posted asynchronously, so the test waits for the last one before checking all
		// three.
		Game.waitFor(() -> Game.received("gp_promote_show"));
		assertTrue(Game.received("\"result\":\"web\",\"type\":\"gp_promote_click\""));
		assertTrue(Game.received("\"result\":\"gp\",\"type\":\"gp_promote_click\""));
		assertTrue(Game.received("\"type\":\"gp_promote_show\""));
	}

	@Test
	public void adLogsReachTheServer() throws Exception {
		Game.waitFor(() -> Game.received("shell_show"));
		assertTrue(Game.received("\"type\":\"shell_show\""));
		assertTrue(Game.received("\"result\":\"BeginInitInitAD\""));
	}
}
