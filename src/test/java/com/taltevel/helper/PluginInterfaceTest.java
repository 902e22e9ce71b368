/*
 * Tests the plug-in's lifecycle, login, role, logout and exit paths on PluginTestBase's created
 * and inited activity. It checks both the game's answers in got and the calls that UCGameSdk logs.
 * got keeps the answers in arrival order, with index 0 always the init answer, which the get(1)
 * and get(2) checks rely on.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.taltevel.helper.utils.User;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PluginInterfaceTest extends PluginTestBase {
    private final PluginInterface plugin = PluginInterface.getInstance();

    @Test
    public void appStartRunsManifestApplication() {
        // The manifest's application class is in use, and its onCreate log appears exactly once.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OKApplication);
        assertEquals(1, logs("TALTEVEL", "OKApplication onCreate !").size());
    }

    @Test
    public void onCreateInitsSdkWithManifestSettings() {
        String init = logs("UCGameSdk", "initSdk").get(0);
        assertTrue(init, init.contains("gameId=123456, orientation=LANDSCAPE") && init.contains("debugMode=true"));
        assertEquals("init success, channel exit dialog: true", got.get(0));
    }

    @Test
    public void activityBroughtToFrontIsFinished() {
        // onCreate finishes a brought-to-front activity and causes no second initSdk; the one
        // initSdk counted comes from the setup.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity again = Robolectric.buildActivity(Activity.class, intent).create().get();
        plugin.onCreate(again);
        assertTrue(again.isFinishing());
        assertEquals(1, logs("UCGameSdk", "initSdk").size());
    }

    @Test
    public void loginGivesSidWithSdkVersion() {
        login();
        // The token is a sid followed by <SdkVersion>7.1.3.
        assertTrue(got.get(1), got.get(1).matches("login success, token: .+<SdkVersion>7\\.1\\.3"));
    }

    @Test
    public void emptySidOrSdkFailureFailsLogin() {
        login();
        // Event 4 with an empty sid and event 5 with a message each fail the login; they become
        // answers 2 and 3, after init and the first login.
        UCGameSdk.defaultSdk().sendEvent(4, "");
        UCGameSdk.defaultSdk().sendEvent(5, "network error");
        idleUntil(() -> got.size() == 4);
        assertEquals(List.of("login failed: sid is null", "login failed: network error"), got.subList(2, 4));
    }

    @Test
    public void roleDataSendsUsersRole() {
        User.serverId = "s1";
        User.serverName = "Server 1";
        User.roleId = "r1";
        User.roleName = "Hero";
        User.createRoleTime = 1700000000L;
        User.roleLevel = 7;
        plugin.TALTEVELCreateRole();
        plugin.TALTEVELEnterGame();
        User.roleLevel = 2;
        plugin.TALTEVELUpdateLevel();
        List<String> sent = logs("UCGameSdk", "submitRoleData");
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            String role = sent.get(i);
            assertTrue(role, role.contains("roleId=r1") && role.contains("zoneName=Server 1"));
            // The first two sends carry level 1 even though roleLevel is 7, and the third carries
            // 2; the [,}] keeps level 1 from matching 12.
            assertTrue(role, role.matches(".*roleLevel=" + (i < 2 ? 1 : 2) + "[,}].*"));
        }
        // There is one tijiao log per role call.
        assertEquals(3, logs("TALTEVEL", "tijiao").size());
    }

    @Test
    public void logoutReachesInitListener() {
        login();
        plugin.TALTEVELLogout(activity, "", got);
        idleUntil(() -> got.has("logout"));
        // Index 2 follows init and login; the answer reaches got through its InitListener side.
        assertEquals("logout success", got.get(2));
    }

    @Test
    public void exitAnswersExitSuccess() {
        plugin.TALTEVELExit(activity, got);
        idleUntil(() -> got.has("exit"));
        assertEquals("exit success", got.get(1));
    }

    @Test
    public void destroyUnregistersReceiver() {
        plugin.TALTEVELExit(activity, got);
        plugin.onDestroy(activity);
        // Exit's event is only queued, onDestroy unregisters the receiver first, and UCGameSdk
        // copies its receivers only when the event runs, so no exit answer arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got.has("exit"));
    }
}
