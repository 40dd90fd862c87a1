/*
 * Keeps a vertical list of child views matched to an adapter and reuses existing children instead
 * of rebuilding them. notifyItemsChanged first trims or inflates children until their number
 * equals getCount, then binds each item to the child at the same index and spaces children with
 * top margins. The adapter must be set before notifyItemsChanged runs, because that method reads
 * it directly. In the layout editor, a preview layout from the attributes is inflated three times.
 */
package com.dorrorel.activity.ui.articles.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrorel.activity.R;

public class FloorsLayout extends LinearLayout {
    /**
     * Pixel gap applied as a top margin to every child except the first. It is 4 px by default
     * when attributes exist, and 0 otherwise.
     */
    private int itemSpacing;

    private LayoutInflater inflater;
    private Adapter adapter;

    public FloorsLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public FloorsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FloorsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloorsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public <T> void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;

        notifyItemsChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void notifyItemsChanged() {
        updateChildCount(adapter.getCount());
        bindItems();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        int editModeLayout = -1;
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.FloorsLayout);
            // Index 0 is the item spacing and index 1 is the editor preview layout. A value of -1
            // means no preview.
            itemSpacing = attr.getDimensionPixelSize(0, 4);
            editModeLayout = attr.getResourceId(1, -1);
            attr.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);

        if (isInEditMode() && editModeLayout != -1) {
            addInitialViews(editModeLayout);
        }
    }

    private void updateChildCount(int count) {
        int currentCount = getChildCount();

        int newCount = count;
        // Children are removed from the end until the count matches. Example: 5 children with
        // count 2 removes indices 4, 3 and 2, keeping the first two for rebinding.
        if (currentCount > newCount) {
            do {
                int count2 = getChildCount();
                removeView(getChildAt(count2 - 1));
            } while (getChildCount() > newCount);
        } else if (currentCount < newCount) {
            int increase = newCount - currentCount;
            for (int i = 0; i < increase; i++) {
                // Every item shares the single layout returned by the adapter.
                int layoutResId = adapter.getLayoutResId();
                View item = inflateItem(layoutResId);
                addView(item);
            }
        }
    }

    private View inflateItem(@LayoutRes int layoutResId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Passing this as the parent without attaching lets the item's root XML layout params
        // become LinearLayout params. addView attaches the view afterwards.
        return inflater.inflate(layoutResId, this, false);
    }

    private void bindItems() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            applySpacing(i, child);
            // Items are bound into the existing child in place; the view returned by onBindView is
            // ignored.
            adapter.onBindView(child, adapter.getItem(i));
        }
    }

    private void addInitialViews(int layoutResId) {
        for (int i = 0; i < 3; i++) {
            View item = inflateItem(layoutResId);
            applySpacing(i, item);
            addView(item);
        }
    }

    private void applySpacing(int position, View item) {
        // The cast relies on the child having been inflated against this layout or added here, so
        // its params are LinearLayout params.
        LayoutParams oldLayoutParams = (LayoutParams) item.getLayoutParams();
        if (oldLayoutParams == null) {
            oldLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        oldLayoutParams.topMargin = position > 0 ? itemSpacing : 0;
        item.setLayoutParams(oldLayoutParams);
    }

    public interface Adapter<T> {
        int getCount();

        @LayoutRes
        int getLayoutResId();

        T getItem(int position);

        /**
         * convertView is the child already placed at the item's position.
         */
        View onBindView(View convertView, T item);
    }
}
