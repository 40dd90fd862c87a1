/*
 * A collapsible comment input panel that grows the inner comment layout from height 0 up to the
 * height the inflated layout declared, and shrinks it back, with a 200 ms value animation. open()
 * and close() each report a "starting" state and then a "finished" state to the
 * StateChangeListener, and the shared animating flag makes any call that arrives mid-animation
 * return early. A KeyboardResizer, created only when the context is an Activity, shows and hides
 * the soft keyboard as the edit text gains and loses focus. Text edits go to an optional delegate
 * TextWatcher and also enable or disable the send button. The host should forward onResume,
 * onPause and dispose.
 */
package com.norrarel.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.lib.widgets.view.text.ListenerEditText;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

@NBSInstrumented
public class InputView extends RelativeLayout implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, KeyboardResizerCallBacks {
    private LinearLayout commentLayout;
    /**
     * 输入框是否全屏显示
     */
    private boolean fullScreen = true;
    private ListenerEditText editText;
    private RelativeLayout bodyLayout;
    private WordNumberTextView wordCountView;
    /**
     * The comment layout's own params object. setHeight mutates its height in place and isOpened
     * reads it, so the height stored here is the panel's current height.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Read from the layout params in initViews before setHeight(0) overwrites them, so it keeps
     * the height the layout file declared and is the end value of every open animation.
     */
    private int openHeight; // 输入窗完整高度
    private ValueAnimator animator;
    private Listener listener;
    private StateChangeListener stateChangeListener;
    /**
     * Set true before an open or close animation starts and false in its end handler; open and
     * close both return early while it is set.
     */
    private boolean animating; // 是否正在执行动画
    private TransitionDrawable transitionDrawable;
    private TextWatcher textWatcher;

    private KeyboardResizer keyboardResizer;

    private boolean keyboardVisible = false;
    private TextView sendButton;

