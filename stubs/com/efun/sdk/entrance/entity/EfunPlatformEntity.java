/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

public class EfunPlatformEntity extends EfunEntity {
    public EfunPlatformEntity(String userId, String serverId, String roleId, String roleName, String roleLevel,
                              String remark) {
        super(null, userId, serverId, roleId, roleName, roleLevel, remark);
    }
}
