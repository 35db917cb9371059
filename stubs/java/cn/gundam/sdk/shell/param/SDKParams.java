/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
