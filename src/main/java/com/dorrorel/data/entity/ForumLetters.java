/*
 * Models a grouped brand list for a sectioned view: ForumLetters holds Letter sections, each
 * Letter is a header whose children are Brand rows, and each Brand carries its own list of Forum
 * entries. Gson fills the tree from the "letters", "letter", "brands", "forums" and related keys.
 * The Parcelable code writes the same tree into a Parcel and rebuilds it level by level. At every
 * level the Parcel constructor must read fields in exactly the order writeToParcel wrote them,
 * because a Parcel stores values without names.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.List;

public class ForumLetters extends Entity implements Parcelable {

    /**
     * Null when the JSON has no "letters" key; writeTypedList records a null list and
     * createTypedArrayList returns null for it, so null survives a Parcel round trip.
     */
    @SerializedName("letters")
    private List<Letter> letters;

    public List<Letter> getLetters() {
        return letters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the letter list goes into the Parcel, matching the single read in the Parcel
        // constructor below.
        dest.writeTypedList(this.letters);
    }

    public ForumLetters() {
    }

    protected ForumLetters(Parcel in) {
        // Letter.CREATOR rebuilds each element, which in turn rebuilds its brands through
        // Brand.CREATOR.
        this.letters = in.createTypedArrayList(Letter.CREATOR);
    }

    public static final Creator<ForumLetters> CREATOR = new Creator<ForumLetters>() {
        @Override
        public ForumLetters createFromParcel(Parcel source) {
            return new ForumLetters(source);
        }

        @Override
        public ForumLetters[] newArray(int size) {
            return new ForumLetters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One section header: text() gives the label from "letter", getChildren() gives the brands
     * under it, and isHeader() is fixed true.
     */
    public static class Letter extends SectionHeaderImpl<Brand> {

        @SerializedName("letter")
        private String letter;

        @SerializedName("brands")
        private List<Brand> brands;

        @Override
        public String text() {
            return letter;
        }

        @Override
        public List<Brand> getChildren() {
            return brands;
        }

        @Override
        public boolean isHeader() {
            return true;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass part is written first because the Parcel constructor calls super(in)
            // before reading letter and brands; swapping this order would shift every later read.
            super.writeToParcel(dest, flags);
            dest.writeString(this.letter);
            dest.writeTypedList(this.brands);
        }

        protected Letter(Parcel in) {
            // Must stay the first statement, both for Java and to consume the superclass bytes
            // written first in writeToParcel.
            super(in);
            this.letter = in.readString();
            this.brands = in.createTypedArrayList(Brand.CREATOR);
        }

        public static final Creator<Letter> CREATOR = new Creator<Letter>() {
            @Override
            public Letter createFromParcel(Parcel source) {
                return new Letter(source);
            }

            @Override
            public Letter[] newArray(int size) {
                return new Letter[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One brand row under a letter; the JSON "icon" key fills imageUrl and "_id" fills id.
     */
    public static class Brand extends SectionPositionImpl implements Parcelable {

        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String imageUrl;

        @SerializedName("_id")
        private int id;

        @SerializedName("forums")
        private List<Forum> forums;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getId() {
            return id;
        }

        public List<Forum> getForums() {
            return forums;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order name, imageUrl, id, forums must match the Parcel constructor; reordering
            // any two writes makes every later read land on the wrong field.
            dest.writeString(this.name);
            dest.writeString(this.imageUrl);
            dest.writeInt(this.id);
            dest.writeTypedList(this.forums);
        }

        public Brand() {
        }

        protected Brand(Parcel in) {
            this.name = in.readString();
            this.imageUrl = in.readString();
            this.id = in.readInt();
            // Forum.CREATOR rebuilds the list; a null list written above comes back as null.
            this.forums = in.createTypedArrayList(Forum.CREATOR);
        }

        public static final Creator<Brand> CREATOR = new Creator<Brand>() {
            @Override
            public Brand createFromParcel(Parcel source) {
                return new Brand(source);
            }

            @Override
            public Brand[] newArray(int size) {
                return new Brand[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
