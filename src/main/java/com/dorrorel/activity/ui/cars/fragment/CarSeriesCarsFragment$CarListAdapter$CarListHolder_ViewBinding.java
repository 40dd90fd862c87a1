/*
 * Wires a CarListHolder to its row view. The constructor fills twelve view fields by id and
 * attaches debounced click listeners to three views, which call the holder's addContrast, askPrice
 * and calculator methods with the clicked view. The three clicked views are also kept in this
 * object's own fields so that unbind can detach their listeners before dropping them. unbind
 * undoes all of this once; target doubles as the flag that says the binding is still live.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.dorrorel.bbs.R;

public class CarSeriesCarsFragment$CarListAdapter$CarListHolder_ViewBinding implements Unbinder
{
    /**
     * Non-null from the constructor until the first unbind; unbind checks it to refuse a second
     * call.
     */
    private CarSeriesCarsFragment.CarListAdapter.CarListHolder target;
    /**
     * Kept only so unbind can remove the click listener attached below.
     */
    private View addContrastView;
    private View askPriceView;
    /**
     * The calculator view has no holder field, so this is the only reference to it and it exists
     * just for unbinding.
     */
    private View calculatorView;

    @UiThread
    public CarSeriesCarsFragment$CarListAdapter$CarListHolder_ViewBinding(final CarSeriesCarsFragment.CarListAdapter.CarListHolder target, View source) {
        super();
        this.target = target;
        // Each required lookup throws if the id is absent from source or the view has the wrong
        // type, naming the quoted field in the message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field \'mTvName\'", TextView.class);
        target.mTvRefPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_ref_price, "field \'mTvRefPrice\'", TextView.class);
        target.mTvRefPriceTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_ref_price_title, "field \'mTvRefPriceTitle\'", TextView.class);
        target.mTvGuidePriceTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_guide_price_title, "field \'mTvGuidePriceTitle\'", TextView.class);
        target.mTvGuidePrice = Utils.findRequiredViewAsType(source, R.id.tv_guide_price, "field \'mTvGuidePrice\'", TextView.class);
        // The view is looked up once and cast separately, so the same instance both fills
        // mIbAddContrast and receives the click listener. The description names the field and the
        // method, so a missing view reports both.
        View addContrast = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_add_contrast, "field \'mIbAddContrast\' and method \'addContrast\'");
        target.mIbAddContrast = Utils.castView(addContrast, com.dorrorel.activity.R.id.tv_add_contrast, "field \'mIbAddContrast\'", TextView.class);
        this.addContrastView = addContrast;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap reaches addContrast only once.
        addContrast.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener holds the final target, which keeps the holder reachable
                // from the view until unbind removes the listener.
                target.addContrast(v);
            }
        });
        target.mFbl = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fbl, "field \'mFbl\'", FlexboxLayout.class);
        View askPrice = Utils.findRequiredView(source, R.id.btn_ask_price, "field \'mBtnAskPrice\' and method \'askPrice\'");
        target.mBtnAskPrice = Utils.castView(askPrice, R.id.btn_ask_price, "field \'mBtnAskPrice\'", Button.class);
        this.askPriceView = askPrice;
        // Debounced the same way as the contrast control, so rapid taps give one askPrice call.
        askPrice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.askPrice(v);
            }
        });
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field \'mDivider\'");
        target.mIvSubsidy = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.iv_price_issaving, "field \'mIvSubsidy\'", ImageView.class);
        target.mLlSecondHand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_second_hand, "field \'mLlSecondHand\'", LinearLayout.class);
        target.mTvSecondHand = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_second_hand, "field \'mTvSecondHand\'", TextView.class);
        // Only a method binding exists for this id, so the view is used as a plain View and never
        // cast.
        View calculator = Utils.findRequiredView(source, R.id.tv_calculator, "method \'calculator\'");
        this.calculatorView = calculator;
        // Third debounced listener; it forwards the clicked view to the holder's calculator
        // method.
        calculator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.calculator(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CarSeriesCarsFragment.CarListAdapter.CarListHolder target = this.target;
        if(target != null) {
            // target is cleared before the fields, so the holder is marked unbound before any of
            // its references are dropped.
            this.target = null;
            target.mTvName = null;
            target.mTvRefPrice = null;
            target.mTvRefPriceTitle = null;
            target.mTvGuidePriceTitle = null;
            target.mTvGuidePrice = null;
            target.mIbAddContrast = null;
            target.mFbl = null;
            target.mBtnAskPrice = null;
            target.mDivider = null;
            target.mIvSubsidy = null;
            target.mLlSecondHand = null;
            target.mTvSecondHand = null;
            // Listeners are detached before the view references are nulled; otherwise the views
            // would keep calling into the unbound holder.
            this.addContrastView.setOnClickListener(null);
            this.addContrastView = null;
            this.askPriceView.setOnClickListener(null);
            this.askPriceView = null;
            this.calculatorView.setOnClickListener(null);
            this.calculatorView = null;
            return;
        }

        // Reached when unbind runs a second time on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
