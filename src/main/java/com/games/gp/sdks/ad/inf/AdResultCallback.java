package com.games.gp.sdks.ad.inf;

/**
 * 广告展示结果回调，type为PushType的value
 */
public interface AdResultCallback {
	void OnSuccess(int type);

	void OnVIPSkip(int type);

	void OnFail(int type);

	void OnNoData(int type);

	void OnPlaying(int type);

	void OnLimit(int type);

	void OnCD(float remain, int type);

	void OnGMGWallReward(float reward);
}
