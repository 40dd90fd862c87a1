/*
 * Binds the head-picture fragment's image, title and name views, and routes debounced taps on the
 * image to onItemClick. The image is looked up once with findRequiredView and then cast, so the
 * same view object serves the field and the listener. unbind nulls the three fields and detaches
 * that listener through the cached reference.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.LinksClickableTextView;

public class XbbHeadPicFragment_ViewBinding implements Unbinder {
    private XbbHeadPicFragment target;

    private View viewIvBg;

    @UiThread
    public XbbHeadPicFragment_ViewBinding(final XbbHeadPicFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_bg, "field 'mIvBg' and method 'onItemClick'");
        // castView throws if the view found under iv_bg is not a SimpleDraweeView.
        target.mIvBg = Utils.castView(view, R.id.iv_bg, "field 'mIvBg'", SimpleDraweeView.class);
        viewIvBg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // The title ID comes from butterknife's R class and the name ID from the bbs module,
        // matching the @BindView annotations on the fragment.
        target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", LinksClickableTextView.class);
        target.mName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbHeadPicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBg = null;
        target.mTitle = null;
        target.mName = null;

        // The cached view is used because mIvBg was nulled above. Removing the listener releases
        // its reference to the fragment.
        viewIvBg.setOnClickListener(null);
        viewIvBg = null;
    }
}
