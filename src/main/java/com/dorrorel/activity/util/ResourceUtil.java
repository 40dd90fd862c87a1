/*
 * Holds mutable static switches and a string, and returns the shared ResourcesManager instance
 * from its companion.
 */
package com.dorrorel.activity.util;

import com.dorrorel.comp.js.data.ResourcesManager;

/**
 * Deprecated, use getInstance().
 */
@Deprecated
public class ResourceUtil extends ResourcesManager {

    public static boolean XBB_NEWS = false;
    public static boolean XBB_ATTITUDE = true;
    public static boolean XBB_XTV = false;
    public static boolean CAMERA_IMG_URL = false;
    /**
     * Null until assigned.
     */
    public static String GO_MALL;

    public static ResourcesManager getInstance() {
        return ResourcesManager.Companion.getINSTANCE();
    }

}
