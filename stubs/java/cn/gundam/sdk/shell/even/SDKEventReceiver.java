/* Stand-in for the UC game SDK, which cannot be had here: only the members PlatformUC calls. */
package cn.gundam.sdk.shell.even;

/** The game subclasses it with @Subscribe methods, one for each event it takes. */
public abstract class SDKEventReceiver {
}
