/*
 * Holds one sub-category (id, picture count, name and parent fid) as a Parcelable, so it can be
 * written into a Parcel and rebuilt through CREATOR. writeToParcel and the Parcel constructor must
 * use the same field order (int, int, string, long), because Parcel reads are positional.
 */
package com.dorrorel.comp.cars.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类面板中一个小分类：id、图片数、名称和它所属的fid。
 */
public class CarWholeSlideSubEntity implements Parcelable {

    private int id;
    private int count;
    private String name;
    private long fid;

    public CarWholeSlideSubEntity(int id, int count, String name, long fid) {
        this.id = id;
        this.count = count;
        this.name = name;
        this.fid = fid;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping the two int reads would give no
     * error and would silently exchange id and count.
     */
    protected CarWholeSlideSubEntity(Parcel in) {
        id = in.readInt();
        count = in.readInt();
        name = in.readString();
        fid = in.readLong();
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public long getFid() {
        return fid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeLong(fid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<CarWholeSlideSubEntity> CREATOR = new Creator<CarWholeSlideSubEntity>() {
        @Override
        public CarWholeSlideSubEntity createFromParcel(Parcel in) {
            return new CarWholeSlideSubEntity(in);
        }

        @Override
        public CarWholeSlideSubEntity[] newArray(int size) {
            return new CarWholeSlideSubEntity[size];
        }
    };
}
