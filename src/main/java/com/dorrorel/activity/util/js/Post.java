/*
 * Declares the Post interface, marked JSType and annotated with @Keep so code shrinking does not
 * strip it. Its sixteen JSMethod methods use the same param, page, success and parser signature as
 * Article. Four unannotated methods (id, page, type, anchor) each return Post, so they can be
 * chained.
 */
package com.dorrorel.activity.util.js;

import android.support.annotation.Keep;

import com.dorrorel.comp.js.JSMethod;
import com.dorrorel.comp.js.JSType;
import com.dorrorel.comp.js.utils.JsParamsParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JSType
@Keep
public interface Post {

    @JSMethod
    void requestInitialize(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestReport(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestApply(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestEdit(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestForum(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestFollow(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestTitle(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestPraise(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestImagesBrowser(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestSingleImage(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestAuthorImages(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestAnalyticsAppClick(String param, String page, String success, JsParamsParser parser);
    @JSMethod
    void requestGrade(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestReply(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void requestSortDialog(String param, String page, String success, JsParamsParser parser);

    @JSMethod
    void showReplyDialog(String param, String page, String success, JsParamsParser parser);

    /**
     * Source retention means the annotation is discarded at compile time. It has no members, so it
     * marks the anchor parameter without restricting which strings are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Anchor {
    }

    Post id(long id);

    Post page(int page);

    Post type(int type);

    /**
     * Intended to receive one of the ANCHOR_* constants declared below.
     */
    Post anchor(@Anchor String anchor);

    /**
     * Interface fields are implicitly public static final; these three are the anchor values that
     * Anchor marks.
     */
    String ANCHOR_NONE = "none";
    String ANCHOR_START = "start";
    String ANCHOR_END = "end";
}
