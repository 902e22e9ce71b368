// Stand-in for the UC game SDK (no registry serves it): only what the plug-in calls.
package cn.uc.gamesdk.even;

/** Its methods annotated with {@link Subscribe} get the SDK's events. */
public abstract class SDKEventReceiver {
}
