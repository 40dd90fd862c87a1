/*
 * Holds one image entry: an int type, a title and an image URL. Gson fills it from the annotated
 * JSON keys, and it is carried in a Parcel inside CarListResp's image list.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public  class ModelImgListResp implements Parcelable {

    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("imgUrl")
    private String imgUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, string, string) must match the read order in the Parcel
        // constructor.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
    }

    public ModelImgListResp() {
    }

    protected ModelImgListResp(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.imgUrl = in.readString();
    }

    /**
     * CarListResp rebuilds its image list through this creator.
     */
    public static final Creator<ModelImgListResp> CREATOR = new Creator<ModelImgListResp>() {
        @Override
        public ModelImgListResp createFromParcel(Parcel source) {
            return new ModelImgListResp(source);
        }

        @Override
        public ModelImgListResp[] newArray(int size) {
            return new ModelImgListResp[size];
        }
    };
}
