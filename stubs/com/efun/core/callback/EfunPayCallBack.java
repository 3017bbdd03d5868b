/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
