/*
 * Connects the payment layer to the UC game SDK, which reports its results back asynchronously.
 * onCreate reads app and game settings, registers the SDK event receiver and starts SDK init. Init
 * success sets both ready flags and can post a forced login to the main thread. pay needs both
 * flags; it fetches an order on a worker thread and then starts the SDK payment on the main thread
 * through realPay. The receiver sends payment results to the stored pay callback, and a non-empty
 * goodsName marks a purchase in progress that a later login success starts again.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.fxlib.util.android.FAProperty;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.PaymentJoy;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformUC extends PlatformAdapter {

	public static boolean first = false;
	/**
	 * Set to false when pay starts and to true when the receiver gets a payment success or a
	 * reported failure.
	 */
	public static boolean ispay = false;
	public static boolean isSelectActivity = true;
	/**
	 * Created only by loadview on the UI thread; mDialogHandler writes to it, so loadview must run
	 * first.
	 */
	public static ProgressDialog dialog;
	public static long startime;
	public static long endtime;
	public static boolean showdialog = false;
	public static int showtime = 0;
	public static boolean isdialog = false;
	public static boolean isfirst = false;
	/**
	 * Both ready flags start false and are set only by the init-success handler, together; pay
	 * checks both.
	 */
	private boolean PAY_INIT_SUCCESS = false;
	private boolean SDK_INIT_SUCCESS = false;
	private Handler mMainHandler;
	private PaymentCallback mpaycallback;
	private PaymentCallback minitcallback;
	private PaymentCallback mexitcallback;
	private String mMmAppId;
	private String mMmAppKey;
	private ExecutorService mThreadPool;
	/**
	 * Ends up true only when the default config "forcelogin" and PaymentJoy.loginControl both
	 * equal "1".
	 */
	private boolean isforcelogin = false;
	private Handler mHandler = null;
	private String msid = "";
	private String mGameid;

	/**
	 * UC SDK 事件回调（初始化、登录、支付、退出）
	 */
	private SDKEventReceiver receiver = new SDKEventReceiver() {

		@Subscribe(event = 15)
		private void onExit(String data) {
			FALog.i("onExit=" + data);
			mexitcallback.onCallback(100, "退出成功", null);
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			FALog.i("onExitCanceled=" + data);
		}

		// Binds the login data as "sid" together with the game id under "uc", and ignores any JSON
		// error.
		@Subscribe(event = 4)
		private void onLoginSucc(String data) {
			FALog.i("onLoginSucc=" + data);
			msid = data;

			try {
				JSONObject jso = new JSONObject();
				jso.put("sid", msid);
				jso.put("gameid", mGameid);
				bindThirdLoginAccount(jso.toString(), "uc");
			} catch (Exception e) {
			}
			// goodsName is set by the pay worker and cleared by every reported result, so a
			// purchase still in progress is started again with the stored callback.
			if (!TextUtils.isEmpty(goodsName)) {
				pay(mpaycallback);
			}
		}

		// Sends the error to the binding and reports 101 to the pay callback, but only if pay has
		// set one.
		@Subscribe(event = 5)
		private void onLoginFailed(String data) {
			FALog.i("onLoginFailed=" + data);
			try {
				JSONObject jso = new JSONObject();
				jso.put("error_message", data);
				bindThirdLoginErrorMsg(jso.toString(), "uc");
			} catch (Exception e) {
			}
			if (mpaycallback != null) {
				mpaycallback.onCallback(101, "登录失败", data);
			}
		}

		// The flags are set before the init callback runs, so pay works if the callback calls it
		// at once; forced login goes through message 1 of getHandler to loginUC on the main
		// thread.
		@Subscribe(event = 1)
		private void onInitSucc() {
			FALog.i("onInitSucc=");
			PAY_INIT_SUCCESS = true;
			SDK_INIT_SUCCESS = true;
			minitcallback.onCallback(100, "初始化成功", null);
			if (isforcelogin) getHandler().sendEmptyMessage(1);
		}

		// The ready flags stay false, so later pay calls report the init failure to their
		// callback.
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			FALog.i("onInitFailed=" + data);
			minitcallback.onCallback(101, "初始化失败", data);
		}

		// Clearing goodsName stops a later login success from starting this purchase again;
		// "result" is written into the Bundle after the callback.
		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			FALog.i("onPaySucc=" + data.toString());
			ispay = true;
			isSelectActivity = false;
			goodsName = "";
			FAToast.show(getActivity(), "支付成功");
			mpaycallback.onCallback(100, "支付成功", null);
			data.putString("result", "00");
		}

		// realPay resets issecpay before each SDK pay call, so only the first failure event after
		// a call is reported and any later ones are ignored.
		@Subscribe(event = 8)
		private void onPayFail(String data) {
			FALog.i("onPayFail=" + data);
			if (!issecpay) {
				issecpay = true;
				FALog.e("error:" + data);
				ispay = true;
				isSelectActivity = false;
				goodsName = "";
				FAToast.show(getActivity(), "支付失败");
				mpaycallback.onCallback(101, "支付失败", data);
			}
		}

	};

	/**
	 * Runs on the main looper; message 1 rewrites the dialog text with the current showtime value
	 * in seconds.
	 */
	private Handler mDialogHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dialog.setMessage("正在请求中(" + showtime + "秒)");
				break;

			default:
				break;
			}
		};
	};
	private String goodsName = "";
	boolean issecpay = false;

	public static void attachBaseContextOfApplication(Context context) {
	}

	/**
	 * Registers the pay SDK environment with the application object; a failure is only printed, so
	 * app startup goes on.
	 */
	public static void onCreateOfApplication(Context context) {
		try {
			SDKCore.registerEnvironment(PaymentBaseApplication.getApplication());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(PaymentCallback callback) {
		try {
			mMmAppId = getPaymentConfig().optString("ucConfig.mmAppId");
			mMmAppKey = getPaymentConfig().optString("ucConfig.mmAppKey");
			mGameid = getPaymentConfig().optString("ucConfig.gameid");
			// is_landscape defaults to "false", which selects portrait orientation.
			FAProperty data = FAProperty.getProperty(getActivity(), "payment_res/config.txt");
			String isLandscape = data.getProperty("is_landscape", "false");

			mThreadPool = Executors.newCachedThreadPool();
			mMainHandler = new Handler(Looper.getMainLooper());
			minitcallback = callback;
			this.isforcelogin = getDefaultConfig(getActivity(), "forcelogin").equals("1");
			if (isforcelogin) {
				isforcelogin = PaymentJoy.loginControl.equals("1");
			}

			FALog.i("isforcelogin=" + isforcelogin);
			// The receiver is registered before initSdk so the init result event reaches it.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
			ParamInfo gpi = new ParamInfo();
			// A game id that is not numeric throws here; the outer catch only prints it, so
			// initSdk never runs and the init callback is never called.
			gpi.setGameId(Integer.parseInt(mGameid));

			if (isLandscape.equals("true")) {
				gpi.setOrientation(UCOrientation.LANDSCAPE);
			} else {
				gpi.setOrientation(UCOrientation.PORTRAIT);
			}

			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gpi);
			sdkParams.put("debug_mode", "debugMode");

			// The MM key and id are added only when mm.purchasesdk.Purchase can be loaded;
			// otherwise the exception is ignored.
			try {
				Class.forName("mm.purchasesdk.Purchase");
				sdkParams.put("app_key", mMmAppKey);
				sdkParams.put("app_id", mMmAppId);
			} catch (Exception e) {
			}

			/**
			 * 客户端初始化接口，结果通过已注册的消息接收器异步返回。
			 */
			UCGameSdk.defaultSdk().initSdk(getActivity(), sdkParams);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily on the main looper; super.dispatchMessage runs first, then message 1 starts
	 * loginUC.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 1:
						FALog.i("UC start login");
						loginUC();
						break;

					default:
						break;
					}
				}

			};
		}
		return mHandler;
	}

	/**
	 * Asks for online login only; the result arrives in the receiver's login success or failure
	 * handler.
	 */
	private void loginUC() {
		try {
			SDKParams params = new SDKParams();
			params.put("offline_login", false);
			/**
			 * 登录接口，结果通过已注册的消息接收器异步返回。
			 */
			UCGameSdk.defaultSdk().login(getActivity(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for one running task and returns its top activity's class name, or null when the task
	 * list is null.
	 */
	public static String getTopActivityName(Context context) {
		String topActivityClassName = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			topActivityClassName = topActivity.getClassName();
		}
		return topActivityClassName;
	}

	/**
	 * ProgressDialog.show already displays the dialog and stores it in the static field shared
	 * with mDialogHandler.
	 */
	public void loadview() {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog = ProgressDialog.show(getActivity(), "",
						"支付确认中 倒计时秒", false);
				dialog.show();
			}
		});
	}

	@Override
	protected void pay(final PaymentCallback callback) {
		if (PAY_INIT_SUCCESS && SDK_INIT_SUCCESS) {
			this.mpaycallback = callback;
			ispay = false;
			isfirst = false;
			// Order lookup runs on the cached pool; the failure callbacks below run on this worker
			// thread.
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					String mChargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
					String appName = getPaymentConfig().optString("appName");
					// The index from CHARGE_POINT picks the config entry, for example "3" gives
					// "charges.chargePoint_3".
					JSONObject chargePoint = getPaymentConfig().optJSONObject(
							"charges.chargePoint_" + mChargeIndex);
					goodsName = chargePoint.optString("goodsName");
					String mGoodsPrice = chargePoint.optString("goodsPrice");

					try {
						
						String resp = getOrderinfo(
								"https://pay-gateway.example/single_uc/order", null);
						FALog.i("resp:" + resp);
						JSONObject respJson = new JSONObject(resp);
						// Only status 1 goes on; data.orderId is sent both as cp_order_id and as
						// attach_info.
						if (respJson.getInt("status") == 1) {
							String ltOrderId = respJson.getJSONObject("data").getString("orderId");
							SDKParams sdkParams = new SDKParams();
							
							sdkParams.put("cp_order_id", ltOrderId);
							sdkParams.put("app_name", appName);
							sdkParams.put("product_name", goodsName);
							sdkParams.put("order_amount", mGoodsPrice); 
							sdkParams.put("notify_url", "https://pay-gateway.example/single_uc/notify");
							sdkParams.put("debug_mode", false);
							sdkParams.put("attach_info", ltOrderId);
							
							realPay(sdkParams);
						} else {
							// Clearing goodsName ends the purchase in progress, so a later login
							// success does not start it again.
							goodsName = "";
							callback.onCallback(101, "下单失败，请稍后", null);
						}
						
						
					} catch (Exception e) {
						goodsName = "";
						callback.onCallback(101, "支付失败 Exception" + e, null);
					}
				}
			});

		} else {
			FAToast.show(getActivity(), "支付失败，初始化未成功");
			callback.onCallback(101, "支付失败，初始化未成功", null);
		}
	}

	/**
	 * The SDK pay call is posted to the main thread; if it throws, goodsName is cleared and the
	 * stored pay callback gets 101.
	 */
	private void realPay(final SDKParams payParams) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					issecpay = false;
					UCGameSdk.defaultSdk().pay(getActivity(), payParams);
				} catch (Exception e) {
					e.printStackTrace();
					FAToast.show(getActivity(), "支付失败error=" + e);
					goodsName = "";
					mpaycallback.onCallback(101, "支付失败", null);
				}
			}

		});
	}

	@Override
	public void exitGame(PaymentCallback callback) {
		// The callback is stored before exit so the receiver's exit handler can report to it;
		// exceptions from exit are ignored.
		mexitcallback = callback;
		try {
			UCGameSdk.defaultSdk().exit(getActivity(), null);
		} catch (Exception e) {
		}
	}

}
