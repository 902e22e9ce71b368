/*
 * Builds the pre-pay form as a map for Helper.prePayRequest; the activity is kept only to read the
 * URL from meta-data.
 */
package com.taltevel.helper.utils;

import android.app.Activity;

import java.util.HashMap;

/**
 * The form posted to the game's pre-pay server; null values are not posted.
 */
public class PrePayInfo {

	private final Activity activity;
	/**
	 * getPrePayInfo hands out this live map, so a subclass adds keys through it; null values stay
	 * in the map, but Helper skips them when posting.
	 */
	private final HashMap<String, String> prePayInfo = new HashMap<String, String>();

	public PrePayInfo(Activity activity, String customInfo, String amount, String orderId) {
		this.activity = activity;
		prePayInfo.put("customInfo", customInfo);
		prePayInfo.put("amount", amount);
		prePayInfo.put("orderId", orderId);
	}

	public HashMap<String, String> getPrePayInfo() {
		return prePayInfo;
	}

	/** The meta-data value under key. */
	public String getPrePayUrl(String key) {
		return Helper.getMeteDataByKey(activity, key);
	}

}
