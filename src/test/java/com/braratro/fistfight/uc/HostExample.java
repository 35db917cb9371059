package com.braratro.fistfight.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.TTSplashActivity;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.support.server.AdPayServer;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part (Unity's C#) under Robolectric: not a test, started by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	static void say(String text) {
		System.out.println("[game] " + text);
	}

	/** runs the main looper until the condition holds (the code's threads run for real), 20 s at most */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static AdResultCallback printing(final String name) {
		return new AdResultCallback() {
			public void OnSuccess(int type) { say(name + " OnSuccess " + type); }
			public void OnVIPSkip(int type) { say(name + " OnVIPSkip " + type); }
			public void OnFail(int type) { say(name + " OnFail " + type); }
			public void OnNoData(int type) { say(name + " OnNoData " + type); }
			public void OnPlaying(int type) { say(name + " OnPlaying " + type); }
			public void OnLimit(int type) { say(name + " OnLimit " + type); }
			public void OnCD(float remain, int type) { say(name + " OnCD " + remain + " " + type); }
			public void OnGMGWallReward(float reward) { say(name + " OnGMGWallReward " + reward); }
		};
	}

	@Test
	public void play() throws Exception {
		AdPayServer server = AdPayServer.start();
		System.setProperty("support.server", server.url());
		say("ad server stand-in at " + server.url());
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		AdSDKApi.initAd(game);
		waitFor(() -> AdController.getInstance().HasData(PushType.Null));
		say("ad config loaded; video positions " + AdSDKApi.getVideoPosInfo() + ", price " + AdSDKApi.getAdPrice());
		idleFor(6);
		Intent splash = shadowOf(game).getNextStartedActivity();
		if (splash != null && splash.getComponent().getClassName().equals(TTSplashActivity.class.getName())) {
			say("open ad asks for TTSplashActivity");
			Robolectric.buildActivity(TTSplashActivity.class, splash).setup();
			idleFor(1);
		}

		AdSDKApi.Show(-1, printing("Show(-1) video"));
		idleFor(11);
		AdSDKApi.Show(1, printing("Show(1) interstitial"));
		idleFor(6);
		AdSDKApi.Show(7, printing("Show(7) not server-controlled"));
		AdSDKApi.ShowWithCallbackName(-2, "GameManager");
		idleFor(11);
		AdSDKApi.ShowWithCallbackName(1, "GameManager");
		idleFor(6);
		for (String m : UnityPlayer.messages) {
			say("Unity message " + m);
		}

		final List<Integer> answers = new ArrayList<Integer>();
		PaymentCallback answer = (code, message, data) -> {
			answers.add(code);
			say("payment " + code + " " + message + (data == null ? "" : " " + data));
		};
		PaymentJoy.init(game, answer);
		idleFor(1);
		PaymentJoy.pay("1", answer);
		waitFor(() -> answers.size() == 2);
		PaymentJoy.exitGame(answer);
		idleFor(1);

		Thread.sleep(1000);
		for (String r : server.received) {
			say("server got " + r);
		}
		server.stop();
	}
}
