/*
 * Common envelope of action name, unique value and optional callback name, serialised with Gson
 * for page callbacks.
 */
package com.dorrorel.comp.js.data;

import com.google.gson.annotations.SerializedName;

public class JSBase {
    @SerializedName("action")
    private String action;
    @SerializedName("unique")
    private String unique;
    /**
     * Has no SerializedName, but Gson still writes it under its field name when not null; the
     * two-argument constructor leaves it null, so it is omitted.
     */
    private String callback;

    public JSBase(String action, String unique) {
        this.action = action;
        this.unique = unique;
    }

    public JSBase(String action, String unique, String callback) {
        this.action = action;
        this.unique = unique;
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    public String getUnique() {
        return unique;
    }

    public String getCallback() {
        return callback;
    }
}
