/*
 * Groups three home-page event classes: one wraps an int num, one wraps an int uid, and one has no
 * fields at all. Values are fixed at construction and exposed only through getters.
 */
package com.dorrorel.activity.ui.user.Event;

public class HomePageEvent {

    public static class GoGoOrderNumReceiveEvent {
        private int num;
        public GoGoOrderNumReceiveEvent(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }
    }

    public static class HomePageRefreshComplete {
        private int uid;

        public HomePageRefreshComplete(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    /**
     * Carries no uid or other data, so a receiver cannot tell from the event itself which page it
     * concerns.
     */
    public static class HomePageRefreshFailure {

    }
}
