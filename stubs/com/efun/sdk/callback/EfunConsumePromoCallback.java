/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.callback;

import com.efun.googlepay.callback.ConsumePromoCallback;

import java.util.List;

public interface EfunConsumePromoCallback {
    void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult consumePromoResult, List<String> skudetails);
}
