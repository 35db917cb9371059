package com.obtalor.PaymentSdkV2.Logic;

/**
 * 支付结果回调，code 100成功，101失败
 */
public interface PaymentCallback {
	/**
	 * message is display text for the code, such as 101 支付失败，初始化未成功 when pay comes before init has
	 * answered.
	 */
	void onCallback(int code, String message, Object data);
}
