// Stand-in for the UC game SDK (no registry serves it): only what the plug-in calls.
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
