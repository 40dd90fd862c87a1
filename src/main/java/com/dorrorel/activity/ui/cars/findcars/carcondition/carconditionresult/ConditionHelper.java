/*
 * Static helpers that flatten a list of selected CarCondition objects into the string fields of a
 * CarConditionReq, or into a tracking string. Values of one attribute are joined with "_" in list
 * order, so two "level" conditions with ids 3 and 5 give level "3_5". bulidReq covers the
 * non-brand attributes and bulidBrandReq covers brand only; CarConditionResultPresenter.loadData
 * calls them in that order on the same req.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult;

import android.text.TextUtils;

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.CarConditionReq;
import com.dorrorel.data.entity.CarCondition;

import java.util.List;

public class ConditionHelper {

    // 其余类型条件  多个用"_"连接
    public static void bulidReq(List<CarCondition> selectConditions, CarConditionReq req) {
        // clear() is called even for a null or empty list, before the early return.
        req.clear();
        if (selectConditions == null || selectConditions.size() == 0) {
            return;
        }

        for (int i = 0; i < selectConditions.size(); i++) {
            // A switch on a String throws NullPointerException for a null attribute; attributes
            // with no case, such as brand or price, are passed over.
            switch (selectConditions.get(i).getAttribute()) {
                case "level":
                    // TextUtils.isEmpty is true for both null and "", so the first id is stored
                    // alone and later ones are appended after "_"; every case below repeats this
                    // pattern.
                    if (TextUtils.isEmpty(req.level)) {
                        req.level = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.level = req.level + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "nation":
                    if (TextUtils.isEmpty(req.nation)) {
                        req.nation = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.nation = req.nation + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "producer":
                    if (TextUtils.isEmpty(req.producer)) {
                        req.producer = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.producer = req.producer + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "displacement":
                    if (TextUtils.isEmpty(req.displacement)) {
                        req.displacement = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.displacement = req.displacement + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "door":
                    if (TextUtils.isEmpty(req.door)) {
                        req.door = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.door = req.door + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "chair":
                    if (TextUtils.isEmpty(req.chair)) {
                        req.chair = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.chair = req.chair + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "working":
                    if (TextUtils.isEmpty(req.working)) {
                        req.working = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.working = req.working + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "drive":
                    if (TextUtils.isEmpty(req.drive)) {
                        req.drive = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.drive = req.drive + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "energy":
                    if (TextUtils.isEmpty(req.energy)) {
                        req.energy = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.energy = req.energy + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "transmission":
                    if (TextUtils.isEmpty(req.transmission)) {
                        req.transmission = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.transmission = req.transmission + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "frame":
                    if (TextUtils.isEmpty(req.frame)) {
                        req.frame = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.frame = req.frame + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
                case "config":
                    if (TextUtils.isEmpty(req.config)) {
                        req.config = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.config = req.config + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;

                // A duplicate condition in the list adds its id twice, for example "7_7".
                case "endurance_mileage":
                    if (TextUtils.isEmpty(req.endurance_mileage)) {
                        req.endurance_mileage = String.valueOf(selectConditions.get(i).getId());
                    } else {
                        req.endurance_mileage = req.endurance_mileage + "_" + String.valueOf(selectConditions.get(i).getId());
                    }
                    break;
            }
        }


    }

    // pbid  多选用_连接
    public static void bulidBrandReq(List<CarCondition> selectConditions, CarConditionReq req) {
        // pbid is reset to null first, so ids from an earlier call never carry over; with no brand
        // conditions it stays null. selectConditions must be non-null here, as size() is called on
        // it directly.
        req.pbid = null;
        for (int i = 0; i < selectConditions.size(); i++) {
            // Brand ids 12 and 40, in that order, give pbid "12_40"; equals on getAttribute needs
            // a non-null attribute.
            if (selectConditions.get(i).getAttribute().equals(CarConditionResultPresenter.TYPE_CONDITION_BRAND)) {
                if (TextUtils.isEmpty(req.pbid)) {
                    req.pbid = String.valueOf(selectConditions.get(i).getId());
                } else {
                    req.pbid = req.pbid + "_" + String.valueOf(selectConditions.get(i).getId());
                }
            }

        }
    }

    // brand埋点拼接
    public static String bulidBrandTrack(List<CarCondition> selectConditions, CarConditionReq req) {
        // Starts from "" and joins getValue() rather than getId(), so the result is made of brand
        // values; with no brand conditions it returns "".
        String str = "";
        for (int i = 0; i < selectConditions.size(); i++) {
            if (selectConditions.get(i).getAttribute().equals(CarConditionResultPresenter.TYPE_CONDITION_BRAND)) {
                if (TextUtils.isEmpty(str)) {
                    str = String.valueOf(selectConditions.get(i).getValue());
                } else {
                    str = str + "_" + String.valueOf(selectConditions.get(i).getValue());
                }
            }

        }
        return str;
    }
}
