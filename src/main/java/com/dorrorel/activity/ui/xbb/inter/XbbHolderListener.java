/*
 * Abstract base giving an empty body to every XbbHolderInterface method, so a subclass overrides
 * only the clicks it cares about. A subclass also implements BarrageListener through this type.
 * Any callback it does not override is silently dropped.
 */
package com.dorrorel.activity.ui.xbb.inter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.activity.ui.articles.interactor.BarrageListener;

public abstract class XbbHolderListener implements BarrageListener, XbbHolderInterface {
    @Override
    public void onContentClick(View view, int position) {

    }

    @Override
    public void onHeadClick(View view, int position) {

    }

    @Override
    public void onVideoClick(View view, int position) {

    }

    @Override
    public void onVideoDetailInClick(View view, int position) {

    }

    @Override
    public void onCommentClick(View view, int position) {

    }

    @Override
    public void onPraiseClick(TextView tv, ImageView iv, int position) {

    }

    @Override
    public void onMoreClick(int position) {

    }

    @Override
    public void onFocusClick(int position) {

    }

    @Override
    public void onVideoPlayed(int position) {

    }
}
