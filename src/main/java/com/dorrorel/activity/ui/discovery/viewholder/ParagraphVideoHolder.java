/*
 * Renders a video paragraph in the paragraph editor list in one of two layouts. The normal layout
 * has a cover image and an expandable action menu; the compact dragging layout is used while
 * paragraphs are reordered. onBindView asks the injected adapter helper which layout applies, then
 * calls setNormal or setDragging. Both pick an image Uri from the paragraph's video and thumbnail
 * paths, or a themed placeholder, and adjust the item height. Menu clicks and expand/collapse
 * events go to the adapter helper with the current adapter position, so the helper must be
 * injected before onBindView runs.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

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

import com.norrarel.library.util.JCUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.ExpandableActionMenu;
import com.dorrorel.activity.view.PublishExpandableActionMenu;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;

import java.io.File;

public class ParagraphVideoHolder extends ParagraphsViewHolder implements XBBShadowHelper,
        ParagraphsEditorAdapterHelperInjector, ExpandableActionMenu.Listener, RecyclerHolderBinder<Paragraph> {

    @BindView(R.id.sdv_video)
    SimpleDraweeView mSdvVideo;
    @BindView(R.id.normal_layout)
    public RelativeLayout mNormalLayout;
    @BindView(R.id.fl_drag_handle)
    public FrameLayout mDragHanleContainer;
    @BindView(R.id.dragging_sdv_video)
    public SimpleDraweeView mDraggingSdvVideo;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;
    @BindView(R.id.dragging_layout)
    RelativeLayout mDraggingLayout;
    @BindView(R.id.mask)
    FrameLayout mMask;
    @BindView(R.id.eam)
    PublishExpandableActionMenu mEam;
    @BindView(R.id.dragging_iv)
    public ImageView mDraggingIv;
    @BindView(R.id.cover)
    View mCover;
    @BindView(R.id.text_video)
    TextView mTextVideo;
    @BindView(R.id.text_video_deleted)
    TextView mTextVideoDeleted;
    /**
     * Set through setDraggableEditorAdapterHelper; it supplies drag state, paragraph lookup and
     * the add, photo and delete actions. Click and menu callbacks skip their helper call when it
     * is null, but the bind methods use it directly.
     */
    private ParagraphsAdapterHelper adapterHelper;
    /**
     * May stay null; when set, its draft's type decides whether a placeholder replaces the real
     * preview.
     */
    private ParagraphsEditorUIHelper editorUIHelper;
    private int itemWidth;
    private int videoHeight;

    public ParagraphVideoHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paragraph_editor_video, parent, false));
        // Registers the holder for menu expand and collapse events, so each paragraph's expand
        // flag follows its menu.
        mEam.setListener(this);

        // The width is the screen width minus twice dip2px(12), and the height keeps a 16:9 ratio;
        // e.g. a 1080 px screen where dip2px(12) is 36 gives 1008 px and 1008 / 16 * 9 = 567 px.
        itemWidth = UIUtils.getScreenWidth(parent.getContext()) - 2 * JCUtils.dip2px(parent.getContext(), 12);
        videoHeight = (int) (itemWidth / 16.0f * 9.0f);
        // The deleted-video notice gets the same height as the 16:9 preview area.
        ViewGroup.LayoutParams textVideoDeletedParams = mTextVideoDeleted.getLayoutParams();
        textVideoDeletedParams.height = videoHeight;
        mTextVideoDeleted.setLayoutParams(textVideoDeletedParams);
    }


    @Override
    public void setNormal(Context context, Paragraph item) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);

        Uri uri = null;
        // Drafts of type 3 or 4 never load the video; a themed placeholder and a fixed notice are
        // shown, and mTextVideo keeps whatever visibility it had before.
        if (editorUIHelper != null && (editorUIHelper.getDraft().getType() == 3 || editorUIHelper.getDraft().getType() == 4)) {
            int res = ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder);
            uri = FrescoUtil.uri(res);
            mTextVideoDeleted.setText("不支持预览，需在电脑版更换视频");
            mTextVideoDeleted.setVisibility(View.VISIBLE);
        } else {
            String video = item.getVideo();
            // A null video becomes an empty path, which fails the http check and becomes a File
            // that does not exist, so the placeholder branch is taken.
            if (video == null) video = "";
            mTextVideo.setVisibility(View.VISIBLE);
            // Remote videos show their thumbnail, read as a web address or a local file path, or
            // the video URL when there is no thumbnail.
            if (video.startsWith("http")) {
                String thumbnail = item.getThumbnail();
                if (TextUtil.isEmpty(thumbnail)) {
                    uri = FrescoUtil.uri(video);
                } else if (thumbnail.startsWith("http")) {
                    uri = FrescoUtil.uri(thumbnail);
                } else {
                    uri = UriUtil.getUriForFile(new File(thumbnail));
                }
                mTextVideoDeleted.setVisibility(View.INVISIBLE);
            } else {
                // For a local video, a missing file shows the placeholder and the deleted notice
                // and hides mTextVideo. Otherwise the thumbnail is loaded as a file Uri, or the
                // video file itself when the thumbnail is empty.
                File file = new File(video);
                if (!file.exists()) {
                    int res = ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder);
                    uri = FrescoUtil.uri(res);
                    mTextVideoDeleted.setVisibility(View.VISIBLE);
                    mTextVideo.setVisibility(View.INVISIBLE);
                } else {
                    String thumbnail = item.getThumbnail();
                    if (TextUtil.isEmpty(thumbnail)) {
                        uri = UriUtil.getUriForFile(file);
                    } else {
                        uri = UriUtil.getUriForFile(new File(thumbnail));
                    }
                    mTextVideoDeleted.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Both image views get the same Uri, so the dragging layout already shows the right image
        // if the mode changes.
        mSdvVideo.setImageURI(uri);
        mDraggingSdvVideo.setImageURI(uri);

        {
            // Holders are recycled and setDragging fixes the item height, so the height is reset
            // to WRAP_CONTENT here. setLayoutParams is called only on a change, because it
            // requests a new layout.
            ViewGroup.LayoutParams textLayoutParams = itemView.getLayoutParams();
            if (textLayoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                textLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(textLayoutParams);
            }
        }

        hideShadow();

        // The menu is set from the paragraph's stored flag rather than left as is, since a
        // recycled holder may still show another paragraph's menu state.
        if (item.isExpand()) {
            mEam.setExpand(false);
        } else {
            mEam.setCollapse(false);
        }
    }

    @Override
    public void setDragging(Context context, Paragraph item) {
        mNormalLayout.setVisibility(View.GONE);
        mDraggingLayout.setVisibility(View.VISIBLE);
        mTvNotes.setText(R.string.text_this_is_a_video);

        Uri uri = null;
        // Only draft type 3 forces the placeholder here. Remote videos load the video URL directly
        // without consulting the thumbnail.
        if (editorUIHelper != null && editorUIHelper.getDraft().getType() == 3) {
            int res = ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder);
            uri = FrescoUtil.uri(res);
            mTextVideoDeleted.setVisibility(View.INVISIBLE);
        } else {
            String video = item.getVideo();
            if (video == null) video = "";
            if (video.startsWith("http")) {
                uri = FrescoUtil.uri(video);
            } else {
                File file = new File(video);
                if (!file.exists()) {
                    int res = ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder);
                    uri = FrescoUtil.uri(res);
                } else {
                    String thumbnail = item.getThumbnail();
                    if (TextUtil.isEmpty(thumbnail)) {
                        uri = UriUtil.getUriForFile(file);
                    } else {
                        uri = UriUtil.getUriForFile(new File(thumbnail));
                    }
                }
            }
        }

        mDraggingSdvVideo.setImageURI(uri);

        // The mask is visible only while the helper reports an active drag for this holder.
        if (adapterHelper.isDragActive(this)) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.INVISIBLE);
        }

        {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.padding_vertical);
            // The compact height is dip2px(62 + 17) plus the vertical padding on both sides; e.g.
            // if dip2px(79) returns 237 and padding_vertical is 24 px, the item becomes 285 px.
            int newHeight = JCUtils.dip2px(context, 62 + 17) + 2 * dimensionPixelSize;
            if (layoutParams.height != newHeight) {
                layoutParams.height = newHeight;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        // Either helper check selects the dragging layout; the normal layout is used only when
        // both are false.
        if (adapterHelper.isDragging(this)) {
            setDragging(context, item);
        } else if (adapterHelper.isDragActive(this)) {
            setDragging(context, item);
        } else {
            setNormal(context, item);
        }
    }

    /**
     * Each menu action passes the current adapter position to the helper, then collapses the menu
     * even when no helper is set.
     */
    @OnClick(R.id.view_add_text)
    public void addText(View v) {
        if (adapterHelper != null) {
            adapterHelper.addText(v, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_add_photos)
    public void addPhotos(View v) {
        if (adapterHelper != null) {
            adapterHelper.addPhotos(v, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    @OnClick(R.id.view_take_photo)
    public void takePhoto(View v) {
        if (adapterHelper != null) {
            adapterHelper.takePhoto(v, getAdapterPosition());
        }
        mEam.setCollapse(false);
    }

    /**
     * Delete forwards to the helper but leaves the menu state unchanged.
     */
    @OnClick(R.id.fl_delete)
    public void onConfirmClicked(View v) {
        if (adapterHelper != null) {
            adapterHelper.delete(v, getAdapterPosition());
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper wrapper) {
        adapterHelper = wrapper;
    }

    public void setParagraphsEditorUIHelper(ParagraphsEditorUIHelper editorUIHelper) {
        this.editorUIHelper = editorUIHelper;
    }

    /**
     * The listener is ignored, because this paragraph type reports no word count.
     */
    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
    }

    @Override
    public void onExpanded() {
        if (adapterHelper != null) {
            // Stores the flag on the paragraph at the current position, so setNormal can restore
            // the menu on the next bind.
            Paragraph paragraph = adapterHelper.getItem(getAdapterPosition());
            paragraph.setExpand(true);
        }
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) {
            Paragraph paragraph = adapterHelper.getItem(getAdapterPosition());
            paragraph.setExpand(false);
        }
    }

    @Override
    public void showShadow() {
        // Visibility is changed only when it differs. hideShadow uses INVISIBLE, so the cover
        // keeps its space in the layout.
        if (mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideShadow() {
        if (mCover.getVisibility() == View.VISIBLE) {
            mCover.setVisibility(View.INVISIBLE);
        }
    }
}
