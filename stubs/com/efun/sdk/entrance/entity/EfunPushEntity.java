/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

public class EfunPushEntity extends EfunEntity {
    private EfunPushEntity(String key, String title, String body, int waitTime) {
        super(null, key, title, body, waitTime);
    }

    public static class BuildPushScheduleLocal {
        private String key;
        private String title;
        private String body;
        private int waitTime;

        public BuildPushScheduleLocal setKey(String key) {
            this.key = key;
            return this;
        }

        public BuildPushScheduleLocal setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuildPushScheduleLocal setBody(String body) {
            this.body = body;
            return this;
        }

        public BuildPushScheduleLocal setWaitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public EfunPushEntity build() {
            return new EfunPushEntity(key, title, body, waitTime);
        }
    }
}
