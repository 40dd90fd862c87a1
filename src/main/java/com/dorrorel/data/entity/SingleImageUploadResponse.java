/*
 * Result of uploading one image: an error message, an error code and the resulting image URL,
 * parsed by Gson and passed between components as a Parcelable. The Parcel constructor reads
 * errorMsg, errorCode and imageUrl in the order writeToParcel writes them.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 单个图片上传结果
 */
public class SingleImageUploadResponse extends Entity implements Parcelable {

    @SerializedName("errorMsg")
    private String errorMsg;

    @SerializedName("errorCode")
    private int errorCode;

    /**
     * 图片链接
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Used by Gson; fields stay null or 0 until they are filled from the JSON.
     */
    public SingleImageUploadResponse() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorMsg);
        dest.writeInt(this.errorCode);
        dest.writeString(this.imageUrl);
    }

    protected SingleImageUploadResponse(Parcel in) {
        this.errorMsg = in.readString();
        this.errorCode = in.readInt();
        this.imageUrl = in.readString();
    }

    public static final Creator<SingleImageUploadResponse> CREATOR = new Creator<SingleImageUploadResponse>() {
        @Override
        public SingleImageUploadResponse createFromParcel(Parcel source) {
            return new SingleImageUploadResponse(source);
        }

        @Override
        public SingleImageUploadResponse[] newArray(int size) {
            return new SingleImageUploadResponse[size];
        }
    };
}
