/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.callback;

public interface EfunUnbindAccountCallback {
    void onUnbindSuccess(int resultCode, String accToken);

    void onUnbindFailed(String msg);
}
