/*
 * Holds shared car comparison data in one instance: a car list, configuration groups and
 * conditions. Each group holds named values whose value lists are read by car position, meaning
 * the index of a car in the car list. buildAllData replaces the data, and addData appends cars and
 * merges new values into matching groups. getSelectConfigs(List) rebuilds a copy of the groups
 * that holds only the columns of the chosen cars. Getters return the internal lists themselves, so
 * callers see changes and make them in place.
 */
package com.dorrorel.activity.ui.cars.util;

import com.dorrorel.data.entity.Car;
import com.dorrorel.data.entity.CompareResult;
import com.dorrorel.data.entity.ContrastCarCondition;

import java.util.ArrayList;
import java.util.List;

public class CarCompareUtil {
    /**
     * Order here fixes the column: getSelectConfigs finds a car with indexOf and reads that
     * position from each value list.
     */
    private final List<Car> allCars;
    private final List<CompareResult.Config> allConfigs;
    private final List<CompareResult.Config> selectConfigs;
    private final List<ContrastCarCondition> allConditions;

    private CarCompareUtil() {
        this.allCars = new ArrayList<>();
        this.allConfigs = new ArrayList<>();
        this.selectConfigs = new ArrayList<>();
        this.allConditions = new ArrayList<>();
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class CarCompareUtilHolder {
        static final CarCompareUtil instance = new CarCompareUtil();
    }

    public static CarCompareUtil getInstance() {
        return CarCompareUtilHolder.instance;
    }

    /**
     * Each list is cleared first, so a null or empty argument leaves that list empty rather than
     * keeping old data. The elements are shared with the caller, not copied.
     */
    public void buildAllData(List<Car> allCars, List<CompareResult.Config> allConfigs, List<ContrastCarCondition> allConditions) {
        this.allCars.clear();
        this.allConfigs.clear();
        this.allConditions.clear();
        if (allCars != null && !allCars.isEmpty()) {
            this.allCars.addAll(allCars);
        }
        if (allConfigs != null && !allConfigs.isEmpty()) {
            this.allConfigs.addAll(allConfigs);
        }
        if (allConditions != null && !allConditions.isEmpty()) {
            this.allConditions.addAll(allConditions);
        }
    }

    /**
     * Unlike the three-argument form, this keeps the existing conditions untouched.
     */
    public void buildAllData(List<Car> allCars, List<CompareResult.Config> allConfigs) {
        this.allCars.clear();
        this.allConfigs.clear();
        if (allCars != null && !allCars.isEmpty()) {
            this.allCars.addAll(allCars);
        }
        if (allConfigs != null && !allConfigs.isEmpty()) {
            this.allConfigs.addAll(allConfigs);
        }
    }

    /**
     * Appends cars without clearing, and merges configs only into groups and names already
     * present. For each existing group, the first added group with the same name contributes, and
     * each value list grows by the added list with the same name. Example: existing group G, name
     * N ["100", "120"] merged with ["150"] becomes ["100", "120", "150"]. Groups or names found
     * only in addConfigs are dropped. Existing group and value names must be non-null.
     */
    public void addData(List<Car> allCars, List<CompareResult.Config> addConfigs) {
        if (allCars != null && !allCars.isEmpty()) {
            this.allCars.addAll(allCars);
        }
        if (addConfigs != null && !addConfigs.isEmpty()) {

            for (CompareResult.Config allConfig : this.allConfigs) {
                final String allGrpName = allConfig.getGroupName();
                final List<CompareResult.Value> values = allConfig.getConfigs();
                for (CompareResult.Config addConfig : addConfigs) {
                    final String groupName = addConfig.getGroupName();
                    final List<CompareResult.Value> configs = addConfig.getConfigs();
                    if (allGrpName.equals(groupName)) {
                        for (CompareResult.Value value : values) {
                            final String key = value.getName();
                            final List<String> allValues = value.getValues();
                            for (CompareResult.Value val : configs) {
                                final String addKey = val.getName();
                                final List<String> addValues = val.getValues();
                                if (key.equals(addKey)) {
                                    // Mutates the existing value list in place, so lists obtained
                                    // earlier from getAllConfigs also see the new values.
                                    allValues.addAll(addValues);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    public List<Car> getAllCars() {
        return allCars;
    }


    public List<CompareResult.Config> getAllConfigs() {
        return allConfigs;
    }

    public List<CompareResult.Config> getSelectConfigs() {
        return selectConfigs;
    }

    public List<ContrastCarCondition> getAllConditions() {
        return allConditions;
    }

    /**
     * Works in two passes. The first builds an empty copy of every group and value in the same
     * positions as allConfigs, so indexes i and j address the same entry in both. The second pass
     * takes each chosen car found in allCars and appends its entry from every value list. Example:
     * allCars [A, B, C], chosen [C, A] and values ["1", "2", "3"] give ["3", "1"]. A car not in
     * allCars is skipped.
     */
    public void getSelectConfigs(List<Car> selectCars) {
        selectConfigs.clear();
        for (CompareResult.Config allConfig : allConfigs) {
            final CompareResult.Config config = new CompareResult.Config();
            config.setGroupName(allConfig.getGroupName());
            final List<CompareResult.Value> configs = allConfig.getConfigs();
            final List<CompareResult.Value> values = new ArrayList<>();
            for (CompareResult.Value value : configs) {
                final CompareResult.Value val = new CompareResult.Value();
                val.setName(value.getName());
                val.setValues(new ArrayList<String>());
                values.add(val);
            }
            config.setConfigs(values);
            selectConfigs.add(config);
        }
        for (Car car : selectCars) {
            int index = allCars.indexOf(car);
            if (index != -1) {
                final int size = allConfigs.size();
                for (int i = 0; i < size; i++) {
                    final CompareResult.Config config = allConfigs.get(i);
                    final CompareResult.Config selectConfig = selectConfigs.get(i);
                    final List<CompareResult.Value> configs = config.getConfigs();
                    final List<CompareResult.Value> selectValues = selectConfig.getConfigs();
                    for (int j = 0, m = configs.size(); j < m; j++) {
                        final CompareResult.Value value = configs.get(j);
                        final CompareResult.Value val = selectValues.get(j);
                        final List<String> values = value.getValues();
                        // A value list shorter than the car index is skipped for that car, so
                        // later entries in the selected list shift left rather than leaving a gap.
                        if (values != null && values.size() > index) {
                            final String value1 = values.get(index);
                            val.getValues().add(value1);
                        }
                    }
                }
            }
        }

    }
}
