package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;

import com.fxlib.util.android.FAProperty;
import com.games.gp.sdks.ad.util.FileUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.support.utils.Support;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付平台的基类
 */
public abstract class PlatformAdapter {
	private Activity mActivity;
	private JSONObject mPaymentConfig;
	private HashMap<String, Object> mPaymentMap = new HashMap<String, Object>();
	private String mThirdAccount = "";
	private String mThirdPlatform = "";

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	public abstract void exitGame(PaymentCallback callback);

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	// 支付计费点
	public void pay(String chargePoint, PaymentCallback callback) {
		mPaymentMap.put("CHARGE_POINT", chargePoint);
		pay(callback);
	}

	public HashMap<String, Object> getPaymentMap() {
		return mPaymentMap;
	}

	// assets/payment_res/payment_config.json
	public JSONObject getPaymentConfig() {
		if (mPaymentConfig == null) {
			try {
				InputStream in = mActivity.getAssets().open("payment_res/payment_config.json");
				mPaymentConfig = new JSONObject(FileUtil.read(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				mPaymentConfig = new JSONObject();
			}
		}
		return mPaymentConfig;
	}

	// assets/payment_res/config.txt
	public String getDefaultConfig(Context context, String key) {
		return FAProperty.getProperty(context, "payment_res/config.txt").getProperty(key, "");
	}

	public void bindThirdLoginAccount(String info, String platform) {
		FALog.i("bindThirdLoginAccount:" + platform + " " + info);
		mThirdAccount = info;
		mThirdPlatform = platform;
	}

	public void bindThirdLoginErrorMsg(String info, String platform) {
		FALog.e("bindThirdLoginErrorMsg:" + platform + " " + info);
	}

	// 向支付服务器下单，返回应答
	public String getOrderinfo(String url, String extra) {
		try {
			String chargePoint = (String) mPaymentMap.get("CHARGE_POINT");
			JSONObject charge = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargePoint);
			JSONObject json = new JSONObject();
			json.put("chargePoint", chargePoint);
			json.put("goodsName", charge.optString("goodsName"));
			json.put("goodsPrice", charge.optString("goodsPrice"));
			json.put("thirdAccount", mThirdAccount);
			json.put("thirdPlatform", mThirdPlatform);
			json.put("extra", extra);
			return new Support().post2(url, json);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
