/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	public void setGameId(int gameId) {
	}

	public void setOrientation(UCOrientation orientation) {
	}
}
