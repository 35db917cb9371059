package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformUC;

/**
 * 支付SDK对外接口
 */
public class PaymentJoy {
	/** 是否允许强制登录，"1"时由配置forcelogin决定 */
	public static String loginControl = "1";

	private static PlatformAdapter mPlatform = null;

	public static void init(Activity activity, PaymentCallback callback) {
		mPlatform = new PlatformUC();
		mPlatform.setActivity(activity);
		mPlatform.onCreate(callback);
	}

	public static void pay(String chargePoint, PaymentCallback callback) {
		mPlatform.pay(chargePoint, callback);
	}

	public static void exitGame(PaymentCallback callback) {
		mPlatform.exitGame(callback);
	}
}
