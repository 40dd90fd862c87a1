/*
 * Turns selected filter conditions into the string fields of a motorcycle condition request. Each
 * condition's attribute picks the target field, and ids under the same attribute are joined with
 * underscores in list order, so ids 3 and 7 under "type" give "3_7". The brand field is built
 * separately from the other six, so a complete request needs both builders.
 */
package com.dorrorel.activity.ui.motorcycle.condition;

import android.text.TextUtils;

import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MotoConditionReq;
import com.dorrorel.data.entity.CarCondition;

import java.util.ArrayList;

public class MotoConditionHelper {
    /**
     * Clears the request first, so on a null or empty list the result is the cleared request.
     * Conditions whose attribute matches none of the six cases are skipped.
     */
    public static void bulidReq(ArrayList<CarCondition> conditions, MotoConditionReq motoConditionReq) {
        motoConditionReq.clear();
        if (conditions == null || conditions.size() == 0) return;
        for (int i = 0; i < conditions.size(); i++) {
            switch (conditions.get(i).getAttribute()) {
                case "type":
                    // An empty field takes the id as is; otherwise the id is appended after "_",
                    // so the joined value never starts with a separator.
                    if (TextUtils.isEmpty(motoConditionReq.type)) {
                        motoConditionReq.type = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.type += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
                case "production":
                    if (TextUtils.isEmpty(motoConditionReq.production)) {
                        motoConditionReq.production = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.production += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
                case "cylinder":
                    if (TextUtils.isEmpty(motoConditionReq.cylinder)) {
                        motoConditionReq.cylinder = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.cylinder += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
                case "cooling":
                    if (TextUtils.isEmpty(motoConditionReq.cooling)) {
                        motoConditionReq.cooling = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.cooling += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
                case "cyarrange":
                    if (TextUtils.isEmpty(motoConditionReq.cyarrange)) {
                        motoConditionReq.cyarrange = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.cyarrange += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
                case "disl":
                    if (TextUtils.isEmpty(motoConditionReq.disl)) {
                        motoConditionReq.disl = String.valueOf(conditions.get(i).getId());
                    } else {
                        motoConditionReq.disl += ("_" + String.valueOf(conditions.get(i).getId()));
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds only pbid from conditions whose attribute is "brand" and leaves the other fields
     * untouched. pbid stays null when no brand is present. Unlike bulidReq, this method needs a
     * non-null list.
     */
    public static void bulidBrandReq(ArrayList<CarCondition> conditions, MotoConditionReq motoConditionReq) {
        motoConditionReq.pbid = null;
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i).getAttribute().equals("brand")) {
                if (TextUtils.isEmpty(motoConditionReq.pbid)) {
                    motoConditionReq.pbid = String.valueOf(conditions.get(i).getId());
                } else {
                    motoConditionReq.pbid += ("_" + String.valueOf(conditions.get(i).getId()));
                }
            }
        }
    }
}
