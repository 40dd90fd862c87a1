/*
 * A category tree node with an id, a name and child categories of its own type, so one object can
 * hold a nested tree. Children are parcelled with writeList/readList, which record each element's
 * class. The class loader passed on read lets the nested objects be recreated.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EssenceCategoryEntity implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("children")
    private List<EssenceCategoryEntity> children;

    public EssenceCategoryEntity(long id, String name, List<EssenceCategoryEntity> children) {
        this.id = id;
        this.name = name;
        this.children = children;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<EssenceCategoryEntity> getChildren() {
        return children;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // writeList parcels each child by calling that child's writeToParcel, so the whole subtree
        // below this node is written depth first.
        dest.writeList(this.children);
    }

    protected EssenceCategoryEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        // A fresh ArrayList is always created here, because readList appends into an existing list
        // instead of returning one.
        this.children = new ArrayList<EssenceCategoryEntity>();
        in.readList(this.children, EssenceCategoryEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<EssenceCategoryEntity> CREATOR = new Parcelable.Creator<EssenceCategoryEntity>() {
        @Override
        public EssenceCategoryEntity createFromParcel(Parcel source) {
            return new EssenceCategoryEntity(source);
        }

        @Override
        public EssenceCategoryEntity[] newArray(int size) {
            return new EssenceCategoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
