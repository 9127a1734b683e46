/*
 * Calls GatherSDK.JSInterface methods as a web page would, then checks what reaches AppsFlyer,
 * Facebook and Lua. Both SDKs log from their own threads, so their effects are read from the log
 * through logged. The share test checks the dialog's intent and what the callback hands to Lua.
 * The last test shows that event values must be JSON objects.
 */
package VelmeLio;

import VelmeLio.facebook.fbHandle;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.NativeProtocol;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// AppsFlyer and Facebook through the page's JS bridge, as the page calls them
public class HandlersTest extends AppTest {
    /**
     * It is created directly, not through a WebView, so the tests call its methods as page
     * JavaScript would.
     */
    private final GatherSDK.JSInterface page = new GatherSDK.JSInterface();

    @Test
    public void appsFlyerReportSendsTheEventWithTheJsonValues() throws Exception {
        // Android knows where an installed app came from
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        page.appsFlyer_Report("af_purchase", "{\"af_revenue\":9.99}");
        // The event value shows up as the JSON text of the map, escaped inside the payload
        // AppsFlyer prepares.
        assertNotNull(logged("preparing data", "\"eventName\":\"af_purchase\"", "\"eventValue\":\"{\\\"af_revenue\\\":9.99}\""));
    }

    @Test
    public void facebookShareShowsTheLinkDialogAndACancelReachesLua() throws Exception {
        host.grantPermissions(Manifest.permission.INTERNET);
        page.facebookShare("Play with me", "https://example.com/game");
        // The link dialog passes its arguments in the protocol's METHOD_ARGS bundle, under params.
        Bundle params = shadowOf(app).getNextStartedActivityForResult().intent
                .getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://example.com/game", params.getString("link"));
        assertEquals("Play with me", params.getString("quote"));

        // A second share on handler 7, so its callback is the one that gets the cancel.
        fbHandle.share(7, "Play with me", "https://example.com/game");
        ShadowActivity.IntentForResult shown = shadowOf(app).getNextStartedActivityForResult();
        // what Facebook's activity hands back when the person cancels
        shadowOf(app).receiveResult(shown.intent, Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(shown.intent, null, new FacebookOperationCanceledException()));
        // fbHandle.share maps a cancel to result 1.
        assertEquals("{\"result\":1}", luaGot(7));
    }

    @Test
    public void facebookEventIsLoggedWithTheJsonValues() throws Exception {
        // Debug mode with APP_EVENTS logging makes the SDK log each event it creates, which logged
        // then reads.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        page.FBlogEvent("level_up", "{\"level\":3}");
        // The number 3 arrives as the string "3", because fbHandle.logEvent stores every value
        // with getString.
        assertNotNull(logged("Created app event", "\"_eventName\":\"level_up\"", "\"level\":\"3\""));
    }

    @Test
    public void eventValuesThatAreNotJsonThrow() {
        // Neither bridge call catches the JSONException that a non-JSON value raises.
        assertThrows(JSONException.class, () -> page.appsFlyer_Report("af_purchase", "revenue=9.99"));
        assertThrows(JSONException.class, () -> page.FBlogEvent("level_up", "level=3"));
    }
}
