/*
 * Describes one image with small, middle and big file names that share a prefix, plus a category
 * id, description, id and car name. Gson fills it from JSON, and it is carried as a Parcelable on
 * top of SectionPositionImpl. The image getters join prefix and file name on each call, while
 * equals and hashCode use the superclass checks plus the raw small-image name only. Parcelling
 * writes the superclass data first and this class's fields after it, the parcel constructor reads
 * them back in that sequence, and CREATOR rebuilds instances through it.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class CarImageModel extends SectionPositionImpl implements MultiItemEntity {
    @SerializedName("categoryId")
    private long categoryId;
    @SerializedName("prefix")
    private String prefix;
    @SerializedName("imageSmall")
    private String imageSmall;
    @SerializedName("imageMiddle")
    private String imageMiddle;
    @SerializedName("imageBig")
    private String imageBig;
    @SerializedName("imageDesc")
    private String imageDesc;
    /**
     * Starts at 0, and because Gson can use the public no-argument constructor, it stays 0 when
     * the JSON has no imgId.
     */
    @SerializedName("imgId")
    private long imgId = 0;
    @SerializedName("carName")
    private String carName;

    /**
     * Load flag set by callers through setLoad; it is parcelled as a byte and plays no part in
     * equals or hashCode.
     */
    private boolean load;

    public CarImageModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CarImageModel model = (CarImageModel) o;

        // Compares the stored imageSmall without the prefix, so two models with the same small
        // file name under different prefixes are equal if the superclass agrees; null on both
        // sides also matches.
        return imageSmall != null ? imageSmall.equals(model.imageSmall) : model.imageSmall == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the superclass hash with imageSmall in the usual 31-times way to stay consistent
        // with equals. For example, a superclass hash of 7 and an imageSmall hash of 3 give 7 * 31
        // + 3 = 220, and a null imageSmall adds 0.
        result = 31 * result + (imageSmall != null ? imageSmall.hashCode() : 0);
        return result;
    }


    protected CarImageModel(Parcel in) {
        // The superclass must be read first because writeToParcel writes it first.
        super(in);
        prefix = in.readString();
        imageSmall = in.readString();
        imageMiddle = in.readString();
        imageBig = in.readString();
        categoryId = in.readLong();
        imageDesc = in.readString();
        carName = in.readString();
        // Any nonzero byte restores load as true, since writeToParcel writes 1 or 0.
        load = in.readByte() != 0;
        imgId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getImageSmall() {
        // Plain string concatenation, so prefix "a/" and imageSmall "b.jpg" give "a/b.jpg"; a null
        // part is rendered as the text null. The middle and big getters work the same way.
        return prefix + imageSmall;
    }

    public String getImageMiddle() {
        return prefix + imageMiddle;
    }

    public String getImageBig() {
        return prefix + imageBig;
    }


    public void setLoad(boolean load) {
        this.load = load;
    }

    public boolean isLoad() {
        return load;
    }

    public String getImageDes() {
        return imageDesc;
    }

    public long getImgId() {
        return imgId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The remaining fields follow in the exact order the parcel constructor reads them, ending
        // with imgId.
        dest.writeString(prefix);
        dest.writeString(imageSmall);
        dest.writeString(imageMiddle);
        dest.writeString(imageBig);
        dest.writeLong(categoryId);
        dest.writeString(imageDesc);
        dest.writeString(carName);
        dest.writeByte((byte) (load ? 1 : 0));
        dest.writeLong(imgId);
    }

    @Override
    public int getItemType() {
        // Every instance reports item type 0, so a multi-type adapter treats all of them as one
        // view type.
        return 0;
    }

    public static final Creator<CarImageModel> CREATOR = new Creator<CarImageModel>() {
        @Override
        public CarImageModel createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarImageModel[] newArray(int size) {
            return buildArray(size);
        }

        public CarImageModel buildFromParcel(Parcel in) {
            return new CarImageModel(in);
        }

        public CarImageModel[] buildArray(int size) {
            return new CarImageModel[size];
        }
    };

    public String getCarName() {
        return carName;
    }
}
