/*
 * Logs under Android tags and forwards each message to the test app service as JSON with level,
 * tag, msg and timestamp. Each level method writes only in test mode, as ConnectionUtil.isTestMode
 * decides. Info messages can also be buffered while isCacheLog is on and are replayed to the
 * service when it is turned off. ConnectionUtil turns caching on before binding and off once
 * connected or when binding fails.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannedex.testapp.bean.DetailModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志<br>
 * 生产环境下不允许调用，需在本类中判断<br>
 */
public class LogUtil {
	public static final String TAG = "eason";

	/**
	 * 记录版本
	 * key 记录版本tag
	 * value 记录内容
	 * @param key
	 * @param value
	 */
	public static void logVersion(String key,String value){
		// The value is logged under key and under key_version, then sent as a message whose type
		// is key_version.
		i(key,value);
		i(key+"_version",value);
		try {
			JSONObject childObj = new JSONObject();
			childObj.put("type", key+"_version");
			childObj.put("data", value);
			ConnectionUtil.saveData2Eason(childObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static void v(String tag, String msg) {
        // An empty message is replaced by a placeholder, and an empty tag falls back to TAG, so
        // recursion stays shallow: an empty tag and message go to v(tag, placeholder), then
        // v(placeholder), then v(TAG, placeholder).
        if (TextUtils.isEmpty(msg)) {
            v(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            v(msg);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.v(tag, msg);

			easonLog(Log.VERBOSE, tag, msg);
		}
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            d(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            d(msg);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.d(tag, msg);

			easonLog(Log.DEBUG, tag, msg);
		}
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

	/**
	 * Buffered info entries as JSON strings, kept until setIsCacheLog(false) drains them.
	 */
	private static List<String> cacheList = Collections.synchronizedList(new ArrayList<String>());
	private static boolean isCacheLog = false;
    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            i(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            i(msg);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.i(tag, msg);

			easonLog(Log.INFO, tag, msg);
		}

		// Caching does not depend on test mode: while isCacheLog is on, info messages are buffered
		// even before the mode is known.
		if (isCacheLog){
			cacheLog(Log.INFO, tag, msg);
		}
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            w(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            w(msg);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.w(tag, msg);

			easonLog(Log.WARN, tag, msg);
		}
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            e(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            e(msg);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.e(tag, msg);

			easonLog(Log.ERROR, tag, msg);
		}
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * The stack trace is rebuilt as text, one tab-prefixed at line per frame, and sent as a second
     * error entry, since easonLog carries only the message.
     */
    public static void e(String tag, String msg, Throwable e) {
        if (TextUtils.isEmpty(msg)) {
            e(tag,"log msg is empty!");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            e(TAG, msg, e);
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Log.e(tag, msg, e);

			easonLog(Log.ERROR, tag, msg);
			try {
				StackTraceElement[] arr = e.getStackTrace();
				if (arr != null && arr.length > 0) {
					StringBuilder msgBuilder = new StringBuilder();
					msgBuilder.append("\n");
					msgBuilder.append(e.toString()).append("\n");

					for (int i = 0; i < arr.length; i++) {
						msgBuilder.append("\tat ").append(arr[i].toString()).append("\n");

					}
					e(tag, "Throwable : " + msgBuilder.toString());
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
    }


    private static final String TOAST = "toast";

    public static void toast(Context context, String msg) {
        // These error logs appear only in test mode.
        if (TextUtils.isEmpty(msg)) {
            e(TOAST, "msg is empty!");
            return;
        }

        if (context == null) {
            e(TOAST, "context is null!");
            return;
        }

		if (ConnectionUtil.isTestMode()) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

			easonLog(Log.INFO, TOAST, msg);
		}
    }

	public static void report(DetailModel detailModel){
		if (detailModel != null){
			ConnectionUtil.saveReport(detailModel);
		}
	}

	/**
	 * level is the android.util.Log priority constant and timestamp is in epoch milliseconds.
	 */
	private static void easonLog(int level,String tag,String msg){
		try {
			JSONObject childObj = new JSONObject();
			childObj.put("level", level);
			childObj.put("tag", tag);
			childObj.put("msg", msg);
			childObj.put("timestamp", System.currentTimeMillis());
			ConnectionUtil.logMsg2Eason(childObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void cacheLog(int level,String tag,String msg){
		try {
			JSONObject childObj = new JSONObject();
			childObj.put("level", level);
			childObj.put("tag", tag);
			childObj.put("msg", msg);
			childObj.put("timestamp", System.currentTimeMillis());
			cacheList.add(childObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setIsCacheLog(boolean isCacheLog){
		LogUtil.isCacheLog = isCacheLog;

		// Drains the buffer oldest first through logMsg2Eason, which drops entries outside test
		// mode. The start and end markers are logged after isCacheLog is cleared, so they are not
		// buffered themselves. Turning caching on never flushes.
		if (!isCacheLog && cacheList != null) {
			i(TAG, "cacheLog start! ");
			while (!cacheList.isEmpty()) {
				String log = cacheList.remove(0);
				ConnectionUtil.logMsg2Eason(log);
				Log.i(TAG, "cacheLog: "+log);
			}
			i(TAG, "cacheLog end! ");
		}
	}

	public static boolean isTestMode(){
		return ConnectionUtil.isTestMode();
	}
}
