/*
 * Callback contract for showing a list of tag items, a failure message, or an empty state.
 */
package com.dorrorel.activity.ui.cars.Interactor;

import com.dorrorel.data.entity.TagItem;

import java.util.List;

public interface CarPublicPraiseInteractor{
    void ShowData(List<TagItem> data);
    void showFailure(String reason);
    void showEmpty();
}
