/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.platform.login.comm.callback;

public interface EfunLogoutListener {
    void afterLogout();
}
