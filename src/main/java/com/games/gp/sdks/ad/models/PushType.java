package com.games.gp.sdks.ad.models;

/**
 * 广告类型，value为配置中的ad_type（3留给GMG广告墙）
 */
public enum PushType {
	Null(0, "Null"),
	AD(1, "AD"),
	Video(2, "Video"),
	OpenAD(4, "OpenAD"),
	NativeAD(5, "NativeAD"),
	Banner(6, "Banner"),
	PopBanner(7, "PopBanner");

	public final int value;
	public final String name;

	private PushType(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public static PushType Parse(int value) {
		for (PushType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return Null;
	}

	public static PushType ParesType(String _type_name) {
		for (PushType type : values()) {
			if (type.name.equalsIgnoreCase(_type_name)) {
				return type;
			}
		}
		return Null;
	}
}
