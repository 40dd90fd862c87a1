/*
 * Holds a search correction pair, the old word and the word it was changed to. It is Parcelable so
 * it can travel inside Android Parcels, such as the one SearchCommunityEntity writes.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索 - 智能搜索纠正
 */
public class SearchChangeInfo implements Parcelable
{
    @SerializedName("oldWord")
    private String oldWord;
    @SerializedName("changeWord")
    private String changeWord;

    public String getOldWord()
    {
        return oldWord;
    }

    public String getChangeWord()
    {
        return changeWord;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written oldWord first, then changeWord, and the Parcel constructor reads them back in
        // that order. Swapping either side would swap the two words.
        dest.writeString(this.oldWord);
        dest.writeString(this.changeWord);
    }

    public SearchChangeInfo()
    {
    }

    protected SearchChangeInfo(Parcel in)
    {
        this.oldWord = in.readString();
        this.changeWord = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<SearchChangeInfo> CREATOR = new Parcelable
            .Creator<SearchChangeInfo>()
    {
        @Override
        public SearchChangeInfo createFromParcel(Parcel source)
        {
            return new SearchChangeInfo(source);
        }

        @Override
        public SearchChangeInfo[] newArray(int size)
        {
            return new SearchChangeInfo[size];
        }
    };
}
