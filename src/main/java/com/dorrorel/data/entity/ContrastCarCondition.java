/*
 * Models one filter condition for choosing cars to compare: a type and a name from JSON, the raw
 * string options in value, and a list of ContrastCarValue objects that carry each option's
 * selection and enable state. The condition and its nested value type are both Parcelable, and
 * each has cloneMe, so a caller can edit a copy of the filter while the original stays unchanged.
 * The string list and the object list are independent; neither is derived from the other here.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：对比选车过滤条件
 */
public class ContrastCarCondition implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private List<String> value;

    /**
     * Option objects with selection state, set through setValues and, unlike the strings in value,
     * cloned one element at a time in cloneMe.
     */
    private List<ContrastCarValue> values;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setValues(List<ContrastCarValue> values) {
        this.values = values;
    }

    public List<ContrastCarValue> getValues() {
        return values;
    }

    public ContrastCarCondition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        // Order is type, name, value, values, and the Parcel constructor reads in exactly this
        // order, so a new field must be added at the same position in both methods.
        dest.writeStringList(this.value);
        dest.writeTypedList(this.values);
    }

    protected ContrastCarCondition(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.value = in.createStringArrayList();
        this.values = in.createTypedArrayList(ContrastCarValue.CREATOR);
    }

    public static final Creator<ContrastCarCondition> CREATOR = new Creator<ContrastCarCondition>() {
        @Override
        public ContrastCarCondition createFromParcel(Parcel source) {
            return new ContrastCarCondition(source);
        }

        @Override
        public ContrastCarCondition[] newArray(int size) {
            return new ContrastCarCondition[size];
        }
    };

    /**
     * Builds a copy whose two lists are new ArrayLists, never null even when the source lists are
     * null, and drops null elements. Strings are shared, while each ContrastCarValue is cloned, so
     * toggling selection on the copy leaves the original unchanged. Example: value ["a", null,
     * "b"] becomes a new list ["a", "b"].
     */
    public ContrastCarCondition cloneMe() {
        ContrastCarCondition condition = new ContrastCarCondition();
        condition.type = type;
        condition.name = name;
        condition.value = new ArrayList<>(value == null ? 0 : value.size());
        if (value != null) {
            for (String aValue : value) {
                if (aValue != null) condition.value.add(aValue);
            }
        }
        condition.values = new ArrayList<>(values == null ? 0 : values.size());
        if (values != null) {
            for (ContrastCarValue aValue : values) {
                if (aValue != null) condition.values.add(aValue.cloneMe());
            }
        }
        return condition;
    }

    public static class ContrastCarValue implements Parcelable {

        /**
         * Constants for the sale-status filter type and its 全部 (all) and 在售 (on sale) option
         * values.
         */
        public static String TYPE_SALE_STATUS = "saleStatus";
        public static String VALUE_SALE_ALL = "全部";
        public static String VALUE_SALE_ONSALE = "在售";


        @SerializedName("type")
        private String type;
        @SerializedName("value")
        private String value;
        @SerializedName("isSelected")
        private boolean selected;

        /**
         * Defaults to true and is not read from JSON, parceled or copied by cloneMe, so a restored
         * or cloned option is always enabled.
         */
        private boolean enable = true;
        @SerializedName("viewType")
        private int viewType;

        public ContrastCarValue() {
        }

        public ContrastCarValue(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.value);
            // Only type, value and selected are parceled, with selected stored as the byte 1 or 0,
            // so viewType comes back as 0 after unparceling.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected ContrastCarValue(Parcel in) {
            this.type = in.readString();
            this.value = in.readString();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<ContrastCarValue> CREATOR = new Creator<ContrastCarValue>() {
            @Override
            public ContrastCarValue createFromParcel(Parcel source) {
                return new ContrastCarValue(source);
            }

            @Override
            public ContrastCarValue[] newArray(int size) {
                return new ContrastCarValue[size];
            }
        };

        /**
         * Field-by-field copy that ContrastCarCondition.cloneMe uses, so each copied condition
         * owns its own option objects.
         */
        public ContrastCarValue cloneMe() {
            ContrastCarValue value = new ContrastCarValue();
            value.type = type;
            value.value = this.value;
            value.selected = this.selected;
            value.viewType = viewType;
            return value;
        }
    }
}
