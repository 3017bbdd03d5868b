/*
 * Stand-in for the cocos2d-x engine's Lua bridge (the engine and its Lua scripts are not rebuilt):
 * it receives each string that Java sends to a Lua global function, prints it and keeps it in
 * RECEIVED.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> RECEIVED = new ArrayList<>();

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        RECEIVED.add(value);
        System.out.println("[Lua] " + luaFunctionName + " " + value);
        return 0;
    }
}
