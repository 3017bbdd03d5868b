/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.constant;

public enum EfunPayType {
    PAY_GOOGLE
}
