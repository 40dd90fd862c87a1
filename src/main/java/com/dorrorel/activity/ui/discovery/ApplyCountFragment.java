package com.dorrorel.activity.ui.discovery;

/**
 * The choice of how many people sign up for an event in a post.
 */
public class ApplyCountFragment {

    /** Posted on the event bus when a number of people is chosen. */
    public static class ApplyCountEvent {
        public final int number;

        public ApplyCountEvent(int number) {
            this.number = number;
        }
    }
}
