/*
 * Top-level holder for the comparison data read by Gson: tagList gives the tags, and modelsInfo
 * gives one CompareExterioAndInterioResp per model. Either list stays null when its key is absent
 * from the JSON.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelsInfoResp {
    @SerializedName("tagList")
    private List<ModelTagResp>tagList;

    public List<ModelTagResp> getTagList() {
        return tagList;
    }

    public void setTagList(List<ModelTagResp> tagList) {
        this.tagList = tagList;
    }

    @SerializedName("modelsInfo")
    private List<CompareExterioAndInterioResp> modelsInfo;


    public List<CompareExterioAndInterioResp> getModelsInfo() {
        return modelsInfo;
    }

    public void setModelsInfo(List<CompareExterioAndInterioResp> modelsInfo) {
        this.modelsInfo = modelsInfo;
    }
}
