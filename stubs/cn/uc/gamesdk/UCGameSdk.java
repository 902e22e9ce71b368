// Stand-in for the UC game SDK (no registry serves it): only what the plug-in calls. It inits, logs in
// and out and exits at once; its pay view closes with nothing paid, unless a test sets paid: then an
// order is made first. Events reach the receivers later, on the main thread.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
	private static final UCGameSdk SDK = new UCGameSdk();

	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<SDKEventReceiver>();
	private boolean inited;
	private String sid;
	/** Set by a test alone. */
	public static boolean paid;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) {
		Log.d("UCGameSdk", "initSdk " + params);
		GameParamInfo game = (GameParamInfo) params.get("gameParams");
		inited = game != null && game.getGameId() > 0;
		sendEvent(inited ? 1 : 2, inited ? null : "gameId must be above 0");
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("login", activity, params);
		sid = UUID.randomUUID().toString();
		sendEvent(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("logout", activity, params);
		sendEvent(sid != null ? 13 : 14, null);
		sid = null;
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("exit", activity, params);
		sendEvent(15, "the player leaves");
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("pay", activity, params);
		OrderInfo order = new OrderInfo("UC" + UUID.randomUUID().toString().replace("-", ""),
				Float.parseFloat(String.valueOf(params.get("amount"))), 0, "stand-in");
		if (paid) {
			sendEvent(7, order);
		}
		sendEvent(8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check("submitRoleData", activity, params);
		for (String key : new String[] {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"}) {
			if (params.get(key) == null) {
				throw new IllegalArgumentException(key + " is missing");
			}
		}
	}

	private void check(String call, Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		Log.d("UCGameSdk", call + " " + params);
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	/** Sends the event later on the main thread, with arg to a method that takes one. */
	public void sendEvent(final int event, final Object arg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ArrayList<SDKEventReceiver> now;
				synchronized (UCGameSdk.this) {
					now = new ArrayList<SDKEventReceiver>(receivers);
				}
				for (SDKEventReceiver receiver : now) {
					for (Method m : receiver.getClass().getDeclaredMethods()) {
						Subscribe s = m.getAnnotation(Subscribe.class);
						if (s != null && s.event() == event) {
							try {
								m.setAccessible(true);
								m.invoke(receiver, m.getParameterTypes().length == 1 ? new Object[] {arg} : new Object[0]);
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}
