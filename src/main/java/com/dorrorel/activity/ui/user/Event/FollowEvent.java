/*
 * Carries a follow-state change for one user as a uid and a followStatus, both fixed by the
 * constructor and read through getters. Unlike the int uids in the sibling event classes, uid here
 * is a long.
 */
package com.dorrorel.activity.ui.user.Event;

public class FollowEvent {

    public static class FollowChangedEvent {
        private long uid;
        private int followStatus;

        public FollowChangedEvent(long uid, int followStatus) {
            this.uid = uid;
            this.followStatus = followStatus;
        }

        public long getUid() {
            return uid;
        }

        public int getFollowStatus() {
            return followStatus;
        }
    }
}
