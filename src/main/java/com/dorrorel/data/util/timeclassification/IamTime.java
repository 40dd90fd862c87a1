/*
 * Comparable contract for objects that expose a long time value.
 */
package com.dorrorel.data.util.timeclassification;

/**
 * 我有时间
 */

public interface IamTime extends Comparable<IamTime> {

    long giveTime();

}
