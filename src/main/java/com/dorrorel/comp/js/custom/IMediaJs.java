/*
 * Exposes one page-callable media request, found by JSUtil through JSType and invoked by name.
 */
package com.dorrorel.comp.js.custom;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

@JSType
@Keep
public interface IMediaJs {
    @JSMethod
    void requestAudioEnable(String action, String unique, String callback,
                            JsParamsParser data);
}
