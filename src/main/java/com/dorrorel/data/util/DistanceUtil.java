/*
 * Computes the great-circle distance in meters between two points given as longitude and latitude
 * in degrees, using the haversine formula with a fixed Earth radius and rounding to four decimal
 * places.
 */
package com.dorrorel.data.util;

public class DistanceUtil {
    
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
    
    /**
     * 计算两点间的球面距离（米）
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine central angle in radians: a and b are the latitude and longitude differences,
        // and asin of the square root keeps s between 0 and pi.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) *
                Math.pow(Math.sin(b / 2), 2)));
        // 6378137.0 为地球半径（米）
        return Math.round(s * 6378137.0 * 10000) / 10000.0;
    }
    
}
