package com.lannedex.testapp;

// The Test APP's service: the app asks whether it runs in test mode, fetches its config and sends
// data, reports and log lines.
interface ITestAppAidlInterface {
    boolean isTestMode();
    String getGameConfig(String config);
    void saveData(String data);
    void saveReport(String report);
    void log(String log);
}
