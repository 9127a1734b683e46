package VelmeLio;

import VelmeLio.MainAct.MainActivity;

import com.appsflyer.AppsFlyerLib;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Launches the game's activity as Android does; Lua's answers are read from the Lua bridge stand-in's log.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity app;
    protected ShadowApplication host;

    @Before
    public void launch() {
        // Debug logging makes AppsFlyer write the messages that logged() waits for.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // setupActivity runs onCreate, so GatherSDK.init has run before every test.
        app = Robolectric.setupActivity(MainActivity.class);
        host = shadowOf(app.getApplication());
    }

    // answers the permission request that the app made last as Android's dialog would
    protected void answerAsked(int requestCode, int answer, String... permissions) {
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        // Fails unless the app asked with this code and exactly these permissions, in this order.
        assertEquals(requestCode, asked.requestCode);
        assertArrayEquals(permissions, asked.requestedPermissions);
        int[] answers = new int[permissions.length];
        // Every permission gets the same answer.
        Arrays.fill(answers, answer);
        app.onRequestPermissionsResult(requestCode, permissions, answers);
    }

    // the first logged message that holds every one of the texts, waiting up to 10 s for it,
    // as AppsFlyer logs on its own threads
    protected static String logged(String... texts) throws InterruptedException {
        // 100 tries of 100 ms make the 10 s. Returns null when nothing matches, so callers assert
        // not null.
        for (int tries = 0; tries < 100; tries++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                int found = 0;
                for (String text : texts) {
                    if (item.msg.contains(text)) found++;
                }
                if (found == texts.length) return item.msg;
            }
            Thread.sleep(100);
        }
        return null;
    }

    protected static String luaGot(int handler) {
        // Keeps the last call for the handler, so a reused handler reads its latest answer, or
        // null if there was none. The trailing space keeps handler 1 from matching 10.
        String got = null;
        String call = "callLuaFunctionWithString " + handler + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith(call)) {
                got = item.msg.substring(call.length());
            }
        }
        return got;
    }
}
