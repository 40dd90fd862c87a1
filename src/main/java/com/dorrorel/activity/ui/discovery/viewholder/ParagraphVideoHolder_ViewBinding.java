/*
 * Connects the views of an inflated video paragraph item to the fields of a ParagraphVideoHolder
 * and routes clicks on four action views to its methods. The constructor looks up every field view
 * by id first, then the click targets, and keeps the clickable views so unbind can detach their
 * listeners. unbind nulls every field and listener. It may run once per binding, because a second
 * call finds target cleared and throws IllegalStateException.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.view.PublishExpandableActionMenu;

public class ParagraphVideoHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks this binding as already released.
     */
    private ParagraphVideoHolder target;

    /**
     * These views are kept only so unbind can remove the click listeners set on them.
     */
    private View viewAddText;
    private View viewAddPhotos;
    private View viewTakePhoto;
    private View viewDelete;

    @UiThread
    public ParagraphVideoHolder_ViewBinding(final ParagraphVideoHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mSdvVideo = Utils.findRequiredViewAsType(source, R.id.sdv_video, "field 'mSdvVideo'", SimpleDraweeView.class);
        target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", RelativeLayout.class);
        target.mDragHanleContainer = Utils.findRequiredViewAsType(source, R.id.fl_drag_handle, "field 'mDragHanleContainer'", FrameLayout.class);
        target.mDraggingSdvVideo = Utils.findRequiredViewAsType(source, R.id.dragging_sdv_video, "field 'mDraggingSdvVideo'", SimpleDraweeView.class);
        target.mTvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mTvNotes'", TextView.class);
        target.mDraggingLayout = Utils.findRequiredViewAsType(source, R.id.dragging_layout, "field 'mDraggingLayout'", RelativeLayout.class);
        target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", FrameLayout.class);
        target.mEam = Utils.findRequiredViewAsType(source, R.id.eam, "field 'mEam'", PublishExpandableActionMenu.class);
        target.mDraggingIv = Utils.findRequiredViewAsType(source, R.id.dragging_iv, "field 'mDraggingIv'", ImageView.class);
        // mCover is a plain View, so it is looked up without a type check.
        target.mCover = Utils.findRequiredView(source, R.id.cover, "field 'mCover'");
        target.mTextVideo = Utils.findRequiredViewAsType(source, R.id.text_video, "field 'mTextVideo'", TextView.class);
        target.mTextVideoDeleted = Utils.findRequiredViewAsType(source, R.id.text_video_deleted, "field 'mTextVideoDeleted'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_add_text, "method 'addText'");
        viewAddText = view;
        // DebouncingOnClickListener ignores a click that arrives before a re-enable, posted to the
        // main thread after the previous click, has run. The flag is shared by all such listeners,
        // so a fast double tap triggers one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addText(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_add_photos, "method 'addPhotos'");
        viewAddPhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addPhotos(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_take_photo, "method 'takePhoto'");
        viewTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto(v);
            }
        });
        // A click on the delete view calls onConfirmClicked, which asks the helper to delete the
        // paragraph at the current position.
        view = Utils.findRequiredView(source, R.id.fl_delete, "method 'onConfirmClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ParagraphVideoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the holder's fields, so the guard above rejects any repeated
        // call.
        this.target = null;

        target.mSdvVideo = null;
        target.mNormalLayout = null;
        target.mDragHanleContainer = null;
        target.mDraggingSdvVideo = null;
        target.mTvNotes = null;
        target.mDraggingLayout = null;
        target.mMask = null;
        target.mEam = null;
        target.mDraggingIv = null;
        target.mCover = null;
        target.mTextVideo = null;
        target.mTextVideoDeleted = null;

        // Removing the listeners drops the anonymous classes' references to the holder, so a
        // released binding no longer reaches it.
        viewAddText.setOnClickListener(null);
        viewAddText = null;
        viewAddPhotos.setOnClickListener(null);
        viewAddPhotos = null;
        viewTakePhoto.setOnClickListener(null);
        viewTakePhoto = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
