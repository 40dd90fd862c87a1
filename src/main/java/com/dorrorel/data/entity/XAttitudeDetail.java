/*
 * Extends Response with detail info, a debater entry under the key bestOralist, a top comment list
 * and share data, and passes them through a Parcel. Response's state is written first by
 * super.writeToParcel and read first by super(in). The four parts follow in a fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XAttitudeDetail extends Response {

    @SerializedName("info")
    private XAttitudeDetailInfo detailInfo;
    @SerializedName("bestOralist")
    private XAttitudeDetailDebaterInfo debaterInfo;
    @SerializedName("topComment")
    private List<Comment> commentList;
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    public XAttitudeDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public XAttitudeDetailDebaterInfo getDebaterInfo() {
        return debaterInfo;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static final Parcelable.Creator<XAttitudeDetail> CREATOR = new Parcelable.Creator<XAttitudeDetail>() {
        @Override
        public XAttitudeDetail createFromParcel(Parcel in) {
            return new XAttitudeDetail(in);
        }

        @Override
        public XAttitudeDetail[] newArray(int size) {
            return new XAttitudeDetail[size];
        }
    };

    public XAttitudeDetail() {
    }

    /**
     * super(in) must run before the reads below because Response's fields come first in the
     * Parcel; createTypedArrayList returns null where a null comment list was written.
     */
    protected XAttitudeDetail(Parcel in) {
        super(in);
        detailInfo = in.readParcelable(XAttitudeDetailInfo.class.getClassLoader());
        debaterInfo = in.readParcelable(XAttitudeDetailDebaterInfo.class.getClassLoader());
        commentList = in.createTypedArrayList(Comment.CREATOR);
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is detailInfo, debaterInfo, commentList, shareInfo, matching the constructor;
     * readParcelable finds each nested type's CREATOR through its class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeParcelable(detailInfo, flags);
        dest.writeParcelable(debaterInfo, flags);
        dest.writeTypedList(commentList);
        dest.writeParcelable(shareInfo, flags);
    }

}
