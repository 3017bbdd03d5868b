/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

public class EfunTrackingEventEntity extends EfunEntity {
    private EfunTrackingEventEntity(TrackingEventBuilder b) {
        super(null, b.event, b.userId, b.roleId, b.roleName, b.roleLevel, b.serverId, b.serverName);
    }

    public static class TrackingEventBuilder {
        private final String event;
        private String userId;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String serverId;
        private String serverName;

        public TrackingEventBuilder(String event) {
            this.event = event;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverId, String serverName) {
            this.serverId = serverId;
            this.serverName = serverName;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
