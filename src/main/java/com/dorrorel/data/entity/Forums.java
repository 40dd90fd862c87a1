/*
 * Models forum categories for a sectioned list: Forums holds Category headers, and each Category's
 * children are its Forum entries. Gson fills the tree from "categories", "categoryName" and
 * "forums". The Parcelable code writes the category list, and each Category writes its superclass
 * state before its own fields and reads them back in the same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class Forums extends Entity implements Parcelable {

    /**
     * Package-private rather than private, so other classes in this package can read or set it
     * directly.
     */
    @SerializedName("categories")
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categories);
    }

    public Forums() {
    }

    protected Forums(Parcel in) {
        // Category.CREATOR rebuilds each category, which rebuilds its forums with Forum.CREATOR.
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Creator<Forums> CREATOR = new Creator<Forums>() {
        @Override
        public Forums createFromParcel(Parcel source) {
            return new Forums(source);
        }

        @Override
        public Forums[] newArray(int size) {
            return new Forums[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Header row whose label is categoryName; getChildren() and getForums() return the same list.
     */
    public static class Category extends SectionHeaderImpl<Forum> {

        @SerializedName("categoryName")
        private String categoryName;

        @SerializedName("forums")
        List<Forum> forums;

        @Override
        public String text() {
            return categoryName;
        }

        @Override
        public List<Forum> getChildren() {
            return forums;
        }

        @Override
        public boolean isHeader() {
            return true;
        }

        public List<Forum> getForums() {
            return forums;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass state goes first because the Parcel constructor calls super(in) before
            // reading categoryName and forums; changing either order shifts every later read.
            super.writeToParcel(dest, flags);
            dest.writeString(this.categoryName);
            dest.writeTypedList(this.forums);
        }

        protected Category(Parcel in) {
            super(in);
            this.categoryName = in.readString();
            // createTypedArrayList returns null when a null list was written, so forums can be
            // null after a round trip as well as after parsing.
            this.forums = in.createTypedArrayList(Forum.CREATOR);
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
