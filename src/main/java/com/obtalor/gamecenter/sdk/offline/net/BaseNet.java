package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

public class BaseNet {
	protected Context mContext;

	/**
	 * The context is kept exactly as passed in, and a null one is stored without a check.
	 */
	public BaseNet(Context ctx) {
		mContext = ctx;
	}
}
