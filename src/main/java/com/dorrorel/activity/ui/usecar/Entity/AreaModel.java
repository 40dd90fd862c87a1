/*
 * Plain data holder pairing a province's display name with its id, both kept as strings.
 */
package com.dorrorel.activity.ui.usecar.Entity;

public class AreaModel {

    public String Province;
    public String ProvinceId;
}
