/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

/**
 * Each call answers later on the main thread, through the receiver's @Subscribe method for its event:
 * initSdk 1 (init succeeded), login 4 with a session id, exit 15, pay 8 (not paid). As a billing
 * stand-in it never takes money: only a test's own call to answerPaid makes pay answer 7 with a Bundle.
 * A test's call to answerLoginFailed makes login answer 5, as when the user gives up logging in.
 */
public class UCGameSdk {
	private static UCGameSdk sdk = new UCGameSdk();
	private SDKEventReceiver receiver;
	private boolean paid = false;
	private boolean loginFailed = false;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	public void answerLoginFailed(boolean loginFailed) {
		this.loginFailed = loginFailed;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		this.receiver = receiver;
	}

	public void initSdk(Activity activity, SDKParams params) {
		send(1, null);
	}

	public void login(Activity activity, SDKParams params) {
		if (loginFailed) {
			send(5, "login cancelled");
		} else {
			send(4, "sid_" + Long.toHexString(System.nanoTime()));
		}
	}

	public void pay(Activity activity, SDKParams params) {
		if (paid) {
			Bundle data = new Bundle();
			data.putString("response", "cp_order_id=" + params.get("cp_order_id"));
			send(7, data);
		} else {
			send(8, "not paid: " + params.get("cp_order_id"));
		}
	}

	public void exit(Activity activity, SDKParams params) {
		send(15, "exit");
	}

	private void send(final int event, final Object data) {
		final SDKEventReceiver target = receiver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Method m : target.getClass().getDeclaredMethods()) {
					Subscribe s = m.getAnnotation(Subscribe.class);
					if (s == null || s.event() != event) {
						continue;
					}
					try {
						m.setAccessible(true);
						Log.i("UCSdk", "event " + event + ": " + data);
						if (m.getParameterTypes().length == 0) {
							m.invoke(target);
						} else {
							m.invoke(target, data);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
	}
}
