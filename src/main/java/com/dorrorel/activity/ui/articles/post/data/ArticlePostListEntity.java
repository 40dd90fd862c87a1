/*
 * Holds one page of a post feed parsed by Gson: the feed items, hot topics, a user list and an
 * integer more-pages flag. It exposes the feed to the duplicate-removal helper interface through
 * getItems, isOriginalFinal and a settable final flag. Parceling carries only the feed items.
 */
package com.dorrorel.activity.ui.articles.post.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.PushUserResp;
import com.dorrorel.data.model.TopicEntity;
import com.dorrorel.data.util.ArrayUtil;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class ArticlePostListEntity extends Entity implements Parcelable, RemoveDuplicateItemsHelper<BaseFeedEntity> {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("hotTopic")
    private List<TopicEntity> hotTopics;

    public boolean getHasMore() {
        // Only exactly 1 counts as more pages. A value of 2 gives false here, yet isOriginalFinal
        // also gives false, because it checks for exactly 0.
        return hasMore == 1;
    }

    public List<PushUserResp> getIrUserList() {
        return irUserList;
    }

    @SerializedName("iruser")
    List<PushUserResp> irUserList;

    public List<TopicEntity> getTopicList(){
        return hotTopics;
    }

    @SerializedName("list")
    List<BaseFeedEntity> feedItems;

    public static final Creator<ArticlePostListEntity> CREATOR = new Creator<ArticlePostListEntity>() {
        @Override
        public ArticlePostListEntity createFromParcel(Parcel source){
            return new ArticlePostListEntity(source);
        }

        @Override
        public ArticlePostListEntity[] newArray(int size) {
            return new ArticlePostListEntity[size];
        }
    };

    protected ArticlePostListEntity(Parcel in) {
        // Must read in the same order writeToParcel writes. Only the feed items are restored, so
        // every other field comes back at its default.
        feedItems = in.createTypedArrayList(BaseFeedEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feedItems);
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore == 0;
    }

    /**
     * Starts false and changes only through setFinal, independently of hasMore.
     */
    private boolean finalFlag;

    @Override
    public void setFinal(boolean b) {
        this.finalFlag = b;
    }

    @Override
    public List<BaseFeedEntity> getItems() {
        // Passes the raw list through ArrayUtil.removeNull on every call rather than returning
        // feedItems itself.
        return  ArrayUtil.removeNull(feedItems);
    }

}
