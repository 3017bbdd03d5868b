/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.googlepay.bean;

public enum PromoType {
    PRE_REGISTRATION
}
