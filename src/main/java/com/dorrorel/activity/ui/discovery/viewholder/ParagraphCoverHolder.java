/*
 * Shows the cover picture in the editor's first row and forwards taps on its replace button to the
 * ParagraphsAdapterHelper set through the injector method. setNormal turns the paragraph's display
 * path into a URI that SimpleDraweeView can load, and setDragging draws the same thing; the tip's
 * visibility is left to callers of updateCoverTips.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

/**
 * The editor's first row: the post's cover picture, with a button that replaces it and a tip shown
 * after the post type changed.
 */
public class ParagraphCoverHolder extends ParagraphsViewHolder
        implements ParagraphsEditorAdapterHelperInjector, RecyclerHolderBinder<Paragraph> {

    SimpleDraweeView mSdvCover;
    TextView mTvReplace;
    TextView mTvCoverTips;

    private ParagraphsAdapterHelper adapterHelper;

    public ParagraphCoverHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paragraph_editor_cover, parent, false));
        mSdvCover = itemView.findViewById(R.id.sdv_paragraph_cover);
        mTvReplace = itemView.findViewById(R.id.tv_paragraph_cover_replace);
        mTvCoverTips = itemView.findViewById(R.id.tv_paragraph_cover_tips);
        mTvReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a helper is injected, taps on replace do nothing.
                if (adapterHelper != null) {
                    adapterHelper.onReplaceCoverClicked(v);
                }
            }
        });
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper) {
        this.adapterHelper = helper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
    }

    public void updateCoverTips(boolean show) {
        // GONE rather than INVISIBLE, so the hidden tip takes no space in the row.
        mTvCoverTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        setNormal(context, item);
    }

    @Override
    public void setNormal(Context context, Paragraph paragraph) {
        String path = paragraph == null ? null : paragraph.getDisplayPath();
        // A null paragraph or an empty path clears the picture.
        if (TextUtils.isEmpty(path)) {
            mSdvCover.setImageURI((String) null);
        } else if (path.startsWith("http")) {
            mSdvCover.setImageURI(path);
        } else {
            mSdvCover.setImageURI("file://" + path);
        }
    }

    /**
     * The cover never moves, so it looks the same while the other rows are dragged.
     */
    @Override
    public void setDragging(Context context, Paragraph paragraph) {
        setNormal(context, paragraph);
    }
}
