/*
 * Holds the community-search filter options that Gson reads from JSON: time labels, sort labels
 * and forum entries. It also carries them through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same order of times, sorts, forums. The forums list is rebuilt through
 * the CREATOR of SearchCommunityFilterForumsEntity.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCommunityFilterEntity implements Parcelable {

    @SerializedName("times")
    private List<String> times;
    @SerializedName("sorts")
    private List<String> sorts;
    @SerializedName("forums")
    private List<SearchCommunityFilterForumsEntity> forums;

    public List<String> getTimes() {
        return times;
    }

    public List<String> getSorts() {
        return sorts;
    }

    public List<SearchCommunityFilterForumsEntity> getForums() {
        return forums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list stays null after the round trip, because writeStringList and writeTypedList
        // record a null marker that the create methods turn back into null.
        dest.writeStringList(this.times);
        dest.writeStringList(this.sorts);
        dest.writeTypedList(this.forums);
    }

    public SearchCommunityFilterEntity() {
    }

    protected SearchCommunityFilterEntity(Parcel in) {
        this.times = in.createStringArrayList();
        this.sorts = in.createStringArrayList();
        this.forums = in.createTypedArrayList(SearchCommunityFilterForumsEntity.CREATOR);
    }

    /**
     * Android looks up this exact public static field name to rebuild instances; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<SearchCommunityFilterEntity> CREATOR = new Creator<SearchCommunityFilterEntity>() {
        @Override
        public SearchCommunityFilterEntity createFromParcel(Parcel source) {
            return new SearchCommunityFilterEntity(source);
        }

        @Override
        public SearchCommunityFilterEntity[] newArray(int size) {
            return new SearchCommunityFilterEntity[size];
        }
    };
}
