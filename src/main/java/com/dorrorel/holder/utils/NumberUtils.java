/*
 * Gives Java callers a static facade over the number and time formatting functions in
 * NumberFormatUtilsKt. Every method passes its arguments on unchanged and returns that function's
 * result, so the rounding, formatting and parsing rules all live there. The float and double
 * overloads differ only in the argument type they forward. None of the methods holds state, so
 * they can be called in any order.
 */
package com.dorrorel.holder.utils;

import com.dorrorel.core.utils.NumberFormatUtilsKt;

import java.math.BigDecimal;

public class NumberUtils {
    public static final String TAG = "NumberUtils";

    /**
     * 获取double四舍五入float值
     */
    public static Float getRoundFloat(double value, int scale) {
        // Kotlin compiles top-level functions in a file into a static class whose name ends in Kt,
        // which is why these calls go through NumberFormatUtilsKt.
        return NumberFormatUtilsKt.getRoundFloat(value, scale);
    }

    /**
     * 获取float四舍五入float值
     */
    public static Float getRoundFloat(float value, int scale){
        return NumberFormatUtilsKt.getRoundFloat(value, scale);
    }
    
    /**
     * 获取double四舍五入double值
     */
    public static Double getRoundDouble(double value, int scale) {
        return NumberFormatUtilsKt.getRoundDouble(value, scale);
    }
    
    /**
     * 获取double四舍五入string值
     */
    public static String getRoundString(double value, int scale) {
        return NumberFormatUtilsKt.getRoundString(value, scale);
    }
    
    /**
     * 获取float四舍五入string值
     */
    public static String getRoundString(float value, int scale) {
        return NumberFormatUtilsKt.getRoundString(value, scale);
    }

    /**
     * 获取double 四舍五入,并且去掉0
     */
    public static String getRoundStringSubZeroAndDot(double value, int scale) {
        return NumberFormatUtilsKt.getRoundStringSubZeroAndDot(value, scale);
    }

    /**
     * 获取float 四舍五入,并且去掉0
     */
    public static String getRoundStringSubZeroAndDot(float value, int scale) {
        return NumberFormatUtilsKt.getRoundStringSubZeroAndDot(value, scale);
    }
    
    /**
     * 去掉末尾的0和小数点，如果末尾没有0，则不去掉小数点
     */
    public static String subZeroAndDot(String num) {
        return NumberFormatUtilsKt.subZeroAndDot(num);
    }
    
    /**
     * price format.
     */
    public static String formatPrice(BigDecimal number) {
        return NumberFormatUtilsKt.formatPrice(number);
    }

    public static String addLeadingZero(int origin) {
        return NumberFormatUtilsKt.addLeadingZero(origin);
    }

    public static double extractDigitsFromString(String source) {
        return NumberFormatUtilsKt.extractDigitsFromString(source);
    }

    public static String getFormatTime(long timestamp) {
        return NumberFormatUtilsKt.getFormatTime(timestamp);
    }

    public static String getYearFormatTime(long timestamp) {
        return NumberFormatUtilsKt.getYearFormatTime(timestamp);
    }

}
