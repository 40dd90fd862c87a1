/*
 * Shows a saved screenshot image file and lets the user share it to several social targets. open
 * puts the file path and a Weibo title into the arguments and launches the fragment in a container
 * activity. onCreate reads them back along with the logged-in user id, and onCreateView loads the
 * file into the image view. Each share click records an analytics event with the user id and calls
 * the base class click handler. It then passes the same image path to ShareUtil, whose result
 * comes back through shareListener as a success or failure snackbar on mCl.
 */
package com.dorrorel.activity.ui.user;

import android.content.Context;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.user.util.PersonalShareSensorUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;

import java.io.File;

@NBSInstrumented
public class SignScreenshotsFragment extends BaseFragment {
    /**
     * url is stored under the key path and is later opened as a local File, so it must be a
     * file-system path, not a web address. The last argument, 1, is passed through to
     * FragmentContainerActivity unchanged.
     */
    public static void open(ActivityHelper activityHelper, String url, String weiboTitle) {
        Bundle args = new Bundle();
        args.putString("path", url);
        args.putString("weibo_title", weiboTitle);
        FragmentContainerActivity.open(activityHelper, SignScreenshotsFragment.class.getName(), args, 1);
    }

    @BindView(com.dorrorel.activity.R.id.sd)
    SimpleDraweeView mSd;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    private String imagePath;

    private String weiboTitle;

    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Relies on arguments being present; open always supplies both keys.
        imagePath = getArguments().getString("path");
        weiboTitle = getArguments().getString("weibo_title");
        // The uid is read once at creation, so every share event during this fragment's lifetime
        // reports the same id.
        userId = LoginUtil.getInstance(getContext()).getUid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.dorrorel.activity.R.layout.fragment_screen_shots, container, false);
        setContentView(contentView);
        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_back_selector, com.dorrorel.activity.R.drawable.ic_back_selector));
        setTitle(com.dorrorel.activity.R.string.text_share_screen_shots);

        // imagePath must be non-null, because new File(null) throws a NullPointerException.
        File file=new File(imagePath);
        mSd.setImageURI(Uri.fromFile(file));

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard left open by the previous screen. It uses the decor view's
        // window token, so no focused view is needed.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter and exit calls bracket both return paths, so the instrumentation always sees a
        // matching pair.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar back arrow finishes the whole container activity, not just this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean flag = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return flag;
        }
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_timeline)
    public void onTimeLineClick(View view) {
        // Each share handler logs its own target label with the same userId before sharing.
        PersonalShareSensorUtil.signScreenShare("moments", userId);
        click(view);
        // Timeline, WeChat, QQ and QZone all pass 2 first and empty strings for the three text
        // arguments, sending only the image path. Weibo instead passes 1 and the title taken from
        // the arguments.
        ShareUtil.shareMoment(2, "", "", "", imagePath, shareListener);
        }

    @OnClick(com.dorrorel.activity.R.id.tv_share_wechat)
    public void onWeChatClick(View view) {
        PersonalShareSensorUtil.signScreenShare("wechat", userId);
        click(view);
        ShareUtil.shareWeChat(2, "", "", "", imagePath, shareListener);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_weibo)
    public void onWeiboClick(View view) {
        PersonalShareSensorUtil.signScreenShare("webo", userId);
        click(view);
        ShareUtil.shareWeibo(1, weiboTitle, imagePath, shareListener);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_qq)
    public void onQQClick(View view) {
        PersonalShareSensorUtil.signScreenShare("qq", userId);
        click(view);
        ShareUtil.shareQQ(2, "", "", "", imagePath, shareListener);
    }

    @OnClick(com.dorrorel.activity.R.id.tv_share_qq_zone)
    public void onQZoneClick(View view) {
        PersonalShareSensorUtil.signScreenShare("qqzone", userId);
        click(view);
        ShareUtil.shareQZone(2, "", "", "", imagePath, shareListener);
    }

    /**
     * Shows the result message as a snackbar on mCl. A cancelled share shows nothing.
     */
    private ShareActionListener shareListener = new ShareActionListener() {
        @Override
        public void onResult(boolean isSuccess, String msg) {
            if (isSuccess) {
                UIUtils.showSuccessSnackBar(mCl, msg);
            } else {
                UIUtils.showFailSnackBar(mCl, msg);
            }
        }

        @Override
        public void onCancel() {
        }
    };
}
