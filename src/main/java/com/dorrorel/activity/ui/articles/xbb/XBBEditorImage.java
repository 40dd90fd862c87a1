/*
 * Each row must get its helper through setDraggableEditorAdapterHelper before onBindView runs,
 * because binding calls the helper without a null check. Binding then shows either the full layout
 * or the compact drag layout. As the caption is typed it is written back into the paragraph the
 * helper returns for the row's adapter position, and the cover and words listener are updated. The
 * binding flag lets setNormal fill the caption without that write-back. Menu clicks pass the row's
 * current position to the helper and then collapse the menu.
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
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

import java.io.File;

/**
 * Editor row for one picture paragraph: the picture with its caption (the paragraph's text) and the
 * menu that inserts text, pictures or a video after it. While rows are reordered it shrinks to a
 * thumbnail with the caption, like the video row.
 */
public class XBBEditorImage extends XBBViewHolder implements XBBEditorAdapterHelperInjector, XBBShadowHelper,
        ExpandableActionMenu.Listener, RecyclerHolderBinder<XBBParagraph>, ExpressionEditText.TextWatcher {

    @BindView(R.id.eam)
    ExpandableActionMenu mEam;

    // ======普通模式下面的UI=======
    @BindView(R.id.normal_layout)
    RelativeLayout mNormalLayout;
    @BindView(R.id.sdv_photo)
    SimpleDraweeView mSdvPhoto;
    @BindView(R.id.et_notes)
    ExpressionEditText mEtNotes;
    @BindView(R.id.text_picture_type)
    TextView mTextPictureType;
    @BindView(R.id.text_picture_deleted)
    TextView mTextPictureDeleted;
    @BindView(R.id.cover)
    View mCover;
    // ===================================

    // ======拖拽模式下面的UI=======
    @BindView(R.id.dragging_layout)
    RelativeLayout mDraggingLayout;
    @BindView(R.id.dragging_sdv_photo)
    SimpleDraweeView mDraggingSdvPhoto;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;
    @BindView(R.id.dragging_iv)
    ImageView mDraggingIv;
    // ===================================

    @BindView(R.id.fl_drag_handle)
    FrameLayout mDragHandleContainer;
    @BindView(R.id.mask)
    FrameLayout mMask;

    /**
     * Only onBindView and setDragging call this without a null check; every other use checks for
     * null first.
     */
    private XBBEditorAdapterHelper adapterHelper;
    private DraggableWordsCountChangeListener wordsCountListener;
    /**
     * True only while setNormal copies the paragraph's text into the caption, so the text watcher
     * does not write that same text back or report a count.
     */
    private boolean binding;

    public XBBEditorImage(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xbb_editor_image, parent, false));
        mEam.setListener(this);
        mEtNotes.addTextWatcher(this);
    }

    @Override
    public void onBindView(Context context, XBBParagraph t) {
        mEtNotes.addListener(adapterHelper);
        mEtNotes.addFocusChangeListener(adapterHelper);
        // Either drag state picks the compact layout; setDragging then shows the mask only when
        // the drag is active.
        if (adapterHelper.isDragging(this) || adapterHelper.isDragActive(this)) {
            setDragging(context, t);
        } else {
            setNormal(context, t);
        }
    }

    /**
     * A remote picture loads from its url, a local one from its file; a local file that is gone
     * shows the theme placeholder (and, in normal mode, the deleted notice).
     */
    private Uri uriOf(Context context, XBBParagraph t) {
        // A null picture becomes an empty string so that startsWith cannot throw; that string then
        // takes the file branch.
        String picture = t.getPicture() == null ? "" : t.getPicture();
        if (picture.startsWith("http")) {
            return FrescoUtil.uri(picture);
        }
        File file = new File(picture);
        if (!file.exists()) {
            return FrescoUtil.uri(ThemeUtil.getResourcesId(context, R.attr.ic_place_holder, R.drawable.ic_place_holder));
        }
        return UriUtil.getUriForFile(file);
    }

    private boolean isMissing(XBBParagraph t) {
        String picture = t.getPicture();
        // A url is never reported missing, because only local paths are checked on disk.
        return TextUtil.isEmpty(picture) || (!picture.startsWith("http") && !new File(picture).exists());
    }

    @Override
    public void setNormal(Context context, XBBParagraph t) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);

        Uri uri = uriOf(context, t);
        mSdvPhoto.setImageURI(uri);
        mDraggingSdvPhoto.setImageURI(uri);
        // INVISIBLE keeps the notice's space in the layout, so the row does not jump when the file
        // comes back.
        mTextPictureDeleted.setVisibility(isMissing(t) ? View.VISIBLE : View.INVISIBLE);

        // GIF and long pictures carry a tag over the picture.
        if (t.getPtag() == XBBParagraph.PIC_TYPE_GIF) {
            mTextPictureType.setText(R.string.media_text_gif_picture);
            mTextPictureType.setVisibility(View.VISIBLE);
        } else if (t.getPtag() == XBBParagraph.PIC_TYPE_LONG_PIC) {
            mTextPictureType.setText(R.string.text_xbb_long_picture);
            mTextPictureType.setVisibility(View.VISIBLE);
        } else {
            mTextPictureType.setVisibility(View.GONE);
        }

        // The flag has to be cleared again right after setText, or real typing would stop reaching
        // the paragraph.
        binding = true;
        mEtNotes.setText(t.getText());
        binding = false;

        // setDragging fixes a height and holders are recycled, so normal mode restores wrap_content.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }

        // The cover is set from the caption length on every bind, because a recycled holder may
        // still show the previous row's state.
        if (isOverWordsLimit()) {
            showShadow();
        } else {
            hideShadow();
        }

        // The menu state comes from the paragraph, which onExpanded and onCollapsed keep up to
        // date, so a recycled row opens the menu only where it was left open.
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
        mTvNotes.setText(t.getText());
        mDraggingSdvPhoto.setImageURI(uriOf(context, t));

        if (adapterHelper.isDragActive(this)) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.INVISIBLE);
        }

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The compact height is 79dp plus vertical padding above and below; if dip2px gives 158px
        // and padding_vertical is 16px, the row is 158 + 2 * 16 = 190px tall.
        int height = UIUtils.dip2px(context, 79)
                + context.getResources().getDimensionPixelSize(R.dimen.padding_vertical) * 2;
        // The params are only reassigned when the height changes, so repeated binds in drag mode
        // do not request a new layout each time.
        if (params.height != height) {
            params.height = height;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * The caption is kept on the paragraph as it is typed; counts and the shadow follow it while the
     * caption has focus.
     */
    @Override
    public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text) {
        // A negative adapter position means the holder has no position in the list, so there is no
        // paragraph to update.
        if (binding || adapterHelper == null || getAdapterPosition() < 0) return;
        adapterHelper.getItem(getAdapterPosition()).setText(text.toString());
        // The paragraph text is always stored, but the cover and the words listener only react
        // while the caption has focus.
        if (wordsCountListener != null && mEtNotes.hasFocus()) {
            if (isOverWordsLimit()) {
                showShadow();
            } else {
                hideShadow();
            }
            // The count is in chars: a caption of two letters and one emoji counts 4, because the
            // emoji is a surrogate pair.
            wordsCountListener.onWordsCountChanged(this, XBBEditorType.IMAGE, text.length());
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(XBBEditorAdapterHelper helper) {
        adapterHelper = helper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        wordsCountListener = listener;
    }

    @OnClick(R.id.view_add_text)
    public void addText(View view) {
        if (adapterHelper != null) {
            // The helper inserts the new content after this row's current position.
            adapterHelper.addText(view, getAdapterPosition());
        }
        // The menu collapses even when no helper is set, so a tap always closes it.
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

    @OnClick(R.id.fl_delete)
    public void onConfirmClicked(View view) {
        // Deleting leaves the menu as it is; the row is expected to leave the list.
        if (adapterHelper != null) {
            adapterHelper.delete(view, getAdapterPosition());
        }
    }

    @Override
    public void onExpanded() {
        if (adapterHelper != null) {
            // The expanded state is stored on the paragraph and read back in setNormal.
            adapterHelper.getItem(getAdapterPosition()).setExpand(true);
        }
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) {
            adapterHelper.getItem(getAdapterPosition()).setExpand(false);
        }
    }

    @Override
    public void showShadow() {
        // Visibility is only set when it changes, so calls on every keystroke cost nothing.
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

    /**
     * Without a helper the caption is never over the limit.
     */
    private boolean isOverWordsLimit() {
        // The limit is exclusive: with a limit of 20, a caption of 20 chars is allowed and one of
        // 21 chars is over.
        return adapterHelper != null && mEtNotes.getText().length() > adapterHelper.getMaximumWordsCount(XBBEditorType.IMAGE);
    }
}
