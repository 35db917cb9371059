package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

/**
 * Static and shared across the process; the tests set it before any config parsing or network call
 * that reads it.
 */
public class Global {
	/** 游戏的Activity */
	public static Context gameContext = null;
}
