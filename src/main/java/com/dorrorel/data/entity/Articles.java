/*
 * Holds a feed page response: several Article lists (focus, news, top, ads, top ad, labels,
 * recommendations, operate info), push users, tool entries, per-source timestamps, editor-help
 * info, navigation ints and two BaseFeedEntity ads. Gson fills all of them under the keys shown.
 * The class extends Entity and implements RemoveDuplicateItemsHelper, and getItems exposes only
 * the news list to it. isOriginalFinal is derived from hasMore, while finalFlag is set by callers
 * and is also parceled. writeToParcel and the Parcel constructor must stay in lockstep, so a new
 * field goes at the same position in both.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class Articles extends Entity implements Parcelable, RemoveDuplicateItemsHelper<Article> {


    @SerializedName("focusList")
    private List<Article> focusList;
    /**
     * The JSON key is newsList. getArticles, setArticles and getItems all work on this one list.
     */
    @SerializedName("newsList")
    private List<Article> articles;
    @SerializedName("topList")
    private List<Article> topList;
    @SerializedName("adList")
    private List<Article> adList;
    @SerializedName("topAd")
    private List<Article> topAd;
    @SerializedName("pushUser")
    private List<XbbPushUserInfo> pushUser;
    @SerializedName("labelList")
    private List<Article> labelList;
    /**
     * The JSON key is spelled toolist and holds Energy items.
     */
    @SerializedName("toolist")
    private List<Energy> toolList;
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("newsTimeStamp")
    private long newsTimeStamp;
    @SerializedName("bbsTimeStamp")
    private long bbsTimeStamp;
    @SerializedName("videoTimeStamp")
    private long videoTimeStamp;
    @SerializedName("xbbTimeStamp")
    private long xbbTimeStamp;
    @SerializedName("recommendList")
    private List<Article> recommendList;
    @SerializedName("xbbInfo")
    private ArticleXBBInfo xbbInfo;
    @SerializedName("navigation")
    private List<Integer> navigation;
    private boolean finalFlag;
    @SerializedName("bannerAd")
    private BaseFeedEntity bannerAd;
    @SerializedName("operateInfo")
    private List<Article> operateInfo;
    @SerializedName("dropDownAd")
    private BaseFeedEntity dropDownAd;

    public BaseFeedEntity getBannerAd() {
        return bannerAd;
    }

    public void setXbbInfo(ArticleXBBInfo xbbInfo) {
        this.xbbInfo = xbbInfo;
    }

    public ArticleXBBInfo getXbbInfo() {
        return xbbInfo;
    }

    public List<Article> getRecommendList() {
        return recommendList;
    }

    public List<Article> getArticles() {
        return articles;
    }

    /**
     * Also replaces the list that getItems returns.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    @Override
    public boolean isOriginalFinal() {
        // hasMore 1 means another page follows; 0, a missing key or any other number marks the
        // last page.
        return hasMore != 1;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    @Override
    public List<Article> getItems() {
        return articles;
    }

    public List<Integer> getNavigation() {
        return navigation;
    }

    public List<Article> getFocusList() {
        return focusList;
    }

    public List<Article> getTopList() {
        return topList;
    }

    public List<Article> getAdList() {
        return adList;
    }

    public List<XbbPushUserInfo> getPushUser() {
        return pushUser;
    }

    public List<Article> getTopAd() {
        return topAd;
    }

    public List<Article> getLabelList() {
        return labelList;
    }

    public List<Energy> getToolList() {
        return toolList;
    }

    public void setLabelList(List<Article> labelList) {
        this.labelList = labelList;
    }

    public long getNewsTimeStamp() {
        return newsTimeStamp;
    }

    public long getBbsTimeStamp() {
        return bbsTimeStamp;
    }

    public long getVideoTimeStamp() {
        return videoTimeStamp;
    }

    public long getXbbTimeStamp() {
        return xbbTimeStamp;
    }

    public BaseFeedEntity getDropDownAd() {
        return dropDownAd;
    }

    public List<Article> getOperateInfoList() {
        return operateInfo;
    }

    public Articles() {
    }

    /**
     * The read order must mirror writeToParcel one for one: eight typed lists, an int, four longs,
     * a list, a parcelable, a byte, a parcelable, a list, a list, then a parcelable.
     */
    protected Articles(Parcel in) {
        this.focusList = in.createTypedArrayList(Article.CREATOR);
        this.articles = in.createTypedArrayList(Article.CREATOR);
        this.topList = in.createTypedArrayList(Article.CREATOR);
        this.adList = in.createTypedArrayList(Article.CREATOR);
        this.topAd = in.createTypedArrayList(Article.CREATOR);
        this.pushUser = in.createTypedArrayList(XbbPushUserInfo.CREATOR);
        this.labelList = in.createTypedArrayList(Article.CREATOR);
        this.toolList = in.createTypedArrayList(Energy.CREATOR);
        this.hasMore = in.readInt();
        this.newsTimeStamp = in.readLong();
        this.bbsTimeStamp = in.readLong();
        this.videoTimeStamp = in.readLong();
        this.xbbTimeStamp = in.readLong();
        this.recommendList = in.createTypedArrayList(Article.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and uses
        // ArticleXBBInfo's class loader to find its CREATOR; a null that was written comes back as
        // null.
        this.xbbInfo = in.readParcelable(ArticleXBBInfo.class.getClassLoader());
        this.finalFlag = in.readByte() != 0;
        this.bannerAd = in.readParcelable(BaseFeedEntity.class.getClassLoader());
        this.operateInfo = in.createTypedArrayList(Article.CREATOR);
        // readArrayList builds a new list from the boxed values that writeList tagged; here the
        // elements are Integer.
        this.navigation = in.readArrayList(Integer.class.getClassLoader());
        this.dropDownAd = in.readParcelable(BaseFeedEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists go out without per-element class names. That is why the constructor must
        // pass the matching CREATOR (Article, XbbPushUserInfo or Energy) at each position.
        dest.writeTypedList(this.focusList);
        dest.writeTypedList(this.articles);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.adList);
        dest.writeTypedList(this.topAd);
        dest.writeTypedList(this.pushUser);
        dest.writeTypedList(this.labelList);
        dest.writeTypedList(this.toolList);
        dest.writeInt(this.hasMore);
        dest.writeLong(this.newsTimeStamp);
        dest.writeLong(this.bbsTimeStamp);
        dest.writeLong(this.videoTimeStamp);
        dest.writeLong(this.xbbTimeStamp);
        dest.writeTypedList(recommendList);
        dest.writeParcelable(xbbInfo, flags);
        // finalFlag sits between xbbInfo and bannerAd, matching the read at the same position in
        // the constructor.
        dest.writeByte(finalFlag ? (byte) 1 : 0);
        dest.writeParcelable(bannerAd, flags);
        dest.writeTypedList(operateInfo);
        // writeList tags each Integer with its type, unlike the typed lists above.
        dest.writeList(navigation);
        // writeParcelable accepts null and records it, so readParcelable returns null and an
        // absent ad survives the round trip.
        dest.writeParcelable(dropDownAd, flags);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild an Articles from a Parcel.
     */
    public static final Creator<Articles> CREATOR = new Creator<Articles>() {
        @Override
        public Articles createFromParcel(Parcel source) {
            return new Articles(source);
        }

        @Override
        public Articles[] newArray(int size) {
            return new Articles[size];
        }
    };
}
