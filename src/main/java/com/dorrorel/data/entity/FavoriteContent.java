/*
 * Holds one favorited content post: its id and type, author, counters, state flags, quote details
 * and an optional nested FavoriteXbbInfo. It is filled from JSON by Gson, and local
 * edit/select/pin state is kept alongside. Identity for equals, hashCode and the duplicate-removal
 * helper is the pair of the string contentId and the int type, compared null-safely. Most int
 * flags are exposed either raw or as "equals 1" booleans. The deleted flag and pinedToSwipeLeft
 * are left out of the parcel, so both read back as defaults.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class FavoriteContent implements RemoveDuplicateHelper, Parcelable {

    /**
     * May be null when the key is absent. equals and hashCode both handle a null id.
     */
    @SerializedName("_id")           private String contentId;
    @SerializedName("type")          private int type;
    @SerializedName("title")         private String title;
    @SerializedName("username")      private String username;
    @SerializedName("uid")           private int uid;
    @SerializedName("avatar")        private String avatar;
    @SerializedName("pubTime")       private String pubTime;
    @SerializedName("imgUrl")        private String imgUrl;
    @SerializedName("tag")           private String tag;
    @SerializedName("xbbLevel")      private String xbbLevel;
    @SerializedName("praiseCount")   private String praiseCount;
    @SerializedName("commentCount")  private String commentCount;
    /**
     * This and the following int flags arrive as numbers. isImages, isDel and isQuote treat only
     * the value 1 as true; the others are returned as raw ints.
     */
    @SerializedName("isPhotosType")  private int  photosType;
    @SerializedName("isDigest")      private int  digest;
    @SerializedName("xbbType")       private int xbbType;
    @SerializedName("xbbContent")    private String xbbContent;
    @SerializedName("is_private")    private int isPrivate;
    @SerializedName("is_praise")     private int praise;
    @SerializedName("is_report")     private int report;
    @SerializedName("auditstate")    private int auditState;
    @SerializedName("isDel")         private int deleted;
    @SerializedName("xbbInfo")       private FavoriteXbbInfo xbbInfo;
    @SerializedName("quote")         private int quote;
    @SerializedName("quoteNum")      private int quoteNum;
    @SerializedName("quoteDesc")     private String quoteDesc;
    @SerializedName("quote_xid")     private long quoteXid;
    @SerializedName("quote_uid")     private long quoteUid;
    @SerializedName("quote_username")         private String quoteUsername;
    @SerializedName("mediaLevel")         private int mediaLevel;

    /**
     * Transient, so Gson ignores these, and they are not parcelled either; a rebuilt instance
     * always starts unselected and not editable.
     */
    private transient boolean editable =false, select = false;
    /**
     * Not part of the parcel, so it is false after a round trip.
     */
    private boolean pinedToSwipeLeft;

    public int getMediaLevel() {
        return mediaLevel;
    }

    public FavoriteContent(){}

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) { this.select = select; }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public String getId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    /**
     * Because type is part of equals and hashCode, changing it on an instance already stored in a
     * hash-based collection leaves that instance under its old hash.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Returns the avatar field that Gson maps from the "avatar" key.
     */
    public String getIcon() {
        return avatar;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTag() { return tag; }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getXbbLevel() { return xbbLevel;}

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * True only when isPhotosType is exactly 1.
     */
    public boolean isImages() {
        return photosType == 1;
    }

    /**
     * Returns the raw isDigest int rather than a boolean, so callers decide what each value means.
     */
    public int getIsEssence() { return digest;}

    public int getXbbType() { return xbbType;}

    public String getXbbContent() { return xbbContent; }

    public void setXbbContent(String xbbContent) { this.xbbContent = xbbContent; }

    public int getIsPrivate() { return isPrivate; }

    public int getIsPraise() { return praise; }

    public int getIsReport() { return report; }

    public int getState() { return auditState; }

    public FavoriteXbbInfo getXbbInfo() {
        return xbbInfo;
    }

    /**
     * True only for 1. The field is not parcelled, so this is false on an instance rebuilt from a
     * parcel.
     */
    public boolean isDel() {
        return  deleted == 1;
    }

    public boolean isPinedToSwipeLeft() { return pinedToSwipeLeft; }

    /**
     * True only when the quote flag is exactly 1. The other quote fields are plain values from the
     * same JSON object.
     */
    public boolean isQuote(){
        return 1 == quote;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public String getQuoteDesc() {
        return quoteDesc;
    }

    public long getQuoteXid() {
        return quoteXid;
    }

    public long getQuoteUid() {
        return quoteUid;
    }

    public String getQuoteUsername() {
        return quoteUsername;
    }

    public void setPinedToSwipeLeft(boolean pinedToSwipeLeft) { this.pinedToSwipeLeft = pinedToSwipeLeft;}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteContent fc = (FavoriteContent) o;

        if (type != fc.type) return false;
        // Compares ids null-safely: two null ids are equal, and a null id never equals a non-null
        // one. A type mismatch has already returned false above.
        return !(contentId != null ? !contentId.equals(fc.contentId) : fc.contentId != null);

    }

    @Override
    public int hashCode() {
        // A null id contributes 0. For example, a null id with type 3 hashes to 3, while an id
        // with hash 10 and type 3 gives 313.
        int result = contentId != null ? contentId.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        return contentId;
    }

    @Override
    public Object getRdhType() {
        return type;
    }

    /**
     * Must mirror writeToParcel field for field. Note that deleted is skipped in both places, so
     * its position is not part of the format.
     */
    protected FavoriteContent(Parcel in) {
        contentId       = in.readString();
        type            = in.readInt();
        title           = in.readString();
        username        = in.readString();
        uid             = in.readInt();
        avatar          = in.readString();
        pubTime         = in.readString();
        imgUrl          = in.readString();
        tag             = in.readString();
        xbbLevel        = in.readString();
        praiseCount     = in.readString();
        commentCount    = in.readString();
        photosType      = in.readInt();
        digest          = in.readInt();
        xbbType         = in.readInt();
        xbbContent      = in.readString();
        isPrivate       = in.readInt();
        praise          = in.readInt();
        report          = in.readInt();
        auditState      = in.readInt();
        // The nested object is read with FavoriteXbbInfo's class loader so Android can find its
        // CREATOR. A null xbbInfo written by writeParcelable comes back as null.
        xbbInfo         = in.readParcelable(FavoriteXbbInfo.class.getClassLoader());
        quote           = in.readInt();
        quoteNum        = in.readInt();
        quoteDesc       = in.readString();
        quoteXid        = in.readLong();
        quoteUid        = in.readLong();
        quoteUsername   = in.readString();
        mediaLevel   = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString (contentId  );
        dest.writeInt    (type       );
        dest.writeString (title      );
        dest.writeString (username  );
        dest.writeInt    (uid  );
        dest.writeString (avatar);
        dest.writeString(pubTime);
        dest.writeString(imgUrl);
        dest.writeString(tag);
        dest.writeString(xbbLevel);
        dest.writeString(praiseCount);
        dest.writeString(commentCount);
        dest.writeInt(photosType);
        dest.writeInt(digest);
        dest.writeInt(xbbType);
        dest.writeString(xbbContent);
        dest.writeInt(isPrivate);
        dest.writeInt(praise);
        dest.writeInt(report);
        dest.writeInt(auditState);
        // Writes the nested object's class name followed by its own fields, passing the caller's
        // flags through.
        dest.writeParcelable(xbbInfo, flags);
        dest.writeInt(quote);
        dest.writeInt(quoteNum);
        dest.writeString(quoteDesc);
        dest.writeLong(quoteXid);
        dest.writeLong(quoteUid);
        dest.writeString(quoteUsername);
        dest.writeInt(mediaLevel);
    }

    public static final Creator<FavoriteContent> CREATOR = new Creator<FavoriteContent>() {

        @Override
        public FavoriteContent createFromParcel(Parcel source) {
            return new FavoriteContent(source);
        }

        @Override
        public FavoriteContent[] newArray(int size) {
            return new FavoriteContent[size];
        }
    };
}
