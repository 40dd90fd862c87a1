/*
 * Shows an image set with a comment bar and favorite, share and download actions, built on
 * AuthorImagesFragment and driven by CommentImagesPrensenter through the nucleus presenter
 * factory. The static open methods pack id, optional cover, source and comment type into a Bundle
 * and start CommentImagesActivity, and the fragment reads those arguments throughout. The source
 * value decides whether the comment bar shows, which tracking names and reply-list source are
 * used, and whether the Xbb toggle is hidden. The presenter reports back through onCommentSuccess,
 * onCommentFail, onCommentCountSuccess and the favorite callbacks. These update snack bars, the
 * comment count and the favorite flag that mFav reads via isFavorite.
 */
package com.dorrorel.activity.ui.images;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.pub.presenter.CommentImagesPrensenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.UIExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.account.utils.sensor.AccountSensorUtilKt;
import com.dorrorel.comp.db.common.FootprintManager;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.ArticlePathsKt;
import com.dorrorel.comp.share.ShareActionListener;
import com.dorrorel.comp.share.ShareUtil;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherDownloadListener;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.NoteImages;

import java.util.HashMap;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

//评论图集
@RequiresPresenter(CommentImagesPrensenter.class)
@NBSInstrumented//自动埋点
public class CommentImagesFragment extends AuthorImagesFragment<CommentImagesFragment, CommentImagesPrensenter> implements ShareActionListener, FurtherDownloadListener, FurtherFavoriteListener, FurtherShareActionListener {
    /**
     * Written only by the five-argument open.
     */
    protected static final String KEY_NEED_SHOW_SHARE = "need_show_share";
    protected static final String KEY_COMMENT_TYPE = "comment_type";
    /**
     * Comment modes: UNIFIED counts and posts comments against the whole set, INDEPENDENT against
     * the current image's pid and URL. Both open methods set UNIFIED.
     */
    protected static final int UNIFIED = 1;
    protected static final int INDEPENDENT = 2;

    /**
     * Created lazily by showSendingDialog and reused for every later send.
     */
    private ProgressDialog progressDialog;
    private int commentType;
    /**
     * Fetched lazily on the first comment or favorite click.
     */
    private LoginUtil loginUtil;
    /**
     * Last known favorite state, set from cached data and after a successful favorite request; a
     * favorite click asks for the opposite of this value.
     */
    private boolean favorite;
    /**
     * Kept from onPrepareOptionsMenu so onConfigurationChanged can update it without a new menu
     * pass; it stays null until the menu is prepared.
     */
    private MenuItem overflowItem;

    /**
     * The cover is stored under "image" only when non-null, so a null cover leaves that key
     * absent.
     */
    public static void open(ContextHelper helper, long id, String cover, int source, boolean needShowShare) {
        Bundle args = new Bundle();
        args.putInt(KEY_COMMENT_TYPE, UNIFIED);
        args.putLong("id", id);
        args.putBoolean(KEY_NEED_SHOW_SHARE, needShowShare);
        if (cover != null) {
            args.putParcelable("image", new NoteImageEntity(cover, null));
        }
        args.putInt("source", source);
        CommentImagesActivity.open(helper, args);
    }

    /**
     * Same as the five-argument open but leaves KEY_NEED_SHOW_SHARE unset.
     */
    public static void open(ContextHelper helper, long id, String cover, int source) {
        Bundle args = new Bundle();
        args.putInt(KEY_COMMENT_TYPE, UNIFIED);
        args.putLong("id", id);
        if (cover != null) {
            args.putParcelable("image", new NoteImageEntity(cover, null));
        }
        args.putInt("source", source);
        CommentImagesActivity.open(helper, args);
    }

