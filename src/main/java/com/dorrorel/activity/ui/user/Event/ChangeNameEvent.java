/*
 * Defines a value class that pairs a new name with a success message. Both are set once by the
 * constructor, have no setters, and are only read through the getters afterwards.
 */
package com.dorrorel.activity.ui.user.Event;

public class ChangeNameEvent {

    public static class onChangeSuccess {
        private String newName;
        private String successMsg;

        public onChangeSuccess(String newName, String successMsg) {
            this.newName = newName;
            this.successMsg = successMsg;
        }

        public String getNewName() {
            return newName;
        }

        public String getSuccessMsg() {
            return successMsg;
        }
    }
}
