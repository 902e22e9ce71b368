/*
 * Holds a login's user id and token and renders both as two-key JSON text; only the token has a
 * getter, so the id leaves only through toJSONString.
 */
package com.taltevel.helper.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a login gives the game: the channel's user id ("" where it gives none) and the token that
 * the game's server checks.
 */
public class AuthInfo {

	private String userId;
	private String token;

	public AuthInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String toJSONString() {
		final JSONObject jObject = new JSONObject();
		try {
			// org.json removes a key that is put with a null value, so a null id or token gives
			// JSON without that key.
			jObject.put("userId", userId);
			jObject.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}

}
