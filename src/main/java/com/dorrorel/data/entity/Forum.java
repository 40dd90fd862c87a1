/*
 * Represents a forum with an int id and a name, used as a section item, as a Parcelable and by the
 * duplicate-removal helper. Equality and hashing combine the base class result with the id. The
 * duplicate helper keys on the same id with a fixed type of 0.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class Forum extends SectionPositionImpl implements Parcelable, RemoveDuplicateHelper {

    @SerializedName("forumId")
    private int id;
    @SerializedName("forumName")
    private String name;

    public Forum() {
    }

    protected Forum(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and name are parceled, in the order the Parcel constructor reads them.
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two forums with the same id are equal only when the base class also reports them equal
        // and both have exactly the same runtime class.
        if (!super.equals(o)) return false;

        Forum forum = (Forum) o;

        return id == forum.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a base hash of 7 and an id of 12 give 31 * 7 + 12 = 229.
        result = 31 * result + id;
        return result;
    }

    public static final Creator<Forum> CREATOR = new Creator<Forum>() {
        @Override
        public Forum createFromParcel(Parcel in) {
            return new Forum(in);
        }

        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }
    };

    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        return id;
    }

    @Override
    public Object getRdhType() {
        // Every forum returns the same type value, so getRdhId alone tells duplicates apart.
        return 0;
    }
}
