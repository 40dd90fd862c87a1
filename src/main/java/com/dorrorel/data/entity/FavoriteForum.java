/*
 * Extends Forum with thread and post counts and local edit, select, pin and view-type state. The
 * parcel holds Forum's own fields first and then themeNum and postNum. The UI state is not
 * parcelled and resets on rebuild.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FavoriteForum extends Forum{

    /**
     * Declared on this subclass so that unparcelling rebuilds a FavoriteForum, with its extra
     * counts, rather than a plain Forum.
     */
    public static final Parcelable.Creator<FavoriteForum> CREATOR = new Parcelable.Creator<FavoriteForum>() {

        @Override
        public FavoriteForum createFromParcel(Parcel source) {
            return new FavoriteForum(source);
        }

        @Override
        public FavoriteForum[] newArray(int size) {
            return new FavoriteForum[size];
        }
    };
    /**
     * Both counts are kept as the strings received, with no numeric parsing.
     */
    @SerializedName("themeNum") private String themeNum;
    @SerializedName("postNum") private String postNum;

    private transient boolean editable =false, select = false;
    private boolean pinedToSwipeLeft;
    private int viewType = 0;

    public FavoriteForum() {
        super();
    }

    protected FavoriteForum(Parcel in) {
        // The parent's fields must be read first, matching writeToParcel, which calls super before
        // writing the two counts.
        super(in);
        themeNum    = in.readString();
        postNum     = in.readString();
    }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public String getThemeNum() {
        return themeNum;
    }

    public String getPostNum() {
        return postNum;
    }

    public boolean isPinedToSwipeLeft() { return pinedToSwipeLeft; }

    public void setPinedToSwipeLeft(boolean pinedToSwipeLeft) {
        this.pinedToSwipeLeft = pinedToSwipeLeft;
    }

    public int getViewType() { return viewType; }

    public void setViewType(int viewType) { this.viewType = viewType; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run before the two counts are written so that the byte order matches the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(themeNum);
        dest.writeString(postNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
