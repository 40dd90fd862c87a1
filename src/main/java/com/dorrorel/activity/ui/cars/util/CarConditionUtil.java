/*
 * Keeps one shared car-filter state. For each category it holds an option list built from Android
 * resource arrays, a list of chosen options and a price range that defaults to 0..80 with a text
 * form. initData rebuilds every option list and marks an option selected when its id matches an
 * entry in that category's chosen list, so selections survive a rebuild. Each option carries a
 * numeric type that removeCondition uses to route it back: 1 price, 2 level, 3 country, 4
 * displacement, 5 seat, 6 air, 7 energy, 8 transmission, 9 structure, 10 config, 11 SUV, 12 brand.
 * The create*Str methods turn a chosen list into an underscore-joined id string. clearAllData
 * wipes both selections and option lists, so initData must run again before the option lists are
 * read.
 */
package com.dorrorel.activity.ui.cars.util;

import android.content.res.TypedArray;

import com.dorrorel.activity.R;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CarCondition;

import java.util.ArrayList;
import java.util.List;

public class CarConditionUtil {
    /**
     * The option lists are public and final, and callers read them directly. Only the load methods
     * refill them, each clearing its list first, and clearAllData empties them.
     */
    public final List<CarCondition> mAllLevelModel;
    public final List<CarCondition> mAllCountryModel;
    public final List<CarCondition> mAllDisplacementModel;
    public final List<CarCondition> mAllSeatModel;
    public final List<CarCondition> mAllAirModel;
    public final List<CarCondition> mAllEnergyModel;
    public final List<CarCondition> mAllTransModel;
    public final List<CarCondition> mAllStructureModel;
    public final List<CarCondition> mAllConfigModel;
    public final List<CarCondition> mAllSuvModel;
    /**
     * Null until setPrice runs or a reset stores an empty string; removeCondition type 1 and
     * clearAllData perform that reset.
     */
    private String price;
    /**
     * Chosen options per category. No method in this class adds to these lists: callers add
     * through the live references returned by the getters, and removeCondition or clearAllData
     * take entries out.
     */
    private final List<CarCondition> selectLevelModel;
    private final List<CarCondition> selectCountryModel;
    private final List<CarCondition> selectDisplacementModel;
    private final List<CarCondition> selectSeatModel;
    private final List<CarCondition> selectEnergyModel;
    private final List<CarCondition> selectAirModel;
    private final List<CarCondition> selectTransModel;
    private final List<CarCondition> selectStructureModel;
    private final List<CarCondition> selectConfigModel;
    private final List<CarCondition> selectSuvModel;
    /**
     * Brand selections are held only here, because this class builds no brand option list.
     */
    private final List<CarCondition> selectBrandModel;
    /**
     * Price bounds start at 0 and 80, and removeCondition type 1 and clearAllData restore those
     * values. createPriceStr treats min 0 with any max above 70 as no price filter.
     */
    private int minPrice = 0;
    private int maxPrice = 80;

