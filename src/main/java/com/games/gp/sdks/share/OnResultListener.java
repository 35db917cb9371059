package com.games.gp.sdks.share;

/**
 * 结果回调
 */
public interface OnResultListener {
	void OnResult(boolean value, Object extra);
}
