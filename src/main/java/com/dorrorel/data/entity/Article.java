/*
 * Holds one feed entry parsed by Gson from the server's JSON, adds many fields for different kinds
 * of list rows to BaseFeedEntity, and carries the entry between Android components as a
 * Parcelable. Lists of these entries sort newest first through compareTo on giveTime. The
 * RemoveDuplicateHelper hooks give type and id as the de-duplication key, and a multi-item adapter
 * asks getItemType which row layout to use. Several server flags arrive as ints and are exposed as
 * booleans, and the follow state is a four-value code that setIsFollow moves between. equals and
 * hashCode look only at type and id, so any two entries sharing that pair count as the same item.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;
import com.dorrorel.data.util.timeclassification.IamTime;
import com.dorrorel.lib.widgets.utils.ICarouselFigureDataListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Each interface is met by a few methods here: getItemType for the adapter, the getRdh and isRdh
 * trio for de-duplication, giveTime and compareTo for ordering, and the two carousel getters.
 */
public class Article extends BaseFeedEntity implements Parcelable, MultiItemEntity, RemoveDuplicateHelper, IamTime,
        ICarouselFigureDataListener {

    //我的关注，焦点图
    public static final int ENERGY_FOCUS_TYPE = 1;
    /**
     * Together with 1 above and ENERGY_ENERGY_RECOMMEND_SERIES (-9) further down, these are the
     * only values getItemType can return to the multi-item adapter.
     */
    public static final int ENERGY_ENERGY_TOP_TYPE = 2;
    public static final int ENERGY_SINGLE_IMAGE_TYPE = 3;
    public static final int ENERGY_IMAGES_TYPE = 4;
    /**
     * This is the count the server sends, and getItemType does not read it; that method decides
     * from the size of getImageUrlList instead.
     */
    @SerializedName("imgCount")
    private int imageCount;
    /**
     * commentCount and replyCount are kept as the strings received, so no number parsing happens
     * here; commentNum and xbbCommentNum are the int counters.
     */
    @SerializedName("commentCount")
    private String commentCount;
    @SerializedName("replyCount")
    private String replyCount;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("tvType")//tv
    private int tvType;
    @SerializedName("screenshotBig")//tv
    private String screenshotBig;
    @SerializedName("screenshotSmall")//tv
    private String screenshotSmall;
    @SerializedName("webLink")
    private String webLink;
    @SerializedName("commentNum")
    private int commentNum;

    @SerializedName("mediaName")
    private String mediaName;
    @SerializedName("mediaPortrait")
    private String mediaPortrait;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("pserid")
    int pserid;
    @SerializedName("pName")
    String pName;

    /**
     * This single URL from the 'image' key is separate from BaseFeedEntity's getImageUrlList,
     * which getItemType and the carousel use.
     */
    @SerializedName("image")
    private String imageUrl;

    @SerializedName("isTopAd")
    private boolean topAd;

    /**
     * A time value in seconds from the 'time' key; giveTime multiplies it by 1000.
     */
    @SerializedName("time")
    private long seconds;

    @SerializedName("isSectionLast")
    private boolean sectionLast;//为true时为某个板块或标签分类最后一条数据，item显示特殊分割
    @SerializedName("level")
    private String level;
    @SerializedName("price")
    private String price;
    /**
     * This field is filled from the JSON key 'id' but is kept apart from getId, which equals,
     * hashCode and getRdhId use.
     */
    @SerializedName("id")
    private String labelId;
    @SerializedName("name")
    private String labelName;

    @SerializedName("durationNum")
    private long durationNum;

    @SerializedName("defaultIcon")
    private int defaultIcon;

    @SerializedName("category")
    private int category;

    public String getMediaPortrait() {
        return mediaPortrait;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getPutTime() {
        return putTime;
    }

    public int getPserid() {
        return pserid;
    }

    public String getPname() {
        return pName;
    }

    /**
     * Scales the stored seconds by 1000; for example, seconds = 1500 gives 1500000.
     */
    @Override
    public long giveTime() {
        return seconds * 1000;
    }

    /**
     * Orders newer entries first: both times are divided back down to seconds, and this entry's
     * time is subtracted from the other's, so the larger time sorts earlier. Example: this entry
     * at 200 s and another at 100 s gives 100 - 200 = -100, so this entry comes first. The long
     * difference is cast to int.
     */
    @Override
    public int compareTo(@NonNull IamTime another) {
        return (int) (another.giveTime() / 1000 - giveTime() / 1000);
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setSectionLast(boolean sectionLast) {
        this.sectionLast = sectionLast;
    }

    public boolean isSectionLast() {
        return sectionLast;
    }

    /**
     * The de-duplication key is BaseFeedEntity's id together with its type, the same pair that
     * equals compares.
     */
    @Override
    public Object getRdhId() {
        return getId();
    }

    @Override
    public Object getRdhType() {
        return getType();
    }

    /**
     * This is the inverse of BaseFeedEntity's isSpecialResource, so special resources report false
     * and all other entries report true.
     */
    @Override
    public boolean isRdh() {
        return !isSpecialResource();
    }

    public long getSeconds() {
        return seconds;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public int getImageCount() {
        return imageCount;
    }


    /**
     * The carousel reads the BaseFeedEntity image list and title, not imageUrl; either value may
     * be null, as the annotations allow.
     */
    @Override
    @Nullable
    public List<String> getCarouselFigureImages() {
        return this.getImageUrlList();
    }

    @Override
    @Nullable
    public String getCarouselFigureTitle() {
        return this.getTitle();
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    //xbb 特有
    @SerializedName("message")
    private String message;
    @SerializedName("xbbType")
    private int xbbType;
    @SerializedName("xid")
    private long xid;
    @SerializedName("username")
    private String username;
    @SerializedName("icon")
    private String icon;

    public long getDurationNum() {
        return durationNum;
    }

    public int getXbbType() {
        return xbbType;
    }

    public String getXbbTvLink() {
        return xbbTvLink;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Server flags arrive as ints, and only the value 1 counts as true for vip, praise, report and
     * collection.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public boolean isPraise() {
        return praise == 1;
    }


    /**
     * follow holds a four-state code: 1 and 3 count as followed, while 0 and 2 do not. setIsFollow
     * only moves between 0 and 1 or between 2 and 3, so the pair a value belongs to is kept.
     */
    public boolean isFollow() {
        return follow == 1 || follow == 3;
    }

    /**
     * This returns the raw code, for callers that need to tell 1 from 3 or 0 from 2, which
     * isFollow cannot.
     */
    public int getFollow() {
        return follow;
    }

    public boolean isReport() {
        return report == 1;
    }

    public boolean isCollection() {
        return collection == 1;
    }


    public String getXbbLevel() {
        return xbbLevel;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getAuditstate() {
        return auditstate;
    }


    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public int getSoftPicCount() {
        return softPicCount;
    }

    public List<ArticleSoftPics> getSoftPics() {
        return softPics;
    }

    public String getViewCount() {
        return viewCount;
    }

    public long getXid() {
        return xid;
    }

    public int getXbbCommentNum() {
        return xbbCommentNum;
    }

    public int getIssue() {
        return issue;
    }

    public String getPositiveSide() {
        return positiveSide;
    }

    public String getNegativeSide() {
        return negativeSide;
    }

    /**
     * Changing the count here leaves the praise flag alone; the flag changes only through
     * setPraise.
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Stores 1 or 0, the same int encoding the server sends, so isPraise and the parcel both read
     * it unchanged.
     */
    public void setPraise(boolean praise) {
        this.praise = praise ? 1 : 0;
    }

    public boolean isTopAd() {
        return topAd;
    }

    public void setTopAd(boolean topAd) {
        this.topAd = topAd;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public long getLiveId() {
        return liveId;
    }

    /**
     * Returns the value parsed from the 'playStatus' key.
     */
    public int getLiveStatus() {
        return playStatus;
    }

    public String getLiveViews() {
        return liveViews;
    }

    public List<String> getPushUser() {
        return pushUser;
    }

    public int getTvType() {
        return tvType;
    }

    public String getScreenshotBig() {
        return screenshotBig;
    }


    public String getWebLink() {
        return webLink;
    }

    public int getCommentNum() {
        return commentNum;
    }

    @SerializedName("xbbLevel")
    private String xbbLevel;
    @SerializedName("praiseCount")
    private int praiseCount;
    @SerializedName("auditstate")
    private int auditstate;
    // Transient for Gson: the JSON value fills BaseFeedEntity's field of the same name (Gson refuses two).
    @SerializedName("showstatus")
    private transient int showstatus;
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    /**
     * This is the server's count, not one derived from the size of softPics, so the two can
     * disagree.
     */
    @SerializedName("softPicCount")
    private int softPicCount;
    @SerializedName("softPics")
    private List<ArticleSoftPics> softPics;
    @SerializedName("views")
    private String viewCount;

    /**
     * Read from 'commentCountNum'; this is a numeric counter separate from the string commentCount
     * and the int commentNum.
     */
    @SerializedName("commentCountNum")
    private int xbbCommentNum;
    /**
     * Read from 'tvlink'; this is a different field from BaseFeedEntity's getTvLink, which
     * toString also prints.
     */
    @SerializedName("tvlink")
    private String xbbTvLink;
    @SerializedName("logo")
    private int xbbLogo;

    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    @SerializedName("location")
    String locationInfo;

    @SerializedName("issue")
    private int issue;
    @SerializedName("positiveSide")
    private String positiveSide;
    @SerializedName("negativeSide")
    private String negativeSide;
    @SerializedName("pvNum")
    private String pvNum;
    @SerializedName("pushUser")
    private List<String> pushUser;

    @SerializedName("playStatus")
    private int playStatus;
    @SerializedName("isLast")
    private boolean last;   //last为true时代表列表最后一条
    @SerializedName("liveId")
    private long liveId;
    @SerializedName("liveViews")
    private String liveViews;

    /**
     * This stored layout hint comes from 'itemType' or the one-argument constructor. getItemType
     * returns it directly only for 1, 2 and -9, and decides other values from the image list.
     */
    @SerializedName("itemType")
    private int itemType;
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("lurk")
    private String lurk;

    @SerializedName("seriesImg")
    private List<ArticleSeries> seriesImages;

    public String getPvNum() {
        return pvNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }


    /**
     * Gson uses this no-argument constructor when parsing; fields then come from JSON or from the
     * setters.
     */
    public Article() {
    }

    /**
     * Builds an entry that carries only a layout type, so getItemType returns 1 or 2 directly when
     * given those values.
     */
    public Article(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets only BaseFeedEntity's type and id, which is enough for equals, hashCode and the
     * de-duplication key.
     */
    public Article(int type, long id) {
        setType(type);
        setId(id);
    }

    /**
     * Builds a label entry from its type, id string and name, without a BaseFeedEntity id.
     */
    public Article(int type, String labelId, String labelName) {
        setType(type);
        this.labelId = labelId;
        this.labelName = labelName;
    }


    public Article(long id, String labelName) {
        setId(id);
        this.labelName = labelName;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    //图片信息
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


    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getLurk() {
        return lurk;
    }

    public int getXbbLogo() {
        return xbbLogo;
    }

    public void setXbbLogo(int xbbLogo) {
        this.xbbLogo = xbbLogo;
    }

    public int getCategory() {
        return category;
    }

    public void setPositiveSide(String positiveSide) {
        this.positiveSide = positiveSide;
    }

    public void setNegativeSide(String negativeSide) {
        this.negativeSide = negativeSide;
    }

    public void setIsCollection(boolean isCollection) {
        if (isCollection)
            collection = 1;
        else
            collection = 0;
    }

    public void setReport(boolean report) {
        if (report)
            this.report = 1;
        else
            this.report = 0;
    }

    /**
     * Changes only the followed part of the code: following turns 0 into 1 and 2 into 3, and
     * unfollowing turns 1 into 0 and 3 into 2. A value already in the requested state stays as it
     * is, and so does any other code; for example, setIsFollow(true) on 3 keeps 3.
     */
    public void setIsFollow(boolean isFollow) {
        if (isFollow) {
            if (follow == 0) {
                follow = 1;
            } else if (follow == 2) {
                follow = 3;
            }
        } else {
            if (follow == 1) {
                follow = 0;
            } else if (follow == 3) {
                follow = 2;
            }
        }
    }


    /**
     * Two entries are equal when they have the same class, type and id; title, images and counters
     * are ignored, so an updated copy of an item matches the older one in lists and sets. Because
     * getClass is compared, an instance of a subclass never equals a plain Article.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Article article = (Article) o;

        if (getType() != article.getType()) return false;
        if (getId() != article.getId()) return false;
        return true;
    }

    /**
     * Hashes only the type and id that equals compares.
     */
    @Override
    public int hashCode() {
        int result = getType();
        // Folds the 64-bit id into 32 bits by XOR-ing its upper and lower halves, the same mix
        // Long.hashCode uses.
        result = 31 * result + (int) (getId() ^ (getId() >>> 32));
        return result;
    }

    /**
     * Debug text for most fields; nested objects and lists print through their own toString.
     */
    @Override
    public String toString() {
        return "Article{" +
                "type=" + getType() +
                ", id=" + getId() +
                ", title='" + getTitle() + '\'' +
                ", imageUrls=" + getImageUrl() +
                ", label='" + getLevel() + '\'' +
                ", imageCount=" + imageCount +
                ", commentCount='" + commentCount + '\'' +
                ", replyCount='" + replyCount + '\'' +
                ", link='" + getLink() + '\'' +
                ", shareUrl='" + getShareLink() + '\'' +
                ", shareImage='" + getShareImage() + '\'' +
                ", adIndex=" + getAdIndex() +
                ", exposureUrl=" + getExposureUrl() +
                ", tvLink='" + getTvLink() + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", playCount='" + getPlayCount() + '\'' +
                ", duration='" + getDuration() + '\'' +
                ", isTop=" + this.isTop() +
                ", isTopAd=" + topAd +
                ", imageUrl='" + imageUrl + '\'' +
                ", seconds=" + seconds +
                ", isBigAd=" + isBigPic() +
                ", durationNum=" + durationNum +
                ", xbbType=" + xbbType +
                ", xid=" + xid +
                ", uid=" + getUid() +
                ", username='" + username + '\'' +
                ", icon='" + icon + '\'' +
                ", is_vip=" + vip +
                ", is_praise=" + praise +
                ", is_follow=" + follow +
                ", is_report=" + report +
                ", is_collection=" + collection +
                ", xbbLevel='" + xbbLevel + '\'' +
                ", praiseCount=" + praiseCount +
                ", auditstate=" + auditstate +
                ", showstatus=" + showstatus +
                ", shareInfo=" + shareInfo +
                ", softPicCount=" + softPicCount +
                ", softPics=" + softPics +
                ", viewCount='" + viewCount + '\'' +
                ", xbbCommentNum=" + xbbCommentNum +
                ", xbbTvLink='" + xbbTvLink + '\'' +
                ", xbbLogo=" + xbbLogo +
                ", width=" + width +
                ", height=" + height +
                ", issue=" + issue +
                ", positiveSide='" + positiveSide + '\'' +
                ", negativeSide='" + negativeSide + '\'' +
                ", pvNum='" + pvNum + '\'' +
                ", isSectionLast=" + sectionLast +
                ", level='" + level + '\'' +
                ", price='" + price + '\'' +
                ", labelId='" + labelId + '\'' +
                ", labelName='" + labelName + '\'' +
                ", tvType='" + tvType + '\'' +
                ", screenshotBig='" + screenshotBig + '\'' +
                ", screenshotSmall='" + screenshotSmall + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", webLink='" + webLink + '\'' +
                ", recommendTag='" + recommendTag + '\'' +
                '}';
    }

    /**
     * The checks run in order and the first match wins. A stored itemType of 1 or 2 is returned as
     * is; next, an image list with fewer than 3 URLs gives 3; then a stored -9 gives the series
     * type; anything else, including a null image list, gives 4. Because the image count is tested
     * before -9, a -9 entry with 0 to 2 images returns 3. Examples: itemType 0 with 5 URLs gives
     * 4, and itemType 0 with an empty list gives 3.
     */
    @Override
    public int getItemType() {
        if (itemType == ENERGY_FOCUS_TYPE) {
            return ENERGY_FOCUS_TYPE;
        }
        if (itemType == ENERGY_ENERGY_TOP_TYPE) {
            return ENERGY_ENERGY_TOP_TYPE;
        }
        if (getImageUrlList() != null && getImageUrlList().size() < 3) {
            return ENERGY_SINGLE_IMAGE_TYPE;
        }
        if (itemType == ENERGY_ENERGY_RECOMMEND_SERIES) {  //这个是系列推荐
            return ENERGY_ENERGY_RECOMMEND_SERIES;
        }
        return ENERGY_IMAGES_TYPE;
    }


    public List<ArticleSeries> getSeriesImg() {
        return seriesImages;
    }


    @SerializedName("is_vip")
    private int vip;
    @SerializedName("is_praise")
    private int praise;
    /**
     * The four-state follow code read by isFollow and getFollow and moved by setIsFollow.
     */
    @SerializedName("is_follow")
    private int follow;
    @SerializedName("is_report")
    private int report;
    @SerializedName("is_collection")
    private int collection;

    @SerializedName("recommendTag")
    private String recommendTag;

    /**
     * The view type for series recommendations; it is negative, so it cannot clash with the
     * positive row types 1 to 4.
     */
    public static final int ENERGY_ENERGY_RECOMMEND_SERIES = -9;


    /**
     * Nothing with a file descriptor is written to the parcel, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in Article(Parcel) field for field; a field
     * added to one side only shifts every later read. mediaName, mediaPortrait, putTime, pserid,
     * pName and seriesImages are not written, so they come back null or 0 after a round trip.
     * Booleans travel as one byte, 1 or 0. BaseFeedEntity's fields go first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.imageCount);
        dest.writeString(this.commentCount);
        dest.writeString(this.replyCount);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeByte(this.topAd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tvType);
        dest.writeString(this.screenshotBig);
        dest.writeString(this.screenshotSmall);
        dest.writeString(this.webLink);
        dest.writeInt(this.commentNum);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.seconds);
        dest.writeLong(this.durationNum);
        dest.writeString(this.message);
        dest.writeInt(this.xbbType);
        dest.writeLong(this.xid);
        dest.writeString(this.username);
        dest.writeString(this.icon);
        dest.writeInt(this.vip);
        dest.writeInt(this.praise);
        dest.writeInt(this.follow);
        dest.writeInt(this.report);
        dest.writeInt(this.collection);
        dest.writeString(this.xbbLevel);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.auditstate);
        dest.writeInt(this.showstatus);
        // writeParcelable also records the class name, so a null shareInfo is allowed and is read
        // back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeInt(this.softPicCount);
        // writeTypedList marks a null list so that createTypedArrayList returns null, while an
        // empty list comes back empty; writeStringList below works the same way for pushUser.
        dest.writeTypedList(this.softPics);
        dest.writeString(this.viewCount);
        dest.writeInt(this.xbbCommentNum);
        dest.writeString(this.xbbTvLink);
        dest.writeInt(this.xbbLogo);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.locationInfo);
        dest.writeInt(this.issue);
        dest.writeString(this.positiveSide);
        dest.writeString(this.negativeSide);
        dest.writeString(this.pvNum);
        dest.writeStringList(this.pushUser);
        dest.writeByte(this.sectionLast ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.price);
        dest.writeString(this.labelId);
        dest.writeString(this.labelName);
        dest.writeInt(this.defaultIcon);
        dest.writeInt(this.category);
        dest.writeString(this.recommendTag);
        dest.writeLong(this.liveId);
        dest.writeInt(this.playStatus);
        dest.writeString(this.liveViews);
        dest.writeInt(this.itemType);
        dest.writeString(this.requestId);
        dest.writeString(lurk);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
    }

    /**
     * This constructor is protected, so outside code rebuilds entries through CREATOR, and a
     * subclass can call it before reading its own fields.
     */
    protected Article(Parcel in) {
        super(in);
        this.imageCount = in.readInt();
        this.commentCount = in.readString();
        this.replyCount = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.topAd = in.readByte() != 0;
        this.tvType = in.readInt();
        this.screenshotBig = in.readString();
        this.screenshotSmall = in.readString();
        this.webLink = in.readString();
        this.commentNum = in.readInt();
        this.imageUrl = in.readString();
        this.seconds = in.readLong();
        this.durationNum = in.readLong();
        this.message = in.readString();
        this.xbbType = in.readInt();
        this.xid = in.readLong();
        this.username = in.readString();
        this.icon = in.readString();
        this.vip = in.readInt();
        this.praise = in.readInt();
        this.follow = in.readInt();
        this.report = in.readInt();
        this.collection = in.readInt();
        this.xbbLevel = in.readString();
        this.praiseCount = in.readInt();
        this.auditstate = in.readInt();
        this.showstatus = in.readInt();
        // Passing ShareInfo's class loader lets readParcelable resolve the class name written by
        // writeParcelable.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.softPicCount = in.readInt();
        this.softPics = in.createTypedArrayList(ArticleSoftPics.CREATOR);
        this.viewCount = in.readString();
        this.xbbCommentNum = in.readInt();
        this.xbbTvLink = in.readString();
        this.xbbLogo = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.locationInfo = in.readString();
        this.issue = in.readInt();
        this.positiveSide = in.readString();
        this.negativeSide = in.readString();
        this.pvNum = in.readString();
        this.pushUser = in.createStringArrayList();
        this.sectionLast = in.readByte() != 0;
        this.level = in.readString();
        this.price = in.readString();
        this.labelId = in.readString();
        this.labelName = in.readString();
        this.defaultIcon = in.readInt();
        this.category = in.readInt();
        this.recommendTag = in.readString();
        this.liveId = in.readLong();
        this.playStatus = in.readInt();
        this.liveViews = in.readString();
        this.itemType = in.readInt();
        this.requestId = in.readString();
        this.lurk = in.readString();
        this.last = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild entries from a Parcel; newArray only allocates
     * an array and leaves its slots null.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };


}
