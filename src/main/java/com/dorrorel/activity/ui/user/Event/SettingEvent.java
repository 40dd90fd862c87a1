/*
 * Declares one event class whose explicit no-argument constructor does nothing, so it carries no
 * data.
 */
package com.dorrorel.activity.ui.user.Event;

public class SettingEvent {
    public static class FeedBackSuccessEvent{

        public FeedBackSuccessEvent() {

        }
    }
}