    /**
     * Reads the comment mode, which falls back to UNIFIED when the key is missing; for source 15
     * the id is also put into FootprintManager under 18.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentType = getArguments().getInt(KEY_COMMENT_TYPE, UNIFIED);
        if (getArguments() != null && getArguments().getInt("source") == 15) {
            FootprintManager.INSTANCE.put(18, getArguments().getLong("id"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * The download item is always hidden here. The overflow item shows only in portrait and only
     * once an image has loaded, so either landscape or an unloaded image hides it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem download = menu.findItem(R.id.action_download_picture);
        overflowItem = menu.findItem(R.id.action_overflow);
        boolean enable = UIExtensionKt.isPortrait();
        if (overflowItem != null) {
            overflowItem.setVisible(enable);
            if (!isDownloadEnable()) {
                overflowItem.setVisible(false);
            }
        }
        if (download != null) {
            download.setVisible(false);
        }
        // Lets the further-action view refresh its state each time the menu is prepared.
        if (mFav != null) {
            mFav.invalidateState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The overflow item opens the share panel of mFav; returning true consumes the event.
        if (item.getItemId() == R.id.action_overflow) {
            mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("content_type", "articleImage");
        // viewId is added only when arguments exist, so a missing bundle yields a map holding just
        // content_type.
        if (getArguments() != null) {
            map.put("viewId", String.valueOf(getArguments().getLong("id")));
        }
        return map;
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        // Source 15 is tracked as xContent; any other source, including a missing one that
        // defaults to 1, is tracked as articalImage.
        if (getArguments() != null && getArguments().getInt("source", 1) == 15) {
            return "xContent";
        }else{
            return "articalImage";
        }
    }

    @Override
    public void setup() {
        super.setup();
        // Registers this fragment as the share, download and favorite listener of mFav; the
        // callbacks are onShareCalled, onDownloadClicked and onFavoriteClicked.
        mFav.setFavoriteEnable(true);
        mFav.setShareActionListener(this);
        mFav.setDownloadListener(this);
        mFav.setFavoriteListener(this);
        //pv,是否显示去x呗的开关处理
        mPtv.setXbbViewVisible(true);
        // Sources 1 and 15 show the comment bar with the count hidden until it loads.
        // updateCommentVisibility then hides the bar again in landscape.
        if (shouldShowComment()) {
            setCommentVisible(true);
            mTvCommentCount.setVisibility(View.INVISIBLE);
        } else {
            setCommentVisible(false);
        }
        updateCommentVisibility();
        // The Xbb toggle was enabled above and is switched off only for source 15.
        if (getArguments().getInt("source") == 15) {
            //隐藏x呗
            mPtv.setXbbViewVisible(false);
        }
    }

    @Override
    public void onRefreshSuccess(NoteImages result) {
        super.onRefreshSuccess(result);
        //刷新菜单
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onRefreshFailure(String msg) {
        super.onRefreshFailure(msg);
        //网络请求失败时，重新设置下载按钮的显示状态
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCommentVisibility();

        // Repeats the overflow rule of onPrepareOptionsMenu so the item follows the new
        // orientation right away.
        if (overflowItem != null) {
            if (isDownloadEnable()) {
                overflowItem.setVisible(UIExtensionKt.isPortrait());
            } else {
                overflowItem.setVisible(false);
            }
        }
    }

    @Override
    public void onSelected(View view, Parcelable current, int position) {
        super.onSelected(view, current, position);
        // The pager supplies Parcelable items; here they are NoteImageEntity, whose pid and URL
        // the INDEPENDENT branch needs.
        NoteImageEntity image = (NoteImageEntity) current;
        // Counts reload only when comments show and the data came from the network.
        if (shouldShowComment()) {
            if (mRefreshFromNet) {
                // In UNIFIED mode the count is shared, so it is fetched with pid -1 and an empty
                // URL, and only while it is not already visible. In INDEPENDENT mode every page
                // change cancels the pending request and fetches this image's count.
                if (commentType == UNIFIED) {
                    if (mTvCommentCount.getVisibility() != View.VISIBLE) {
                        getPresenter().cancelCommentCount();
                        if (getArguments() != null) {
                            getPresenter().loadCommentCount(getArguments().getLong("id"), -1L, "", getArguments().getInt("source"));
                        }
                    }
                } else if (commentType == INDEPENDENT) {
                    getPresenter().cancelCommentCount();
                    if (getArguments() != null) {
                        getPresenter().loadCommentCount(getArguments().getLong("id"), image.getPid(), image.getImageUrl(), getArguments().getInt("source"));
                    }
                }
            }


        }
    }

    /**
     * Acts only for sources that show comments: portrait shows the bar and landscape hides it.
     * Other sources keep the bar that setup hid.
     */
    private void updateCommentVisibility() {
        if (shouldShowComment()) {
            if (!UIExtensionKt.isPortrait()) {
                setCommentVisible(false);
            } else {
                setCommentVisible(true);
            }
        }
    }

