/*
 * Frame layout that inflates its own child layout and shows an image loaded from a URI string in a
 * Fresco SimpleDraweeView. Every constructor passes through to FrameLayout and then runs initView.
 * The head image is therefore looked up once, right after construction, and setUri can be called
 * at any later time.
 */
package com.dorrorel.holder.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.holder.R;

public class XBBHotTopicView extends FrameLayout {
    private SimpleDraweeView headImage;

    public XBBHotTopicView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public XBBHotTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XBBHotTopicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this annotation marks
     * it as used only on those versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XBBHotTopicView(@NonNull Context context, @Nullable AttributeSet attrs,
                   @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become children of this frame, which
        // lets findViewById below find imv_head.
        inflater.inflate(R.layout.layout_xbb_hot_topic_view, this, true);
        headImage = (SimpleDraweeView) findViewById(R.id.imv_head);
    }

    public void setUri(String uri) {
        // If no view with that id was found, headImage stays null, and this guard makes setUri do
        // nothing.
        if (headImage!=null)
            headImage.setImageURI(uri);
    }
}
