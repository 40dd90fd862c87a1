/*
 * A detail-list row that shows an embedded long-article video, an optional notes line and a
 * forbidden overlay. It reuses the tiny-video holder's construction, binding, player sizing and
 * paragraph checks with its own layout, then adds the notes text and overlay from the bound
 * paragraph. Playback control goes to the same player object viewed as DetailLongNorraRelPlayer.
 * resumePlay and pausePlay route through tryResume and tryPause, so the parent's network check and
 * progress saving do not apply here.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.norrarel.library.DetailLongNorraRelPlayer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.xbb.inter.EmbedVideoInterface;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;

public class XBBDetailVideoLongArticleHolder extends XBBDetailVideoTinyVideoHolder implements EmbedVideoInterface {

    @BindView(R.id.text_notes)
    TextView mTextNotes;

    @BindView(R.id.text_forbidden)
    TextView mTextForbidden;

    private DetailLongNorraRelPlayer mLongArticlePlayer;

    /**
     * The super constructor already calls adjustVideoPlayer, which dispatches to the override
     * below. So mTextForbidden is used there before this constructor body runs.
     */
    public XBBDetailVideoLongArticleHolder(ViewGroup parent) {
        super(parent, R.layout.item_xbb_detail_video_long_article);
        // This is the same object as mVideoPlayer. The long-article layout must place a
        // DetailLongNorraRelPlayer there, or this cast throws ClassCastException.
        mLongArticlePlayer = ((DetailLongNorraRelPlayer) mVideoPlayer);
    }

    @Override
    public void onBindView(Context context, Object data) {
        // Must run first: it rejects non-video or non-paragraph data and sets mParagraph, which
        // the lines below read.
        super.onBindView(context, data);
        String text = mParagraph.getText();
        if (TextUtil.isEmpty(text)) {
            mTextNotes.setVisibility(View.GONE);
        } else {
            mTextNotes.setText(text);
            mTextNotes.setVisibility(View.VISIBLE);
        }
        // Only state 1 hides the overlay; any other value, for example 0, shows it. INVISIBLE
        // keeps the view's space in the layout.
        if (mParagraph.getState() != 1) {
            mTextForbidden.setVisibility(View.VISIBLE);
        }else {
            mTextForbidden.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same 16:9 rule as the parent but subtracts the left and right item margins. For
     * example, a screen 1080 px wide with 30 px margins gives w = 1020 and height = (int)(1020 /
     * 16f * 9) = 573.
     */
    @Override
    public void adjustVideoPlayer(Context context) {
        Resources resources = context.getResources();
        int itemRightMargin = resources.getDimensionPixelSize(R.dimen.xbb_detail_item_left_margin) + resources.getDimensionPixelSize(R.dimen.xbb_detail_item_right_margin);

        int w = UIUtils.getScreenWidth(context) - itemRightMargin;
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.width = w;
        params.height = (int) (w / 16f * 9);
        mVideoPlayer.setLayoutParams(params);

        // The overlay gets the same params the player has just received, so it matches the
        // player's width and height.
        mTextForbidden.setLayoutParams(params);
    }

    /**
     * This is not an override. The null check covers calls made before the constructor has set the
     * field.
     */
    public void onHide4G(){
        if (null != mLongArticlePlayer) {
            mLongArticlePlayer.hideUINeed4G();
        }
    }

    @Override
    public void onShowNotWifiTip(boolean show) {
        super.onShowNotWifiTip(show);
    }

    @Override
    public void tryPauseAndError() {
        if (null != mLongArticlePlayer) {
            mLongArticlePlayer.tryPauseAndError();
        }
    }

    @Override
    public void tryPauseAndDialog() {
        if (null != mLongArticlePlayer) {
            mLongArticlePlayer.tryPauseAndDialog();
        }
    }

    /**
     * Asks the long-article player to resume, then also forces a start on the same object through
     * mVideoPlayer.
     */
    @Override
    public void tryResume() {
        if (null != mLongArticlePlayer) {
            mLongArticlePlayer.tryResume();
        }
        if (null != mVideoPlayer) {
            mVideoPlayer.startPlay(true);
        }
    }

    @Override
    public void tryPause() {

        if (null != mLongArticlePlayer) {
            mLongArticlePlayer.tryPause();
        }
    }

    /**
     * The force flag is ignored, so the parent's mobile-network check never runs for this row.
     */
    @Override
    public void resumePlay(boolean force) {
        tryResume();
    }

    @Override
    public void pausePlay() {
        tryPause();
    }

    /**
     * Left empty, so the parent's muted start does not run for this row.
     */
    @Override
    public void starPlay(int position) {

    }
}
