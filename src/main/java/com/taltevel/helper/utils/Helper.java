/*
 * Gives static utilities for reading application meta-data as text, making random order ids and
 * posting a pre-pay form to a game server. Both prePayRequest methods lead into post, which runs
 * postForm on a new thread and hands back its text, or null, through the listener on the main
 * looper. PrePayInfo supplies the form through getPrePayInfo, while the java entry takes a ready
 * map.
 */
package com.taltevel.helper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class Helper {

	public interface PrePayListener {
		/** On the main thread: the server's answer, or null where the request failed. */
		void onPrePayFinish(String result);
	}

	/**
	 * Adds no method; it only types the listener given to prePayRequestWithJava.
	 */
	public interface PrePayWithJavaListener extends PrePayListener {
	}

	/**
	 * The application's meta-data value as text, "" when the key is absent.
	 */
	public static String getMeteDataByKey(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// numbers and true/false come as Integer and Boolean, which getString answers with null
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Gives 32 hex digits: a random UUID's 36 characters minus its four hyphens.
	 */
	public static String getOrderId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void prePayRequestWithJava(String url, HashMap<String, String> params, PrePayWithJavaListener listener) {
		post(url, params, listener);
	}

	public static void prePayRequest(String url, PrePayInfo info, PrePayListener listener) {
		post(url, info.getPrePayInfo(), listener);
	}

	/**
	 * Posts the values as a form off the main thread.
	 */
	private static void post(final String url, final Map<String, String> params, final PrePayListener listener) {
		// The handler is bound to the main looper, not the caller's, so the listener runs on the
		// main thread even when post is called from a worker.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed request returns null and the listener is still called, so callers must
				// check for null; there is no separate error callback.
				final String result = postForm(url, params);
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onPrePayFinish(result);
					}
				});
			}
		}).start();
	}

	private static String postForm(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Entries with null values are skipped, so a null orderId is never posted. For
				// example, {a=1, b=null, c=x y} gives a=1&c=x+y, with the pairs in HashMap order.
				if (e.getValue() != null) {
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			Logger.d("prePay request: " + url + " " + form);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows up to 10 s to connect and 10 s to read before the catch below returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes next() read the whole body as one token. An empty body makes
			// it throw, and an HTTP error status makes getInputStream throw; both end in null.
			String result = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
			conn.disconnect();
			Logger.d("prePay response: " + result);
			return result;
		} catch (Exception e) {
			Logger.d("prePay failed: " + e);
			return null;
		}
	}

}
