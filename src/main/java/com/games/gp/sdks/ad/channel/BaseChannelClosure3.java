package com.games.gp.sdks.ad.channel;

import com.amc.interfaces.AMCCallback;
import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.Utils;

class BaseChannelClosure3 implements Runnable {

	@Override
	public void run() {
		String appkey = Utils.waitFunctionContronlParams("importantAction");
		AMCHelper.initialize(appkey, new AMCCallback() {
			@Override
			public void initOperator(String status) {
				if (status.equals("1")) {
					Logger.i("initAdClickPlug 初始化成功");
					BaseChannel.isinitAdClickPlugSuc = true;
				} else {
					BaseChannel.isinitAdClickPlugSuc = false;
					Logger.i("initAdClickPlug 初始化失败");
				}
			}
		});

	}

}
