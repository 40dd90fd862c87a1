/*
 * Holds a snapshot of one item, keyed by xid: its quote, praise and comment counts, a focus state
 * and a praise flag. All values are set once in the constructor and read through getters. The
 * fields are package-private, so classes in this package can also read or change them directly.
 */
package com.dorrorel.activity.ui.xbb.event;

// 刷新详情页
public class RefreshXBBDetailNewsEvent {
    public boolean getIsPraise() {
        return isPraise;
    }

    public long getXid() {
        return xid;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getFocusState() {
        return focusState;
    }

    long xid;
    int  quoteNum;
    int  praiseNum;
    int  commentNum;
    int  focusState;
    boolean  isPraise;
    /**
     * The parameter order puts isPraise before commentNum and focusState, which differs from the
     * field order, so positional callers must follow this signature and not the field list.
     */
    public RefreshXBBDetailNewsEvent(long xid, int quoteNum, int praiseNum, boolean isPraise, int commentNum, int focusState) {
        this.xid = xid;
        this.quoteNum = quoteNum;
        this.praiseNum = praiseNum;
        this.commentNum = commentNum;
        this.focusState = focusState;
        this.isPraise = isPraise;
    }
}