    private Map<String, Object> delayParams;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            // SOURCE retention makes this a lint-only check that values passed to onStateChanged
            // are one of the four constants below.
            STATE_OPENED,
            STATE_CLOSED,
            STATE_CLOSE,
            STATE_OPEN
    })
    public @interface State {
    }

    /*
  已经完全展开
 */
    public static final int STATE_OPENED = 1;
    /**
     * 完全关闭
     */
    public static final int STATE_CLOSED = 0;
    /**
     * 正在关闭
     */
    public static final int STATE_CLOSE = 2;
    /**
     * 正在展开
     */
    public static final int STATE_OPEN = 3;

    public void onResume() {
        // The resizer exists only for Activity contexts (see initViews), so the same check guards
        // every forwarding call.
        if (keyboardResizer != null && getContext() instanceof Activity)
            keyboardResizer.onResume((Activity) getContext());
    }

    public void onPause() {
        if (keyboardResizer != null && getContext() instanceof Activity)
            keyboardResizer.onPause((Activity) getContext());
    }

    public void dispose() {
        // Detaches the word counter and this view's own text watcher, and clears listener so a
        // later close does not call onSend or onClose. The state listener and delegate watcher are
        // not cleared here.
        wordCountView.unregister(editText);
        editText.removeTextChangedListener(this);
        this.listener = null;

        if (keyboardResizer != null && getContext() instanceof Activity)
            keyboardResizer.onDestroy((Activity) getContext());
    }

    /**
     * 响应{@link Activity#onBackPressed()}，如果点击了返回键，则关闭输入法
     *
     * @return 是否处理了返回事件
     */
    public boolean onBackPressed() {
        // isOpened is true for any nonzero height. During an open animation this still returns
        // true, but close() only hides the keyboard because animating is set.
        if (isOpened()) {
            close();
            return true;
        }

        return false;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 设置状态改变监听器
     */
    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public InputView(Context context) {
        super(context);
        initViews(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    public void setDelayParams(Map<String, Object> delayParams) {
        this.delayParams = delayParams;
    }

    public Map<String, Object> getDelayParams() {
        return delayParams;
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Same elevation rule as in initViews: 100 when full screen, else 0.
        ViewCompat.setElevation(this, this.fullScreen ? 100 : 0);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // The root view is its own click listener (set in initViews), so a tap on the panel
        // outside its child controls collapses it.
        if (view == this) {
            close();
        }

        if (id == R.id.edt_comment && keyboardResizer != null) {
            keyboardResizer.showSoftInput();
        }

        if (id == R.id.btn_send) {
            // Sends only non-empty text. close() runs first; it does not clear the text, so
            // content still holds what was typed.
            if (listener != null && editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                close();
                CharSequence content = editText != null ? editText.getText().toString() : "";
                listener.onSend(content);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // open() requests focus at the end of its animation, and that focus change is what raises
        // the keyboard here.
        if (view == editText && keyboardResizer != null) {
            if (hasFocus) {
                keyboardResizer.showSoftInput();
            } else {
                keyboardResizer.hideSoftInput();
            }
        }
    }

    /**
     * 折叠输入框
     */
    public void close() {
        close(true);
    }

    /**
     * 折叠输入框
     *
     * @param animation 是否执行动画
     */
    public void close(boolean animation) {

        // The keyboard is hidden even when a running animation makes this call return on the next
        // line.
        if (keyboardResizer != null) {
            keyboardResizer.hideSoftInput();
        }

        if (animating) return;

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(STATE_CLOSE);
        }

        animating = true;

        cancelAnimation();

        // Starts from the layout's current measured height. A zero duration still goes through the
        // animator, so the end handler (INVISIBLE, onClose, STATE_CLOSED) always runs.
        animator = ValueAnimator.ofFloat(commentLayout.getHeight(), 0).setDuration(animation ? 200 : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onClose();
                }

                animating = false;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(STATE_CLOSED);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Routing cancel into the end handler makes sure animating is reset and the final
                // callbacks run even if the animator is cancelled.
                onAnimationEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(((Float) animator.getAnimatedValue()).intValue());
            }
        });
        animator.start();

        if (transitionDrawable != null) {
            transitionDrawable.reverseTransition(animation ? 200 : 0);
        }
    }

    /**
     * 打开输入框
     */
    public void open() {
        open(true);
    }

    /**
     * 打开输入框
     *
     * @param animation 是否执行过程动画
     */
    public void open(boolean animation) {

        if (animating) return;

        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(STATE_OPEN);
        }

        animating = true;

        //执行过程动画
        cancelAnimation();
        // The panel is made visible before the height grows from 0, so the growth can be seen.
        setVisibility(VISIBLE);

        // The animation runs from 0 to the height captured in initViews, not from the current
        // height.
        animator = ValueAnimator
                .ofFloat(0, openHeight)
                .setDuration(animation ? 200 : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Requesting focus triggers onFocusChange, which shows the soft keyboard through
                // the resizer.
                editText.requestFocus();
                animating = false;

                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(STATE_OPENED);
                }
            }

            //取消后，关闭最终变变现，直接运行onAnimationEnd方法
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(((Float) animator.getAnimatedValue()).intValue());
            }
        });
        animator.start();

        if (transitionDrawable != null) {
            transitionDrawable.startTransition(animation ? 200 : 0);
        }
    }

    /**
     * 输入框是否展开
     */
    public boolean isOpened() {
        // True for any nonzero height, including the intermediate heights reached during either
        // animation.
        return layoutParams != null && layoutParams.height != 0;
    }

    /**
     * 设置文字提示
     */
    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * 设置文字
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * 获取输入框
     */
    public ListenerEditText getEt () {
        return editText;
    }

    /**
     * 获取输入的Text
     */
    public CharSequence getText() {
        // Returns the edit text's live Editable, not a copy; later edits show up through it.
        return editText.getText();
    }

    /**
     * 清空输入的Text
     */
    public void clearText() {
        editText.setText(null);
    }

    /**
     * set text watcher for input editText
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        // Only one delegate is kept; a new call replaces the previous one, and null stops
        // forwarding.
        this.textWatcher = textWatcher;
    }


    public boolean isExceed() {
        return wordCountView.isExceed();
    }

    //**********************************************************************************************
    //      初始化相关
    //**********************************************************************************************

    private void initViews(Context context, AttributeSet attrs) {
        // Attaches the layout to this view, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.layout_comment, this, true);
        findViewById(R.id.btn_send).setOnClickListener(this);
        setOnClickListener(this);

        editText = (ListenerEditText) findViewById(R.id.edt_comment);
        wordCountView = findViewById(R.id.tv_count);
        commentLayout = findViewById(R.id.ll_comment_live);
        sendButton = findViewById(R.id.btn_send);
        bodyLayout = findViewById(R.id.rl_body);

        wordCountView.register(editText);
        editText.setOnFocusChangeListener(this);
        editText.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        editText.addTextChangedListener(this);

        // The params must be captured before setHeight(0) below, which overwrites their height;
        // otherwise openHeight would be 0.
        if (commentLayout != null) {
            layoutParams = commentLayout.getLayoutParams();
            openHeight = layoutParams.height;
        }

        if (getContext() instanceof Activity) {
            keyboardResizer = new KeyboardResizer((Activity) getContext(), null, this);
        }

        ViewCompat.setElevation(this, fullScreen ? 100 : 0);

        // Starts collapsed, so isOpened is false until the first open().
        setHeight(0);
    }

    private void cancelAnimation() {
        // Cancelling fires the old animator's cancel listener, which runs that animation's end
        // handler before the reference is dropped.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    private void setHeight(int height) {
        layoutParams.height = height;
        // Reassigning the mutated params is what makes the layout re-measure with the new height.
        commentLayout.setLayoutParams(layoutParams);
    }

    //**********************************************************************************************
    //      接口相关
    //**********************************************************************************************

    public interface Listener {
        /**
         * called when send button is clicked
         */
        void onSend(CharSequence text);

        /**
         * called when view is hide
         */
        void onClose();
    }

    /**
     * Receives STATE_OPEN or STATE_CLOSE when an animation starts and STATE_OPENED or STATE_CLOSED
     * when it ends.
     */
    public interface StateChangeListener {
        /**
         * called when state is changed
         */
        void onStateChanged(@State int state);
    }


    //**********************************************************************************************
    //      TextWatcher接口
    //**********************************************************************************************

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The delegate is called first, then the send button is refreshed from the new text.
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }

        updateSendButton(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    private void updateSendButton(CharSequence s) {
        if (sendButton != null) {
            // When isStrictEmpty reports the text as empty, the button is disabled and drawn with
            // the dark pressed color; otherwise it is enabled and drawn blue.
            if (TextExtensionKt.isStrictEmpty(s)) {
                sendButton.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.color_background_dark_pressed));
                sendButton.setEnabled(false);
            } else {
                sendButton.setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.color_blue_normal));
                sendButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
        // Only the visibility flag is recorded; the keyboard height is ignored.
        keyboardVisible = isShow;
    }
}
