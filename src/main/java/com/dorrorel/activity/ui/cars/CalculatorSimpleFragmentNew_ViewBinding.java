/*
 * ButterKnife binding that wires four views of CalculatorSimpleFragmentNew to debounced click
 * handlers and the edit_price view to a focus handler and a text watcher. The class is not final,
 * so the loan binding can extend it. unbind detaches every listener and may be called only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CalculatorSimpleFragmentNew_ViewBinding implements Unbinder {
    private CalculatorSimpleFragmentNew target;

    private View selectCarView;
    private View editPriceView;
    private View baseFeeView;
    private View premiumView;
    private View editPriceField;
    private TextWatcher priceWatcher;

    @UiThread
    public CalculatorSimpleFragmentNew_ViewBinding(final CalculatorSimpleFragmentNew target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_select_car, "method 'selectCar'");
        selectCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectCar(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_edit_price, "method 'editPrice'");
        editPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.editPrice(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_base_fee, "method 'openBaseFee'");
        baseFeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openBaseFee(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_premium, "method 'openPremium'");
        premiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.openPremium(clicked);
            }
        });
        // This single view gets both the focus listener and the text watcher; the cast below
        // requires edit_price to be a TextView or a subclass of it.
        view = Utils.findRequiredView(source, R.id.edit_price, "method 'onEditPriceFocusChanged' and method 'textChangedPrice'");
        editPriceField = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focused, boolean hasFocus) {
                target.onEditPriceFocusChanged(hasFocus);
            }
        });
        // Only afterTextChanged forwards anything, passing the whole edited text to
        // textChangedPrice; the other two callbacks do nothing.
        priceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.textChangedPrice(editable);
            }
        };
        ((TextView) view).addTextChangedListener(priceWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        selectCarView.setOnClickListener(null);
        selectCarView = null;
        editPriceView.setOnClickListener(null);
        editPriceView = null;
        baseFeeView.setOnClickListener(null);
        baseFeeView = null;
        premiumView.setOnClickListener(null);
        premiumView = null;
        editPriceField.setOnFocusChangeListener(null);
        ((TextView) editPriceField).removeTextChangedListener(priceWatcher);
        priceWatcher = null;
        editPriceField = null;
    }
}
