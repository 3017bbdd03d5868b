/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunShareCallback;

public class EfunShareEntity extends EfunEntity {
    public EfunShareEntity(EfunShareCallback callback, Object... values) {
        super(callback, values);
    }
}
