/*
 * Forms the game-facing API that a channel subclass completes: init goes through TALTEVELInit to
 * the abstract onInit, while login, logout, pay and exit are abstract outright. The three role
 * calls each forward to a protected hook that here only logs under the TALTEVEL tag, so a subclass
 * overrides the hook, not the public method. onCreate, onDestroy and the notify methods likewise
 * only log by default. In the tests the game calls onCreate before TALTEVELInit, and onDestroy
 * when its activity ends.
 */
package com.taltevel.helper.base;

import android.app.Activity;

import com.taltevel.helper.Listener;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Logger;

/**
 * What a game calls; a channel's PluginInterface does the channel's part.
 */
public abstract class BaseInterface {

    public void TALTEVELInit(Activity context, InitParams initParams, Listener.InitListener listener) {
        onInit(context, initParams, listener);
    }

    protected abstract void onInit(Activity context, InitParams initParams, Listener.InitListener listener);

    public abstract void TALTEVELLogin(Activity context, LoginParams loginParams, Listener.LoginListener listener);

    public abstract void TALTEVELLogout(Activity context, String s, Listener.LogoutListener listener);

    public abstract void TALTEVELPay(Activity context, PayParams params, Listener.PayListener listener);

    public abstract void TALTEVELExit(Activity context, Listener.ExitListener listener);

    /** The player enters the game. */
    public void TALTEVELEnterGame() {
        enterGame();
    }

    /** The player creates a role. */
    public void TALTEVELCreateRole() {
        createRole();
    }

    /** The player's role levels up. */
    public void TALTEVELUpdateLevel() {
        updatelevel();
    }

    protected void enterGame() {
        Logger.d("enterGame");
    }

    protected void createRole() {
        Logger.d("createRole");
    }

    protected void updatelevel() {
        Logger.d("updatelevel");
    }

    public void onCreate(Activity activity) {
        Logger.d("onCreate");
    }

    public void onDestroy(Activity activity) {
        Logger.d("onDestroy");
    }

    public void notifyLoginSuccess(AuthInfo authInfo) {
        Logger.d("notifyLoginSuccess");
    }

    public void notifyLoginFailed(String msg) {
        Logger.d("notifyLoginFailed: " + msg);
    }

    public void notifyLogout() {
        Logger.d("notifyLogout");
    }

    public void notifyPaySuccess(PayInfo payInfo) {
        Logger.d("notifyPaySuccess: " + payInfo);
    }
}
