/*
 * Groups the result of a forum search: one main forum, a list of other forums and the keyword
 * text. Gson matches the JSON keys exactly as spelled in the annotations, which differ from the
 * Java field names. Parceling writes forum, otherForums, then keyWords, and the Parcel constructor
 * reads them back in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchCommunityForumInfoEntity implements Parcelable {

    @SerializedName("froum")
    private SearchCommunityForumEntity forum;
    @SerializedName("otherFourms")
    private List<SearchCommunityOtherForums> otherForums;
    @SerializedName("keyWords")
    private String keyWords;

    public SearchCommunityForumEntity getForum() {
        return forum;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public List<SearchCommunityOtherForums> getOtherForums() {
        return otherForums;
    }

    public SearchCommunityForumInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the object's fields, so the read side
        // needs a class loader that can resolve SearchCommunityForumEntity. A null forum is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.forum, flags);
        dest.writeTypedList(this.otherForums);
        dest.writeString(this.keyWords);
    }

    protected SearchCommunityForumInfoEntity(Parcel in) {
        this.forum = in.readParcelable(SearchCommunityForumEntity.class.getClassLoader());
        this.otherForums = in.createTypedArrayList(SearchCommunityOtherForums.CREATOR);
        this.keyWords = in.readString();
    }

    public static final Creator<SearchCommunityForumInfoEntity> CREATOR = new Creator<SearchCommunityForumInfoEntity>() {
        @Override
        public SearchCommunityForumInfoEntity createFromParcel(Parcel source) {
            return new SearchCommunityForumInfoEntity(source);
        }

        @Override
        public SearchCommunityForumInfoEntity[] newArray(int size) {
            return new SearchCommunityForumInfoEntity[size];
        }
    };
}
