/*
 * Receives the binding to the test app service, keeps its interface proxy for ConnectionUtil, and
 * calls ConnectionUtil.init only after storing it; getmEason returns null before the connection
 * and after a disconnect.
 */
package com.lannedex.testapp.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lannedex.testapp.ITestAppAidlInterface;

public class EasonConnection implements ServiceConnection {

	private ITestAppAidlInterface mEason = null;

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.i("Eason", "onServiceConnected");
		mEason = ITestAppAidlInterface.Stub.asInterface(binder);
		ConnectionUtil.init();

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mEason = null;
	}

	public ITestAppAidlInterface getmEason() {
		return mEason;
	}
}
