/*
 * Deprecated alias that takes all of its behavior from the core deprecated RequestManager and adds
 * only a tag constant.
 */
package com.dorrorel.activity.request;

@Deprecated
public class RequestManager extends com.dorrorel.core.deprecated.RequestManager {
    public static final String TAG = "RequestManager";
}
