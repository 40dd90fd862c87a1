/*
 * Message subclass holding a preformatted time string; equality and hash depend only on that
 * string.
 */
package com.dorrorel.activity.data;

import com.dorrorel.comp.db.data.Message;

public class MessageTimeline extends Message {

    private String formattedTime;

    public String getFormattedTime() {
        return formattedTime;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    /**
     * Ignores every inherited Message field. Two timelines are equal when their formattedTime
     * strings match, including when both are null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MessageTimeline)) return false;
        MessageTimeline other = (MessageTimeline) obj;
        if (this.formattedTime != null) {
            return this.formattedTime.equals(other.formattedTime);
        } else if(other.formattedTime != null) {
            return false;
        }
        return true;
    }

    /**
     * A null time hashes to 0, which keeps hashing consistent with equals, where all null-time
     * instances are equal.
     */
    @Override
    public int hashCode() {
        return this.formattedTime != null ? this.formattedTime.hashCode() : 0;
    }
}
