/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.OnEfunLoginListener;

public class EfunLoginEntity extends EfunEntity {
    private boolean autoLogin = true;

    public EfunLoginEntity(OnEfunLoginListener listener) {
        super(listener);
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public String toString() {
        return "EfunLoginEntity[autoLogin=" + autoLogin + "]";
    }
}
