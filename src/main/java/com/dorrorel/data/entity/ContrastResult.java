/*
 * Turns a comparison response, one Parameters entry per car each holding a list of config groups,
 * into the shapes a sectioned table needs. It produces a Car list for the columns, one
 * ContrastSection per config group, and under each section rows whose cells hold one KeyAndValue
 * per car. build must run after parameters is parsed or unparceled, and remove calls it again
 * after dropping a car. sections is created once from the first car's groups and then reused, and
 * tableHeaders is refilled with those same section objects on each build.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContrastResult extends Entity implements Parcelable {

    @SerializedName("parameters")
    private List<Parameters> parameters;

    private List<Car> cars;
    private List<ContrastSection> sections;
    private List<ContrastSection> tableHeaders;

    /**
     * Removes the car at index and rebuilds every derived list, returning that car's id, or 0 when
     * index is not below the current size and nothing changes. Example: with 3 cars, remove(1)
     * drops the middle car and the rebuilt rows hold 2 cells each, while remove(3) returns 0.
     */
    public long remove(int index) {
        long carId = 0l;
        if (parameters != null && parameters.size() > index) {
            Parameters removeItem = parameters.remove(index);
            carId = removeItem.getId();

            build();
        }
        return carId;
    }

    public List<Car> getCars() {
        return cars;
    }

    public List<ContrastSection> getSections() {
        return sections;
    }

    public List<ContrastSection> getTableHeaders() {
        return tableHeaders;
    }

    /**
     * Requires parameters to be non-null. cars is recreated on every call, so a list taken earlier
     * from getCars no longer reflects the result.
     */
    public void build() {
        cars = new ArrayList<>();

        int parameterSize = parameters.size();
        // With no cars left, the existing sections and headers are emptied in place rather than
        // replaced, so anyone holding those lists sees them empty, and cars stays the new empty
        // list.
        if (parameterSize == 0) {
            if (sections != null) {
                sections.clear();
            }
            if (tableHeaders != null) {
                tableHeaders.clear();
            }
            return;
        }

        Parameters parameter;
        for (int i = 0; i < parameterSize; i++) {
            parameter = parameters.get(i);

            cars.add(new Car(parameter.getId(), parameter.getSeriesId(),
                    parameter.getYear(), parameter.getSeriesName(), parameter.getName(),
                    parameter.getImageUrl(), parameter.getPrice(), parameter.getSaleType()));

            // Section titles come only from the first car's config groups, and only when sections
            // does not exist yet; later builds keep the same section objects and just replace
            // their children.
            if (sections == null) {
                sections = new ArrayList<>();
                for (Config config : parameter.configs) {
                    sections.add(new ContrastSection(config.typeName, null));
                }
            }
        }

        buildRows();


        // tableHeaders is a separate list holding the same ContrastSection objects as sections, so
        // a change to a section's text or children shows through both.
        if (tableHeaders == null) {
            tableHeaders = new ArrayList<>();
        } else {
            tableHeaders.clear();
        }
        tableHeaders.addAll(sections);
    }

    /**
     * Transposes the per-car data into rows: for section j and row k, the row's cells are result k
     * of config j from every car, in car order, and they are the same KeyAndValue objects held in
     * parameters. Example: 2 cars whose first group has 3 results give 3 rows of 2 cells. The row
     * count comes from car 0, so every car needs at least as many groups and results in the same
     * order, or get throws IndexOutOfBoundsException.
     */
    private void buildRows() {
        int sectionSize = sections.size();
        int parameterSize = parameters.size();
        for (int j = 0; j < sectionSize; j++) {
            List<ContrastResultRow> rows = new ArrayList<>();
            sections.get(j).setChildren(rows);

            // row
            int rowSize = parameters.get(0).configs.get(j).result.size();
            for (int k = 0; k < rowSize; k++) {
                ContrastResultRow row = new ContrastResultRow();
                rows.add(row);

                List<KeyAndValue> keyAndValues = new ArrayList<>();
                row.setKeyAndValues(keyAndValues);
                for (int i = 0; i < parameterSize; i++) {
                    keyAndValues.add(parameters.get(i).configs.get(j).result.get(k));
                }
            }
        }
    }

    public ContrastResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes parameters, cars, sections and tableHeaders in the order the Parcel constructor
        // reads them. Because sections and tableHeaders are written separately, after unparceling
        // they hold distinct section objects.
        dest.writeTypedList(this.parameters);
        dest.writeTypedList(this.cars);
        dest.writeTypedList(this.sections);
        dest.writeTypedList(this.tableHeaders);
    }

    protected ContrastResult(Parcel in) {
        this.parameters = in.createTypedArrayList(Parameters.CREATOR);
        this.cars = in.createTypedArrayList(Car.CREATOR);
        this.sections = in.createTypedArrayList(ContrastSection.CREATOR);
        this.tableHeaders = in.createTypedArrayList(ContrastSection.CREATOR);
    }

    public static final Parcelable.Creator<ContrastResult> CREATOR = new Parcelable.Creator<ContrastResult>() {
        @Override
        public ContrastResult createFromParcel(Parcel source) {
            return new ContrastResult(source);
        }

        @Override
        public ContrastResult[] newArray(int size) {
            return new ContrastResult[size];
        }
    };

    public static class KeyAndValue extends ContrastResultRow {
        @SerializedName("n")
        private String key;
        @SerializedName("v")
        private String value;

        @Keep
        private String maxValue;            // 一行中最长值，用于在预设区域中显示。

        public KeyAndValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }

        /**
         * Equal only to an object of the same class whose superclass equality holds and whose key
         * and value match, with two nulls counting as a match; maxValue is ignored, as it is in
         * hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            KeyAndValue that = (KeyAndValue) o;

            return (key != null ? key.equals(that.key) : that.key == null) && (value != null ? value.equals(that.value) : that.value == null);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (key != null ? key.hashCode() : 0);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.key);
            dest.writeString(this.value);
            dest.writeString(this.maxValue);
        }

        protected KeyAndValue(Parcel in) {
            super(in);
            this.key = in.readString();
            this.value = in.readString();
            this.maxValue = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<KeyAndValue> CREATOR = new Parcelable.Creator<KeyAndValue>() {
            @Override
            public KeyAndValue createFromParcel(Parcel source) {
                return new KeyAndValue(source);
            }

            @Override
            public KeyAndValue[] newArray(int size) {
                return new KeyAndValue[size];
            }
        };
    }

    static class Config implements Parcelable {
        @SerializedName("typeName")
        private String typeName;

        @SerializedName("result")
        private List<KeyAndValue> result;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.typeName);
            dest.writeTypedList(this.result);
        }

        public Config() {
        }

        protected Config(Parcel in) {
            this.typeName = in.readString();
            this.result = in.createTypedArrayList(KeyAndValue.CREATOR);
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
    }

    /**
     * A Car plus its config groups; build reads the id, series, year, names, image, price and sale
     * type through the Car getters.
     */
    static class Parameters extends Car {

        @SerializedName("config")
        private ArrayList<Config> configs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // configs is written with writeList after the Car fields from super, and read back
            // with readList into a fresh list using Config's class loader.
            dest.writeList(this.configs);
        }

        public Parameters() {
        }

        public Parameters(Parcel in) {
            super(in);
            this.configs = new ArrayList<>();
            in.readList(this.configs, Config.class.getClassLoader());
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Parcelable.Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }
}
