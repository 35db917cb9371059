package com.games.gp.sdks.ad.channel.mobigame;

/**
 * 游戏推广数据
 */
public class GameShowData {
	public int id;
	public String icon = "";
	public String downloadUrl = "";
}
