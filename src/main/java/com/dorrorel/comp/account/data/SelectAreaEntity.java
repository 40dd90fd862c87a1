/*
 * A mutable pair of an integer area code and a city name, set together in the constructor and
 * shown by SelectAreaHolder as one row of the area list.
 */
package com.dorrorel.comp.account.data;

public class SelectAreaEntity {

    private int code;
    private String city;

    public SelectAreaEntity(int code, String city){
        this.code=code;
        this.city=city;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }
}
