/*
 * Offers five share buttons that invite others by sharing a download link and logo through
 * moments, WeChat, Weibo, QQ and QZone. The texts and URLs come from string resources read when
 * the view is created, before any button can be pressed. Each handler records a tracking event,
 * calls the base click method, then starts the share with this fragment as the listener. onResult
 * shows a success or failure snackbar in the coordinator layout and reruns onResume, which hides
 * the soft keyboard.
 */
package com.dorrorel.activity.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;

@NBSInstrumented
public class RecommendFragment extends BaseFragment implements ShareActionListener {

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Filled in initShareContent from string resources; null until onCreateView runs.
     */
    private String downloadUrl;
    private String weiboUrl;
    private String logoUrl;

    public static void open(ActivityHelper helper) {
        FragmentContainerActivity.open(helper, RecommendFragment.class.getName(), null, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(com.dorrorel.activity.R.layout.fragment_recommend, inflater, container);
        initShareContent();
        return view;
    }

    private void initShareContent() {
        // Enables the options menu so onOptionsItemSelected receives the home (up) item.
        setHasOptionsMenu(true);
        setTitle(com.dorrorel.activity.R.string.text_setting_recommend);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));

        downloadUrl = getString(com.dorrorel.activity.R.string.text_https_share_download);
        weiboUrl = getString(com.dorrorel.activity.R.string.text_https_recomment_weibo);
        logoUrl = getString(com.dorrorel.activity.R.string.text_https_share_logo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        //getItemId()是获取Android为我们分配的ID
        int id = item.getItemId();

        if (id == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the decor view's window token so the keyboard is hidden whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_timeline)
    public void onTimeLineClick(View view) {
        // Each share handler passes its own channel tag to the tracker.
        TrackUtilKt.trackInvite("moments");
        click(view);

        ShareUtil.shareMoment(1, getString(com.dorrorel.activity.R.string.text_recomment_weixin), "", downloadUrl, logoUrl, this);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_wechat)
    public void onWeChatClick(View view) {
        TrackUtilKt.trackInvite("wechat");
        click(view);
        ShareUtil.shareWeChat(1, getString(com.dorrorel.activity.R.string.app_name), getString(com.dorrorel.activity.R.string.text_recomment_weixin), downloadUrl, logoUrl, this);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_weibo)
    public void onWeiboClick(View view) {
        TrackUtilKt.trackInvite("webo");
        click(view);
        // Weibo gets only the Weibo text and the logo, not the download URL.
        ShareUtil.shareWeibo(1, weiboUrl, logoUrl, this);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_qq)
    public void onQQClick(View view) {
        TrackUtilKt.trackInvite("qq");
        click(view);

        // QQ and QZone reuse the Weibo text alongside the app name, download URL and logo.
        ShareUtil.shareQQ(1, getString(com.dorrorel.activity.R.string.app_name), weiboUrl, downloadUrl, logoUrl, this);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_qq_zone)
    public void onQZoneClick(View view) {
        TrackUtilKt.trackInvite("qqzone");
        click(view);

        ShareUtil.shareQZone(1, getString(com.dorrorel.activity.R.string.app_name), weiboUrl, downloadUrl, logoUrl, this);
    }

    /**
     * Called by ShareUtil with the outcome. The direct onResume call reruns its keyboard hiding.
     */
    @Override
    public void onResult(boolean isSuccess, String msg) {
        if (isSuccess) UIUtils.showSuccessSnackBar(mCl, msg);
        else UIUtils.showFailSnackBar(mCl, msg);
        onResume();
    }

    /**
     * A cancelled share shows nothing.
     */
    @Override
    public void onCancel() {

    }
}
