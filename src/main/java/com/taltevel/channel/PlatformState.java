/*
 * Wraps the UC game SDK behind one shared object that holds the activity, the listeners and the
 * payment state. onCreate registers eventReceiver and starts SDK initialization, and init stores
 * the activity and init listener. Login, pay, role submission, logout and exit then forward to the
 * SDK. Their outcomes come back later through the subscribed handlers in eventReceiver, which read
 * the listeners and fields that the public calls stored, so each call must store its listener
 * before the SDK answers. Payment runs in two steps: a pre-pay HTTP request for order data or a
 * signature, then the SDK pay call.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.taltevel.helper.Listener;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.PrePayInfo;
import com.taltevel.helper.utils.PrePayInfoWithJava;
import com.taltevel.helper.utils.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC渠道接口封装
 */
public class PlatformState {
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static PlatformState instance = null;

	/**
	 * Set only by init. payWithJava, login, submitdata and logout read it, so init must run before
	 * any of them.
	 */
	private Activity mActivity;

	/**
	 * Set only in onCreate's brought-to-front branch; no method here reads it.
	 */
	private boolean mRepeatCreate = false;

	private Listener.InitListener initListener;
	private Listener.LoginListener loginListener;
	private Listener.ExitListener mExitListener;
	private Listener.PayListener payListener;
	// 支付过程使用参数
	/** 产品ID **/
	private String productId;
	/** 返回支付平台的订单号 **/
	private String orderId;
	/** 商品数量 **/
	private String goodsNum;
	/**
	 * Holds the "result" field of the Java pre-pay reply. Only the value "1" goes on to the SDK
	 * pay call.
	 */
	private String code;
	/** 返回支付平台的签名 **/
	private String sign;
	/** 返回支付平台的回调信息 **/
	private String mCustomInfo;
	/**
	 * Read from the SERVER_ID metadata on each payWithJava call. Empty text is turned into null,
	 * so the SDK then receives a null serverId.
	 */
	private String ucGatewayId;
	/**
	 * Filled only in payWithPhp's isKing branch, where it becomes the serverId and the last
	 * segment of mCustomInfo.
	 */
	private String SERVER_ID;
	/** UC下单成功的订单号 **/
	private String createdOrderId;

	public static PlatformState getInstance() {
		if (instance == null) {
			instance = new PlatformState();
		}
		return instance;
	}

