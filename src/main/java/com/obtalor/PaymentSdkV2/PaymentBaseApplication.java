package com.obtalor.PaymentSdkV2;

import android.app.Application;
import android.content.Context;

import com.obtalor.PaymentSdkV2.model.PlatformUC;

/**
 * 游戏的Application
 */
public class PaymentBaseApplication extends Application {
	private static Application mApplication = null;

	public static Application getApplication() {
		return mApplication;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		mApplication = this;
		PlatformUC.attachBaseContextOfApplication(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PlatformUC.onCreateOfApplication(this);
	}
}
