/*
 * One block of a post body: text, picture, video, title or cover, told apart by the string field
 * type. The create* factories only set type. The is* checks compare it case-insensitively, and
 * isEmpty uses it to pick which content field must be non-blank. The copy constructor, equals,
 * hashCode and the Parcel pair each cover a different set of fields. imgType, stableId and expand
 * are transient, so Gson and the parcel skip them; the copy constructor carries stableId and
 * expand but leaves imgType at IMG_TYPE_NORMAL.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XBBParagraph implements Parcelable {

    /**
     * TEXT and PICTURE are the wire values of type; "video", "cover" and "title" appear as
     * literals in the checks and factories below.
     */
    public static final String TEXT = "text";
    public static final String PICTURE = "pic";

    /**
     * Named values for ptag; nothing in this class checks ptag against them.
     */
    public static final int PIC_TYPE_NORMAL = 0;
    public static final int PIC_TYPE_GIF = 1;
    public static final int PIC_TYPE_LONG_PIC = 2;

    /**
     * Values for imgType, which this class only stores and returns through setImgType and
     * getImgType.
     */
    public static final int IMG_TYPE_NORMAL = 0;
    public static final int IMG_TYPE_ADD = 1;

    /**
     * Being transient, Gson skips it and the parcel does not carry it, so every new or unparceled
     * instance starts at IMG_TYPE_NORMAL.
     */
    private transient int imgType = IMG_TYPE_NORMAL;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("image")
    private String picture;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;

    @Expose
    @SerializedName("hash")
    private String hash;

    /**
     * 视频时长
     */
    @Expose
    @SerializedName("duration")
    private long duration;

    /**
     * 七牛上传的id
     */
    @Expose
    @SerializedName("qiniu_id")
    private String videoId;

    @Expose(serialize = false)
    private String thumbnail;

    private boolean videoCompressed = false;

    private XbbVideoResponse xbbVideoResponse;

    /**
     * 不需要序列化到接口
     */
    private transient long stableId;

    /**
     * Transient and not parceled, so it survives the copy constructor but resets to false after
     * unparceling.
     */
    private transient boolean expand;

    @Expose
    @SerializedName("imgurl")
    private String imgUrl;

    public void setXbbVideoResponse(XbbVideoResponse xbbVideoResponse) {
        this.xbbVideoResponse = xbbVideoResponse;
    }


    public XbbVideoResponse getXbbVideoResponse() {
        return xbbVideoResponse;
    }

    /**
     * Separate from videoCompressed: this flag is sent under the JSON key "videocompress" and
     * reached through setCompress and isCompress.
     */
    @Expose
    @SerializedName("videocompress")
    private boolean videoCompress;

    /**
     * 0:正常 1:GIF图 2:长图
     */
    @Expose
    @SerializedName("ptag")
    int ptag;

    public void setPtag(int ptag) {
        this.ptag = ptag;
    }

    public int getPtag() {
        return ptag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getImgType() {
        return imgType;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////////

    public XBBParagraph() {
    }

    /**
     * A null argument gives an empty paragraph with a null type. Fields are copied by reference,
     * so both copies share one XbbVideoResponse object.
     */
    public XBBParagraph(XBBParagraph p) {
        if (p != null) {
            this.type = p.getType();
            this.text = p.getText();
            this.video = p.getVideo();
            this.picture = p.getPicture();
            this.width = p.getWidth();
            this.height = p.getHeight();
            this.hash = p.getHash();
            this.duration = p.getDuration();
            this.videoId = p.getVideoId();
            this.videoCompressed = p.getVideoCompressed();
            this.stableId = p.getStableId();
            this.expand = p.isExpand();
            this.thumbnail = p.getThumbnail();
            this.imgUrl = p.getImgUrl();
            this.ptag = p.getPtag();
            this.xbbVideoResponse = p.getXbbVideoResponse();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    ////////////////////////////////////////////////////////////////////////////////

    public boolean getVideoCompressed() {
        return videoCompressed;
    }

    public void setVideoCompressed(boolean videoCompressed) {
        this.videoCompressed = videoCompressed;
    }

    /**
     * Kept only in source: it declares no elements, and the compiler drops it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStableId() {
        return stableId;
    }

    public void setStableId(long stableId) {
        this.stableId = stableId;
    }

    /**
     * A null type gives false, and matching ignores case, so "TITLE" also counts as a title.
     */
    public boolean isTitle() {
        return null != type && type.equalsIgnoreCase("title");
    }

    public boolean isCover() {
        return null != type && type.equalsIgnoreCase("cover");
    }

    public boolean isText() {
        return null != type && type.equalsIgnoreCase(TEXT);
    }

    public boolean isImage() {
        return null != type && type.equalsIgnoreCase(PICTURE);
    }

    public boolean isVideo() {
        return null != type && type.equalsIgnoreCase("video");
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCompress(boolean videoCompress) {
        this.videoCompress = videoCompress;
    }

    public boolean isCompress() {
        return this.videoCompress;
    }

    /**
     * Only text, pic and video types can be non-empty, and only when their matching field has
     * non-whitespace content. For example, type "pic" with picture "  " trims to length 0 and
     * returns true, while type "text" with text "a" returns false. Title and cover paragraphs
     * always count as empty because no branch checks them.
     */
    public boolean isEmpty() {
        if (null != type) {
            if (type.equalsIgnoreCase(TEXT) && null != text && text.trim().length() > 0)
                return false;
            if (type.equalsIgnoreCase(PICTURE) && null != picture && picture.trim().length() > 0)
                return false;
            if (type.equalsIgnoreCase("video") && null != video && video.trim().length() > 0)
                return false;
        }
        return true;
    }

    /**
     * Each factory sets only type, leaving every other field at its default of null, 0 or false.
     */
    public static XBBParagraph createTextParagraph() {
        XBBParagraph paragraph = new XBBParagraph();
        paragraph.setType(TEXT);
        return paragraph;
    }

    public static XBBParagraph createImageParagraph() {
        XBBParagraph paragraph = new XBBParagraph();
        paragraph.setType(PICTURE);
        return paragraph;
    }

    public static XBBParagraph createVideoParagraph() {
        XBBParagraph paragraph = new XBBParagraph();
        paragraph.setType("video");
        return paragraph;
    }

    public static XBBParagraph createCover() {
        XBBParagraph paragraph = new XBBParagraph();
        paragraph.setType("cover");
        return paragraph;
    }

    public static XBBParagraph createTitle() {
        XBBParagraph paragraph = new XBBParagraph();
        paragraph.setType("title");
        return paragraph;
    }

    /**
     * Compares type, the content strings, size, hash, duration, videoId, ptag, imgUrl,
     * videoCompressed and thumbnail. imgType, stableId, expand, videoCompress and xbbVideoResponse
     * do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof XBBParagraph)) return false;

        XBBParagraph paragraph = (XBBParagraph) o;

        if (width != paragraph.width) return false;
        if (height != paragraph.height) return false;
        if (ptag != paragraph.ptag) return false;
        if (duration != paragraph.duration) return false;
        if (type != null ? !type.equals(paragraph.type) : paragraph.type != null) return false;
        if (text != null ? !text.equals(paragraph.text) : paragraph.text != null) return false;
        if (video != null ? !video.equals(paragraph.video) : paragraph.video != null) return false;
        if (picture != null ? !picture.equals(paragraph.picture) : paragraph.picture != null) return false;
        if (imgUrl != null ? !imgUrl.equals(paragraph.imgUrl) : paragraph.imgUrl != null)
            return false;
        if (hash != null ? !hash.equals(paragraph.hash) : paragraph.hash != null) return false;
        if (videoId != null ? !videoId.equals(paragraph.videoId) : paragraph.videoId != null)
            return false;
        if (videoCompressed !=paragraph.videoCompressed)
            return false;
        return thumbnail != null ? thumbnail.equals(paragraph.thumbnail) : paragraph.thumbnail == null;

    }

    /**
     * Uses only fields that equals also compares, so equal paragraphs hash alike. duration is
     * folded to an int by XOR of its two 32-bit halves: 2^32+5 becomes (2^32+5) ^ 1 = 2^32+4,
     * which casts to 4.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (video != null ? video.hashCode() : 0);
        result = 31 * result + (picture != null ? picture.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + ptag;
        return result;
    }

    /**
     * Reads in the order writeToParcel writes: type, text, video, picture, width, height, hash,
     * duration, videoId, thumbnail, imgUrl, ptag, the videoCompressed byte, then xbbVideoResponse.
     */
    protected XBBParagraph(Parcel in) {
        this.type = in.readString();
        this.text = in.readString();
        this.video = in.readString();
        this.picture = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.hash = in.readString();
        this.duration = in.readLong();
        this.videoId = in.readString();
        this.thumbnail = in.readString();
        this.imgUrl = in.readString();
        this.ptag = in.readInt();
        // Any nonzero byte is true, matching the 1 or 0 written in writeToParcel.
        this.videoCompressed=in.readByte()!=0;
        // The class loader resolves the class name stored by writeParcelable; a null response
        // written out comes back as null.
        this.xbbVideoResponse = in.readParcelable(XbbVideoResponse.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeString(this.video);
        dest.writeString(this.picture);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.hash);
        dest.writeLong(this.duration);
        dest.writeString(this.videoId);
        dest.writeString(this.thumbnail);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.ptag);
        dest.writeByte(this.videoCompressed?(byte) 1:(byte) 0);
        dest.writeParcelable(this.xbbVideoResponse, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by the framework under the name CREATOR; createFromParcel delegates to the Parcel
     * constructor above.
     */
    public static final Parcelable.Creator<XBBParagraph> CREATOR = new Parcelable.Creator<XBBParagraph>() {
        @Override
        public XBBParagraph createFromParcel(Parcel source) {
            return new XBBParagraph(source);
        }

        @Override
        public XBBParagraph[] newArray(int size) {
            return new XBBParagraph[size];
        }
    };
}
