/*
 * Shows the post title as an editable field in the editor list and writes each accepted edit back
 * into the Paragraph at this holder's adapter position through the injected
 * ParagraphsAdapterHelper. The holder registers itself as text watcher and focus listener once in
 * its constructor, and each bind also adds the helper as a listener. A text change strips blank
 * lines, reports the length to the words-count listener while the field has focus, toggles the
 * cover once the title passes the limit, and switches the font to bold when the title is
 * non-empty. While a drag is active the row collapses to zero height.
 */
package com.dorrorel.activity.ui.discovery.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.xbb.DraggableWordsCountChangeListener;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsAdapterHelper;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorAdapterHelperInjector;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class ParagraphTitleHolder extends ParagraphsViewHolder implements XBBShadowHelper
        , ParagraphsEditorAdapterHelperInjector, RecyclerHolderBinder<Paragraph>, ExpressionEditText.FocusChangeListener
        , ExpressionEditText.TextWatcher {
    @BindView(R.id.et_title)
    public ExpressionEditText mEtTitle;
    @BindView(R.id.cover)
    public View mCover;

    private ParagraphsAdapterHelper adapterHelper;
    private DraggableWordsCountChangeListener wordsCountListener;


    public ParagraphTitleHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_publish_editor_title, viewGroup, false));
        mEtTitle.addTextWatcher(this);
        mEtTitle.addFocusChangeListener(this);
    }

    @Override
    public void onBindView(Context context, Paragraph item) {
        // The helper must be injected before the first bind; it is attached as a listener before
        // setText puts the item's content into the field.
        mEtTitle.addListener(adapterHelper);
        mEtTitle.addFocusChangeListener(adapterHelper);
        mEtTitle.setText(item.getContent());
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

        // Example: a policy limit of 30 yields the formatted hint with 30 in it, while no listener
        // or a limit of 0 falls back to the generic title hint.
        int titleWords = (wordsCountListener == null) ? 0 : wordsCountListener.getCountPolicy().getTitleWords();
        if (titleWords == 0) {
            mEtTitle.setHint(context.getString(R.string.text_speaking_editor_title_hint));
        } else {
            mEtTitle.setHint(context.getString(R.string.text_paragraph_title_hint, titleWords));
        }

        if (exceedsMaxWords()) {
            showShadow();
        } else {
            hideShadow();
        }

        // Puts the cursor after the last character of the current title.
        mEtTitle.setSelection(mEtTitle.getText().toString().length());
    }

    @Override
    public void setDragging(Context context, Paragraph item) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Zero height hides the title entirely during a drag instead of drawing a preview for it.
        if (lp.height != 0) {
            lp.height = 0;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(ParagraphsAdapterHelper helper) {
        adapterHelper = helper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        wordsCountListener = listener;
    }

    @Override
    public void showShadow() {
        if (mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
        // Showing the cover also moves focus into the title field.
        mEtTitle.requestFocus();
    }

    @Override
    public void hideShadow() {
        if (mCover.getVisibility() == View.VISIBLE) {
            mCover.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text) {
        // onTopicInsert receives every change, including ones the next step rejects for containing
        // blank lines.
        if (wordsCountListener != null)
            wordsCountListener.onTopicInsert(view, text, text.length());
        if (TextExtensionKt.containsBlankLines(text.toString())) {
            // The text is replaced with a copy without blank lines and the cursor moved to the
            // end; the item content, counts and typeface are not updated in this branch.
            view.setText(TextUtil.removeBlankLines(text.toString()));
            view.setSelection(view.getText().length());
        } else {
            if (adapterHelper != null)
                adapterHelper.getItem(getAdapterPosition()).setContent(text.toString());
            // The count and cover are only updated while the field has focus, so text set while
            // the field is unfocused, as in onBindView, is not reported.
            if (wordsCountListener != null && mEtTitle.hasFocus()) {
                int length = text.length();
                if (exceedsMaxWords()) {
                    showShadow();
                } else {
                    hideShadow();
                }
                // The constant 1 matches the one exceedsMaxWords passes to getMaximumWordsCount.
                wordsCountListener.onWordsCountChanged(this, 1, length);
            }

            if (text.length() > 0) {
                mEtTitle.setTypeface(null, Typeface.BOLD);
            } else {
                mEtTitle.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText text, boolean focus) {
        // Ignores focus changes from any other edit text and any loss of focus.
        if (text == mEtTitle && focus && wordsCountListener != null) {
            int length = mEtTitle.getText().length();
            wordsCountListener.onWordsCountChanged(this, 1, length);
        }
    }

    private boolean exceedsMaxWords() {
        // Strict greater-than; false while no helper is set.
        return adapterHelper != null && mEtTitle.getText().length() > adapterHelper.getMaximumWordsCount(1);
    }
}
