/*
 * Connects a ParagraphTextHolder to its inflated item view. The constructor looks up each required
 * view, stores it in the holder's fields and installs debounced click handlers that call addText,
 * addPhotos and takePhoto. The three click views are also kept here so that unbind can later
 * detach their listeners and clear every field.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PublishExpandableActionMenu;

public class ParagraphTextHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the bindings as
     * cleared.
     */
    private ParagraphTextHolder target;

    private View addTextView;
    private View addPhotosView;
    private View takePhotoView;

    @UiThread
    public ParagraphTextHolder_ViewBinding(final ParagraphTextHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
        // layout or the view has another class, so a layout without any of these ids cannot be
        // bound.
        target.mNormalText = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mNormalText'", TextView.class);
        target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.fl_delete, "field 'mDeleteContainer'", FrameLayout.class);
        // tv_delete and tv_content come from the com.dorrorel.bbs R class, while the others come from
        // com.dorrorel.activity. Moving them to another module changes which R has to hold them.
        target.mAckBtnDelete = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_delete, "field 'mAckBtnDelete'", TextView.class);
        target.mTextDragHandle = Utils.findRequiredViewAsType(source, R.id.text_drag_handle, "field 'mTextDragHandle'", TextView.class);
        target.mDragHandleContainer = Utils.findRequiredViewAsType(source, R.id.fl_drag_handle, "field 'mDragHandleContainer'", FrameLayout.class);
        target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
        target.mDraggingText = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_content, "field 'mDraggingText'", TextView.class);
        target.mDraggingLayout = Utils.findRequiredViewAsType(source, R.id.dragging_layout, "field 'mDraggingLayout'", RelativeLayout.class);
        target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", RelativeLayout.class);
        target.mEam = Utils.findRequiredViewAsType(source, R.id.eam, "field 'mEam'", PublishExpandableActionMenu.class);
        // mCover is only looked up as a plain View, so its presence is checked but not its class.
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
        view = Utils.findRequiredView(source, R.id.view_add_text, "method 'addText'");
        addTextView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a quick double tap calls addText once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addText(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_add_photos, "method 'addPhotos'");
        addPhotosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPhotos(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_take_photo, "method 'takePhoto'");
        takePhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ParagraphTextHolder target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNormalText = null;
        target.mDeleteContainer = null;
        target.mAckBtnDelete = null;
        target.mTextDragHandle = null;
        target.mDragHandleContainer = null;
        target.mMask = null;
        target.mDraggingText = null;
        target.mDraggingLayout = null;
        target.mNormalLayout = null;
        target.mEam = null;
        target.mCover = null;

        // The anonymous handlers capture target, so removing them stops the views from keeping the
        // holder reachable; the text and delete listeners set in the holder's own constructor are
        // not touched here.
        addTextView.setOnClickListener(null);
        addTextView = null;
        addPhotosView.setOnClickListener(null);
        addPhotosView = null;
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
    }
}
