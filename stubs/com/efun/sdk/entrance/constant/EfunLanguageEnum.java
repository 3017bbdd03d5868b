/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.constant;

public enum EfunLanguageEnum {
    zh_CH, en_US, fr_FR, de_DE, pt_PT, es_ES
}
