/*
 * Shows a list of label items in a pager with a page indicator. setData hands the list and a click
 * callback to a new ViewCustomizeLabelAdapter, installs it on the pager, then shows the indicator
 * only for longer lists. The pager and indicator fields are filled in by ButterKnife when the view
 * is built.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.activity.R;
import com.dorrorel.data.entity.UseCarLabelListItem;
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator;

import java.util.List;

public class ViewCustomizeLabel extends RelativeLayout {

    @BindView(R.id.vp_label)
    ViewPager mVpLabel;
    @BindView(R.id.vpi_label)
    ViewPagerIndicator mVpiLabel;

    public static final String KEY_SHOW_TIP = "customize_label_show_tip";

    private List<UseCarLabelListItem> labels;
    private ViewCustomizeLabelAdapter adapter;

    public ViewCustomizeLabel(Context context) {
        super(context);
        initView();
    }

    public ViewCustomizeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewCustomizeLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding must follow the inflate, because it looks the pager and indicator up among the
     * inflated children.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_cutomize_label, this);
        ButterKnife.bind(this, this);
    }


    /**
     * Each call replaces the adapter, so the pager shows only the latest list; data must not be
     * null, since updateIndicator reads its size.
     */
    public void setData(List<UseCarLabelListItem> data, LabelClickListener labelClickListener) {
        labels = data;
        adapter = new ViewCustomizeLabelAdapter(getContext(), labels);
        adapter.setLabelClickListener(labelClickListener);
        mVpLabel.setAdapter(adapter);
        updateIndicator();
        onDataReady();
    }

    private void updateIndicator() {
        // Ten labels or fewer hide the indicator; eleven or more show it and link it to the pager.
        if (labels.size() <= 10) {
            mVpiLabel.setVisibility(GONE);
        } else {
            mVpiLabel.setVisibility(VISIBLE);
            mVpiLabel.setViewPager(mVpLabel);
        }
    }

    private void onDataReady() {
    }

    /**
     * Receives the tapped item together with the view that was tapped.
     */
    public interface LabelClickListener {
        void onLabelClick(UseCarLabelListItem item, View view);
    }
}
