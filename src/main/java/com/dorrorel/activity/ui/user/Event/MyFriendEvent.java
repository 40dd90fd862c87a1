/*
 * Groups four event classes about user relationships. Two carry a FanAndFollow entity with an int
 * uid, one carries three ints (uid, follow status, owner id), and one is empty. Every field is
 * private, set only by its constructor and read through getters, so an instance does not change
 * after it is built.
 */
package com.dorrorel.activity.ui.user.Event;

import com.dorrorel.data.entity.FanAndFollow;

public class MyFriendEvent {

    /**
     * Event
     * 用户列表页的关注／取关事件
     */
    public static class onAddOrCancelFollowEvent {
        private FanAndFollow fanAndFollow;
        private int from;
        private int uid;

        /**
         * Argument order differs from field order: from comes first, so call sites pass (from,
         * model, uid). The entity reference is stored as given, so later edits to that object show
         * through getFanAndFollow.
         */
        public onAddOrCancelFollowEvent(int from, FanAndFollow fanAndFollow, int uid) {
            this.fanAndFollow = fanAndFollow;
            this.from = from;
            this.uid = uid;
        }

        public FanAndFollow getFanAndFollow() {
            return fanAndFollow;
        }

        public int getFrom() {
            return from;
        }

        public int getUid() {
            return uid;
        }
    }

    /**
     * Empty class with no fields; only its type is meaningful.
     */
    public static class refreshFansList{

    }

    /**
     * Unlike onAddOrCancelFollowEvent, this carries only ids and a status int, not the
     * FanAndFollow entity, with ownerId as a separate third value.
     */
    public static class onFollowStatusChangeEvent {
        private int uid;
        private int followStatus;
        private int ownerId;

        public onFollowStatusChangeEvent(int uid, int followStatus, int ownerId) {
            this.uid = uid;
            this.followStatus = followStatus;
            this.ownerId = ownerId;
        }

        public int getUid() {
            return uid;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public int getOwnerId() {
            return ownerId;
        }
    }

    /**
     * Same entity and uid pair as onAddOrCancelFollowEvent, without the from value.
     */
    public static class onHomePageEvent {
        private FanAndFollow fanAndFollow;
        private int uid;

        public onHomePageEvent(FanAndFollow fanAndFollow, int uid) {
            this.fanAndFollow = fanAndFollow;
            this.uid = uid;
        }

        public FanAndFollow getFanAndFollow() {
            return fanAndFollow;
        }

        public int getUid() {
            return uid;
        }
    }
}
