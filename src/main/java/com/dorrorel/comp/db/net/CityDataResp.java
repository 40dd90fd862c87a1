/*
 * Gson-mapped response, extending Entity, that carries the ProvinceLetter list found under the
 * JSON key "list", with a plain getter and setter.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.comp.db.data.ProvinceLetter;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class CityDataResp extends Entity {

    @SerializedName("list")
    private List<ProvinceLetter> list;

    public List<ProvinceLetter> getList() {
        return list;
    }

    public void setList(List<ProvinceLetter> list) {
        this.list = list;
    }
}
