/*
 * String constants naming local city data version and current used-city info.
 */
package com.dorrorel.comp.geo;

public interface GeoConfigs {
    String LOCAL_CITY_DATA_VERSION_NAME = "database_pre";
    String CURRENT_USED_CITY_INFO_NAME = "_location_utils";
}
