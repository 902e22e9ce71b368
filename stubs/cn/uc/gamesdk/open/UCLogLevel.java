// Stand-in for the UC game SDK (no registry serves it): only what the plug-in calls.
package cn.uc.gamesdk.open;

public enum UCLogLevel {
	DEBUG
}
