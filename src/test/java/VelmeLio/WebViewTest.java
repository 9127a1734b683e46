/*
 * Tests WebViewActivity as GatherSDK.openWebView opens it. open starts it with a JSON parameter
 * string and Lua handler 9, builds the activity from the started intent and feeds it a page title.
 * The tests check the URL load, the JSInterface bridge, orientation, the title bar, link routing,
 * back and close handling, and the JSON Lua gets when the page ends.
 */
package VelmeLio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ksmd.lucky.tpt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The page as Lua opens it through GatherSDK.openWebView
public class WebViewTest extends AppTest {
    private WebViewActivity page;
    private WebView web;

    /**
     * The started intent is built into a WebViewActivity by hand. The title "Lucky Wheel" is what
     * Lua later gets as leavePageTitle.
     */
    private void open(String paramStr) {
        GatherSDK.openWebView(paramStr, 9);
        Intent started = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        web = page.findViewById(R.id.webview);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Lucky Wheel");
    }

    @Test
    public void loadsTheUrlWithTheBridgeShowsTheTitleAndGoesBack() throws Exception {
        open("{\"url\":\"https://example.com/a\"}");
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://example.com/a", shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("JSInterface") instanceof GatherSDK.JSInterface);
        // With no orientation in the parameters the page is portrait. The next test passes 0 and
        // gets landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        TextView title = page.findViewById(R.id.textView);
        assertEquals("Lucky Wheel", title.getText().toString());
        // A title that is itself a URL shows as empty text.
        shadow.getWebChromeClient().onReceivedTitle(web, "https://example.com/b");
        assertEquals("", title.getText().toString());

        // A link on the same https host loads inside the WebView and the call returns true.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/b"));
        assertEquals("https://example.com/b", shadow.getLastLoadedUrl());
        // another site or plain HTTP goes to the browser, away from the bridge
        for (String away : new String[]{"https://other.example/", "http://example.com/c"}) {
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, away));
            assertEquals(Uri.parse(away), shadowOf(app).getNextStartedActivity().getData());
        }
        // Neither link sent to the browser changed what the WebView loaded.
        assertEquals("https://example.com/b", shadow.getLastLoadedUrl());
        shadow.setCanGoBack(true);
        // With history, back steps back in the WebView, and the back image button does the same.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        page.findViewById(R.id.imageButton).performClick();
        assertEquals(2, shadow.getGoBackInvocations());
        // on the first page the back key leaves it as close does
        shadow.setCanGoBack(false);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
        // Lua gets the last title received, the URL one, not the blank text the bar showed.
        assertEquals("https://example.com/b", new JSONObject(luaGot(9)).getString("leavePageTitle"));
    }

    @Test
    public void closeAsksWithCloseTipsAndTellsLuaThePageTitle() {
        open("{\"url\":\"https://example.com/a\",\"orientation\":0,\"closeTips\":\"Leave the page?\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // NEGATIVE only dismisses the prompt: the page stays open and Lua gets nothing.
        AlertDialog asked = answerClose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Leave the page?", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
        assertNull(luaGot(9));

        answerClose(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // Leaving reports the title fed in open.
        assertEquals("{\"leavePageTitle\":\"Lucky Wheel\"}", luaGot(9));
    }

    private AlertDialog answerClose(int button) {
        page.findViewById(R.id.imageButton2).performClick();
        // Idling the main looper lets the dialog show, and after the click lets its button handler
        // run.
        ShadowLooper.idleMainLooper();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        asked.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return asked;
    }

    @Test
    public void closeWithoutCloseTipsEndsThePageAtOnce() {
        open("{\"url\":\"https://example.com/a\"}");
        page.findViewById(R.id.imageButton2).performClick();
        // Without closeTips no dialog is made, and the page ends on the click itself.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page.isFinishing());
        assertEquals("{\"leavePageTitle\":\"Lucky Wheel\"}", luaGot(9));
    }

    @Test
    public void theBridgeSharesAndClosesThePageWithItsTag() {
        open("{\"url\":\"https://example.com/a\"}");
        // Uses the instance the page registered, so closeWebView acts on this page.
        GatherSDK.JSInterface bridge = (GatherSDK.JSInterface) shadowOf(web).getJavascriptInterface("JSInterface");
        // whatsappShare sends ACTION_SEND straight to the WhatsApp package.
        bridge.whatsappShare("Join me");
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Join me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // nativeShare wraps a text/plain send in a chooser.
        bridge.nativeShare("Join me");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Join me", share.getStringExtra(Intent.EXTRA_TEXT));

        bridge.closeWebView("{\"tag\":\"won\"}");
        assertTrue(page.isFinishing());
        // closeWebView passes its own JSON to handler 9 in place of a leavePageTitle.
        assertEquals("{\"tag\":\"won\"}", luaGot(9));
    }
}
