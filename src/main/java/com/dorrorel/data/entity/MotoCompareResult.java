/*
 * Holds a side-by-side comparison: a list of cars and grouped configuration rows, where each row's
 * value list holds one string per car in the same order as the cars list. Cars and configs are
 * bound from the JSON keys "cars" and "config". remove keeps the two in step by dropping the same
 * index from the cars and from every row. cloneMe builds a copy whose lists at every level are
 * new, so edits to the copy leave this instance's lists alone. The nested Config and Value types
 * are the section headers and child rows of a sectioned list, and all three types move between
 * components as Parcelables.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.ArrayList;
import java.util.List;

public class MotoCompareResult implements Parcelable {

    /**
     * remove treats an index into this list as the same index into every Value's values list, so
     * reordering cars without reordering those lists breaks the pairing.
     */
    @SerializedName("cars")
    private List<MotoCar> cars;
    @SerializedName("config")
    private List<Config>  configs;
    private List<Config>  extraConfigs;

    public List<MotoCar> getCars() {
        return cars;
    }

    public void setCars(List<MotoCar> cars) {
        this.cars = cars;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    /**
     * @return 删除车辆的ID，0时表示没有删除
     */
    public long remove(int position) {
        // Starts at 0 so every early return reports that nothing was removed.
        long removeCarId = 0L;
        // Only an index below the current car count removes anything; a null cars list, or a
        // position at or past the end, returns 0 and leaves configs as they are. With 3 cars,
        // position 3 returns 0 and position 1 removes the second car.
        final boolean removedFromCars = cars != null && cars.size() > position;
        if (removedFromCars) {
            removeCarId = cars.remove(position).getCarId();
        } else {
            return removeCarId;
        }

        // When the last car goes, every config group is cleared rather than trimmed, so no row
        // survives with zero values; the removed id is still returned.
        if (cars != null && cars.size() == 0) {
            if (configs != null) {
                configs.clear();
            }
            return removeCarId;
        }

        // Otherwise the same index is dropped from every row of every group. Cars [A,B,C] with row
        // values ["1","2","3"] and remove(1) leave cars [A,C] and values ["1","3"]. A row whose
        // list is not longer than position is left unchanged.
        if (configs != null && configs.size() > 0) {
            for (Config config : configs) {
                List<Value> valueList = config.getConfigs();
                if (valueList != null && valueList.size() > 0) {
                    for (Value value : valueList) {
                        List<String> values = value.getValues();
                        if (values != null && values.size() > position) {
                            values.remove(position);
                        }
                    }
                }
            }
        }

        return removeCarId;
    }

    /**
     * Null source lists become empty lists in the copy, and null elements are skipped. Every
     * non-null car and group is copied through its own cloneMe rather than shared.
     */
    public MotoCompareResult cloneMe() {
        MotoCompareResult motoCompareResult = new MotoCompareResult();
        motoCompareResult.cars = new ArrayList<MotoCar>(cars == null ? 0 : cars.size());
        if (cars != null) {
            for (MotoCar car : cars) {
                if (car != null) {
                    motoCompareResult.cars.add(car.cloneMe());
                }
            }
        }
        motoCompareResult.configs = new ArrayList<Config>(configs == null ? 0 : configs.size());
        if (configs != null) {
            for (Config config : configs) {
                if (config != null) {
                    motoCompareResult.configs.add(config.cloneMe());
                }
            }
        }
        motoCompareResult.extraConfigs = new ArrayList<Config>(extraConfigs == null ? 0 : extraConfigs.size());
        if (extraConfigs != null) {
            for (Config config : extraConfigs) {
                if (config != null) {
                    motoCompareResult.extraConfigs.add(config.cloneMe());
                }
            }
        }

        return motoCompareResult;
    }

    /**
     * One comparison row: a label plus one value string per car, in car order. It is a positioned
     * child row of a section through SectionPositionImpl.
     */
    public static class Value extends SectionPositionImpl implements Parcelable {

        @SerializedName("name")
        String name;
        @SerializedName("value")
        List<String> values;
        @Keep
        private String maxValue;

        public String getName() {
            return name;
        }

        public List<String> getValues() {
            return values;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        public Value() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass state goes first, and the Parcel constructor reads super(in), name,
            // values, then maxValue in the same order, so a new field must be added at the same
            // place in both.
            super.writeToParcel(dest, flags);
            dest.writeString(this.name);
            dest.writeStringList(this.values);
            dest.writeString(this.maxValue);
        }

        protected Value(Parcel in) {
            super(in);
            this.name = in.readString();
            this.values = in.createStringArrayList();
            this.maxValue = in.readString();
        }

        public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
            @Override
            public Value createFromParcel(Parcel source) {
                return new Value(source);
            }

            @Override
            public Value[] newArray(int size) {
                return new Value[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * name and maxValue are shared as immutable strings, while values gets a new ArrayList, so
         * removing an index from the copy does not touch this row.
         */
        public Value cloneMe() {
            Value value = new Value();
            value.name = name;
            value.values = new ArrayList<String>((values == null) ? 0 : values.size());
            if (values != null) {
                for (String temp : values) {
                    value.values.add(temp);
                }
            }
            value.maxValue = maxValue;
            return value;
        }

    }

    /**
     * A named group of Value rows that serves as a section header: text() gives the label and
     * getChildren() gives the rows.
     */
    public static class Config extends SectionHeaderImpl<Value> implements Parcelable {

        @SerializedName("groupName")
        String       groupName;
        @SerializedName("configs")
        List<Value> configs;

        public Config(String groupName, List<Value> configs) {
            this.groupName = groupName;
            this.configs = configs;
        }

        @Override
        public String text() {
            return groupName;
        }

        @Override
        public boolean isHeader() {
            return true;
        }

        @Override
        public List<Value> getChildren() {
            return configs;
        }

        public void setConfigs(List<Value> configs) {
            this.configs = configs;
        }

        public String getGroupName() {
            return groupName;
        }

        public List<Value> getConfigs() {
            return configs;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public Config() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order rule as Value: superclass state first, then groupName, then the row list,
            // which the Parcel constructor rebuilds with Value.CREATOR.
            super.writeToParcel(dest, flags);
            dest.writeString(this.groupName);
            dest.writeTypedList(this.configs);
        }

        protected Config(Parcel in) {
            super(in);
            this.groupName = in.readString();
            this.configs = in.createTypedArrayList(Value.CREATOR);
        }

        public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel source) {
                return new Config(source);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each non-null row goes through Value.cloneMe, so later edits to the copy's rows do not
         * reach this group.
         */
        public Config cloneMe() {
            Config config = new Config();
            config.groupName = groupName;
            config.configs = new ArrayList<Value>((configs == null) ? 0 : configs.size());
            if (configs != null) {
                for (Value temp : configs) {
                    if (temp != null) {
                        config.configs.add(temp.cloneMe());
                    }
                }
            }
            return config;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cars uses writeList and is read back with readList and MotoCar's class loader, while
        // configs uses the typed-list pair with Config.CREATOR; both the write and read order must
        // stay cars first.
        dest.writeList(this.cars);
        dest.writeTypedList(this.configs);
    }

    public MotoCompareResult() {
    }

    protected MotoCompareResult(Parcel in) {
        // readList adds into an existing list, so the list is created first and cars is non-null
        // after unparcelling.
        this.cars = new ArrayList<MotoCar>();
        in.readList(this.cars, MotoCar.class.getClassLoader());
        this.configs = in.createTypedArrayList(Config.CREATOR);
    }

    public static final Parcelable.Creator<MotoCompareResult> CREATOR = new Parcelable.Creator<MotoCompareResult>() {
        @Override
        public MotoCompareResult createFromParcel(Parcel source) {
            return new MotoCompareResult(source);
        }

        @Override
        public MotoCompareResult[] newArray(int size) {
            return new MotoCompareResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
