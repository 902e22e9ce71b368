/*
 * Sets up each test with a plain activity passed to the plug-in's onCreate and TALTEVELInit, and
 * tears it down with onDestroy. Since UCGameSdk answers through the main looper and pre-pay
 * requests run on background threads, tests drive time with idleUntil instead of sleeping blind.
 * Answers records every callback as text, logs reads Robolectric's captured log, and setMeta
 * changes the application's meta-data at runtime.
 */
package com.taltevel.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.InitParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A game's activity with the plug-in created and inited; destroyed after each test, as the plug-in outlives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected Activity activity;
    protected final Answers got = new Answers();

    @Before
    public void createAndInit() {
        // Calls create() alone, so the activity is never started or resumed.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        PluginInterface.getInstance().onCreate(activity);
        PluginInterface.getInstance().TALTEVELInit(activity, new InitParams(), got);
        // The init answer comes through the main looper, so it exists only after idling.
        idleUntil(() -> got.has("init"));
    }

    @After
    public void destroy() {
        PluginInterface.getInstance().onDestroy(activity);
    }

    protected void login() {
        PluginInterface.getInstance().TALTEVELLogin(activity, null, got);
        idleUntil(() -> got.has("login"));
    }

    /** Runs the main looper until done, for 5 seconds at most. */
    public static void idleUntil(BooleanSupplier done) {
        // idle() runs the tasks queued now, and the 10 ms sleep lets background threads post more.
        // After 5000 ms the loop returns without failing, so the caller's assertions decide the
        // result.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once.
                return;
            }
        }
    }

    /** The messages logged under tag that start with text. */
    protected static List<String> logs(String tag, String text) {
        // Matches by prefix on the message text; for example, logs("TALTEVEL", "prePay failed")
        // catches Helper's failure lines whatever the exception.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(text))
                .collect(Collectors.toList());
    }

    /**
     * Writes, as a String, into the application info that Helper.getMeteDataByKey reads; metaData
     * must already be non-null.
     */
    protected static void setMeta(String key, String value) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    /** The plug-in's answers as text, and the last PayInfo. */
    public static class Answers extends ArrayList<String> implements Listener.InitListener, Listener.LoginListener,
            Listener.LogoutListener, Listener.PayListener, Listener.ExitListener {
        public PayInfo payInfo;

        /**
         * Matches by prefix, so has("pay") also matches "pay success: {...}".
         */
        public boolean has(String start) {
            return stream().anyMatch(answer -> answer.startsWith(start));
        }

        private void got(String answer) {
            // Each answer is also logged under the tag Game, which PayTest counts.
            Log.i("Game", answer);
            add(answer);
        }

        public void onInitSuccess(InitInfo initInfo) {
            got("init success, channel exit dialog: " + initInfo.hasChannelExitDialog());
        }

        public void onLogoutSuccess() {
            got("logout success");
        }

        public void onLoginSuccess(AuthInfo authInfo) {
            got("login success, token: " + authInfo.getToken());
        }

        public void onloginFailed(String msg) {
            got("login failed: " + msg);
        }

        public void onPaySuccess(PayInfo payInfo) {
            this.payInfo = payInfo;
            got("pay success: " + payInfo.toJSONString());
        }

        public void onExitSuccess() {
            got("exit success");
        }
    }
}