    /**
     * 判断指定位置的图片数据是否合法
     */
    public boolean isOneImageDataLegitimated(int mCurrentItemPosition) {
        // Valid means the position lies inside the list and the image there is non-null, with a
        // non-zero pid and a non-empty URL. For example, position 3 of a three-image list, or
        // position -1, returns false.
        if (mCurrentItemPosition >= 0 && mCurrentItemPosition < mImages.getNoteImages().size()) {
            NoteImageEntity image = mImages.getNoteImages().get(mCurrentItemPosition);
            if (image == null || 0 == image.getPid() || TextExtensionKt.isEmpty(image.getImageUrl())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @OnClick(R.id.view_comment)
    public void onOpenCommentListPage(View view) {
        if (isImageDataLegitimated() && isOneImageDataLegitimated(mPosition)) {
            // With no replies yet, the click goes to the reply button's handler so the user writes
            // the first comment instead of opening the list.
            if (getPresenter().getReplyCount() == 0) {
                onComment(findViewById(R.id.btn_reply));
                return;
            }
            //跳转到评论列表
            NoteImageEntity image = mImages.getNoteImages().get(mPosition);
            //nbs点击评论列表
            click(view);

            //  头条新图集评论列表
            //   呗细评论列表
            //   独立评论跳转新评论列表
            if (getArguments() != null) {
                // Maps source to the reply list's source: 15 becomes 4, 14 stays 14, and anything
                // else becomes 0.
                int articleSource = 0;
                if (getArguments().getInt("source") == 15) {
                    articleSource = 4;
                } else if (getArguments().getInt("source") == 14) {
                    articleSource = 14;
                }

                // INDEPENDENT opens the list for this image's pid and URL; UNIFIED passes null for
                // both to cover the whole set.
                if (commentType == INDEPENDENT) {
                    ArticlePathsKt.toReplyList(getContext(), getArguments().getLong("id"), mImages.getWebLink(), image.getPid(), image.getImageUrl(), true, articleSource);
                } else {
                    ArticlePathsKt.toReplyList(getContext(), getArguments().getLong("id"), mImages.getWebLink(), null, null, false, articleSource);
                }
            }
        }
    }


    @Override
    public void onSend(CharSequence msg) {
        super.onSend(msg);
        if (mImages == null) {
            return;
        }
        // Closes the input panel first, then rejects blank text after trimming, then text over the
        // panel's limit. Only after both checks is the sending dialog shown.
        if (mPtv.isOpened()) {
            mPtv.close();
        }
        if (!TextExtensionKt.isEmpty(TextExtensionKt.trim(msg))) {
            if (!mPtv.isExceed()) {
                showSendingDialog();

                // replyId -1 and an empty URL post to the whole set; INDEPENDENT swaps in the
                // current image's pid and URL.
                if (-1 != mPosition) {
                    long replyId = -1;
                    String imageUrl = "";
                    if (commentType == INDEPENDENT) {
                        NoteImageEntity img = mImages.getNoteImages().get(mPosition);
                        //独立评论
                        replyId = img.getPid();
                        imageUrl = img.getImageUrl();
                    }
                    if (getArguments() != null) {
                        getPresenter().commentNews(getArguments().getLong("id"), replyId, msg.toString(), imageUrl, mImages.getWebLink(),mPtv.getShowInXbbState() ,getArguments().getInt("source"));
                    }
                }
            } else {
                UIUtils.showFailSnackBar(mSnackLayout, getString(R.string.text_message_exceed));
            }
        } else {
            UIUtils.showFailSnackBar(mSnackLayout, getString(R.string.text_message_is_empty));
        }
    }

    /**
     * Dismisses the sending dialog, shows the reply's message and clears the input;
     * missionComplete runs only when the reply reports a completed mission.
     */
    public void onCommentSuccess(CommentReply reply) {
        dismissSendingDialog();
        UIUtils.showSuccessSnackBar(mSnackLayout,reply.getMessage());
        mPtv.clearText();


        //评论完成任务时的处理
        if(reply.isMissionCompleted()){
            missionComplete(reply);
        }
    }

    /**
     * When visible is false the count is hidden but keeps its space, because INVISIBLE is used
     * rather than GONE.
     */
    public void onCommentCountSuccess(String countStr,boolean visible){
        if(visible){
            mTvCommentCount.setText(countStr);
            mTvCommentCount.setVisibility(View.VISIBLE);
        }else{
            mTvCommentCount.setVisibility(View.INVISIBLE);
        }
    }

    public void onCommentFail(String msg) {
        dismissSendingDialog();
        UIUtils.showFailSnackBar(mSnackLayout, msg);
    }

    /**
     * Neither back nor an outside touch cancels the dialog, so it stays up until
     * dismissSendingDialog runs on the presenter's result.
     */
    private void showSendingDialog() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(R.string.text_sending));
        progressDialog.show();
    }

    private void dismissSendingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * The count is hidden while its request runs and shown again by onHideCommentCountPb.
     */
    public void onShowCommentCountPb() {
        mTvCommentCount.setVisibility(View.INVISIBLE);
    }

    public void onHideCommentCountPb() {
        mTvCommentCount.setVisibility(View.VISIBLE);
    }

    /**
     * Also closes any open sending dialog when the fragment is torn down.
     */
    @Override
    public void dispose() {
        super.dispose();
        dismissSendingDialog();
    }

    @OnClick(R.id.btn_reply)
    public void onComment(final View view) {
        // The current image must have a valid pid and URL before any login check.
        if (isImageDataLegitimated() && isOneImageDataLegitimated(mPosition)) {

            if (loginUtil == null) {
                loginUtil = LoginUtil.getInstance();
            }
            UIRunnable todo = new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (loginUtil.checkLogin()) {
                        mPtv.setHint(getString(R.string.text_publish_comment));
                        mPtv.open();
                    }
                }
            };
            // The click is recorded only for a logged-out user, before checkOrLogin guides them to
            // log in.
            if (!loginUtil.checkLogin()) {
                click(view);
            }
            if (loginUtil.checkOrLogin(this)) {
                // already login, to comment
                todo.run();
            } else {
                // not login and guide to login
                post(todo);
            }
        } else {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_pic_info_comment_error));
        }
    }

    @OnClick(R.id.btn_share)
    public void share(View v) {
        mFav.setAction(FurtherAction.ID_FURTHER_SHARE_ACTION);
    }

    /**
     * Cached data replaces mImages directly. Invalid data shows the error UI; valid data shows the
     * bottom bar, fills the pager and takes favorite from the cache.
     */
    @Override
    public void onCacheSuccess(NoteImages images) {
        mImages = images;
        if (!isImageDataLegitimated()) {
            showErrorUI();
        } else {
            mLlBom.setVisibility(View.VISIBLE);
            setImages(mImages.getNoteImages(), mImages.getTitle());

            favorite = images.isFavorite();
        }
    }

    public void addOrRemoveFavoriteFailure(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    /**
     * result is the new favorite state, which the next click inverts.
     */
    public void addOrRemoveFavoriteSuccess(boolean result, String msg) {
        UIUtils.showSuccessSnackBar(mCl, msg);
        favorite = result;
    }


    @Override
    public boolean onBackPressedSupport() {
        // The input panel gets the back press first; the parent handles it only when the panel
        // does not consume it.
        if (null != mPtv && mPtv.onBackPressed()) {
            return true;
        }

        return super.onBackPressedSupport();
    }

    /**
     * Only sources 1 and 15 show comments; for example, source 14 returns false.
     */
    public boolean shouldShowComment() {
        int source = getArguments().getInt("source");
        return source == 1
                || source == 15;
    }

    /**
     * The error argument carries the message shown for both outcomes.
     */
    @Override
    public void onResult(boolean success, String error) {
        if (success) UIUtils.showSuccessSnackBar(mCl, error);
        else UIUtils.showFailSnackBar(mCl, error);
    }

    @Override
    public void onCancel() {
        mFav.close();
    }

    @Override
    public void onShareCalled(@ShareType int shareType) {
        String content = getString(R.string.text_click_to_view_detail);
        // The first image is the thumbnail and the web link is the target. postWay names the
        // channel for both trackers and stays wechat for an unknown type, which shares nothing.
        String image = mImages.getNoteImages().get(0).getImageUrl();
        String postWay = "wechat";
        switch (shareType) {
            case ShareType.WECHAT:
                postWay = "wechat";
                ShareUtil.shareWeChat(1, mImages.getTitle(), content, mImages.getWebLink(), image, this);
                break;
            case ShareType.MOMENT:
                postWay = "moments";
                ShareUtil.shareMoment(1, mImages.getTitle(), content, mImages.getWebLink(), image, this);
                break;
            case ShareType.QQ:
                postWay = "qq";
                ShareUtil.shareQQ(1, mImages.getTitle(), content, mImages.getWebLink(), image, this);
                break;
            case ShareType.QQ_ZONE:
                postWay = "qqzone";
                ShareUtil.shareQZone(1, mImages.getTitle(), content, mImages.getWebLink(), image, this);
                break;
            case ShareType.WEIBO:
                postWay = "webo";
                // This channel takes a single formatted text of title and link instead of separate
                // fields.
                ShareUtil.shareWeibo(1, getString(R.string.text_https_share_weibo_mask, mImages.getTitle(), mImages.getWebLink()), image, this);
                break;
            case ShareType.LINK:
                postWay = "copy";
                ShareUtil.shareLink(mImages.getWebLink(), this);
                break;
            default:
                break;
        }

        if(getArguments() != null){
            AccountSensorUtilKt.trackShare("", postWay, "articleImage", String.valueOf(getArguments().getLong("id")), "-1");
            TrackUtilKt.shareTrack("", postWay, "articleImage", String.valueOf(getArguments().getLong("id")), "-1");
        }
        //收起
        mFav.close();
    }

    /**
     * The divider follows the comment bar, and GONE removes both from the layout.
     */
    private void setCommentVisible(boolean visible) {
        if (visible) {
            mLlCommentLayout.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
        } else {
            mLlCommentLayout.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadClicked(View v) {
        downloadPicture();
        mFav.close();
    }

    /**
     * Download depends only on mImageLoaded from the parent, and the overflow item in the menu
     * follows it.
     */
    @Override
    public boolean isDownloadEnable() {
        return mImageLoaded;
    }

    /**
     * Requests the opposite of favorite. The flag changes only in addOrRemoveFavoriteSuccess, so
     * repeated clicks before a reply all request the same change.
     */
    @Override
    public void onFavoriteClicked(final View view) {
        if (loginUtil == null) {
            loginUtil = LoginUtil.getInstance();
        }
        UIRunnable todo = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (loginUtil.checkLogin()) {
                    if(getArguments() != null){
                        TrackUtilKt.favoriteOrCancelTrack(!favorite, "articleImage", String.valueOf(getArguments().getLong("id")), "");
                    }
                    if(getArguments() == null) return;
                    getPresenter().addOrRemoveFavorite(getArguments().getLong("id"), !favorite, getArguments().getInt("source", 1));
                }
            }
        };
        // A logged-out user gets the click recorded and the request posted, and it runs only if
        // login holds by then; mFav closes in both cases.
        if (loginUtil.checkOrLogin(this)) {
            // already login, to favorite
            todo.run();
        } else {
            click(view);
            // not login and guide to login
            post(todo);
        }
        mFav.close();
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }
}