	/**
	 * 初始化UC渠道，注意UC的初始化方法要在主Activity中调用
	 * 
	 * @param activity
	 *            主Activity
	 */
	public void onCreate(final Activity activity) {
		// A relaunch that only brings the task to the front finishes this activity without
		// registering or initializing again, so SDK setup runs once per fresh launch.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Logger.i("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			activity.finish();
		} else {
			// Taken from the launch intent and passed to the SDK as pullup_info. It is null when
			// the extra is absent.
			String pullUpInfo = activity.getIntent().getStringExtra("uc_data");
			String gameid = Helper.getMeteDataByKey(activity, "gameid");//cp配置的游戏id
			String env = Helper.getMeteDataByKey(activity, "env");
			Logger.d("gameId: " + gameid + ", env: " + env);
			// Registered before initSdk so that the init result event can reach the handlers
			// below.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
			try {
				GameParamInfo gameParamInfo = new GameParamInfo();
				gameParamInfo.setCpId(0); // 初始值为0.
				// A gameid that is not a number throws NumberFormatException here. The catch below
				// swallows it, initSdk never runs, and no init event follows.
				gameParamInfo.setGameId(Integer.valueOf(gameid)); // 游戏ID
				gameParamInfo.setServerId(0); // 服务器ID 。 初始化0.
				// 是否启用购买记录
				gameParamInfo.setEnablePayHistory(true);
				// 是否启用换账号登陆
				gameParamInfo.setEnableUserChange(true);

				// 支持横版和竖版
				if (Helper.getMeteDataByKey(activity, "ali_screen_orientation").equals("portrait")) {
					gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
				} else {
					// Only the exact text "portrait" selects portrait; any other metadata value
					// gives landscape.
					gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
				}

				/**
				 * SDK注册
				 */
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("gameParams", gameParamInfo);
				sdkParams.put("pullup_info", pullUpInfo);
				sdkParams.put("logLevel", UCLogLevel.DEBUG);
				// Boolean.valueOf is true only for "true", ignoring case. Any other text, or null,
				// gives false.
				sdkParams.put("debugMode", Boolean.valueOf(env));
				Logger.d("sdkParams:" + sdkParams.toString());

				UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化游戏参数
	 * 
	 * @param activity
	 * @param listener
	 */
	public void init(final Activity activity, final Listener.InitListener listener) {
		Logger.d("init....");
		// Makes no SDK call. The stored listener is used later by the init-success and
		// logout-success handlers.
		this.mActivity = activity;
		this.initListener = listener;
	}

	public void login(final Activity activity, final Listener.LoginListener listener) {
		this.loginListener = listener;
		// Posts to the activity saved by init, while the SDK login itself gets the activity passed
		// in here.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ucSdkLogin(activity);
			}
		});
	}

	/**
	 * uc 登录
	 * 
	 * @param activity
	 */
	private void ucSdkLogin(Activity activity) {
		Logger.d("login...");
		try {
			// The login outcome arrives through the sid or failure handlers. Only the two SDK
			// exceptions reach loginListener synchronously.
			UCGameSdk.defaultSdk().login(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			loginListener.onloginFailed(e.toString());
		} catch (AliNotInitException e) {
			e.printStackTrace();
			loginListener.onloginFailed(e.toString());
		}

	}

	/**
	 * 支付方法（Java和UC交互方式）
	 * 
	 * @param activity
	 * @param customInfo
	 * @param productId
	 * @param productName
	 * @param amount
	 * @param goodsNum
	 * @param listener
	 */
	public void payWithJava(final Activity activity, final String customInfo, final String productId, final String productName, final String amount, final String goodsNum, final Listener.PayListener listener) {
		this.payListener = listener;
		this.productId = productId;
		this.goodsNum = goodsNum;
		// Metadata is read through mActivity rather than the activity parameter.
		ucGatewayId = Helper.getMeteDataByKey(mActivity, "SERVER_ID");
		Logger.d("ucGatewayId is :" + ucGatewayId);
		if (TextUtils.isEmpty(ucGatewayId)) {
			Logger.d("ucGatewayId is null......");
			ucGatewayId = null;
		}
		// Parsed before any request, so a non-numeric amount throws here. For example "6" becomes
		// 6.0f and is sent to the SDK as "6.0".
		final float mAmount = Float.valueOf(amount);
		PrePayInfoWithJava prePayInfo = new PrePayInfoWithJava(activity, productId, productName, productName, amount, goodsNum, "MD5", customInfo, ucGatewayId);
		HashMap<String, String> payMap = prePayInfo.getPrePayInfo();
		String prePayUrl = prePayInfo.getPrePayUrl("pre_pay_url");
		Logger.d("prePayUrl : " + prePayUrl);

		Helper.prePayRequestWithJava(prePayUrl, payMap, new Helper.PrePayWithJavaListener() {

			@Override
			public void onPrePayFinish(String result) {
				// Cleared first so that a null reply or unparsable JSON leaves code null, and the
				// check below then skips the pay call.
				code = null; // 不沿用上一次支付的结果
				if (result != null) {
					JSONObject js = null;
					try {
						js = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// optString yields "" for a missing key, so a reply without "result" never
					// matches "1".
					orderId = js.optString("payMentId");
					sign = js.optString("expandInfo");
					code = js.optString("result");
					Logger.d("orderId:" + orderId + ",sign:" + sign + ",code:" + code);
				}

				// Any other result ends the flow silently; payListener is not told.
				if ("1".equalsIgnoreCase(code)) {
					SDKParams sdkParams = new SDKParams();
					sdkParams.put("serverId", ucGatewayId);
					sdkParams.put("amount", mAmount + "");
					sdkParams.put("cpOrderId", orderId);
					// The SDK callback info is the server id. customInfo went only into the
					// pre-pay request.
					sdkParams.put("callbackInfo", User.serverId);//回调信息
					Logger.d("accountid:" + User.channelUserId);
					sdkParams.put("accountId", User.channelUserId);
					sdkParams.put("signType", "MD5");
					sdkParams.put("sign", sign);

					Logger.d("SDKParams:" + sdkParams.toString());

					try {
						UCGameSdk.defaultSdk().pay(activity, sdkParams);
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					} catch (AliNotInitException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 利用中间件弹出UC官方的支付界面
	 * 
	 * @param activity
	 *            Activity上下文
	 * @param customInfo
	 *            透传信息
	 * @param amount
	 *            商品费用
	 * @param productId
	 *            商品ID
	 * @param goodsNum
	 *            商品数量
	 * @param listener
	 *            回调接口
	 */
	public void payWithPhp(final Activity activity, final String customInfo, final String amount, final String productId, final String goodsNum, final Listener.PayListener listener) {
		this.payListener = listener;
		this.productId = productId;
		this.goodsNum = goodsNum;
		// 支付平台使用的订单号
		final String orderIdWithPhp = Helper.getOrderId();
		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("amount", amount);
		sdkParams.put("cpOrderId", orderIdWithPhp);
		sdkParams.put("callbackInfo", User.serverId);
		sdkParams.put("accountId", User.channelUserId);
		sdkParams.put("signType", "MD5");
		String isKing = Helper.getMeteDataByKey(activity, "isKing");
		// When isKing is "true", serverId is added and the custom info is joined with colons. For
		// example, server "s1", user "u9", info "x" and SERVER_ID "g2" give "s1:u9:x:g2".
		if (Boolean.valueOf(isKing)) {
			Logger.d("isKing...");
			Logger.d("SERVER_ID is :" + SERVER_ID);
			SERVER_ID = Helper.getMeteDataByKey(activity, "SERVER_ID");
			sdkParams.put("serverId", SERVER_ID);
			mCustomInfo = User.serverId + ":" + User.channelUserId + ":" + customInfo + ":" + SERVER_ID;
		} else {
			mCustomInfo = customInfo;
		}
		Logger.i("mCustomInfo  : " + mCustomInfo);
		PrePayInfo prePayInfo = new PrePayInfo(activity, mCustomInfo, amount, orderIdWithPhp);
		String prePayUrl = prePayInfo.getPrePayUrl("pre_pay_url");
		Logger.d("SERVER_ID : " + SERVER_ID + "  ,prePayUrl : " + prePayUrl);
		Helper.prePayRequest(prePayUrl, prePayInfo, new Helper.PrePayListener() {
			@Override
			public void onPrePayFinish(String result) {
				// An empty reply is only logged; no pay call happens and the listener is not told.
				if (TextUtils.isEmpty(result)) {
					Logger.d("getSign failed....");
				} else {
					JSONObject js = null;
					try {
						js = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					String sign = js.optString("sign");
					Logger.d("sign:" + sign);
					Logger.d("pay....");
					// The sign goes into the same final sdkParams captured above, which already
					// carries amount, order id and account.
					sdkParams.put("sign", sign);

					Logger.d("SDKParams:" + sdkParams.toString());

					try {
						UCGameSdk.defaultSdk().pay(activity, sdkParams);
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					} catch (AliNotInitException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 退出游戏
	 * 
	 * @param activity
	 *            Activity上下文
	 * @param listener
	 *            回调接口
	 */
	public void exit(final Activity activity, final Listener.ExitListener listener) {
		Logger.d("exit");
		this.mExitListener = listener;
		// Posted to the UI thread. The exit result comes through the exit handler, which calls
		// mExitListener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(activity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 提交角色信息
	 */
	public void submitdata() {
		Logger.d("enterGame uc submit data");
		try {
			Logger.d("Ctime:" + User.createRoleTime);
			SDKParams params = new SDKParams();
			params.put("roleId", User.roleId);
			params.put("roleName", User.roleName);
			params.put("roleLevel", User.roleLevel + 0L);
			params.put("roleCTime", User.createRoleTime);
			params.put("zoneId", User.serverId);
			params.put("zoneName", User.serverName);
			try {
				// Uses the activity saved by init. Argument errors are logged apart from other
				// failures, and neither is rethrown.
				UCGameSdk.defaultSdk().submitRoleData(mActivity, params);
				Logger.d("tijiao........");
			} catch (IllegalArgumentException e1) {
				Logger.d("传入参数错误---------------");
			} catch (Exception e) {
				Logger.d("提交错误---------------");
			}
		} catch (Exception e) {
			Logger.d("错误-----------------------");
			e.printStackTrace();
		}
	}

	/**
	 * 注销登录方法
	 * 
	 * @param activity
	 *            Activity上下文
	 * @param listener
	 *            回调接口
	 */
	public void logout(final Activity activity, final Listener.LogoutListener listener) {
		// Runs on the passed activity's UI thread but hands mActivity to the SDK. The result
		// arrives through the logout handlers, not through the listener passed in here.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TAG", "call logout method!");
				try {
					UCGameSdk.defaultSdk().logout(mActivity, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void onDestroy(Activity activity) {
		Logger.d("onDestory....");
		// After unregistering, none of the handlers below receive SDK events.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			Logger.d("onInitsucc...");
			InitInfo initInfo = new InitInfo(false, true);
			// initListener must already be stored by init when this event arrives.
			initListener.onInitSuccess(initInfo);

		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			// Init failure is only logged; initListener is not notified.
			Logger.d("init fail:" + data.toString());

		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Logger.d("uc login sid=" + sid);
			// Without a stored login listener, the event is dropped and PluginInterface is not
			// notified either.
			if (loginListener == null) {
				Logger.d("mLogoutListener is null!!");
				return;
			}
			if (TextUtils.isEmpty(sid)) {
				Logger.d("sid  is null ");
				loginListener.onloginFailed("sid is null");
				PluginInterface.getInstance().notifyLoginFailed("sid is null");
				return;
			}
			// 在 sid 后附加 <SdkVersion> 字段
			AuthInfo authInfo = new AuthInfo("", sid + "<SdkVersion>7.1.3");
			loginListener.onLoginSuccess(authInfo);
			PluginInterface.getInstance().notifyLoginSuccess(authInfo);
			Logger.d("login success:" + authInfo.toJSONString());
		}

		@Subscribe(event = 5)
		private void onLoginFail(String desc) {
			Logger.d("onLoginFail:" + desc);
			if (null != loginListener) {
				loginListener.onloginFailed(desc);
				PluginInterface.getInstance().notifyLoginFailed(desc);
			} else {
				Logger.d("mLogoutListener is null!!!");
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Logger.d(" onLogoutSucc...");
			// Logout success is reported through initListener and PluginInterface.
			initListener.onLogoutSuccess();
			PluginInterface.getInstance().notifyLogout();
		}

		@Subscribe(event = 14)
		private void onLogoutFail() {
			// Logout failure is only logged.
			Logger.d(" onLogoutFailed...");
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			Logger.d(" onExit...");
			if (mExitListener != null) {
				// desc is ignored; the listener only learns that the exit finished.
				mExitListener.onExitSuccess();
			} else {
				Logger.d("mExitListener is null !!");
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			// Cancelling the exit is only logged, and the exit listener is not called.
			Logger.d(" onExitCanceled...");
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				// Recorded so that onPayUserExit can tell whether this order was actually placed.
				createdOrderId = orderInfo.getOrderId();
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Logger.i("支付下单成功: callback orderInfo = " + sb);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				if (createdOrderId != null && createdOrderId.equals(orderInfo.getOrderId())) { // 未下单就关闭的不算支付
					// The amount comes from the SDK's OrderInfo, while productId and payListener
					// come from the most recent pay call.
					PayInfo payInfo = new PayInfo(orderInfo.getOrderAmount() + "", productId, orderInfo.getOrderId());
					payListener.onPaySuccess(payInfo);
					PluginInterface.getInstance().notifyPaySuccess(payInfo);
				}
				Logger.i("支付界面关闭: callback orderInfo = " + sb);
			}
		}
	};

}
