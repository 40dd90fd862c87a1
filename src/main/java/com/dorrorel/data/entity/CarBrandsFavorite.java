/*
 * Gson-filled page of favorite cars, with a total count and a flag that says whether more pages
 * exist.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarBrandsFavorite extends Entity {

    @SerializedName("carCount")
    private int carCount;

    // collection cars
    @SerializedName("carList")
    private List<FavoriteCar> cars;

    // 是否可加载更多
    @SerializedName("hasMore")
    private int hasMore;

    public List<FavoriteCar> getCars() {
        return cars;
    }

    public int getCarCount() {
        return carCount;
    }

    /**
     * Any hasMore value other than 1 marks the last page, including 0 left behind when the key is
     * missing.
     */
    public boolean isFinal() {
        return hasMore != 1;
    }
}
