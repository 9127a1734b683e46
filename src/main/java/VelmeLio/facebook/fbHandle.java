/*
 * Wraps the Facebook SDK behind a lazily created singleton, and init must run before share or
 * logEvent. init stores the activity statically, initialises the SDK, activates app-event logging
 * and creates the CallbackManager. share opens a link-share dialog on the stored activity and
 * reports the outcome to a Lua function through GatherSDK.callbackLuaFunc. The outcome comes back
 * through that CallbackManager. logEvent turns a JSON object string into a Bundle of string
 * parameters and logs it as an app event.
 */
package VelmeLio.facebook;

import VelmeLio.GatherSDK;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class fbHandle {
    private static fbHandle instance;
    private static Activity myApp;
    /**
     * Share dialogs register their callbacks here. Facebook delivers a dialog's outcome only when
     * the activity result is passed on to this manager.
     */
    public CallbackManager callbackManager;

    public static fbHandle getInstance() {
        if (instance == null) {
            instance = new fbHandle();
        }
        return instance;
    }

    public void init(Activity context) {
        myApp = context;
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        AppEventsLogger.activateApp(context.getApplication());
        callbackManager = CallbackManager.Factory.create();
    }

    // luaCallback gets {"result":0} when shared, 1 when cancelled, 2 on error
    public static void share(final int luaCallback, String quote, String url) {
        // Each call makes a new dialog and callback, so each share answers only its own
        // luaCallback.
        ShareDialog shareDialog = new ShareDialog(myApp);
        shareDialog.registerCallback(getInstance().callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                GatherSDK.callbackLuaFunc(luaCallback, "{\"result\":0}");
            }

            @Override
            public void onCancel() {
                GatherSDK.callbackLuaFunc(luaCallback, "{\"result\":1}");
            }

            @Override
            public void onError(FacebookException error) {
                GatherSDK.callbackLuaFunc(luaCallback, "{\"result\":2}");
            }
        });
        // The quote and link become the dialog's quote and link parameters, which HandlersTest
        // reads back from the started intent.
        shareDialog.show(new ShareLinkContent.Builder().setQuote(quote).setContentUrl(Uri.parse(url)).build());
    }

    /**
     * getString turns every value into text: {"level":3} gives the parameter level = "3". A string
     * that is not a JSON object throws JSONException before anything is logged.
     */
    public static void logEvent(String eventName, String eventValueStr) throws JSONException {
        JSONObject json = new JSONObject(eventValueStr);
        Bundle params = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.putString(key, json.getString(key));
        }
        AppEventsLogger.newLogger(myApp).logEvent(eventName, params);
    }
}
