/*
 * Holds one editable vote option row, made of a numbered label, an expression editor for the
 * option text, and a delete button. Edits go from the editor's text watcher into the item fetched
 * through ParagraphVoteHolderHelper, which is then told that the vote changed. Edits and focus
 * also report the text length to an optional words-count listener, checked against adapterHelper's
 * limit. The two setters must be called before length reports and limit checks take effect.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.ParagraphVoteItemInfo;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class ParagraphVoteItemInfoHolder extends RecyclerView.ViewHolder implements XBBShadowHelper,
        ExpressionEditText.FocusChangeListener, ExpressionEditText.TextWatcher {

    private DraggableWordsCountChangeListener wordsCountListener;
    private ParagraphsAdapterHelper adapterHelper;

    ExpressionEditText optionEditText;
    TextView indexView;

    FrameLayout deleteView;

    private ParagraphVoteHolderHelper holderHelper;

    public ParagraphVoteItemInfoHolder(View itemView, ParagraphVoteHolderHelper holderHelper) {
        super(itemView);
        this.holderHelper = holderHelper;
        optionEditText = itemView.findViewById(R.id.eet_vote_item_info);
        indexView = itemView.findViewById(R.id.vote_item_index);
        deleteView = itemView.findViewById(R.id.vote_item_delete);
        optionEditText.addTextWatcher(this);
        optionEditText.addFocusChangeListener(this);

    }


    public void onBindView(ParagraphVoteItemInfo info, int position,
                           final ParagraphVoteItemAdapter adapter) {
        // Position 0 gives the label "选项1", so the number follows the bind position rather than
        // anything stored in the item.
        indexView.setText("选项" + (position + 1));
        optionEditText.setText(info.getOptionVal());
        // The listener reads getAdapterPosition at click time, so it deletes the row where the
        // holder currently sits, not the position passed to this bind.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderHelper != null) {
                    holderHelper.onItemDelete(getAdapterPosition());
                }
            }
        });
    }


    @Override
    public void showShadow() {

    }

    @Override
    public void hideShadow() {

    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText editText, CharSequence text) {
        // remove blank lines
        if (TextExtensionKt.containsBlankLines(text.toString())) {
            // The selection is saved before the text is replaced and clamped to the shorter result
            // afterwards; for example, a caret at 10 in text cleaned down to 7 characters ends up
            // at 7.
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            editText.setText(TextUtil.removeBlankLines(text.toString()));
            int length = editText.getText().length();
            editText.setSelection(Math.min(start, length), Math.min(end, length));
            // Returning here skips the item update and the count report for text that still had
            // blank lines.
            return;
        }
        if (holderHelper != null) {
            // The item is looked up by its current adapter position, so the stored option stays
            // with the row even after deletions shift it.
            ParagraphVoteItemInfo item = holderHelper.getItem(getAdapterPosition());
            item.setOptionVal(text.toString());
            holderHelper.voteInfoChange();
        }
        // notify status
        if (wordsCountListener != null && optionEditText.hasFocus()) {
            int wordsCount = text.length();

            if (exceedsMaxWords()) {
                showShadow();
            } else {
                hideShadow();
            }
            wordsCountListener.onWordsCountChanged(this, type_topic, wordsCount);
        }
    }

    private boolean exceedsMaxWords() {
        // With no adapterHelper the limit is never exceeded; with a maximum of 20, a 25-character
        // text gives true.
        return adapterHelper != null &&
                optionEditText.getText().length() > adapterHelper.getMaximumWordsCount(type_topic);
    }

    private static final int type_topic = 1;

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText editText, boolean hasFocus) {
        // Losing focus reports nothing; only gaining focus pushes the current length.
        if (editText == optionEditText && hasFocus) {
            // display words count when gained focus
            if (wordsCountListener != null) {
                wordsCountListener.onWordsCountChanged(this, type_topic, optionEditText.getText().length());
            }
        }
    }

    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener wordsCountListener) {
        this.wordsCountListener = wordsCountListener;
    }
}
