/*
 * Binds the three fields of a PromotionContentHolder and sends clicks on its picture to
 * onItemClick through a debouncing listener. The picture view is also kept in viewPicture so
 * unbind can remove that listener. unbind nulls the fields and may run only once.
 */
package com.dorrorel.activity.ui.user.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class PromotionContentHolder_ViewBinding implements Unbinder {
    private PromotionContentHolder target;

    /**
     * Kept separately because unbind nulls target.mPicture before it detaches the listener.
     */
    private View viewPicture;

    @UiThread
    public PromotionContentHolder_ViewBinding(final PromotionContentHolder target, View source) {
        this.target = target;

        View view;
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'",
                RelativeLayout.class);
        // The picture is looked up once as a plain View, then cast, so the same view both fills
        // the field and receives the listener.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.sdv_picture,
                "field 'mPicture' and method 'onItemClick'");
        target.mPicture = Utils.castView(view, com.dorrorel.activity.R.id.sdv_picture, "field 'mPicture'",
                SimpleDraweeView.class);
        viewPicture = view;
        // Rapid repeat taps are dropped, so onItemClick runs once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mTvPromotion = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_promotion,
                "field 'mTvPromotion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromotionContentHolder target = this.target;
        // A repeated unbind throws here instead of reaching the null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlContent = null;
        target.mPicture = null;
        target.mTvPromotion = null;

        // The listener holds the target, so removing it keeps the view from keeping the holder
        // alive.
        viewPicture.setOnClickListener(null);
        viewPicture = null;
    }
}
