// Stand-in for the Cocos2d-x engine's activity, which can't be had here: a plain Activity
// whose runOnGLThread runs the Runnable on the UI thread, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
