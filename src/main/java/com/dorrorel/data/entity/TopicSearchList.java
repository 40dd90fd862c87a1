/*
 * Holds two lists of TopicSearch items from the JSON keys myTheme and list, and can be parcelled.
 * It also implements RemoveDuplicateItemsHelper. finalFlag lives only on the instance and is set
 * through setFinal.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchList extends Entity
	implements Parcelable, RemoveDuplicateItemsHelper<TopicSearch> {

    @SerializedName("myTheme")
    List<TopicSearch> myTheme;
    @SerializedName("list")
    List<TopicSearch> list;
    private boolean finalFlag;

    /**
     * Parcelable protocol
     */
    public static final Creator<TopicSearchList> CREATOR = new Creator<TopicSearchList>() {

        @Override
        public TopicSearchList createFromParcel(Parcel in) {
            return new TopicSearchList(in);
        }

        @Override
        public TopicSearchList[] newArray(int size) {
            return new TopicSearchList[size];
        }
    };

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes myTheme first and then list, and the Parcel constructor must create them in that
        // order. A null list comes back as null.
        dest.writeTypedList(myTheme);
        dest.writeTypedList(list);
    }

    protected TopicSearchList(Parcel in) {
        myTheme = in.createTypedArrayList(TopicSearch.CREATOR);
        list = in.createTypedArrayList(TopicSearch.CREATOR);
    }

	public List<TopicSearch> getMyTheme() {
		return myTheme;
	}

	public List<TopicSearch> getList() {
		return list;
	}

	@Override
	public boolean isFinal() {
		return finalFlag;
	}

	@Override
	public void setFinal(boolean finalFlag) {
		this.finalFlag = finalFlag;
	}

	/**
	 * Always false, whatever the parsed data says.
	 */
	@Override
	public boolean isOriginalFinal() {
		return false;
	}

	@Override
	public List<TopicSearch> getItems() {
		return new ArrayList<>();
	}
}
