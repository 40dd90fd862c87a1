/*
 * An expression picker panel: a LinearLayout fixed at 218 dp that inflates a tab strip, a
 * ViewPager of expression pages and a delete button. The icons array drives both the tab icons and
 * the page count, so cutting it to one entry when the Luca attribute is off removes the second tab
 * and its page together. The delete button backspaces whichever EditText has focus. open and close
 * set visibility, which notifies the visibility listener, and then notify the state listener.
 */
package com.dorrorel.lib.widgets.view.vp.expression;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionKeyboard extends LinearLayout {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private ImageView deleteButton;

    private EditText editText;

    private StateChangeListener stateChangeListener;
    private EkVisibilityListener visibilityListener;

    /**
     * Page cache indexed by pager position. A slot holds null until its position is first
     * instantiated, and views stay cached after being destroyed.
     */
    private List<View> pageViews = new ArrayList<>();

    private View keyboardView;

    /**
     * Tab icons. The array's length is also the adapter's page count, and limitIcons may replace
     * it with a one-element array.
     */
    private int[] icons = {
            R.drawable.ic_standard_expression,
            R.drawable.ic_luca_expression
    };

    /**
     * Stays false with the single-argument constructor, which skips loadAttributes, so that form
     * always shows only the standard tab.
     */
    private boolean lucaEnabled = false;

    public ExpressionKeyboard(Context context) {
        super(context);
        initViews(context, null);
    }

    public ExpressionKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initViews(context, attrs);
    }

    public ExpressionKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initViews(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExpressionKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        initViews(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpressionKeyboard);
        lucaEnabled = ta.getBoolean(R.styleable.ExpressionKeyboard_ek_enable_luca, false);
        ta.recycle();
    }

    private void initViews(Context context, AttributeSet attrs) {
        // The fixed height is 218 dp converted to pixels. When no params exist yet, the width
        // defaults to MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            //设置默认高度
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenExtensionKt.dp2px(218));
        } else {
            //强制高度
            layoutParams.height = DimenExtensionKt.dp2px(218);

        }
        setLayoutParams(layoutParams);

        keyboardView = LayoutInflater.from(context).inflate(R.layout.layout_expression_keyboard, this, false);
        addView(keyboardView);

        // These lookups search this view's children, so they must come after addView.
        viewPager = findViewById(R.id.vp_multiple_expression);
        tabLayout = findViewById(R.id.stl_multiple_expression);
        deleteButton = findViewById(R.id.iv_delete_expression);

        final LayoutInflater inflater = LayoutInflater.from(context);
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

                // The icon is applied only when the tab layout's root is an ImageView; any other
                // root is returned without one. position can index icons because the tab count
                // comes from the same array.
                View tab = inflater.inflate(R.layout.item_tab_multiple_expression, container, false);
                if (tab instanceof ImageView) {
                    ((ImageView) tab).setImageResource(icons[position]);
                }
                return tab;
            }
        });

        // Must run before the adapter is set and the tabs are built from getCount. For example,
        // with Luca off, icons becomes the standard icon alone, giving one page and one tab.
        limitIcons();

        ExpressionPagerAdapter expressionPagerAdapter = new ExpressionPagerAdapter();
        viewPager.setAdapter(expressionPagerAdapter);
        tabLayout.setViewPager(viewPager);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // If the focused view is not an EditText, or nothing has focus, the click does
                // nothing.
                View currentFocus = getCurrentFocus();

                if (currentFocus instanceof EditText) {
                    Expressions.backspace((EditText) currentFocus);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 根据是否开启幽小灵来限制tab
     */
    private void limitIcons() {
        if (!lucaEnabled) {
            icons = new int[]{icons[0]};
        }
    }

    private View getCurrentFocus() {
        // Lookup order: the editText field when it is non-null, then the host Activity's focused
        // view, then the focused view under this view's root.
        if (editText != null) return editText;

        Context context = getContext();
        if (context instanceof Activity) {
            return ((Activity) context).getCurrentFocus();
        } else {
            // Any other context, such as a dialog's or a themed wrapper, uses this view's own
            // window.
            return getRootView().findFocus();
        }
    }

    public void setVisibilityListener(EkVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener is notified on every call, even when the visibility is unchanged, and
        // receives the raw VISIBLE, INVISIBLE or GONE value.
        super.setVisibility(visibility);
        if (this.visibilityListener != null) {
            this.visibilityListener.onEkVisibilityChanged(visibility);
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // The visibility listener fires inside setVisibility, before the state listener is told
        // the panel closed.
        setVisibility(GONE);
        dispatchClosed();
    }

    /**
     * 关闭
     */
    @Deprecated
    public void close(boolean anim) {
        // anim is ignored; this behaves the same as close().
        setVisibility(GONE);
        dispatchClosed();
    }

    /**
     * 打开
     */
    public void open() {
        setVisibility(VISIBLE);
        dispatchOpened();
    }


    /**
     * 打开
     */
    @Deprecated
    public void open(boolean anim) {
        // anim is ignored; this behaves the same as open().
        setVisibility(VISIBLE);
        dispatchOpened();
    }

    /**
     * 判断是否显示
     */
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return getVisibility() == View.VISIBLE;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        // Holds a single listener: a new call replaces the previous one, and null stops the open
        // and close callbacks.
        this.stateChangeListener = listener;
    }

    private void dispatchClosed() {
        if (this.stateChangeListener != null) {
            stateChangeListener.onClosed();
        }
    }

    private void dispatchOpened() {
        if (this.stateChangeListener != null) {
            stateChangeListener.onOpened();
        }
    }

    class ExpressionPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return icons.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are created once and cached. Slots not yet created hold null, so positions
            // may be instantiated in any order. Position 1 is the Luca page, and every other
            // position is the Xcar page.
            while (pageViews.size() < position + 1) {
                pageViews.add(null);
            }
            if (pageViews.get(position) == null) {
                LinearLayout layout = position == 1 ? new ExpressionLucaView(getContext()) : new ExpressionStandardView(getContext());
                pageViews.set(position, layout);
            }

            View view = pageViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view from the pager but keeps it in pageViews, so returning to this
            // position adds the same instance again with its state.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }
    }

    public interface EkVisibilityListener {
        /**
         * 监测到键盘的Visibility变化
         */
        void onEkVisibilityChanged(int visibility);
    }

    public interface StateChangeListener {
        /**
         * 关闭键盘时回调
         */
        void onClosed();

        /**
         * 打开键盘时回调
         */
        void onOpened();
    }

    public void dayOrNight() {
        // Sets the inflated root's background from the color_background_normal theme attribute,
        // also passing the color resource of the same name to ThemeUtil.getColor. Callers invoke
        // it to apply the current theme's background.
        keyboardView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
    }
}
