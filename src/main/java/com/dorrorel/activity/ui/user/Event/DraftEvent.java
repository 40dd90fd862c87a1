/*
 * Declares two event classes of identical shape, PostDraftReduceEvent and XbbDraftReduceEvent.
 * Each holds a single deleteAll flag that is fixed at construction and read through isDeleteAll.
 */
package com.dorrorel.activity.ui.user.Event;

public class DraftEvent {

    public static class PostDraftReduceEvent {
        /**
         * The false initializer never takes effect, because the only constructor always overwrites
         * it with its argument.
         */
        private boolean deleteAll = false;

        public PostDraftReduceEvent(boolean deleteAll) {
            this.deleteAll = deleteAll;
        }

        public boolean isDeleteAll() {
            return deleteAll;
        }
    }

    public static class XbbDraftReduceEvent {
        private boolean deleteAll = false;

        public XbbDraftReduceEvent(boolean deleteAll) {
            this.deleteAll = deleteAll;
        }

        public boolean isDeleteAll() {
            return deleteAll;
        }
    }
}
