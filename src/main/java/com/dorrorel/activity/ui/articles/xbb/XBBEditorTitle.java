/*
 * Holds the editable title row of the editor. Each edit is copied into the paragraph, and blank
 * lines are stripped with the cursor clamped to the new length. The title turns bold once it has
 * text. While the title has focus, its length is reported as the TITLE word count. In dragging
 * mode the row collapses to zero height. In normal mode it returns to wrap content and shows a
 * cover when the title passes its limit. Showing the cover also focuses the title.
 */
package com.dorrorel.activity.ui.articles.xbb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorrorel.activity.R;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.XBBParagraph;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;

public class XBBEditorTitle extends XBBViewHolder
        implements XBBEditorAdapterHelperInjector, XBBShadowHelper,
        RecyclerHolderBinder<XBBParagraph>, ExpressionEditText.FocusChangeListener, ExpressionEditText.TextWatcher {

    @BindView(R.id.et_title)
    ExpressionEditText mEtTitle;

    @BindView(R.id.cover)
    View mCover;

    private XBBEditorAdapterHelper adapterHelper;

    private DraggableWordsCountChangeListener wordsCountListener;

    private String pendingText = "";

    public XBBEditorTitle(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xbb_editor_title, parent, false));
        // The holder registers itself as text watcher and focus listener once, here.
        // adapterHelper's listeners are added later, in onBindView.
        mEtTitle.addTextWatcher(this);
        mEtTitle.addFocusChangeListener(this);
    }

    @Override
    public void onBindView(Context context, XBBParagraph data) {
        // adapterHelper must be injected before the first bind, because isDragging below also uses
        // it without a check.
        mEtTitle.addListener(adapterHelper);
        mEtTitle.addFocusChangeListener(adapterHelper);
        mEtTitle.setText(data.getText());

        if (adapterHelper.isDragging(this)) {
            setDragging(context, data);
        } else {
            setNormal(context, data);
        }

    }

    @Override
    public void setNormal(Context context, XBBParagraph data) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);
        }

        // With no listener or a zero title limit, the plain hint is used. Otherwise the limit is
        // formatted into the hint; for example, a limit of 30 fills the placeholder with 30.
        int wordsCount = wordsCountListener == null ? 0 : wordsCountListener.getCountPolicy().getTitleWords();
        if (wordsCount == 0) {
            mEtTitle.setHint(context.getString(R.string.text_speaking_editor_title_hint));
        } else {
            mEtTitle.setHint(context.getString(R.string.text_draggable_title_hint, wordsCount));
        }

        if (isOverWordsLimit()) {
            showShadow();
        } else {
            hideShadow();
        }
        // Places the cursor at the end of the current title.
        mEtTitle.setSelection(mEtTitle.getText().toString().length());
    }

    @Override
    public void setDragging(Context context, XBBParagraph data) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // A height of 0 hides the title row while items are being dragged.
        if (lp.height != 0) {
            lp.height = 0;
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void setDraggableEditorAdapterHelper(XBBEditorAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    @Override
    public void setDraggableEditorWordsCountListener(DraggableWordsCountChangeListener listener) {
        this.wordsCountListener = listener;
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text) {
        wordsCountListener.onTopicInsert(view, text, text.length());
        // When blank lines are found, the stripped text replaces the content. Both selection ends
        // are clamped to its length, so a cursor at 5 in a text that shrinks to 3 characters lands
        // at 3. This branch does not update the item or the counters.
        if (TextUtil.containsBlankLines(text.toString())) {
            int start = view.getSelectionStart();
            int end = view.getSelectionEnd();
            view.setText(TextUtil.removeBlankLines(text.toString()));
            int length = view.getText().length();
            view.setSelection(Math.min(start, length), Math.min(end, length));
        } else {
            if (adapterHelper != null) {
                adapterHelper.getItem(getAdapterPosition()).setText(text.toString());
            }
            // Counts and the cover are updated only while the title has focus.
            if (wordsCountListener != null && mEtTitle.hasFocus()) {
                int wordsCount = text.length();
                if (isOverWordsLimit()) {
                    showShadow();
                } else {
                    hideShadow();
                }
                wordsCountListener.onWordsCountChanged(this, XBBEditorType.TITLE, wordsCount);
            }
            // The bold style is applied only when there is text, so an empty title shows its hint
            // in the normal style.
            if (text.length() > 0) {
                mEtTitle.setTypeface(null, Typeface.BOLD);
            } else {
                mEtTitle.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText view, boolean hasFocus) {
        // When the title gains focus, its current length is reported right away, so the counter
        // switches to the title without waiting for an edit.
        if (view == mEtTitle && hasFocus && wordsCountListener != null) {
            wordsCountListener.onWordsCountChanged(this, XBBEditorType.TITLE, mEtTitle.getText().length());
        }
    }

    @Override
    public void showShadow() {
        if (mCover.getVisibility() != View.VISIBLE) {
            mCover.setVisibility(View.VISIBLE);
        }
        mEtTitle.requestFocus();  // focus title if shadow is showed.
    }

    @Override
    public void hideShadow() {
        if (mCover.getVisibility() == View.VISIBLE) {
            mCover.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the per-type TITLE limit is checked here. The total across the editor is not.
     */
    private boolean isOverWordsLimit() {
        return adapterHelper != null && mEtTitle.getText().length() > adapterHelper.getMaximumWordsCount(XBBEditorType.TITLE);
    }

}
