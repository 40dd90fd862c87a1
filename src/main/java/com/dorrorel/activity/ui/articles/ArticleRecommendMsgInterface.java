/*
 * Three callbacks, one starting each timer and one stopping.
 */
package com.dorrorel.activity.ui.articles;

public interface ArticleRecommendMsgInterface {

    void onStartTabTimer();

    void onStartRecommendTimer();

    void onStopTimer();
}
