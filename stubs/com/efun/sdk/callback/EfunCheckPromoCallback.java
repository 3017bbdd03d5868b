/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.callback;

import com.efun.googlepay.callback.CheckPromoCallback;

import java.util.List;

public interface EfunCheckPromoCallback {
    void onCheckFinish(CheckPromoCallback.CheckPromoResult checkPromoResult, List<String> skudetails);
}
