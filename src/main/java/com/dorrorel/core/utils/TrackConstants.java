package com.dorrorel.core.utils;

//埋点常量
public interface TrackConstants {
    /**
     * The first two constants are event names; the rest are property keys sent with them. The
     * string values must stay unchanged.
     */
    String APP_VIEW_SCREEN = "AppViewScreen";
    String APP_CLICK = "AppClick";
    String SCREEN_NAME = "screen_name";       //screen_name    页面名称
    String ACTION_PROPERTY = "action_property";   //action_property    跳转地址
    String ACTION_TYPE = "action_type";       //：action_type    点击类型 （打开系统浏览器、右侧轮播图）
    String ACTION_ID = "action_id";        //：action_id    区域id（右侧轮播图、评论区）
    String ACTION_SOURCE = "action_source";    //：action_source   点击方式 (整车询价、选配询价、点昨日降价或今日降价跳整车)
    String ACTION_POS = "action_pos";       //：action_pos   位置 （cta选配功能）
    String ACTION_CONTENT = "action_content";   //：action_content  内容标题 (整车询价、选配询价)
    /**
     * Camel case, unlike the other snake_case keys.
     */
    String VIEW_ID = "viewId";

}
