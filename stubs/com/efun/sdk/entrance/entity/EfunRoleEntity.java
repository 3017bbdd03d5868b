/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

public class EfunRoleEntity extends EfunEntity {
    public EfunRoleEntity(String userId, String serverId, String serverName, String roleId, String roleName,
                          String roleLevel) {
        super(null, userId, serverId, serverName, roleId, roleName, roleLevel);
    }
}
