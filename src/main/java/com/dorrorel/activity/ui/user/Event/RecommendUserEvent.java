/*
 * Groups four event classes. RemoveUserEvent and Attention each wrap one int uid,
 * RefreshUsersEvent is empty, and JumpHomePageEvent carries a uid and a name as Strings. All
 * values are fixed by constructors and exposed only through getters.
 */
package com.dorrorel.activity.ui.user.Event;

public class RecommendUserEvent {

    public static class RemoveUserEvent {
        private int uid;

        public RemoveUserEvent(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    public static class RefreshUsersEvent {

    }

    public static class Attention {
        private int uid;

        public Attention(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    public static class JumpHomePageEvent {
        /**
         * uid is a String here, unlike the int uid in RemoveUserEvent and Attention, so a receiver
         * that matches across them has to convert.
         */
        private String uid;
        private String name;

        public JumpHomePageEvent(String uid,String name) {
            this.uid = uid;
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }
}
