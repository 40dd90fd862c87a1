/*
 * Gson-mapped AR record holding an image URL, a list of numeric ids read from the midList key and
 * a list of color strings, which can also travel through a Parcel. writeToParcel and the Parcel
 * constructor handle the three fields in the same order, string then list then string list, and
 * that order must stay matched or values are read from the wrong place.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ARInfo extends CarImageModel implements Parcelable {
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("midList")
    private List<Long> ids;
    @SerializedName("colors")
    private List<String> colors;

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<String> getColors() {
        return colors;
    }

    public ARInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeList(this.ids);
        dest.writeStringList(this.colors);
    }

    protected ARInfo(Parcel in) {
        this.imageUrl = in.readString();
        // readList fills an existing list, so one is created first; the Long class loader lets the
        // boxed ids be read back.
        this.ids = new ArrayList<Long>();
        in.readList(this.ids, Long.class.getClassLoader());
        this.colors = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ARInfo> CREATOR = new Parcelable.Creator<ARInfo>() {
        @Override
        public ARInfo createFromParcel(Parcel source) {
            return new ARInfo(source);
        }

        @Override
        public ARInfo[] newArray(int size) {
            return new ARInfo[size];
        }
    };
}
