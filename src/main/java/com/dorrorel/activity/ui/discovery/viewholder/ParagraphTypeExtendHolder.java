/*
 * Shows three post-type choices in the editor list; tapping one passes a fixed type code (2, 3 or
 * 4) and the holder's adapter position to the injected ParagraphsEditorUIHelper. Clicks are gated
 * by clickEnabled, which starts false, is cleared by each accepted click and can only be set again
 * from outside through setClickEnabled. During a drag the row collapses to zero height; otherwise
 * it wraps its content.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

public class ParagraphTypeExtendHolder extends ParagraphsViewHolder implements ParagraphsEditorAdapterHelperInjector, RecyclerHolderBinder<Paragraph> {
    @BindView(R.id.view_type_vote)
    LinearLayout mTypeVote;
    @BindView(R.id.view_type_activity)
    LinearLayout mTypeGame;
    @BindView(R.id.view_type_answer)
    LinearLayout mTypeAnswer;

    private ParagraphsAdapterHelper adapterHelper;
    private ParagraphsEditorUIHelper uiHelper;
    /**
     * Starts false, so taps do nothing until setClickEnabled(true) is called; each accepted tap
     * clears it again.
     */
    private boolean clickEnabled = false;

    public ParagraphTypeExtendHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_publish_editor_type_extend, viewGroup, false));
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        // The adapter helper must be injected before binding; it is used without a null check.
        if (adapterHelper.isDragging(this)) {
            setDragging(context, item);
        } else {
            setNormal(context, item);
        }
    }

    @Override
    public void setNormal(Context context, Paragraph item) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void setDragging(Context context, Paragraph item) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp.height != 0) {
            lp.height = 0;
            itemView.setLayoutParams(lp);
        }
    }

    @OnClick(R.id.view_type_vote)
    public void typeVoteSelected() {
        // Example: after setClickEnabled(true), a first tap calls onPostTypeChange and clears the
        // flag, so a second tap is ignored until the flag is set again; without a UI helper no tap
        // is accepted and the flag stays as it is.
        if (uiHelper != null && clickEnabled) {
            clickEnabled = false;
            uiHelper.onPostTypeChange(2, getAdapterPosition());
        }
    }

    @OnClick(R.id.view_type_activity)
    public void typeActivitySelected() {
        if (uiHelper != null && clickEnabled) {
            clickEnabled = false;
            uiHelper.onPostTypeChange(3, getAdapterPosition());
        }
    }

    @OnClick(R.id.view_type_answer)
    public void typeAnswerSelected() {
        if (uiHelper != null && clickEnabled) {
            clickEnabled = false;
            uiHelper.onPostTypeChange(4, getAdapterPosition());
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper) {
        adapterHelper = helper;
    }

    public void setParagraphsEditorUIHelper(ParagraphsEditorUIHelper helper) {
        uiHelper = helper;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
    }
}
