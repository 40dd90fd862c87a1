/*
 * Shifts a latitude and longitude pair by fixed offsets, then corrects its radius and angle in
 * polar form. The result is returned in a new two-element array.
 */
package com.dorrorel.activity.ui.cars.util;

public class LBSUtil {

    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lat_lon = new double[2];
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        // The result order is the reverse of the arguments: index 0 holds the longitude and index
        // 1 the latitude.
        gd_lat_lon[0] = z * Math.cos(theta);//lon
        gd_lat_lon[1] = z * Math.sin(theta);//lat
        return gd_lat_lon;
    }
}
