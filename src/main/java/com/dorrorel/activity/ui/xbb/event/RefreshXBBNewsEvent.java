/*
 * Holds one item's xid, its quote, praise and comment counts, a focus state and a praise flag, for
 * a list refresh. The values are filled in by the constructor and exposed through getters.
 */
package com.dorrorel.activity.ui.xbb.event;

// 刷新资讯列表
public class RefreshXBBNewsEvent {

    long xid;
    int  quoteNum;
    int  praiseNum;
    int  commentNum;
    int  focusState;
    boolean  isPraise;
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

    /**
     * isPraise comes fourth in the arguments but last among the fields; the two int counts that
     * follow it are easy to swap by mistake, because the compiler accepts either order.
     */
    public RefreshXBBNewsEvent(long xid, int quoteNum, int praiseNum, boolean isPraise, int commentNum, int focusState) {
        this.xid = xid;
        this.quoteNum = quoteNum;
        this.praiseNum = praiseNum;
        this.commentNum = commentNum;
        this.focusState = focusState;
        this.isPraise = isPraise;
    }
}
