/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.uc.paysdk;

import android.app.Application;
import android.util.Log;

public class SDKCore {

	public static void registerEnvironment(Application application) {
		Log.i("UCSdk", "registerEnvironment " + application);
	}
}
