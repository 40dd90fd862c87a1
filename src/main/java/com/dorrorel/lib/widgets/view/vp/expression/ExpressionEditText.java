/*
 * A text field that, while its expressions flag is on, routes every setText through
 * Expressions.parseExpressions at the current text size, and can cap its measured height. It
 * registers itself as its own click and focus listener only while attached to a window. It passes
 * those events, and each text change, to lazily created lists of its nested Listener, TextWatcher
 * and FocusChangeListener callbacks. The public setOnClickListener is blocked, so outside click
 * handling must go through addListener.
 */
package com.dorrorel.lib.widgets.view.vp.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public class ExpressionEditText extends AppCompatEditText implements View.OnClickListener, View.OnFocusChangeListener {

    // Read once from XML with a default of true. Changing it later affects only later setText
    // calls; text already shown is not parsed again.
    private boolean expressionsEnabled;

    // Pixel cap read by onMeasure. It is -1 when the attribute is absent, and any value of 0 or
    // less turns the cap off.
    private int maxHeight;

    // Maximum length from XML, -1 when unset; in this class it is read only through getMaxLength.
    private int maxLength;

    // These callback lists stay null until the first matching add call, so every dispatch checks
    // for null. contains uses equals, so an equal callback is never stored twice.
    private List<Listener> listeners;

    private List<TextWatcher> textWatchers;

    private List<FocusChangeListener> focusChangeListeners;

    public ExpressionEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ExpressionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpressionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpressionEditText);
        expressionsEnabled = ta.getBoolean(R.styleable.ExpressionEditText_eet_enable_expressions, true);
        maxHeight = ta.getDimensionPixelSize(R.styleable.ExpressionEditText_eet_max_height, -1);
        maxLength = ta.getInt(R.styleable.ExpressionEditText_eet_max_length, -1);
        ta.recycle();
        // Text applied by the super constructor was set before the flag was read.
        if (expressionsEnabled && getText() != null && getText().length() > 0) {
            // Goes through the overridden setText, so the text from XML gets parsed with this
            // view's text size.
            setText(getText());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers through super because this class's own setOnClickListener throws. Registering
        // here means callbacks run only while the view is attached, and detaching clears them
        // again.
        super.setOnClickListener(this);
        super.setOnFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        super.setOnClickListener(null);
        super.setOnFocusChangeListener(null);
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces a larger or unspecified parent height spec with AT_MOST maxHeight, e.g. maxHeight
        // 300 lets the view measure at most 300 px, even when the parent offered EXACTLY 500. A
        // smaller parent limit is kept.
        if (maxHeight > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Also reached when the superclass constructor sets the initial text, before any watcher
        // can exist, which the null check covers. Watchers receive the full text, not the changed
        // range.
        if (textWatchers != null) {
            for (TextWatcher watcher : textWatchers) {
                watcher.onExpressionEditTextChanged(this, text);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Blocked so nothing can replace the internal listener installed in onAttachedToWindow;
        // outside click handling goes through addListener.
        throw new IllegalStateException("该控件不支持点击事件，请使用ExpressionEditText.Listener代替");
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // During the superclass constructor this runs with expressionsEnabled still false, so the
        // text passes through unparsed until init sets it again. The text size is truncated to
        // whole pixels, and the last argument here is always true.
        text = expressionsEnabled ?
                Expressions.parseExpressions(getContext(), text, (int) getTextSize(), true) : text;
        super.setText(text, type);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the dispatch to all registered
        // listeners.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onExpressionEditTextClick(this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListeners != null) {
            for (FocusChangeListener focusChangeListener : focusChangeListeners) {
                focusChangeListener.onExpressionEditTextFocused(this, hasFocus);
            }
        }
    }

    /**
     * 添加外部点击监听
     */
    public void addListener(Listener l) {
        if (l == null) return;

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Adding the same listener twice registers it once, so it is notified once per click.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * 删除添加的监听
     */
    public void removeListener(Listener l) {
        if (l == null) return;

        if (listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * 添加输入过滤监听
     */
    public void addTextWatcher(TextWatcher t) {
        if (t == null) return;

        if (textWatchers == null) {
            textWatchers = new ArrayList<>();
        }

        if (!textWatchers.contains(t)) {
            textWatchers.add(t);
        }
    }

    /**
     * 删除添加的输入过滤监听
     */
    public void removeTextWatcher(TextWatcher t) {
        if (t == null) return;

        if (textWatchers != null) {
            textWatchers.remove(t);
        }
    }

    /**
     * 添加获得焦点回调
     */
    public void addFocusChangeListener(FocusChangeListener listener) {
        if (listener == null) return;

        if (focusChangeListeners == null) {
            focusChangeListeners = new ArrayList<>();
        }

        if (!focusChangeListeners.contains(listener)) {
            focusChangeListeners.add(listener);
        }
    }

    /**
     * 删除添加的监听
     */
    public void removeFocusChangeListener(FocusChangeListener listener) {
        if (listener == null) return;

        if (focusChangeListeners != null) {
            focusChangeListeners.remove(listener);
        }
    }

    /**
     * 设置是否使用表情解析机制
     */
    public void setExpressionsEnable(boolean expressionsEnable) {
        this.expressionsEnabled = expressionsEnable;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Stored for onMeasure instead of being passed to TextView's own setMaxHeight. A value of
        // 0 or less removes the cap.
        this.maxHeight = maxHeight;
        // onMeasure reads the cap for every layout height, so any change needs a relayout.
        requestLayout();
    }

    /**
     * 是否使用表情
     */
    public boolean isExpressionsEnable() {
        return expressionsEnabled;
    }

    public interface Listener {
        void onExpressionEditTextClick(ExpressionEditText view);
    }

    public interface TextWatcher {
        void onExpressionEditTextChanged(ExpressionEditText view, CharSequence text);
    }

    public interface FocusChangeListener {
        void onExpressionEditTextFocused(ExpressionEditText view, boolean hasFocused);
    }
}
