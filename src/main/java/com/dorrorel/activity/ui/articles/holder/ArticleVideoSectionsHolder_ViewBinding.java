/*
 * Looks up the three video body layouts in the source view and stores them on an
 * ArticleVideoSectionsHolder, and unbind later nulls those same fields.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

/**
 * @see ArticleVideoSectionsHolder
 */
public class ArticleVideoSectionsHolder_ViewBinding implements Unbinder {
    private ArticleVideoSectionsHolder target;

    @UiThread
    public ArticleVideoSectionsHolder_ViewBinding(ArticleVideoSectionsHolder target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source as a RelativeLayout; the quoted string names
        // the field in the error ButterKnife raises when it does not.
        target.mRlArticleVideoBody1 = Utils.findRequiredViewAsType(source, R.id.rl_acticle_video_body1, "field 'mRlArticleVideoBody1'", RelativeLayout.class);
        target.mRlArticleVideoBody2 = Utils.findRequiredViewAsType(source, R.id.rl_acticle_video_body2, "field 'mRlArticleVideoBody2'", RelativeLayout.class);
        target.mRlArticleVideoBody3 = Utils.findRequiredViewAsType(source, R.id.rl_acticle_video_body3, "field 'mRlArticleVideoBody3'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleVideoSectionsHolder target = this.target;
        // A second unbind throws, because the first one clears the stored target before it nulls
        // the holder's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlArticleVideoBody1 = null;
        target.mRlArticleVideoBody2 = null;
        target.mRlArticleVideoBody3 = null;
    }
}
