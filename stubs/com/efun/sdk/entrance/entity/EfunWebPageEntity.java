/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity extends EfunEntity {
    private EfunWebPageEntity(EfunWebviewCallback callback, Object... values) {
        super(callback, values);
    }

    public static EfunWebPageEntity getAppCommentEntity(String roleId, String roleName, String serverId,
                                                        String roleLevel, EfunWebviewCallback callback) {
        return new EfunWebPageEntity(callback, "comment", roleId, roleName, serverId, roleLevel);
    }
}
