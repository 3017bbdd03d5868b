/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.callback;

import android.os.Bundle;

public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
