/*
 * Stand-in for the separate tester's app ("Test APP"), its AIDL service. The setting testapp.mode
 * says whether it runs in test mode ("test", the default) or not. In test mode it answers
 * getGameConfig with the config keys that the setting testapp.configKeys names (comma-separated).
 * It prints every data, report and log line it receives, and keeps them in RECEIVED.
 */
package com.lannedex.testapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lannedex.testapp.ITestAppAidlInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestAppAidlService extends Service {
    public static final List<String> RECEIVED = new ArrayList<>();

    private final ITestAppAidlInterface.Stub binder = new ITestAppAidlInterface.Stub() {
        @Override
        public boolean isTestMode() {
            return "test".equals(System.getProperty("testapp.mode", "test"));
        }

        @Override
        public String getGameConfig(String config) throws RemoteException {
            if (!isTestMode()) {
                return config;
            }
            try {
                JSONObject keys = new JSONObject();
                for (String key : System.getProperty("testapp.configKeys", "").split(",")) {
                    if (!key.isEmpty()) {
                        keys.put(key, "");
                    }
                }
                JSONObject answer = new JSONObject(config);
                answer.put("config_keys", keys.toString());
                return answer.toString();
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void saveData(String data) {
            receive("data", data);
        }

        @Override
        public void saveReport(String report) {
            receive("report", report);
        }

        @Override
        public void log(String log) {
            receive("log", log);
        }
    };

    private static void receive(String kind, String line) {
        RECEIVED.add(kind + " " + line);
        System.out.println("[Test APP] " + kind + " " + line);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
