/*
 * Holds the parameters of a post page, set through chainable id, type, page and anchor setters.
 * requestInitialize sends them to the page together with the current font size, theme and image
 * mode. The fields are read when the page calls requestInitialize, so the setters must run before
 * that for the page to see their values. The other post actions here have empty bodies.
 */
package com.dorrorel.activity.util.js.Impl;

import android.webkit.WebView;

import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.js.Post;
import com.dorrorel.comp.js.utils.JSUtil;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.FurtherActionUtil;
import com.dorrorel.configuration.XcarKt;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通帖Js调用实现类
 */
@SuppressWarnings("all")
public abstract class PostImpl extends OtherImpl implements Post {

    /**
     * Stays 0 if id is never called. The same holds for postType.
     */
    private long postId;
    private int postType;
    /**
     * Defaults to page 1 when page is never called.
     */
    private int pageNumber = 1;
    private String anchorName;

    public PostImpl(ContextHelper activityHelper, WebView webView) {
        super(activityHelper, webView);
    }

    @Override
    public Post id(long id) {
        this.postId = id;
        return this;
    }

    @Override
    public Post type(int type) {
        this.postType = type;
        return this;
    }

    @Override
    public Post page(int page) {
        this.pageNumber = page;
        return this;
    }

    @Override
    public Post anchor(String anchor) {
        // Only "start" or "end" is kept; any other value, including null, clears the anchor. For
        // example, anchor("middle") leaves the field null, so requestInitialize leaves out the
        // "anchor" key.
        if (anchor != null && (anchor.equals("start") || anchor.equals("end"))) {
            this.anchorName = anchor;
        } else {
            this.anchorName = null;
        }
        return this;
    }

    /**
     * 客户端初始化完成
     */
    @Override
    public void requestInitialize(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {
        FurtherActionUtil instance = FurtherActionUtil.getInstance(XcarKt.sGetApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("id", postId);
        map.put("type", postType);
        map.put("fontSize", instance.getFontSize());
        // The theme comes from the static ThemeUtil.THEME field, while OtherImpl.requestTheme
        // calls ThemeUtil.getTheme.
        map.put("theme", ThemeUtil.THEME);
        map.put("imageMode", instance.getImageMode());
        map.put("page", pageNumber);
        // The "anchor" entry is added only when an anchor is set.
        if (!TextUtil.isEmpty(anchorName)) {
            map.put("anchor", anchorName);
        }
        JSUtil.callback(this, callbackKey, callbackFunc, eventId, map);
    }

    /**
     * 查看图片
     */
    @Override
    public void requestSingleImage(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 查看作者图片
     */
    @Override
    public void requestAuthorImages(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 点赞
     */
    @Override
    public void requestPraise(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 订阅
     */
    @Override
    public void requestFollow(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 轻客户端评分
     */
    @Override
    public void requestGrade(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 回复
     */
    @Override
    public void requestReply(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }

    /**
     * 举报
     */
    @Override
    public void requestReport(String callbackKey, String callbackFunc, String eventId, JsParamsParser args) {

    }
}
