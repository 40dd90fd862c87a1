/*
 * Shows the result of a price inquiry as a sectioned list of competing car series, and lets the
 * user send a one-tap inquiry for any of them. The static open call packs contact details, area
 * ids and the grouped competitor list into the fragment arguments. initViews, run from
 * onCreateView, reads that list back and hands it to the adapter. A row tap reaches onAskPrice,
 * which asks the presenter for a key. getKeySuccess decodes that key and calls askPrice with the
 * stored arguments, and the success and failure callbacks set the state of the row at the given
 * position.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.tonicartos.superslim.LayoutManager;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.pub.adapter.AskPriceResultAdapter;
import com.dorrorel.activity.ui.pub.presenter.AskPriceResultPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.AskPriceResult;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * The presenter comes from the nucleus annotation. The fragment also acts as the adapter's one-key
 * listener, so row taps come back to onAskPrice.
 */
@RequiresPresenter(AskPriceResultPresenter.class)
public class AskPriceResultFragment extends BaseFragment<AskPriceResultPresenter> implements AskPriceResultAdapter.OneKeyAskPriceListener {

    /**
     * The adapter is looked up through this list whenever a row state must change.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Anchor view for the failure snack bar.
     */
    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * The argument keys written here are the ones getKeySuccess and initViews read back, so
     * renaming a key on one side only loses its value.
     */
    public static void open(ActivityHelper helper,
                            long seriesId,
                            String phone,
                            String name,
                            long overAreaId,
                            long actualAreaId,
                            AskPriceResult result) {
        Bundle bundle = new Bundle();
        bundle.putLong("series_id", seriesId);
        bundle.putString("telephone", phone);
        bundle.putString("user_name", name);
        bundle.putLong("province_id", overAreaId);
        bundle.putLong("city_id", actualAreaId);
        // The grouped list is wrapped in an ArrayList because the bundle stores a parcelable
        // ArrayList. A null result still yields an empty list.
        bundle.putParcelableArrayList("data", new ArrayList<>(buildCompeteList(result)));
        FragmentContainerActivity.open(helper, AskPriceResultFragment.class.getName(), bundle, 1);
    }

    /**
     * {{相同品牌}，{相同级别}，{相同风格}}
     *
     * @param result {@link AskPriceResult}
     * @return 集合
     */
    private static List<AskPriceResult.Compete> buildCompeteList(AskPriceResult result) {
        // The application context is used because this static helper runs before the fragment
        // exists.
        Context context = XcarKt.sGetApplicationContext();
        List<AskPriceResult.Compete> list = new ArrayList<>();
        // Groups are added in the fixed order brand, level, style, each only when its list is
        // non-null and non-empty. For example, 2 same-brand series, an empty level list and 3
        // same-style series give two groups, brand then style. Each group title is a string
        // resource formatted with the inquired series name.
        if (result != null) {
            List<AskPriceResult.CompeteCarSeries> sameBrand = result.getSameBrand();//相同品牌
            if (sameBrand != null && !sameBrand.isEmpty()) {
                AskPriceResult.Compete compete = new AskPriceResult.Compete();
                compete.setName(context.getString(com.dorrorel.activity.R.string.text_same_brand_mask, result.getSeriesName()));
                compete.setChildren(sameBrand);
                list.add(compete);
            }
            List<AskPriceResult.CompeteCarSeries> sameLevel = result.getSameLevel();//相同级别
            if (sameLevel != null && !sameLevel.isEmpty()) {
                AskPriceResult.Compete compete = new AskPriceResult.Compete();
                compete.setName(context.getString(com.dorrorel.activity.R.string.text_same_level_mask, result.getSeriesName()));
                compete.setChildren(sameLevel);
                list.add(compete);
            }
            List<AskPriceResult.CompeteCarSeries> sameStyle = result.getSameStyle();//相同风格
            if (sameStyle != null && !sameStyle.isEmpty()) {
                AskPriceResult.Compete compete = new AskPriceResult.Compete();
                compete.setName(context.getString(com.dorrorel.activity.R.string.text_same_style_mask, result.getSeriesName()));
                compete.setChildren(sameStyle);
                list.add(compete);
            }
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
        // Needed so that onOptionsItemSelected receives the toolbar home press.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(com.dorrorel.activity.R.layout.fragment_ask_price_result, inflater, container);
        initViews();
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the host activity and consumes the event; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAskPrice(int position, AskPriceResult.CompeteCarSeries series) {
        // The row position is passed along with the request, and the later callbacks take a
        // position to update that row.
        getPresenter().getEncryptKey(position, series);
    }

    public void onAskPriceFailure(int position, String message) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // instanceof is also false for a null adapter, so the row update is skipped but the snack
        // bar still shows.
        if (adapter instanceof AskPriceResultAdapter) {
            ((AskPriceResultAdapter) adapter).setState(position, 3);
        }
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onAskPriceSuccess(int position) {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // Success sets the row to state 2, where failure uses 3; no message is shown.
        if (adapter instanceof AskPriceResultAdapter) {
            ((AskPriceResultAdapter) adapter).setState(position, 2);
        }
    }

    public void getKeySuccess(String key, int position, AskPriceResult.CompeteCarSeries series) {
        // The key arrives Base64-encoded. It is decoded to a String with the platform default
        // charset and trimmed before use.
        String trim = new String(Base64.decode(key, Base64.DEFAULT)).trim();
        Bundle arguments = getArguments();
        // Name, phone and the province and city ids come from the arguments written in open; the
        // -1 is passed as given.
        getPresenter().askPrice(position, arguments.getString("user_name"), arguments.getString("telephone"), trim,
                series.getId(), -1, arguments.getLong("province_id"), arguments.getLong("city_id"));
    }

    @OnClick(com.dorrorel.activity.R.id.btn_continue_browse)
    void continueBrowse(View v) {
        // Continue browsing only closes the host activity.
        getActivity().finish();
    }

    private void initViews() {
        // The back arrow uses the theme's drawable attribute, falling back to the default
        // drawable.
        allowBack(true, ThemeUtil.getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_ask_price);

        // The SuperSLIM layout manager lays out the grouped list.
        LayoutManager lm = new LayoutManager(getContext());
        mRv.setLayoutManager(lm);

        Bundle arguments = getArguments();
        // This reads the list that open stored under "data".
        setupAdapter(arguments.getParcelableArrayList("data"));
    }

    private void setupAdapter(List<AskPriceResult.Compete> data) {
        mRv.setAdapter(new AskPriceResultAdapter(data, this));
    }
}
