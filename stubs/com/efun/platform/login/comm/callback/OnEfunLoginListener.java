/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.platform.login.comm.callback;

import com.efun.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
    void onFinishLoginProcess(LoginParameters loginParameters);
}
