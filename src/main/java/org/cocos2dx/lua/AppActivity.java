/*
 * The activity creates one AsynSdkReq in onCreate and passes it every lifecycle callback and
 * activity result. The activity and that handler are kept in statics so the static Lua entries can
 * reach them, which means those entries work only after onCreate has run.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lannedex.testapp.util.ConnectionUtil;
import com.lannedex.testapp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity and the app's start. Lua's bridge calls the static entries doSdkReq and
 * openWebView, each with a JSON string, and they run on the UI thread.
 */
public class AppActivity extends Activity {
    /**
     * Replaced by each new instance in onCreate, so after a relaunch it refers to the newest
     * activity.
     */
    private static AppActivity sContext;
    private static AsynSdkReq sSdkReq;

    public static Context getContext() {
        return sContext;
    }

    public static void doSdkReq(final String sdkReq) {
        // The request is posted to the UI thread and parsed there; a string that is not a JSON
        // object is only printed, and the handler never sees it.
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sSdkReq.doSdkReq(new JSONObject(sdkReq));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openWebView(final String webReq) {
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    sSdkReq.openWebView(new JSONObject(webReq));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getContext and the static entries see this activity before the handler is
        // set up.
        sContext = this;
        ConnectionUtil.bindConnection(this);
        LogUtil.i("AppActivity", "onCreate");
        // init receives the activity before the handler's own onCreate runs.
        sSdkReq = new PfHandlerImp();
        sSdkReq.init(this);
        sSdkReq.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sSdkReq.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sSdkReq.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sSdkReq.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sSdkReq.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sSdkReq.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown reverses onCreate: the handler stops first, then the connection bound in
        // onCreate is released, and super runs last.
        sSdkReq.onDestroy();
        ConnectionUtil.unBindConnection(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sSdkReq.onActivityResult(requestCode, resultCode, data);
    }
}
