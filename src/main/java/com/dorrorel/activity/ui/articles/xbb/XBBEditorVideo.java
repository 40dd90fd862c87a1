/*
 * Renders one video paragraph of the article editor in a draggable list row, as either a
 * full-width cover with an action menu or a compact dragging row. onBindView asks the injected
 * XBBEditorAdapterHelper whether this holder is being dragged, then calls setDragging or
 * setNormal. Both methods build a preview Uri from the paragraph's video path and thumbnail, then
 * resize itemView. Menu taps and the delete button pass the current adapter position to the
 * helper. Expand and collapse events write the menu state back into the paragraph so a rebind can
 * restore it. setDraggableEditorAdapterHelper must be called before binding, since onBindView uses
 * the helper without a null check.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.ExpandableActionMenu;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XBBParagraph;

import java.io.File;

public class XBBEditorVideo extends XBBViewHolder implements XBBEditorAdapterHelperInjector, XBBShadowHelper, ExpandableActionMenu.Listener, RecyclerHolderBinder<XBBParagraph> {

    @BindView(R.id.eam)
    ExpandableActionMenu mEam;

    // ======普通模式下面的UI=======
    @BindView(R.id.normal_layout)
    RelativeLayout mNormalLayout;
    @BindView(R.id.sdv_video)
    SimpleDraweeView mSdvVideo;
    @BindView(R.id.text_video)
    TextView mTextVideo;
    @BindView(R.id.text_video_deleted)
    TextView mTextVideoDeleted;
    // ===================================

    // ======拖拽模式下面的UI=======
    @BindView(R.id.dragging_layout)
    RelativeLayout mDraggingLayout;
    @BindView(R.id.dragging_sdv_video)
    SimpleDraweeView mDraggingSdvVideo;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;     // 选中拖拽模式后显示的文本内容
    @BindView(R.id.dragging_iv)
    ImageView mDraggingIv;
    @BindView(R.id.cover)
    View mCover;
    // ===================================

    // ======uniform UI====================
    @BindView(R.id.fl_drag_handle)
    FrameLayout mDragHanleContainer;    // 拖拽View
    @BindView(R.id.mask)
    FrameLayout mMask;
    // ===================================

    private XBBEditorAdapterHelper adapterHelper;

    private int itemWidth; //真实占据的宽度
    private int coverHeight; //封面高度(与宽度比例16:9)

    public XBBEditorVideo(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xbb_editor_video, parent, false));
        // mEam is already bound here because the XBBViewHolder constructor runs ButterKnife.bind
        // before this body; registering this holder routes menu expand and collapse events to
        // onExpanded and onCollapsed.
        mEam.setListener(this);
        // With a 1080 px screen and a 12-unit margin that converts to 36 px, itemWidth is 1080 -
        // 72 = 1008 and coverHeight is 1008 / 16 * 9 = 567, keeping the cover at 16:9.
        itemWidth = UIUtils.getScreenWidth(parent.getContext()) - UIUtils.dip2px(parent.getContext(), 12) * 2;
        coverHeight = (int) (itemWidth / 16f * 9);

        // The deleted-video notice gets the fixed cover height so it fills the space a 16:9 cover
        // would take.
        ViewGroup.LayoutParams params = mTextVideoDeleted.getLayoutParams();
        params.height = coverHeight;
        mTextVideoDeleted.setLayoutParams(params);
    }

    @Override
    public void onBindView(Context context, XBBParagraph t) {
        // A holder that is dragged or drag-active gets the compact layout; any other bind gets the
        // full layout, and exceptions from setNormal (for example a null video path) are printed
        // and swallowed so binding continues.
        if (adapterHelper.isDragging(this) || adapterHelper.isDragActive(this)) {
            setDragging(context, t);
        } else {
            try {
                setNormal(context, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setNormal(Context context, XBBParagraph t) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);

        // Picks the cover source: a path starting with http uses the thumbnail path as a local
        // file; a missing local file shows the themed placeholder and the deleted notice in place
        // of the video label; an existing local file uses its thumbnail if set, otherwise the
        // video file itself.
        Uri uri;
        String video = t.getVideo();
        mTextVideo.setVisibility(View.VISIBLE);
        if (video.startsWith("http")) {
            String objectSrc = t.getThumbnail();
            uri = UriUtil.getUriForFile(new File(objectSrc));
            mTextVideoDeleted.setVisibility(View.INVISIBLE);
        } else {
            File videoFile = new File(video);
            if (!videoFile.exists()) {  // 原图不存在，显示无图模式
                uri = FrescoUtil.uri(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
                mTextVideoDeleted.setVisibility(View.VISIBLE);
                mTextVideo.setVisibility(View.INVISIBLE);
            } else {
                String thumbnail = t.getThumbnail();
                if (TextUtil.isEmpty(thumbnail)) {
                    uri = UriUtil.getUriForFile(videoFile);
                } else {
                    uri = UriUtil.getUriForFile(new File(thumbnail));
                }
                mTextVideoDeleted.setVisibility(View.INVISIBLE);
            }
        }

        // Both image views get the same Uri, so the dragging view already holds this cover.
        mSdvVideo.setImageURI(uri);
        mDraggingSdvVideo.setImageURI(uri);

        // Undoes the fixed height that setDragging sets so the row grows back to its content;
        // setLayoutParams is skipped when the height is already WRAP_CONTENT, avoiding a needless
        // layout request.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }

        hideShadow();

        // Restores the menu to whatever state onExpanded or onCollapsed last stored in the
        // paragraph.
        if (t.isExpand()) {
            mEam.setExpand(false);
        } else {
            mEam.setCollapse(false);
        }
    }

    @Override
    public void setDragging(Context context, XBBParagraph t) {
        mNormalLayout.setVisibility(View.GONE);
        mDraggingLayout.setVisibility(View.VISIBLE);
        String text = t.getText();
        mTvNotes.setText(text);

        Uri uri;
        String video = t.getVideo();
        // Unlike setNormal, a remote video here is loaded from its http address directly; local
        // paths resolve as in setNormal.
        if (video.startsWith("http")) {
            uri = FrescoUtil.uri(video);
        } else {
            File videoFile = new File(video);
            if (!videoFile.exists()) {  // 原图不存在，显示无图模式
                uri = FrescoUtil.uri(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
            } else {
                String thumbnail = t.getThumbnail();
                // With no thumbnail, the video file itself is used here too.
                if (TextUtil.isEmpty(thumbnail)) {
                    uri = UriUtil.getUriForFile(videoFile);
                } else {
                    uri = UriUtil.getUriForFile(new File(thumbnail));
                }
            }
        }

        mDraggingSdvVideo.setImageURI(uri);


        // The mask shows only while the helper reports this holder as drag-active; a holder that
        // is dragging but not active keeps it hidden.
        if (adapterHelper.isDragActive(this)) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.INVISIBLE);
        }

        // Fixes the compact row at 79 units plus top and bottom padding; if 79 converts to 237 px
        // and padding_vertical is 24 px, the row is 285 px. setNormal puts the height back to
        // WRAP_CONTENT.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int height = UIUtils.dip2px(context, 79)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_vertical) * 2;
        if (params.height != height) {
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * The listener is not stored, so this holder never reports word-count changes.
     */
    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {

    }

    @Override
    public void setDraggableEditorAdapterHelper(XBBEditorAdapterHelper helper) {
        adapterHelper = helper;
    }

    /**
     * Each menu action gives the helper the current adapter position and then collapses the menu;
     * the collapse happens even when no helper is set.
     */
    @OnClick(R.id.view_add_text)
    public void addText(View view) {
        if (adapterHelper != null) {
            adapterHelper.addText(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_add_photos)
    public void addPhotos(View view) {
        if (adapterHelper != null) {
            adapterHelper.addPhotos(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_take_photo)
    public void takePhoto(View view) {
        if (adapterHelper != null) {
            adapterHelper.takePhoto(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_add_video)
    public void addVideo(View view) {
        if (adapterHelper != null) {
            adapterHelper.addVideo(view, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    /**
     * Delete is passed on without collapsing the menu.
     */
    @OnClick(R.id.fl_delete)
    public void onConfirmClicked(View view) {
        if (adapterHelper != null) {
            adapterHelper.delete(view, getAdapterPosition());
        }
    }

    /**
     * Stores the expanded state on the paragraph at this position so setNormal can restore it
     * after the row is recycled and rebound.
     */
    @Override
    public void onExpanded() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(true);
        }
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(false);
        }
    }

    /**
     * Visibility changes only when it differs, so repeated calls do nothing.
     */
    @Override
    public void showShadow() {
        if (mCover.getVisibility() != View.VISIBLE)
            mCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShadow() {
        // INVISIBLE rather than GONE keeps the cover's layout space.
        if (mCover.getVisibility() == View.VISIBLE)
            mCover.setVisibility(View.INVISIBLE);
    }
}
