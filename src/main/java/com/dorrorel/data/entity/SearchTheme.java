/*
 * Wraps one page of search theme items with two end markers: isOriginalFinal is derived from the
 * server's hasMore value, while isFinal reads a flag that setFinal can overwrite.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class SearchTheme extends Entity implements RemoveDuplicateItemsHelper<SearchThemeItem>{

    @SerializedName("themeList")
    private List<SearchThemeItem> themeList;
    @SerializedName("isFinal")
    private boolean finalFlag;
    @SerializedName("hasMore")
    private int hasMore;

    public List<SearchThemeItem> getThemeList() {
        return themeList;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // Any hasMore other than 1 counts as the last page; for example, 0 gives true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.finalFlag = isFinal;
    }

    @Override
    public List<SearchThemeItem> getItems() {
        return themeList;
    }
}
