/*
 * Holds an xbb while it is written, built either by the editor through the eleven-argument
 * constructor or by Gson from a draft's stored JSON. Fields marked transient (millis, failure,
 * pinned) are never written to that JSON, so a draft comes back with them at their defaults until
 * the caller sets them after reading. The Parcel constructor and writeToParcel carry every field
 * except pinned in one fixed order, and the body list travels as typed XBBParagraph entries.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An xbb being written: its kind ("article", "softarticle" or "video"), title, cover, body and
 * place. Drafts keep it as JSON; the draft's row id, time and failure are set on it when read.
 */
public class XBBEditorDetail implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    /**
     * 1 when only the author may see it.
     */
    @SerializedName("privacy")
    private int privacy;

    @SerializedName("cover")
    private String cover;

    @SerializedName("coverWidth")
    private int coverWidth;

    @SerializedName("coverHeight")
    private int coverHeight;

    @SerializedName("data")
    private List<XBBParagraph> data;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("locationTitle")
    private String locationTitle;

    @SerializedName("address")
    private String address;

    /**
     * Id of the draft row; null for an xbb never saved as a draft.
     */
    @SerializedName("id")
    private Long id;

    /**
     * Not transient, so this flag is stored with the draft's JSON as well as sent through a
     * Parcel.
     */
    @SerializedName("fromDraftBox")
    private boolean fromDraftBox;

    /**
     * Set on the object after a draft is read; a freshly built or deserialized instance holds 0.
     */
    private transient long millis;

    /**
     * Null unless the caller records a failure for this draft.
     */
    private transient String failure;

    /**
     * Whether the row is swiped open in the draft box.
     */
    private transient boolean pinned;

    public XBBEditorDetail() {
    }

    /**
     * Leaves id null, fromDraftBox false and millis 0; the body list is assigned as given, so
     * later changes to the caller's list show here too.
     */
    public XBBEditorDetail(String type, String title, int privacy, String cover, int coverWidth, int coverHeight,
                           List<XBBParagraph> data, String longitude, String latitude, String locationTitle,
                           String address) {
        this.type = type;
        this.title = title;
        this.privacy = privacy;
        this.cover = cover;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.data = data;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationTitle = locationTitle;
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrivacy() {
        return privacy;
    }

    public String getCover() {
        return cover;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public List<XBBParagraph> getData() {
        return data;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public String getAddress() {
        return address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public boolean isFromDraftBox() {
        return fromDraftBox;
    }

    public void setFromDraftBox(boolean fromDraftBox) {
        this.fromDraftBox = fromDraftBox;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Reads in writeToParcel's order; pinned is not in the parcel, so a rebuilt object always
     * starts with pinned false.
     */
    protected XBBEditorDetail(Parcel in) {
        type = in.readString();
        title = in.readString();
        privacy = in.readInt();
        cover = in.readString();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        // readTypedList fills an existing list, so it is created first; a null list written by
        // writeTypedList comes back as an empty list here, not null.
        data = new ArrayList<>();
        in.readTypedList(data, XBBParagraph.CREATOR);
        longitude = in.readString();
        latitude = in.readString();
        locationTitle = in.readString();
        address = in.readString();
        // readValue and writeValue keep a null id distinct from a number, so an xbb never saved as
        // a draft still has no id after the round trip.
        id = (Long) in.readValue(Long.class.getClassLoader());
        // The boolean travels as a byte, 1 for true and 0 for false.
        fromDraftBox = in.readByte() != 0;
        millis = in.readLong();
        failure = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(privacy);
        dest.writeString(cover);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeTypedList(data);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(locationTitle);
        dest.writeString(address);
        // Written with writeValue rather than writeLong because id is a nullable Long.
        dest.writeValue(id);
        dest.writeByte((byte) (fromDraftBox ? 1 : 0));
        dest.writeLong(millis);
        dest.writeString(failure);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild editor details from a Parcel, so
     * it must stay public static final.
     */
    public static final Creator<XBBEditorDetail> CREATOR = new Creator<XBBEditorDetail>() {
        @Override
        public XBBEditorDetail createFromParcel(Parcel in) {
            return new XBBEditorDetail(in);
        }

        @Override
        public XBBEditorDetail[] newArray(int size) {
            return new XBBEditorDetail[size];
        }
    };
}
