/*
 * Adds the data payload that JSUtil serialises and passes to the page's callback function.
 */
package com.dorrorel.comp.js.data;

import com.google.gson.annotations.SerializedName;

public class JSModel extends JSBase {
    @SerializedName("data")
    private Object data;

    public JSModel(String action, String unique, Object data) {
        super(action, unique);
        this.data = data;
    }
}
