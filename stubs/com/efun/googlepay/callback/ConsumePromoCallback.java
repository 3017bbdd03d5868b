/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.googlepay.callback;

public interface ConsumePromoCallback {
    enum ConsumePromoResult {
        consume_success, no_order, consume_failed, repeat_consume
    }
}
