/*
 * Section header for a group of comments. It keeps its header text through SectionHeaderImpl,
 * holds the comments shown under it, and always reports itself as a header.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class CommentHeader extends SectionHeaderImpl<Comment> {
    private List<Comment> children;

    public CommentHeader(String text, List<Comment> children) {
        super(text);
        this.children = children;
    }

    @Override
    public List<Comment> getChildren() {
        return children;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    /**
     * Only the inherited header state is parcelled and children is not written, so getChildren
     * returns null on a header rebuilt from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected CommentHeader(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parseHeader and newHeaderArray back createFromParcel and newArray; parseHeader calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CommentHeader> CREATOR = new Parcelable.Creator<CommentHeader>() {
        public CommentHeader parseHeader(Parcel source) {
            return new CommentHeader(source);
        }

        public CommentHeader[] newHeaderArray(int size) {
            return new CommentHeader[size];
        }

        @Override
        public CommentHeader createFromParcel(Parcel source) {
            return parseHeader(source);
        }

        @Override
        public CommentHeader[] newArray(int size) {
            return newHeaderArray(size);
        }
    };
}
