/*
 * Wraps the car list from one reply: Gson fills count from the key count and carList from the key
 * list, parsing each element as a UseCarMyLoveEntity.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UseCarMyLovesEntity extends Entity {
    @SerializedName("count")
    int count;//总数
    @SerializedName("list")
    List<UseCarMyLoveEntity> carList;//我的车兜车列表

    public List<UseCarMyLoveEntity> getCarList() {
        return carList;
    }

    public void setCarList(List<UseCarMyLoveEntity> carList) {
        this.carList = carList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
