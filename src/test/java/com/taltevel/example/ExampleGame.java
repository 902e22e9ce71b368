/*
 * Plays one full session against the plug-in: create and init, login, the role calls, one pay
 * through a local pre-pay server, logout, exit and teardown. Each step waits on the main looper
 * until the matching answer appears in the activity's Answers list. The pre-pay server listens on
 * the port taken from the manifest's pre_pay_url, so the plug-in's request reaches it.
 */
package com.taltevel.example;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.PluginTestBase;
import com.taltevel.helper.PluginTestBase.Answers;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import prepay.PrePayServer;

/**
 * An example game session on the plug-in, hosted by Robolectric: mvn test -Dtest=ExampleGame. It
 * asserts nothing; the game's answers and the plug-in's log are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's activity: its listeners print what they get. */
    public static class GameActivity extends Activity {
        final Answers answers = new Answers();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate runs before TALTEVELInit, the same order PluginTestBase uses.
            PluginInterface.getInstance().onCreate(this);
            PluginInterface.getInstance().TALTEVELInit(this, new InitParams(), answers);
        }

        @Override
        protected void onDestroy() {
            PluginInterface.getInstance().onDestroy(this);
            super.onDestroy();
        }
    }

    private static void waitFor(Answers answers, String answer) {
        // idleUntil gives up silently after 5 s, so a missing answer does not fail the run.
        PluginTestBase.idleUntil(() -> answers.has(answer));
    }

    @Test
    public void play() throws Exception {
        PluginInterface plugin = PluginInterface.getInstance();
        // setup() runs create, start and resume, so GameActivity.onCreate has already called the
        // plug-in by the next line.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = game.get();
        String url = Helper.getMeteDataByKey(activity, "pre_pay_url");
        PrePayServer server = new PrePayServer(Uri.parse(url).getPort(), "example-key");
        waitFor(activity.answers, "init");
        plugin.TALTEVELLogin(activity, new LoginParams(), activity.answers);
        waitFor(activity.answers, "login");
        // what the game's server learns when it checks the token, and the player's role
        User.channelUserId = "uc-10001";
        User.serverId = "s1";
        User.serverName = "Server 1";
        User.roleId = "r1";
        User.roleName = "Hero";
        // This is seconds since the epoch, not milliseconds.
        User.createRoleTime = System.currentTimeMillis() / 1000;
        plugin.TALTEVELCreateRole();
        plugin.TALTEVELEnterGame();
        // The level is raised before TALTEVELUpdateLevel so that the update carries level 2.
        User.roleLevel = 2;
        plugin.TALTEVELUpdateLevel();
        // The arguments are product gold60, name "60 gold", amount 6, attach chest and one item,
        // in PayParams' constructor order.
        plugin.TALTEVELPay(activity, new PayParams("gold60", "60 gold", "6", "chest", "1"), activity.answers);
        waitFor(activity.answers, "pay");
        plugin.TALTEVELLogout(activity, "", activity.answers);
        waitFor(activity.answers, "logout");
        plugin.TALTEVELExit(activity, activity.answers);
        waitFor(activity.answers, "exit");
        // destroy() reaches GameActivity.onDestroy and, through it, the plug-in's onDestroy; the
        // server stops last.
        game.pause().stop().destroy();
        server.stop();
    }
}
