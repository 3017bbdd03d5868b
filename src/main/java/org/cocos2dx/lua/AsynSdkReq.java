package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import weiget.WebviewLayout;

/**
 * Base of the SDK bridge. A request from Lua is a JSON object {"cmd": id, "params": {...}}; each
 * reply goes back to Lua's global function onSdkRet as one JSON object.
 */
public abstract class AsynSdkReq {
    private static final String LUA_RET_FUNCTION = "onSdkRet";

    protected Activity curActivity;
    protected boolean isSdkInit = false;
    protected int mSdkCmd;

    public abstract void init(Activity curAct);

    public abstract void doSdkReq(JSONObject sdkReq);

    public abstract int GetWebViewBgRes();

    public abstract int GetWebViewBtnRes();

    protected abstract void onCreate(Bundle savedInstanceState);

    protected abstract void onStart();

    protected abstract void onRestart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onDestroy();

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Sets mSdkCmd from the request and gives its parameters, or null when it has none.
     */
    protected JSONObject parseReq(JSONObject sdkReq) {
        mSdkCmd = sdkReq.optInt("cmd");
        return sdkReq.optJSONObject("params");
    }

    /**
     * Sends one reply to Lua: {"ret", "type", "code", "data" (left out when null), "cmd"}.
     */
    protected void setRet(int ret, int type, int code, String data, int cmd) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret", ret);
            reply.put("type", type);
            reply.put("code", code);
            reply.put("data", data);
            reply.put("cmd", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_RET_FUNCTION, reply.toString());
    }

    protected void doSdkQuit(JSONObject paramJson) {
        curActivity.finish();
    }

    /**
     * Opens a web page over the game: {"url", "rects": left, top, width and height of the
     * background, the page and the close button in turn, "scaleX", "scaleY", "minX", "minY"}.
     */
    public void openWebView(JSONObject req) {
        final ViewGroup content = curActivity.findViewById(android.R.id.content);
        final WebviewLayout webviewLayout = new WebviewLayout(curActivity);
        ImageView background = new ImageView(curActivity);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageResource(GetWebViewBgRes());
        webviewLayout.addView(background);
        WebView webView = new WebView(curActivity);
        webView.loadUrl(req.optString("url"));
        webviewLayout.addView(webView);
        ImageView closeButton = new ImageView(curActivity);
        closeButton.setImageResource(GetWebViewBtnRes());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(webviewLayout);
            }
        });
        webviewLayout.addView(closeButton);
        JSONArray rects = req.optJSONArray("rects");
        int[] location = new int[rects.length()];
        for (int i = 0; i < location.length; i++) {
            location[i] = rects.optInt(i);
        }
        webviewLayout.setLocation(location, (float) req.optDouble("scaleX", 1), (float) req.optDouble("scaleY", 1),
                req.optInt("minX"), req.optInt("minY"));
        content.addView(webviewLayout);
    }
}
