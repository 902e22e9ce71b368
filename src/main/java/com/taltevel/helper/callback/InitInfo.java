/*
 * Carries two channel flags to the game's onInitSuccess; only the exit-dialog flag has a getter,
 * which the tests print as "channel exit dialog: true".
 */
package com.taltevel.helper.callback;

/**
 * What the channel tells the game at init.
 */
public class InitInfo {

	/** Whether the channel reports a payment's result, or only that its pay view closed. */
	private boolean payResultReported;
	/** Whether the channel shows its own exit dialog. */
	private boolean channelExitDialog;

	public InitInfo(boolean payResultReported, boolean channelExitDialog) {
		this.payResultReported = payResultReported;
		this.channelExitDialog = channelExitDialog;
	}

	public boolean hasChannelExitDialog() {
		return channelExitDialog;
	}

}
