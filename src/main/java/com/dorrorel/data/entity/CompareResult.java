/*
 * Models a car comparison table: the compared cars, grouped configuration rows whose Value entries
 * hold one string per car column, filter conditions and a sale type. After Gson fills the fields,
 * build copies configs into tableHeaders. buildConditions turns each condition's raw strings into
 * selectable ContrastCarValue items, and initConditions preselects the year filter from saleType.
 * remove drops a car and its column from every row, then rebuilds the headers. Value and Config
 * are Parcelable section items, and cloneMe on all three builds new lists at each level.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.ArrayList;
import java.util.List;

public class CompareResult extends Entity implements Parcelable {
    @SerializedName("conditionalCarCount")
    private int conditionalCarCount;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("condition")
    private List<ContrastCarCondition> condition;
    @SerializedName("cars")
    private List<Car> cars;
    @SerializedName("config")
    private List<Config> configs;
    @SerializedName("carsNum")
    private int carsNum;
    @SerializedName("saleType")
    private int saleType;

    /**
     * Has no serialized name and is not parcelled; build() fills it from configs.
     */
    private List<Config> tableHeaders;

    public int getConditionalCarCount() {
        return conditionalCarCount;
    }

    public void setConditionalCarCount(int conditionalCarCount) {
        this.conditionalCarCount = conditionalCarCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Removes the car in column i and returns its id, or returns 0 when cars is null or i is past
     * the end. If cars remain, the same index is removed from each Value's values so row cells
     * stay aligned with the cars. For example, with three cars, remove(1) turns a row [a, b, c]
     * into [a, c]. Once the last car is gone, configs is cleared instead.
     */
    public long remove(int i) {
        if (cars != null && cars.size() > i) {
            long id = cars.remove(i).getId();

            if (cars != null && cars.size() == 0) {
                configs.clear();
            } else if (configs != null && configs.size() > 0) {
                for (Config config : configs) {
                    // This local shadows the configs field inside the loop; it holds the rows of
                    // one group.
                    List<Value> configs = config.getConfigs();
                    if (configs != null && configs.size() > 0) {
                        for (Value value : configs) {
                            List<String> values = value.getValues();
                            if (values != null && values.size() > i) {
                                values.remove(i);
                            }
                        }
                    }
                }

                // Refreshes tableHeaders so it matches the edited configs list.
                build();
            }

            return id;
        }

        return 0;
    }

    public List<Config> getTableHeaders() {
        return tableHeaders;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    /**
     * Copies references, not clones, so tableHeaders holds the same Config objects as configs and
     * a later edit to a Config shows in both. An existing list is cleared and reused rather than
     * replaced.
     */
    public void build() {
        if (tableHeaders == null) {
            tableHeaders = new ArrayList<>();
        } else {
            tableHeaders.clear();
        }

        tableHeaders.addAll(configs);
    }

    /**
     * For each condition, wraps every raw string from getValue in a ContrastCarValue tagged with
     * the condition's type, then stores the new list with setValues, replacing any list set
     * before.
     */
    public void buildConditions() {
        for (ContrastCarCondition con : condition) {
            List<ContrastCarCondition.ContrastCarValue> values = new ArrayList<ContrastCarCondition.ContrastCarValue>();

            for (String value : con.getValue()) {
                values.add(new ContrastCarCondition.ContrastCarValue(con.getType(), value));
            }

            con.setValues(values);
        }
    }

    /**
     * Finds the first condition of type carYear and stops there. saleType 1 selects its first
     * value if there is one. saleType 2 needs at least two values; it disables the first and
     * selects the second. Any other saleType leaves the values untouched. size() is called
     * directly, so the carYear condition must already have a values list.
     */
    public void initConditions() {
        for (ContrastCarCondition con : condition) {
            if (TextUtils.equals(con.getType(), "carYear")) {
                List<ContrastCarCondition.ContrastCarValue> values = con.getValues();

                if (saleType == 1 && values.size() > 0) {
                    values.get(0).setSelected(true);
                } else if (saleType == 2 && values.size() > 1) {
                    values.get(0).setEnable(false);
                    values.get(1).setSelected(true);
                }

                break;
            }
        }
    }

    public List<ContrastCarCondition> getCondition() {
        return condition;
    }

    public List<Car> getCars() {
        return cars;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public int getCarsNum() {
        return carsNum;
    }

    public int getSaleType() {
        return saleType;
    }

    /**
     * saleType 1, 2, 7 and 8 count as on sale; every other value, including 0 when absent, does
     * not.
     */
    public boolean isOnsale() {
        return saleType == 1 || saleType == 2 || saleType == 8 || saleType == 7;
    }

    /**
     * One row of the table: a name and one string per compared car, plus an optional max value, a
     * type and a URL.
     */
    public static class Value extends SectionPositionImpl implements Parcelable {
        @SerializedName("name")
        String name;
        @SerializedName("value")
        List<String> values;
        @Keep
        private String maxValue;

        @SerializedName("type")
        int type;
        @SerializedName("url")
        String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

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


        /**
         * Inherited section state goes first, then the fields in the order the Parcel constructor
         * reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.name);
            dest.writeStringList(this.values);
            dest.writeString(this.maxValue);
            dest.writeInt(this.type);
            dest.writeString(this.url);
        }

        protected Value(Parcel in) {
            super(in);
            this.name = in.readString();
            // createStringArrayList builds a new list, and gives null when a null list was
            // written.
            this.values = in.createStringArrayList();
            this.maxValue = in.readString();
            this.type = in.readInt();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<Value> CREATOR = new Parcelable.Creator<Value>() {
            public Value parseValue(Parcel parcel) {
                return new Value(parcel);
            }

            public Value[] newValueArray(int size) {
                return new Value[size];
            }

            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public Value createFromParcel(Parcel source) {
                return parseValue(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public Value[] newArray(int size) {
                return newValueArray(size);
            }
        };

        /**
         * Copies the strings into a new list, so removing a column from the clone, as
         * CompareResult.remove does, leaves the original's values intact.
         */
        public Value cloneMe() {
            Value value = new Value();
            value.name = name;
            value.values = new ArrayList<String>(values == null ? 0 : values.size());

            for (int j = 0, m = values.size(); j < m; j++) {
                value.values.add(values.get(j));
            }

            value.maxValue = maxValue;
            value.type = type;
            value.url = url;

            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A group header in the table that holds its group name and its Value rows as children;
     * isHeader is always true.
     */
    public static class Config extends SectionHeaderImpl<Value> implements Parcelable {
        @SerializedName("groupName")
        String groupName;
        @SerializedName("configs")
        List<Value> configs;

        public Config(String groupName, List<Value> configs) {
            this.groupName = groupName;
            this.configs = configs;
        }

        /**
         * Returns groupName as the header text for this group.
         */
        @Override
        public String text() {
            return groupName;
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

        @Override
        public boolean isHeader() {
            return true;
        }

        public Config() {
        }


        /**
         * writeTypedList stores each Value through its own writeToParcel, and the Parcel
         * constructor rebuilds them with Value.CREATOR in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.groupName);
            dest.writeTypedList(this.configs);
        }

        protected Config(Parcel in) {
            super(in);
            this.groupName = in.readString();
            this.configs = in.createTypedArrayList(Value.CREATOR);
        }

        /**
         * Deep-copies the group by cloning every non-null Value and dropping null entries, so the
         * clone may hold fewer rows than the original.
         */
        public Config cloneMe() {
            Config config = new Config();
            config.groupName = groupName;
            config.configs = new ArrayList<Value>(configs == null ? 0 : configs.size());

            for (int j = 0, n = configs.size(); j < n; j++) {
                Value value = configs.get(j);
                if (value != null) {
                    config.configs.add(value.cloneMe());
                }
            }

            return config;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
            public Config parseConfig(Parcel parcel) {
                return new Config(parcel);
            }

            public Config[] newConfigArray(int size) {
                return new Config[size];
            }

            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            @Override
            public Config createFromParcel(Parcel source) {
                return parseConfig(source);
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            @Override
            public Config[] newArray(int size) {
                return newConfigArray(size);
            }
        };

    }

    public CompareResult() {
    }


    /**
     * Only condition, cars, configs, carsNum and saleType are written, with no super call. A copy
     * read from a Parcel therefore has conditionalCarCount and totalCount at 0 and tableHeaders
     * null until they are set or build() runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.condition);
        dest.writeTypedList(this.cars);
        dest.writeTypedList(this.configs);
        dest.writeInt(this.carsNum);
        dest.writeInt(this.saleType);
    }

    /**
     * Reads in exactly the order writeToParcel writes, and rebuilds each typed list with its
     * element type's CREATOR.
     */
    protected CompareResult(Parcel in) {
        this.condition = in.createTypedArrayList(ContrastCarCondition.CREATOR);
        this.cars = in.createTypedArrayList(Car.CREATOR);
        this.configs = in.createTypedArrayList(Config.CREATOR);
        this.carsNum = in.readInt();
        this.saleType = in.readInt();
    }

    /**
     * parseResult and newResultArray back createFromParcel and newArray.
     */
    public static final Parcelable.Creator<CompareResult> CREATOR = new Parcelable.Creator<CompareResult>() {
        public CompareResult parseResult(Parcel parcel) {
            return new CompareResult(parcel);
        }

        public CompareResult[] newResultArray(int size) {
            return new CompareResult[size];
        }

        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public CompareResult createFromParcel(Parcel source) {
            return parseResult(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public CompareResult[] newArray(int size) {
            return newResultArray(size);
        }
    };

    /**
     * Builds new lists at every level, cloning each non-null condition, car, config and table
     * header and dropping null entries. tableHeaders are cloned apart from configs, so in the copy
     * they are distinct objects, not the shared references build() would give.
     */
    public CompareResult cloneMe() {
        CompareResult result = new CompareResult();
        // A null condition list gives an empty list in the copy.
        result.condition = new ArrayList<ContrastCarCondition>(condition == null ? 0 : condition.size());

        if (condition != null) {
            for (int j = 0, m = condition.size(); j < m; j++) {
                ContrastCarCondition con = condition.get(j);
                if (con != null) {
                    result.condition.add(con.cloneMe());
                }
            }
        }

        result.cars = new ArrayList<Car>(cars == null ? 0 : cars.size());

        for (int j = 0, m = cars.size(); j < m; j++) {
            Car car = cars.get(j);
            if (car != null) {
                result.cars.add(car.cloneMe());
            }
        }

        result.configs = new ArrayList<Config>(configs == null ? 0 : configs.size());

        for (int j = 0, m = configs.size(); j < m; j++) {
            Config config = configs.get(j);
            if (config != null) {
                result.configs.add(config.cloneMe());
            }
        }

        result.carsNum = carsNum;

        result.tableHeaders = new ArrayList<Config>(tableHeaders == null ? 0 : tableHeaders.size());

        for (int j = 0, m = tableHeaders.size(); j < m; j++) {
            Config config = tableHeaders.get(j);
            if (config != null) {
                result.tableHeaders.add(config.cloneMe());
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
