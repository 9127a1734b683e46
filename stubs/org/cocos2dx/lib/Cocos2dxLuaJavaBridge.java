// Stand-in for the Cocos2d-x engine's Lua bridge, which can't be had here: there is no Lua,
// so each call is logged, which shows what Lua would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    /**
     * Frees nothing, whereas Cocos2d-x releases the function's reference here.
     */
    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i("Cocos2dxLuaJavaBridge", "releaseLuaFunction " + luaFunctionId);
    }
}
