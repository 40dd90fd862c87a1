/*
 * Represents an article label that Gson decodes from the id, name, type and isSelected keys, with
 * value equality and Parcelable support. equals and hashCode both use all four fields, so labels
 * that differ only in selection state are not equal. Changing a label's fields while it sits in a
 * hash-based collection hides it from later lookups. The parcel layout is a long, a string, an int
 * and a byte, written and read in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleLabel implements Parcelable {

    /**
     * id : 标签id;
     */
    @SerializedName("id")
    private long labelId;

    /**
     * name : 标签名字;
     */
    @SerializedName("name")
    private String labelName;

    /**
     * type : 标签类型;
     */
    @SerializedName("type")
    private int type;

    /**
     * isSelected : 是否选中;
     */
    @SerializedName("isSelected")
    private boolean selected;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public String toString() {
        return "ArticleLabel{" +
                "labelId=" + labelId +
                ", labelName='" + labelName + '\'' +
                ", type=" + type +
                ", isSelected=" + selected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain ArticleLabel.
        if (o == null || getClass() != o.getClass()) return false;

        ArticleLabel label = (ArticleLabel) o;

        if (getLabelId() != label.getLabelId()) return false;
        if (getType() != label.getType()) return false;
        if (isSelected() != label.isSelected()) return false;
        return getLabelName().equals(label.getLabelName());

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves. For example, id 4294967298 has
        // high word 1 and low word 2, which gives 3. The name, type and selection are then mixed
        // in with the 31 multiplier.
        int result = (int) (getLabelId() ^ (getLabelId() >>> 32));
        result = 31 * result + getLabelName().hashCode();
        result = 31 * result + getType();
        result = 31 * result + (isSelected() ? 1 : 0);
        return result;
    }

    public ArticleLabel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.labelId);
        dest.writeString(this.labelName);
        dest.writeInt(this.type);
        // The boolean goes out as one byte, 1 or 0; the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected ArticleLabel(Parcel in) {
        this.labelId = in.readLong();
        this.labelName = in.readString();
        this.type = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<ArticleLabel> CREATOR = new Creator<ArticleLabel>() {
        @Override
        public ArticleLabel createFromParcel(Parcel source) {
            return new ArticleLabel(source);
        }

        @Override
        public ArticleLabel[] newArray(int size) {
            return new ArticleLabel[size];
        }
    };
}
