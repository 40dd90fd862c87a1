package com.dorrorel.activity.util.js.Impl;

import android.webkit.WebView;

import com.dorrorel.activity.util.js.Article;
import com.dorrorel.comp.js.utils.JsParamsParser;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * 官方发布的文章Js调用实现类
 */
public class ArticleImpl extends OtherImpl implements Article {

    public ArticleImpl(ContextHelper activityHelper, WebView webView) {
        super(activityHelper, webView);
    }

    /**
     * 与HTML交互(Android调用HTML端方法,返回参数)
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param eventId      事件ID (默认为null)
     * @param args         参数 (默认为null)
     */
    @Override
    public void onLoadSuccess(String callbackKey, String callbackFunc, String eventId, final JsParamsParser args) {
        super.onLoadSuccess(callbackKey, callbackFunc, eventId, args);
    }

    /**
     * 客户端初始化完成
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数
     */
    @Override
    public void requestInitialize(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }

    /**
     * 获取图片列表
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数 {"url":""}
     */
    @Override
    public void requestImages(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }

    /**
     * 查看图片
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数 {"mode":"single","url":{"list":["2.jpg","3.jpg","4.jpg"],"current":"5.jpg"}}
     */
    @Override
    public void requestSingleImage(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }

    /**
     * 点赞
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数 {"id":"264089","type":"1603"}
     */
    @Override
    public void requestPraise(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }

    /**
     * 评论
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数 {"type":"评论对象类型","id":"评论对象ID","pid":"父级评论ID，没有则为0"}
     */
    @Override
    public void requestComment(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }

    /**
     * 订阅
     *
     * @param callbackKey  回调Key
     * @param callbackFunc 回调方法
     * @param extra        额外参数 (默认为null)
     * @param params       参数 {"follow":"0","id":2519619,"type":0}
     */
    @Override
    public void requestFollow(String callbackKey, String callbackFunc, String extra, JsParamsParser params) {

    }
}
