/*
 * Presenter for the original-article creation fragment that adds no behaviour of its own: its
 * create and destroy hooks only forward to BasePresenter.
 */
package com.dorrorel.activity.ui.articles.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorrorel.activity.ui.articles.ArticlesOriginalCreateFragment;
import com.dorrorel.activity.ui.base.presenter.BasePresenter;

public class ArticlesOriginalCreatePresenter extends BasePresenter<ArticlesOriginalCreateFragment> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
