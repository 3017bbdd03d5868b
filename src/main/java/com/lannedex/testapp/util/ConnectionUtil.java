/*
 * Binds the host app to the test app service and passes data to it. bindConnection starts the bind
 * with log caching on. Once the service connects, EasonConnection calls init, which stops caching
 * and asks the service once whether test mode is on. The answer is cached in testMode, and each
 * forwarding method returns quietly unless isTestMode is true, catching and printing remote
 * failures.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.util.Log;

import com.lannedex.testapp.bean.DetailModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionUtil {
	//0：未初始化测试模式 1：测试模式 2：非测试模式
	private static int testMode = 0;

	/**
	 * Set by bindConnection; init returns early while it is null.
	 */
	private static Context mContext = null;

	private static EasonConnection mConnection;

	public static void bindConnection(Context context) {
		Log.i("testapp","绑定service");
		Intent intent = new Intent("com.lannedex.testapp.service.TestAppAidlService");
		intent.setPackage("com.lannedex.testapp");
		intent.putExtra("package_name",context.getPackageName());
		// If this intent, limited to one package, matches no service, the test app is absent:
		// nothing is bound and caching never starts.
		List<ResolveInfo> resolveList = context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveList == null ||
				(resolveList != null && (resolveList.isEmpty() || resolveList.size() == 0))) {
			Log.i("testapp", "未安装Test APP");
			return;
		}

		// Caching starts before binding so that info logs made before the service answers are
		// buffered; init stops it and flushes, and so does a bind that fails.
		LogUtil.setIsCacheLog(true);
		mConnection = new EasonConnection();
		mContext = context;
		if (mConnection != null) {
			try {
				if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
					LogUtil.setIsCacheLog(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.setIsCacheLog(false);
			}
		} else {
			Log.i("testapp", "绑定平台service为null");
			LogUtil.setIsCacheLog(false);
			return;
		}
	}

	public static void init(){

		// Turning caching off flushes the buffered logs. This runs after the connection has stored
		// the proxy, so the flush's isTestMode check can reach the service.
		LogUtil.setIsCacheLog(false);
		if (mContext == null) {
			return;
		}
		//检查测试模式
		try {
			if (mConnection.getmEason().isTestMode()){
				testMode = 1;
				//启动异常拦截
				new CrashHandler();
				//日志后台记录版本
				LogUtil.logVersion("eason", "1.0.4");
				JSONObject jsonObject  = new JSONObject();
				// Asks the service for configuration, starting from an empty config_keys; if the
				// input comes back unchanged, getConfig finds no keys and sends nothing.
				jsonObject.put("config_keys","");
				String configFromEason = getConfigFromEason(jsonObject.toString());
				ConfigUtil.getConfig(mContext,configFromEason);
			}else {
				testMode = 2;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	public static void unBindConnection(Context context) {

		Log.i("Eason", "解绑平台service");
		if (mConnection != null) {
			try {
				context.unbindService(mConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("Eason", "解绑平台service为null");
		}

	}

	public static boolean isTestMode(){
		if (testMode == 1){
			return true;
		}else if (testMode == 2){
			return false;
		}else {
			// With no cached answer, a missing connection, a missing proxy or a failed call
			// returns false without caching it, so a later call asks again.
			if (mConnection == null) {
				return false;
			}
			if (mConnection.getmEason() == null) {
				return false;
			}
			try {
				if (mConnection.getmEason().isTestMode()) {
					testMode = 1;
					return true;
				} else {
					testMode = 2;
					return false;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 从后台获取配置
	 * @param config
	 * @return
	 */
	public static String getConfigFromEason(String config){
		// Outside test mode, or when the call fails, the input comes back unchanged.
		if (!isTestMode()) {
			return config;
		}
		try {
			return mConnection.getmEason().getGameConfig(config);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/**
	 * 数据保存到后台
	 * @param data
	 */
	public static void saveData2Eason(String data){
		if (!isTestMode()){
			return;
		}
		try {
			mConnection.getmEason().saveData(data);
			Log.i("eason","saveData "+data);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存消息中的报告到后台
	 * @param detailModel
	 */
	public static void saveReport(DetailModel detailModel){
		if (!isTestMode()){
			return;
		}
		try {
			mConnection.getmEason().saveReport(detailModel.toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息保存到后台
	 * @param log
	 */
	public static void logMsg2Eason(String log){
		if (!isTestMode()){
			return;
		}
		try {
			mConnection.getmEason().log(log);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
