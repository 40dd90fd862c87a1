/*
 * Binds one picture paragraph of the editor and writes what the user does in the row back to it
 * through a ParagraphsAdapterHelper. The row has two looks: the normal layout with the picture, an
 * editable caption and an insert menu, and the dragging layout with a thumbnail, the caption as
 * plain text and a mask. onBindView picks the look from the helper's drag state, while caption
 * edits and the menu's open state are stored on the paragraph at the holder's adapter position, so
 * they survive rebinding. Every helper call is skipped while no helper has been injected.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.activity.view.ExpandableActionMenu;
import com.dorrorel.activity.view.PublishExpandableActionMenu;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

import java.io.File;

/**
 * Editor row for a picture paragraph: the picture with its caption (notes) and the menu that
 * inserts text or pictures after it; while rows are reordered it shrinks to a thumbnail with the
 * caption, like the video row.
 */
public class ParagraphImageHolder extends ParagraphsViewHolder implements XBBShadowHelper,
        ParagraphsEditorAdapterHelperInjector, ExpandableActionMenu.Listener, RecyclerHolderBinder<Paragraph> {

    SimpleDraweeView mSdvPhoto;
    public RelativeLayout mNormalLayout;
    public FrameLayout mDragHandleContainer;
    public SimpleDraweeView mDraggingSdvPhoto;
    public EditText mEtNotes;
    TextView mTvNotes;
    RelativeLayout mDraggingLayout;
    FrameLayout mMask;
    PublishExpandableActionMenu mEam;
    public ImageView mDraggingIv;
    View mCover;

    private ParagraphsAdapterHelper adapterHelper;
    /**
     * True only while setNormal puts the stored caption into mEtNotes, so the watcher does not
     * treat that setText as typing.
     */
    private boolean binding;

    public ParagraphImageHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paragraph_editor_image, parent, false));
        mSdvPhoto = itemView.findViewById(R.id.sdv_photo);
        mNormalLayout = itemView.findViewById(R.id.normal_layout);
        mDragHandleContainer = itemView.findViewById(R.id.fl_drag_handle);
        mDraggingSdvPhoto = itemView.findViewById(R.id.dragging_sdv_photo);
        mEtNotes = itemView.findViewById(R.id.et_notes);
        mTvNotes = itemView.findViewById(R.id.tv_notes);
        mDraggingLayout = itemView.findViewById(R.id.dragging_layout);
        mMask = itemView.findViewById(R.id.mask);
        mEam = itemView.findViewById(R.id.eam);
        mDraggingIv = itemView.findViewById(R.id.dragging_iv);
        mCover = itemView.findViewById(R.id.cover);
        mEam.setListener(this);
        mEtNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caption is kept on the paragraph as it is typed, not when the row is bound.
                if (binding || adapterHelper == null || getAdapterPosition() < 0) return;
                adapterHelper.getItem(getAdapterPosition()).setNote(s.toString());
            }
        });
        itemView.findViewById(R.id.view_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each insert action passes this row's current adapter position, then folds the
                // menu.
                if (adapterHelper != null) adapterHelper.addText(v, getAdapterPosition());
                mEam.setCollapse(false);
            }
        });
        itemView.findViewById(R.id.view_add_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterHelper != null) adapterHelper.addPhotos(v, getAdapterPosition());
                mEam.setCollapse(false);
            }
        });
        itemView.findViewById(R.id.view_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterHelper != null) adapterHelper.takePhoto(v, getAdapterPosition());
                mEam.setCollapse(false);
            }
        });
        itemView.findViewById(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterHelper != null) adapterHelper.delete(v, getAdapterPosition());
            }
        });
    }

    private static Uri uriOf(Paragraph item) {
        String path = item.getDisplayPath();
        // A null path is treated as empty and, not starting with http, goes down the file branch.
        if (path == null) path = "";
        // Remote paths go through FrescoUtil.uri; local ones become a file Uri for the same path.
        return path.startsWith("http") ? FrescoUtil.uri(path) : UriUtil.getUriForFile(new File(path));
    }

    @Override
    public void setNormal(Context context, Paragraph item) {
        mNormalLayout.setVisibility(View.VISIBLE);
        mDraggingLayout.setVisibility(View.GONE);
        Uri uri = uriOf(item);
        mSdvPhoto.setImageURI(uri);
        // The thumbnail is loaded as well, so it is ready when the row switches to the dragging
        // look.
        mDraggingSdvPhoto.setImageURI(uri);
        binding = true;
        mEtNotes.setText(item.getNote());
        binding = false;
        // Rebinding always clears the shadow cover that showShadow may have left visible.
        hideShadow();
        // The menu is restored from the paragraph's stored flag, which onExpanded and onCollapsed
        // keep in step with the menu.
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
        mTvNotes.setText(item.getNote());
        mDraggingSdvPhoto.setImageURI(uriOf(item));
        // Only the row the helper reports as drag-active gets the mask; the others hide it with
        // INVISIBLE, which keeps its space.
        mMask.setVisibility(adapterHelper != null && adapterHelper.isDragActive(this) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        // Either drag state of the helper gives the dragging look; without a helper the row is
        // always drawn normal.
        if (adapterHelper != null && (adapterHelper.isDragging(this) || adapterHelper.isDragActive(this))) {
            setDragging(context, item);
        } else {
            setNormal(context, item);
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper) {
        adapterHelper = helper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
    }

    @Override
    public void onExpanded() {
        // Stores the open state on the paragraph, so a later rebind of this position reopens the
        // menu.
        if (adapterHelper != null) adapterHelper.getItem(getAdapterPosition()).setExpand(true);
    }

    @Override
    public void onCollapsed() {
        if (adapterHelper != null) adapterHelper.getItem(getAdapterPosition()).setExpand(false);
    }

    @Override
    public void showShadow() {
        // mCover is the shadow; toggling it between VISIBLE and INVISIBLE leaves the layout
        // unchanged.
        mCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShadow() {
        mCover.setVisibility(View.INVISIBLE);
    }
}
