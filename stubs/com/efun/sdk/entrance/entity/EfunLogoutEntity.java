/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.EfunLogoutListener;

public class EfunLogoutEntity extends EfunEntity {
    public EfunLogoutEntity(EfunLogoutListener listener) {
        super(listener);
    }
}
