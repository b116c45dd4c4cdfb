// Stand-in for the Yd task (activity-centre) SDK: only the members this app calls; passes the user's channel and nickname to the task modules, none of which is built here.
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
