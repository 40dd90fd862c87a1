/*
 * Connects three clickable rows of a CarUseResultFragment layout (hot, low price, high price) to
 * the fragment's matching handlers through debounced listeners. No view is stored on the fragment.
 * The binding keeps the three rows privately so that unbind can remove their listeners, and unbind
 * throws if it is called twice.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public final class CarUseResultFragment_ViewBinding implements Unbinder {
    private CarUseResultFragment target;

    private View hotView;
    private View priceLowView;
    private View priceHighView;

    @UiThread
    public CarUseResultFragment_ViewBinding(final CarUseResultFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_hot, "method 'onHotClick'");
        hotView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the main
        // thread has handled the first, so a quick double tap reaches onHotClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_price_low, "method 'onPriceLowClick'");
        priceLowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceLowClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_price_high, "method 'onPriceHighClick'");
        priceHighView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceHighClick(p0);
            }
        });
    }

    /**
     * No fragment fields are bound, so nothing on the fragment is nulled here; only the three
     * listeners are removed, each of which captured the fragment.
     */
    @Override
    public void unbind() {
        // target doubles as the bound-state flag, so a repeat call fails before touching the
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        hotView.setOnClickListener(null);
        hotView = null;
        priceLowView.setOnClickListener(null);
        priceLowView = null;
        priceHighView.setOnClickListener(null);
        priceHighView = null;
    }
}
