/*
 * Three small event objects, each wrapping one value set at construction: the hint for a reply,
 * text received from input, and whether a publish succeeded.
 */
package com.dorrorel.comp.live.comment.event;

public class LiveCommentEvent {

    public static class onSendReplyClickListener{
        private String hint;

        public onSendReplyClickListener(String hint) {
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }
    }

    public static class onReceiveInputListener{
        private String inputText;

        public onReceiveInputListener(String inputText) {
            this.inputText = inputText;
        }

        public String getInputText() {
            return inputText;
        }
    }

    /**
     * success is fixed at construction and has no setter, so each publish result needs a new event
     * object.
     */
    public static class onPublishState{
        private boolean success;

        public onPublishState(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

}
