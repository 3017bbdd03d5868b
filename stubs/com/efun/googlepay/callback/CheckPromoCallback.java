/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.googlepay.callback;

public interface CheckPromoCallback {
    enum CheckPromoResult {
        query_success, no_order
    }
}
