/*
 * Starts the game activity and passes its lifecycle events to the GatherSDK singleton. After the
 * engine's own onCreate, it initialises GatherSDK with this activity. Each activity result and
 * permission answer goes to GatherSDK after the superclass has handled it. A JSONException from
 * either forwarding call is printed, not thrown.
 */
package VelmeLio.MainAct;

import VelmeLio.GatherSDK;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class MainActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so GatherSDK gets an activity whose engine setup has
        // already run.
        GatherSDK.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            GatherSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            GatherSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
