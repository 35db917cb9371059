package com.braratro.fistfight.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.biz.AdController;
import com.games.gp.sdks.ad.channel.TTSplashActivity;
import com.games.gp.sdks.ad.inf.AdResultCallback;
import com.games.gp.sdks.ad.models.PushType;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.support.server.AdPayServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's side, for the example and the tests: the server stand-in, the game's activity, the main looper,
 * and callbacks that keep each answer as "OnSuccess 2" or "101 支付失败".
 */
public class Game implements AdResultCallback, PaymentCallback {
	public static AdPayServer server;
	public static Activity activity;
	/** the activity the open ad asked for during initAd */
	public static Intent splash;

	/**
	 * Synchronized because the SDK's own threads add answers while waitFor reads the size.
	 */
	public final List<String> answers = Collections.synchronizedList(new ArrayList<String>());

	/** starts the server stand-in, points Support at it and creates the game's activity */
	public static Activity start() throws Exception {
		server = AdPayServer.start();
		System.setProperty("support.server", server.url());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		return activity;
	}

	/**
	 * Once a process, as the game does: initAd; the config loads, the channel inits, and the open ad's activity
	 * is started as Android would start it.
	 */
	public static void initAd() throws Exception {
		// A non-null splash means initAd already ran in this process. Later calls return without
		// starting a second server.
		if (splash != null) {
			return;
		}
		start();
		AdSDKApi.needSendShellShowLog = true;
		AdSDKApi.initAd(activity);
		// The config loads on the SDK's own threads, so the main looper is stepped until it is
		// there.
		waitFor(() -> AdController.getInstance().HasData(PushType.Null));
		// Moves the main looper's clock 6 s so that tasks posted with delays in that window run.
		idleFor(6);
		waitFor(() -> (splash = nextStarted()) != null);
		say("the open ad asks for " + splash.getComponent().getClassName());
		Robolectric.buildActivity(TTSplashActivity.class, splash).setup();
	}

	/** the next activity the game's activity started (its own Instrumentation keeps it, from test to test) */
	public static Intent nextStarted() {
		Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
		return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
	}

	/** runs the main looper until the condition holds (the code's threads run for real), 20 s at most */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The loop runs 400 rounds of 50 ms, which is 20 s at most. It returns quietly on timeout,
		// so callers must assert afterwards.
		for (int i = 0; i < 400 && !condition.call(); i++) {
			// Looper time and real time both advance: posted tasks run and the background threads
			// get to work.
			idleFor(0.05);
			Thread.sleep(50);
		}
	}

	public static void idleFor(double seconds) {
		// Seconds are cut to whole milliseconds, so 0.05 becomes 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public static boolean received(String text) {
		synchronized (server.received) {
			for (String r : server.received) {
				if (r.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void say(String text) {
		System.out.println("[game] " + text);
	}

	private void add(String answer) {
		say(answer);
		answers.add(answer);
	}

	public void OnSuccess(int type) { add("OnSuccess " + type); }
	public void OnVIPSkip(int type) { add("OnVIPSkip " + type); }
	public void OnFail(int type) { add("OnFail " + type); }
	public void OnNoData(int type) { add("OnNoData " + type); }
	public void OnPlaying(int type) { add("OnPlaying " + type); }
	public void OnLimit(int type) { add("OnLimit " + type); }
	/**
	 * remain is dropped; only the type is kept.
	 */
	public void OnCD(float remain, int type) { add("OnCD " + type); }
	public void OnGMGWallReward(float reward) { add("OnGMGWallReward " + reward); }

	public void onCallback(int code, String message, Object data) {
		add(code + " " + message);
	}
}
