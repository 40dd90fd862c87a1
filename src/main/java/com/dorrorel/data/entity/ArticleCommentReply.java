/*
 * Extends CommentReply with one Comment result and keeps it across a Parcel round trip by writing
 * it after the parent's fields and reading it back at the same point, through its own CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCommentReply extends CommentReply {

    private Comment result;

    public Comment getResult() {
        return result;
    }

    public void setResult(Comment result) {
        this.result = result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.result, flags);
    }

    public ArticleCommentReply() {
    }

    protected ArticleCommentReply(Parcel in) {
        super(in);
        // readParcelable gives null when result was null, and Comment's class loader lets it
        // resolve the class name that writeParcelable recorded.
        this.result = in.readParcelable(Comment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ArticleCommentReply> CREATOR = new Parcelable.Creator<ArticleCommentReply>() {
        @Override
        public ArticleCommentReply createFromParcel(Parcel source) {
            return new ArticleCommentReply(source);
        }

        @Override
        public ArticleCommentReply[] newArray(int size) {
            return new ArticleCommentReply[size];
        }
    };
}
