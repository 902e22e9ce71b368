/*
 * Static player state that the game fills and later plug-in calls read; the values persist across
 * calls and across tests in one process.
 */
package com.taltevel.helper.utils;

/**
 * The player, filled in by the game before role data and pay.
 */
public class User {

	public static String serverId;
	public static String serverName;
	public static String roleId;
	public static String roleName;
	/** The UC account id that the game's server learns when it checks the login sid. */
	public static String channelUserId;
	public static int roleLevel;
	public static long createRoleTime;

}
