/*
 * Holds the web page addresses of the car tools and the shop. Each address is API.HTTPS_HOST
 * followed directly by a page path, so the addresses are well formed only when that host ends with
 * a slash.
 */
package com.dorrorel.activity.util;

import com.dorrorel.activity.API;

/**
 * The web pages of the car tools and the shop.
 */
public final class ToolsUtil {

    public static final String SHOP_ORDER_URL = API.HTTPS_HOST + "static/html/shop/order.html";
    public static final String SHOP_TEST = API.HTTPS_HOST + "static/html/shop/index.html";
    public static final String CUT_PRICE_URL = API.HTTPS_HOST + "static/html/tools/cutPrice.html";
    /** Traffic violations. */
    public static final String ILLEGAL_URL = API.HTTPS_HOST + "static/html/tools/illegal.html";
    /** Licence-plate lottery. */
    public static final String YH_URL = API.HTTPS_HOST + "static/html/tools/yaohao.html";
    public static final String MAINTAIN_URL = API.HTTPS_HOST + "static/html/tools/maintain.html";
    /** Inspection exemption. */
    public static final String EXEMPTION_URL = API.HTTPS_HOST + "static/html/tools/exemption.html";

    /**
     * Private, so code outside the class cannot create an instance; only its constants are used.
     */
    private ToolsUtil() {
    }
}