    private CarConditionUtil() {
        selectLevelModel = new ArrayList<>();
        mAllLevelModel = new ArrayList<>();
        selectCountryModel = new ArrayList<>();
        mAllCountryModel = new ArrayList<>();
        selectDisplacementModel = new ArrayList<>();
        mAllDisplacementModel = new ArrayList<>();
        selectSeatModel = new ArrayList<>();
        mAllSeatModel = new ArrayList<>();
        selectAirModel = new ArrayList<>();
        mAllAirModel = new ArrayList<>();
        selectEnergyModel = new ArrayList<>();
        mAllEnergyModel = new ArrayList<>();
        selectTransModel = new ArrayList<>();
        mAllTransModel = new ArrayList<>();
        selectStructureModel = new ArrayList<>();
        mAllStructureModel = new ArrayList<>();
        selectConfigModel = new ArrayList<>();
        mAllConfigModel = new ArrayList<>();
        selectSuvModel = new ArrayList<>();
        mAllSuvModel = new ArrayList<>();
        selectBrandModel = new ArrayList<>();
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class CarConditionUtilHolder {
        static final CarConditionUtil instance = new CarConditionUtil();
    }

    public static CarConditionUtil getInstance() {
        return CarConditionUtilHolder.instance;
    }

    /**
     * Each loader reads the chosen list of its category, so calling this after selections change
     * marks the current choices as selected. It needs the application context from XcarKt to read
     * resources.
     */
    public void initData() {
        loadLevelModels();
        loadCountryModels();
        loadDisplacementModels();
        loadSeatModels();
        loadAirModels();
        loadEnergyModels();
        loadTransModels();
        loadStructureModels();
        loadConfigModels();
        loadSuvModels();
        loadBrandModels();
    }

    /**
     * The selected flag is cleared on the passed object itself. List.remove then drops the first
     * element equal to it, by CarCondition.equals, from the list chosen by type. An unknown type
     * only clears the flag.
     */
    public void removeCondition(CarCondition carCondition) {
        carCondition.setSelected(false);
        switch (carCondition.getType()) {
            case 1:
                // Type 1 is the price condition: it lives in fields, not in a list, so removal
                // restores the default range and empties the price text.
                minPrice = 0;
                maxPrice = 80;
                price = "";
                break;
            case 2:
                selectLevelModel.remove(carCondition);
                break;
            case 3:
                selectCountryModel.remove(carCondition);
                break;
            case 4:
                selectDisplacementModel.remove(carCondition);
                break;
            case 5:
                selectSeatModel.remove(carCondition);
                break;
            case 6:
                selectAirModel.remove(carCondition);
                break;
            case 7:
                selectEnergyModel.remove(carCondition);
                break;
            case 8:
                selectTransModel.remove(carCondition);
                break;
            case 9:
                selectStructureModel.remove(carCondition);
                break;
            case 10:
                selectConfigModel.remove(carCondition);
                break;
            case 11:
                selectSuvModel.remove(carCondition);
                // When the last SUV choice goes, the level entry with id -1 is dropped too;
                // createLevelStr expands such an entry into ids from the list passed to it. The
                // break right after the removal matters, because continuing a for-each after
                // removing from the same ArrayList would throw ConcurrentModificationException.
                if (selectSuvModel.size() == 0) {
                    for (CarCondition condition : selectLevelModel) {
                        if (condition.getId() == -1) {
                            condition.setSelected(false);
                            selectLevelModel.remove(condition);
                            break;
                        }
                    }
                }
                break;
            case 12:
                selectBrandModel.remove(carCondition);
                break;
        }
    }

    /**
     * Builds the price parameter from whole-number bounds. Min 0 with any max above 70, such as
     * (0, 80), gives an empty string, meaning no price limit. (10, 30) gives "10_30", and (75, 80)
     * gives "70". (20, 80) gives just "20", because only max is past 70. The 70 limit is
     * inclusive: (0, 70) gives "0_70".
     */
    public String createPriceStr(int min, int max) {
        StringBuilder result = new StringBuilder();
        if (min == 0 && max > 70) {
            return result.toString();
        }
        if (min >= 0 && max <= 70) {
            result.append(min);
            result.append("_");
            result.append(max);
        } else if (min >= 70) {
            result.append(70);
        } else
            result.append(min);
        return result.toString();
    }

    /**
     * Joins the ids of carList with "_", keeping list order and duplicates. An entry with id -1 is
     * replaced by the ids of every entry in allCarCondition, or by nothing when that list is null
     * or empty. Example: carList ids [3, -1] with allCarCondition ids [5, 6] append "3_5_6_", and
     * the trailing separator is then trimmed to "3_5_6".
     */
    public String createLevelStr(List<CarCondition> carList, List<CarCondition> allCarCondition) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : carList) {
            final int id = condition.getId();
            if (id == -1 && allCarCondition != null && !allCarCondition.isEmpty()) {
                for (int i = 0, size = allCarCondition.size(); i < size; i++) {
                    result.append(String.valueOf(allCarCondition.get(i).getId()));
                    result.append("_");
                }
            }
            if (id != -1) {
                result.append(id);
                result.append("_");
            }
        }
        // Drops the final "_"; the length check lets an empty result stay "" instead of failing on
        // deleteCharAt(-1).
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins country ids in list order with "_": ids [1, 4] give "1_4". An empty list gives ""
     * because the trailing-separator trim is skipped.
     */
    public String createNationStr(List<CarCondition> nationList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : nationList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Uses the same join for displacement ids: each id is followed by "_" and the last one is
     * removed, so a single id 2 gives "2".
     */
    public String createDisplacementStr(List<CarCondition> displacementList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : displacementList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins seat ids the same way. Duplicates in the list repeat in the output, so [5, 5] gives
     * "5_5".
     */
    public String createChairStr(List<CarCondition> chairList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : chairList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins energy ids with "_" in list order. A null list throws NullPointerException from the
     * for-each rather than returning "".
     */
    public String createEnergyStr(List<CarCondition> energyList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : energyList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins the ids of airList with "_" in list order; an empty list gives "".
     */
    public String createAirStr(List<CarCondition> airList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : airList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins the ids of transitionList with "_" in list order, trimming the last separator.
     */
    public String createTransitionStr(List<CarCondition> transitionList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : transitionList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins the ids of frameList with "_" in list order; ids [2, 7] give "2_7".
     */
    public String createFrameStr(List<CarCondition> frameList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : frameList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins the ids of configList with "_" in list order; an empty list gives "".
     */
    public String createConfigStr(List<CarCondition> configList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : configList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Joins brand ids with "_" in list order, the same shape as the other joiners.
     */
    public String createBrandStr(List<CarCondition> brandList) {
        final StringBuilder result = new StringBuilder();
        for (CarCondition condition : brandList) {
            result.append(String.valueOf(condition.getId()));
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /**
     * Resets the price and empties both the chosen lists and the option lists. The option lists
     * stay empty until initData runs again, since only initData calls the private loaders.
     */
    public void clearAllData() {
        selectLevelModel.clear();
        selectCountryModel.clear();
        selectDisplacementModel.clear();
        selectSeatModel.clear();
        selectEnergyModel.clear();
        selectAirModel.clear();
        selectTransModel.clear();
        selectStructureModel.clear();
        selectConfigModel.clear();
        selectSuvModel.clear();
        selectBrandModel.clear();
        minPrice = 0;
        maxPrice = 80;
        price = "";

        mAllLevelModel.clear();
        mAllCountryModel.clear();
        mAllDisplacementModel.clear();
        mAllSeatModel.clear();
        mAllAirModel.clear();
        mAllEnergyModel.clear();
        mAllTransModel.clear();
        mAllStructureModel.clear();
        mAllConfigModel.clear();
        mAllSuvModel.clear();
    }

    /**
     * Reads three parallel resource arrays: ids, labels and image resource ids. The loop runs over
     * the label array and indexes the other two with the same i, so both must be at least as long
     * as the labels or an ArrayIndexOutOfBoundsException follows.
     */
    private void loadLevelModels() {
        final int[] levelCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_car_code);
        final String[] levelValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_car_value);
        final TypedArray ta = XcarKt.sGetApplicationContext().getResources().obtainTypedArray(R.array.texts_car_condition_car_value_image);
        final int len = ta.length();
        final int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // getResourceId returns the default 0 for an entry that is not a resource reference.
            int id = ta.getResourceId(i, 0);
            resIds[i] = id;
        }
        // The ids are copied out first, because a TypedArray must be recycled after use and may
        // not be read afterwards.
        ta.recycle();
        mAllLevelModel.clear();
        int size = selectLevelModel.size();
        for (int i = 0; i < levelValue.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setValue(levelValue[i]);
            carCondition.setId(levelCode[i]);
            carCondition.setImageId(resIds[i]);
            // Type 2 routes this option to selectLevelModel in removeCondition; index keeps its
            // position in the resource array.
            carCondition.setType(2);
            carCondition.setIndex(i);

            // Selection is restored by matching ids, not by identity, since the option objects are
            // new on every load while the chosen list keeps older objects.
            for (int j = 0; j < size; j++) {
                if (selectLevelModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllLevelModel.add(carCondition);
        }
    }

    private void loadCountryModels() {
        final int[] countryCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_country_code);
        final String[] countryValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_country_value);
        mAllCountryModel.clear();
        int size = selectCountryModel.size();
        // Here and in the loaders below, the loop runs over the id array, so each label array must
        // be at least as long.
        for (int i = 0; i < countryCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(countryCode[i]);
            carCondition.setValue(countryValue[i]);
            carCondition.setType(3);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectCountryModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllCountryModel.add(carCondition);
        }
    }

    private void loadDisplacementModels() {
        final int[] displacementCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_displacement_code);
        final String[] displacementValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_displacement_value);
        mAllDisplacementModel.clear();
        int size = selectDisplacementModel.size();
        for (int i = 0; i < displacementCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(displacementCode[i]);
            carCondition.setValue(displacementValue[i]);
            carCondition.setType(4);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectDisplacementModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllDisplacementModel.add(carCondition);
        }
    }

    private void loadSeatModels() {
        final int[] chairCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_seat_code);
        final String[] chairValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_seat_value);
        mAllSeatModel.clear();
        int size = selectSeatModel.size();
        for (int i = 0; i < chairCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(chairCode[i]);
            carCondition.setValue(chairValue[i]);
            carCondition.setType(5);
            carCondition.setIndex(i);
            // Seat options are set unselected explicitly before matching, while the other loaders
            // rely on the CarCondition default.
            carCondition.setSelected(false);
            for (int j = 0; j < size; j++) {
                if (selectSeatModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllSeatModel.add(carCondition);
        }
    }

    private void loadEnergyModels() {
        final int[] energyCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_energy_code);
        final String[] energyValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_energy_value);
        mAllEnergyModel.clear();
        int size = selectEnergyModel.size();
        for (int i = 0; i < energyCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(energyCode[i]);
            carCondition.setValue(energyValue[i]);
            // Energy options get type 7 and air options type 6, matching the removeCondition
            // cases, even though initData loads air before energy.
            carCondition.setType(7);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectEnergyModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllEnergyModel.add(carCondition);
        }
    }

    private void loadAirModels() {
        final int[] airCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_air_intake_form_code);
        final String[] airValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_air_intake_form_value);
        mAllAirModel.clear();
        int size = selectAirModel.size();
        for (int i = 0; i < airCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(airCode[i]);
            carCondition.setValue(airValue[i]);
            carCondition.setType(6);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectAirModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllAirModel.add(carCondition);
        }
    }

    private void loadTransModels() {
        final int[] transCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_transmission_code);
        final String[] transValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_transmission_value);
        mAllTransModel.clear();
        int size = selectTransModel.size();
        for (int i = 0; i < transCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(transCode[i]);
            carCondition.setValue(transValue[i]);
            carCondition.setType(8);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectTransModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllTransModel.add(carCondition);
        }
    }

    private void loadStructureModels() {
        final int[] frameCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_structure_code);
        final String[] frameValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_structure_value);
        mAllStructureModel.clear();
        int size = selectStructureModel.size();
        for (int i = 0; i < frameCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(frameCode[i]);
            carCondition.setValue(frameValue[i]);
            carCondition.setType(9);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectStructureModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllStructureModel.add(carCondition);
        }
    }

    private void loadConfigModels() {
        final int[] configCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_config_code);
        final String[] configValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_config_value);
        mAllConfigModel.clear();
        int size = selectConfigModel.size();
        for (int i = 0; i < configCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(configCode[i]);
            carCondition.setValue(configValue[i]);
            carCondition.setType(10);
            carCondition.setIndex(i);
            for (int j = 0; j < size; j++) {
                if (selectConfigModel.get(j).getId() == carCondition.getId()) {
                    carCondition.setSelected(true);
                }
            }
            mAllConfigModel.add(carCondition);
        }
    }

    private void loadSuvModels() {
        final int[] suvCode = XcarKt.sGetApplicationContext().getResources().getIntArray(R.array.texts_car_condition_car_suv_code);
        final String[] suvValue = XcarKt.sGetApplicationContext().getResources().getStringArray(R.array.texts_car_condition_car_suv_values);
        mAllSuvModel.clear();
        final int size = selectSuvModel.size();

        for (int i = 0; i < suvCode.length; i++) {
            final CarCondition carCondition = new CarCondition();
            carCondition.setId(suvCode[i]);
            carCondition.setValue(suvValue[i]);
            carCondition.setType(11);
            carCondition.setIndex(i);
            // Exactly five chosen SUVs switch to a different rule: option 0 gets the opposite of
            // the first chosen entry's selected flag, and every other option copies that flag.
            // Example: if the first chosen entry is selected, option 0 ends up unselected and the
            // rest selected. Any other count uses the usual id match.
            if (size == 5) {
                CarCondition first = selectSuvModel.get(0);
                if (i == 0) {
                    carCondition.setSelected(!first.isSelected());
                } else {
                    carCondition.setSelected(first.isSelected());
                }
            } else {
                for (int j = 0; j < size; j++) {
                    if (selectSuvModel.get(j).getId() == carCondition.getId()) {
                        carCondition.setSelected(true);
                    }
                }
            }
            mAllSuvModel.add(carCondition);
        }
    }

    private void loadBrandModels() {
    }

    /**
     * Returns null until setPrice or a price reset has run.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * These setters store the bounds only and do not recompute the price text, so a caller must
     * set it separately with setPrice.
     */
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    /**
     * Each emptiness check reads the chosen list, not the option list, so it reports whether any
     * option of that category is chosen.
     */
    public boolean isSelectLevelEmpty() {
        return selectLevelModel.isEmpty();
    }

    public boolean isSelectSuvEmpty() {
        return selectSuvModel.isEmpty();
    }


    public boolean isSelectCountryEmpty() {
        return selectCountryModel.isEmpty();
    }

    public boolean isSelDisplacementEmpty() {
        return selectDisplacementModel.isEmpty();
    }

    public boolean isSelectSeatEmpty() {
        return selectSeatModel.isEmpty();
    }

    public boolean isSelectAirEmpty() {
        return selectAirModel.isEmpty();
    }

    public boolean isSelectEngryEmpty() {
        return selectEnergyModel.isEmpty();
    }

    public boolean isSelectTransEmpty() {
        return selectTransModel.isEmpty();
    }

    public boolean isSelStructureEmpty() {
        return selectStructureModel.isEmpty();
    }

    public boolean isSelectConfigEmpty() {
        return selectConfigModel.isEmpty();
    }

    public boolean isSelectBrandEmpty() {
        return selectBrandModel.isEmpty();
    }

    /**
     * Returns the live list. Additions made through it are what the loaders later match by id and
     * what removeCondition removes.
     */
    public List<CarCondition> getSelectLevelModel() {
        return selectLevelModel;
    }


    public List<CarCondition> getSelectCountryModel() {
        return selectCountryModel;
    }

    public List<CarCondition> getSelDisplacementModel() {
        return selectDisplacementModel;
    }

    public List<CarCondition> getSelectSeatModel() {
        return selectSeatModel;
    }

    public List<CarCondition> getSelectAirModel() {
        return selectAirModel;
    }

    public List<CarCondition> getSelectEnergyModel() {
        return selectEnergyModel;
    }

    public List<CarCondition> getSelectTransModel() {
        return selectTransModel;
    }

    public List<CarCondition> getSelectStructureModel() {
        return selectStructureModel;
    }

    public List<CarCondition> getSelectConfigModel() {
        return selectConfigModel;
    }


    /**
     * Removing the last entry through removeCondition also drops the level entry with id -1, but
     * removing directly from this returned list does not.
     */
    public List<CarCondition> getSelectSuvModel() {
        return selectSuvModel;
    }

    public List<CarCondition> getSelectBrandModel() {
        return selectBrandModel;
    }
}
