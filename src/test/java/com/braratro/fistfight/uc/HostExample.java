package com.braratro.fistfight.uc;

import static com.braratro.fistfight.uc.Game.idleFor;
import static com.braratro.fistfight.uc.Game.say;

import com.games.gp.sdks.ad.AdSDKApi;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part (Unity's C#) under Robolectric. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void play() throws Exception {
		Game.initAd();
		say("ad server stand-in at " + Game.server.url() + "; ad config loaded, video positions "
				+ AdSDKApi.getVideoPosInfo() + ", price " + AdSDKApi.getAdPrice());

		say("Show(-1), a reward video");
		AdSDKApi.Show(-1, new Game());
		// Videos get 11 s of looper time and interstitials 6 s, as in the tests.
		idleFor(11);
		say("Show(1), an interstitial");
		AdSDKApi.Show(1, new Game());
		idleFor(6);
		say("Show(7), a position the server doesn't control");
		// No idle is needed here: a position the server doesn't control answers OnFail at once.
		AdSDKApi.Show(7, new Game());
		say("ShowWithCallbackName(-2) and (4)");
		AdSDKApi.ShowWithCallbackName(-2, "GameManager");
		idleFor(11);
		AdSDKApi.ShowWithCallbackName(4, "GameManager");
		idleFor(6);
		for (String m : UnityPlayer.messages) {
			say("Unity got " + m);
		}

		Game payment = new Game();
		say("PaymentJoy.init");
		PaymentJoy.init(Game.activity, payment);
		idleFor(1);
		say("PaymentJoy.pay(\"1\")");
		PaymentJoy.pay("1", payment);
		// Both answers arrive on the same callback: init's 100 first, then the pay result.
		Game.waitFor(() -> payment.answers.size() == 2);
		say("PaymentJoy.exitGame");
		PaymentJoy.exitGame(payment);
		idleFor(1);

		Thread.sleep(1000);
		for (String r : Game.server.received) {
			say("the server got " + r);
		}
		Game.server.stop();
	}
}
