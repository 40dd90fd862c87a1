/*
 * Groups plain value classes for moving a post between forums, one for each step: the send-notice
 * switch value, a picked reason, a custom reason, the picked target forum, the move result and a
 * bare refresh signal. Each is filled through its constructor and read through getters, and none
 * of them posts itself.
 */
package com.dorrorel.activity.ui.discovery.event;

import com.dorrorel.activity.R;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.PostMoveForumInfos;

public class PostMoveEvent {

    public static class MoveSendNoticeCheckedChangedEvent {
        private int notice;

        public MoveSendNoticeCheckedChangedEvent(int notice) {
            this.notice = notice;
        }

        public int getNotice() {
            return notice;
        }
    }

    public static class MoveReasonSelectEvent {

        private String reason;

        public MoveReasonSelectEvent(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class MoveReasonCustomEvent {

        private String customReason;

        public MoveReasonCustomEvent(String customReason) {
            this.customReason = customReason;
        }

        /**
         * The returned reason is always a fixed resource label, whatever text was typed; the typed
         * text is only available from getCustomReason.
         */
        public String getReason() {
            return XcarKt.sGetApplicationContext().getString(R.string.text_forum_move_custom);
        }

        public String getCustomReason() {
            return customReason;
        }
    }

    public static class MoveTargetSelectEvent {

        private PostMoveForumInfos infos;

        public MoveTargetSelectEvent(PostMoveForumInfos infos) {
            this.infos = infos;
        }

        public PostMoveForumInfos getInfos() {
            return infos;
        }

    }

    public static class MoveSuccessEvent {
        private String moveSuccess;
        private int toFid;
        private int tid;

        /**
         * Parameters run toFid, tid, then the message, unlike the field order above, so swapping
         * the two int arguments would still compile without complaint.
         */
        public MoveSuccessEvent(int toFid, int tid, String moveSuccess) {
            this.toFid = toFid;
            this.tid = tid;
            this.moveSuccess = moveSuccess;
        }

        public String getMoveSuccess() {
            return moveSuccess;
        }

        public int getToFid() {
            return toFid;
        }

        public int getTid() {
            return tid;
        }
    }

    /**
     * Carries no data; receivers react to its type alone.
     */
    public static class MoveRefreshPostDetailEvent {
    }
}
