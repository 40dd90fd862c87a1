/*
 * Shows the draft's forum, topic and car series in one editor row and passes taps on them to a
 * ParagraphsEditorUIHelper. Each TextView is marked selected when it holds a value, and that flag
 * decides whether a tap asks to remove the value or to choose one. setNormal reads the three
 * values from the helper's draft, so the helper must be set before binding or every field shows
 * its hint.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;

/**
 * The editor's last row: the post's forum, topic and car series. Tapping an empty one chooses it
 * (type 1 forum, 2 topic, 3 series); tapping its remove mark clears it.
 */
public class ParagraphBottomExtendHolder extends ParagraphsViewHolder implements RecyclerHolderBinder<Paragraph> {

    TextView mTvForum;
    TextView mTvTopic;
    TextView mTvCarSeries;

    private ParagraphsEditorUIHelper uiHelper;

    public ParagraphBottomExtendHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paragraph_editor_bottom_extend, parent, false));
        mTvForum = itemView.findViewById(R.id.tv_paragraph_extend_forum);
        mTvTopic = itemView.findViewById(R.id.tv_paragraph_extend_topic);
        mTvCarSeries = itemView.findViewById(R.id.tv_paragraph_extend_series);
        // The numbers 1, 2 and 3 are the type codes handed to onBottomItemClick and used by show
        // to pick the hint.
        bindClick(mTvForum, 1);
        bindClick(mTvTopic, 2);
        bindClick(mTvCarSeries, 3);
    }

    private void bindClick(final TextView view, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiHelper == null) return;
                // A chosen value is removed by the tap; an empty one opens its selector.
                boolean remove = view.isSelected();
                uiHelper.onBottomItemClick(type, remove);
                if (remove) {
                    // A removal clears the field here at once; a chosen value appears only when
                    // updateForum, updateTopic or updateCarSeries is called.
                    show(view, null, type);
                }
            }
        });
    }

    public void setParagraphsEditorUIHelper(ParagraphsEditorUIHelper uiHelper) {
        this.uiHelper = uiHelper;
    }

    public void updateForum(String forumName) {
        show(mTvForum, forumName, 1);
    }

    public void updateTopic(String topicName) {
        show(mTvTopic, topicName, 2);
    }

    public void updateCarSeries(String carSeries) {
        show(mTvCarSeries, carSeries, 3);
    }

    private void show(TextView view, String value, int type) {
        // A null or empty value counts as not chosen; for example "Touring" shows as "Touring  ×"
        // and is selected, while null shows the type's hint.
        boolean chosen = !TextUtils.isEmpty(value);
        view.setSelected(chosen);
        if (chosen) {
            view.setText(value + "  ×");
        } else {
            // Any type other than 1 or 2 falls to the series hint.
            int hint = type == 1 ? R.string.text_paragraph_extend_forum
                    : type == 2 ? R.string.text_paragraph_extend_topic : R.string.text_paragraph_extend_series;
            view.setText(hint);
        }
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        setNormal(context, item);
    }

    @Override
    public void setNormal(Context context, Paragraph paragraph) {
        // With no helper or no draft, all three fields fall back to their hints; the paragraph
        // argument is not read.
        Draft draft = uiHelper == null ? null : uiHelper.getDraft();
        updateForum(draft == null ? null : draft.getForumName());
        updateTopic(draft == null ? null : draft.getTopicName());
        updateCarSeries(draft == null ? null : draft.getSeriesName());
    }

    @Override
    public void setDragging(Context context, Paragraph paragraph) {
        setNormal(context, paragraph);
    }
}
