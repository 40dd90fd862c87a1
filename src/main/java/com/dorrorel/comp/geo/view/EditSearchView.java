/*
 * A search box that swaps the read-only label of the base search bar for an editable field with a
 * clear icon, and reports every text change to one registered listener. The base class inflates
 * the shared layout in onFinishInflate, and this class then finds the field, clear icon and label
 * inside it. Themes are applied over the base colours, and dispose detaches the watcher and the
 * listener.
 */
package com.dorrorel.comp.geo.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.comp.geo.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;

public class EditSearchView extends SearchView {

    public EditText       editText;
    /**
     * Looks up the same view id as the private label in SearchView, so both fields refer to one
     * view, which this class hides.
     */
    public TextView       tvSearch;
    private TextWatcher      textWatcher;
    public ImageView      ivClear;
    private OnTextChangeListener textChangeListener;

    public EditSearchView(Context context) {
        super(context);
    }

    public EditSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run after super.onFinishInflate, because the views looked up here live in the
        // layout the base class has just inflated and added; before that, mContent is null and the
        // lookups find nothing.
        initViews();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications without removing the watcher.
     */
    public void setListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void changeTheme() {
        // The base call runs first so the secondary background set next replaces the button
        // selector it put on mContent. This needs onFinishInflate to have run, or editText and
        // ivClear are still null.
        super.changeTheme();
        mContent.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr
                .color_background_secondary_normal, R.color.color_background_secondary_normal));
        editText.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R
                .color.color_text_primary));
        editText.setHintTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_secondary, R
                .color.color_text_secondary));
        ivClear.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_clear_input_selector,
                R.drawable.ic_clear_input_selector));
    }

    /**
     * Takes a string resource id, not text, and needs the views to be found first.
     */
    public void setHint(int hint) {
        editText.setHint(hint);
    }

    private void initViews() {
        mContent.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr
                .color_background_secondary_normal, R.color.color_background_secondary_normal));
        editText = (EditText) findViewById(R.id.et_sv_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvSearch = (TextView) findViewById(R.id.tv_sv_search);

        // The shared layout holds both the label and the edit field; this subclass shows the field
        // and clear icon and removes the label from layout.
        editText.setVisibility(VISIBLE);
        ivClear.setVisibility(VISIBLE);
        tvSearch.setVisibility(GONE);

        tvSearch.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_text_primary, R
                .color.color_text_primary));

        // The watcher is kept in a field so dispose can remove this exact instance. The listener
        // gets the live Editable, so its contents change with later edits.
        textWatcher = new SimpleTextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null)
                    textChangeListener.onTextChange(s);
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Calling this twice is harmless; textWatcher stays set, so the second removal finds nothing
     * to remove.
     */
    public void dispose() {
        if (textWatcher != null)
            editText.removeTextChangedListener(textWatcher);
        this.textChangeListener = null;
    }

    public interface OnTextChangeListener {
        void onTextChange(CharSequence s);
    }

}
