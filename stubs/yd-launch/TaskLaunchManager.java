// Stand-in for com.yd.launch.TaskLaunchManager while the task module (src/main/java/com/yd, which needs modules
// not in this tree) is not built: kept outside com/yd/ so the pom's com/yd exclusion does not hide it. Does nothing.
package com.yd.launch;

public class TaskLaunchManager {

    public static class Builder {

        public Builder setNickName(String nickName) {
            return this;
        }

        public TaskLaunchManager build() {
            return new TaskLaunchManager();
        }
    }

    public void update(String channel, String virtualUserId) {
    }
}
