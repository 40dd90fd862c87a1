/*
 * Holds two nested event types: one carries an int uid set in its constructor and read through a
 * getter, and the other has no fields.
 */
package com.dorrorel.activity.ui.topic.event;

public class TopicListRefreshEvent {

    public static class TopicHomeRefreshComplete {
        private int uid;

        public TopicHomeRefreshComplete(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }
    }

    public static class TopicHomeRefreshFailure {
    }
}
