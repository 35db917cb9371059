/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE,
	PORTRAIT,
}
