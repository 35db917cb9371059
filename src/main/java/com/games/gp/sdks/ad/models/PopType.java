package com.games.gp.sdks.ad.models;

/**
 * 渠道选择方式
 */
public enum PopType {
	顺序,
	概率,
}
