/*
 * Passes one image list between callers through a static slot. A set stores only a non-null,
 * non-empty list, and leaves the old value in place otherwise. A get returns the stored list and
 * clears the slot, so a second get returns null until the next set.
 */
package com.dorrorel.activity.ui.cars.util;

import com.dorrorel.data.entity.CarImageModel;

import java.util.List;

public class ImageListDataHolder {
    private static final ImageListDataHolder instance = new ImageListDataHolder();

    private static List<CarImageModel> pendingImageModels = null;

    private ImageListDataHolder(){}

    public static ImageListDataHolder getDataInstance() {
        return instance;
    }

    public List<CarImageModel> getImageListModel() {
        List<CarImageModel> temp = pendingImageModels;
        pendingImageModels = null;
        return temp;
    }

    public void setListDealerModel(List<CarImageModel> list){
        if(list != null && list.size()>0) {
            pendingImageModels = list;
        }
    }
}
