/*
 * Groups the five callback interfaces through which the plug-in answers a game; one object may
 * implement them all, as the tests' Answers does. LogoutListener declares no method, so a logout's
 * answer reaches the game through InitListener.onLogoutSuccess, and PayListener has no failure
 * call.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

/**
 * The plug-in's answers to the game.
 */
public class Listener {

    public interface InitListener {
        void onInitSuccess(InitInfo initInfo);

        /** Also a logout made from the channel's own menu. */
        void onLogoutSuccess();
    }

    public interface LoginListener {
        void onLoginSuccess(AuthInfo authInfo);

        void onloginFailed(String msg);
    }

    public interface LogoutListener {
    }

    public interface PayListener {
        void onPaySuccess(PayInfo payInfo);
    }

    public interface ExitListener {
        void onExitSuccess();
    }
}
