/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunUnbindAccountCallback;

public class EfunUnbindAccountEntity extends EfunEntity {
    public EfunUnbindAccountEntity(EfunUnbindAccountCallback callback) {
        super(callback);
    }
}
