/*
 * Starts the AppsFlyer SDK and logs events to it through a lazily created singleton. init must run
 * before any report. It stores the context in a static field and starts AppsFlyer with the
 * developer key from string resources. appsFlyer_Report turns a JSON object string into a map of
 * its top-level keys and logs it under the event name with that stored context.
 */
package VelmeLio.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ksmd.lucky.tpt.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class afHandle {
    private static afHandle instance;
    private static Context myApp;

    public static afHandle getInstance() {
        if (instance == null) {
            instance = new afHandle();
        }
        return instance;
    }

    public void init(Context context) {
        myApp = context;
        AppsFlyerLib.getInstance().init(context.getString(R.string.af_dev_key), null, context.getApplicationContext());
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * Each top-level value keeps its JSON type: {"af_revenue":9.99} gives af_revenue mapped to the
     * number 9.99. A string that is not a JSON object throws JSONException before anything is
     * logged.
     */
    public static void appsFlyer_Report(String eventName, String eventValueJsonObject) throws JSONException {
        JSONObject json = new JSONObject(eventValueJsonObject);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            eventValues.put(key, json.get(key));
        }
        AppsFlyerLib.getInstance().logEvent(myApp, eventName, eventValues);
    }
}
