/*
 * Gathers the data for the new-energy car screen from one response: tool entries, index letters,
 * brands with their series, search entries, recommended brands and a comparison count. Gson fills
 * the lists from the annotated keys. carContrastCount has no annotation, so Gson fills it from a
 * key of the same name, and its setter lets callers change it after parsing. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order, because Parcel data carries no
 * field names.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 新能源数据
 */
public class FindCarNewEnergy implements Parcelable {

    @SerializedName("toolist")
    private List<FindCarNewEnergyTools> tools;

    @SerializedName("letters")
    private List<FindCarNewEnergyLetter> letters;

    @SerializedName("brands")
    private List<FindCarNewEnergyBrands> brands;

    @SerializedName("searchList")
    private List<FindCarNewEnergySearch> searchList;

    @SerializedName("recommendList")
    private List<FindCarNewEnergyRecommend> recommendList;

    private long carContrastCount;

    public List<FindCarNewEnergyTools> getTools() {
        return tools;
    }

    public List<FindCarNewEnergyLetter> getLetters() {
        return letters;
    }

    public List<FindCarNewEnergyBrands> getBrands() {
        return brands;
    }

    public List<FindCarNewEnergySearch> getSearchList() {
        return searchList;
    }

    public List<FindCarNewEnergyRecommend> getRecommend() {
        return recommendList;
    }

    public long getCarContrastCount() {
        return carContrastCount;
    }

    public void setCarContrastCount(long carContrastCount) {
        this.carContrastCount = carContrastCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tools);
        dest.writeTypedList(this.letters);
        dest.writeTypedList(this.brands);
        // The search list goes through writeList rather than writeTypedList, so the constructor
        // must read it back with readList, not createTypedArrayList, because the two formats
        // differ.
        dest.writeList(this.searchList);
        dest.writeTypedList(this.recommendList);
        dest.writeLong(this.carContrastCount);
    }

    public FindCarNewEnergy() {
    }

    protected FindCarNewEnergy(Parcel in) {
        this.tools = in.createTypedArrayList(FindCarNewEnergyTools.CREATOR);
        this.letters = in.createTypedArrayList(FindCarNewEnergyLetter.CREATOR);
        this.brands = in.createTypedArrayList(FindCarNewEnergyBrands.CREATOR);
        // readList appends into an existing list, so the list is created first;
        // FindCarNewEnergySearch's class loader is what resolves each element's class.
        this.searchList = new ArrayList<FindCarNewEnergySearch>();
        in.readList(this.searchList, FindCarNewEnergySearch.class.getClassLoader());
        this.recommendList = in.createTypedArrayList(FindCarNewEnergyRecommend.CREATOR);
        this.carContrastCount = in.readLong();
    }

    public static final Creator<FindCarNewEnergy> CREATOR = new Creator<FindCarNewEnergy>() {
        @Override
        public FindCarNewEnergy createFromParcel(Parcel source) {
            return new FindCarNewEnergy(source);
        }

        @Override
        public FindCarNewEnergy[] newArray(int size) {
            return new FindCarNewEnergy[size];
        }
    };
}
