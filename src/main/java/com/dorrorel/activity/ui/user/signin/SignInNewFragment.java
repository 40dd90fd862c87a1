/*
 * Drives a daily sign-in screen made of a header card, a month-by-month calendar pager and a strip
 * of streak rewards. The presenter is asked to load data in onViewCreated and answers through the
 * render and failure callbacks. Calendar pages report taps and month changes back through
 * CalendarListener, and the scroll view feeds onScrollChanged to fade the toolbar. The fields
 * currentPage, pageCount, pendingCalendarData, headerAnimatePending and adClicked carry state
 * between these callbacks. The pager only exists after the first renderCalendar, so the methods
 * that reach the current calendar page get null until then.
 */
package com.dorrorel.activity.ui.user.signin;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.pub.WebViewFragment;
import com.dorrorel.activity.ui.user.SignInExplainFragment;
import com.dorrorel.activity.ui.user.signin.calendar.CalendarFragment;
import com.dorrorel.activity.ui.user.signin.calendar.CalendarListener;
import com.dorrorel.activity.ui.user.signin.calendar.utils.ScrollUtils;
import com.dorrorel.activity.ui.user.signin.signshare.SignCardDialogFragment;
import com.dorrorel.activity.ui.user.signin.signshare.SignShareFragment;
import com.dorrorel.activity.util.ExposeExtension;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.utils.TrackCommonUtilsKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.AdInfoResp;
import com.dorrorel.data.entity.Continuity;
import com.dorrorel.data.entity.DayItem;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.LimitedListView.BaseViewHolder;
import com.dorrorel.lib.widgets.view.LimitedListView.LimitedListView;
import com.dorrorel.lib.widgets.view.LimitedListView.PowerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SignInNewPresenter.class)
public class SignInNewFragment extends BaseFragment<SignInNewPresenter> implements ScrollViewListener, SignInNewInteractor, CalendarListener {

    /**
     * Only the presence of this argument key is checked. When present, every renderCalendar
     * scrolls the page to the bottom 500 ms later.
     */
    private static final String FROM_REWARD = "key_from_reward";
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(com.dorrorel.bbs.R.id.iv_close)
    ImageView ivClose;
    @BindView(com.dorrorel.bbs.R.id.tv_month)
    TextView tvMonth;
    @BindView(com.dorrorel.bbs.R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.fl_header_image)
    SimpleDraweeView flHeaderImage;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.fl_header)
    FrameLayout flHeader;
    @BindView(R.id.tv_img_author)
    TextView tvImgAuthor;
    @BindView(R.id.iv_sign_in_btn)
    ImageView ivSignInbtn;
    @BindView(R.id.rl_calendar)
    RelativeLayout rlCalendar;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.vp_calendar)
    ViewPager vpCalendar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_writer)
    TextView tvWriter;
    @BindView(R.id.tv_writer_content)
    TextView tvWriterContent;
    @BindView(R.id.ll_writer)
    LinearLayout llWriter;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.llv_sigin_in_days)
    LimitedListView llvSigininDays;

    @BindView(com.dorrorel.bbs.R.id.progressBar)
    LinearLayout progressBar;

    /**
     * Makes only the first renderCalendar compute pageCount and build the pager; later calls just
     * refresh the current page.
     */
    private boolean firstCalendarRender = true;
    /**
     * pageCount is the number of months from January 2015 through the first month rendered.
     * currentPage is the pager index the arrow buttons move, clamped to 0..pageCount-1.
     */
    private int pageCount, currentPage;
    /**
     * True until the adapter has handed the presenter's day list and selection to the last page
     * once.
     */
    private boolean pendingCalendarData = true;

    /**
     * Rebuilt on every renderSignInInfo; the award callbacks reach rows through it by position.
     */
    private PowerAdapter<Continuity> continuityAdapter;
    /**
     * Blocks repeated ad opens from either clickable area until onResume clears it.
     */
    private boolean adClicked = false;

    @BindView(R.id.rl_writer)
    RelativeLayout rlWriter;
    @BindView(R.id.tv_img_ad)
    TextView tvImgAd;

    @BindView(R.id.view_bg)
    View viewBg;

    @BindView(com.dorrorel.bbs.R.id.scroll_view)
    ObservableScrollView scrollView;

    @BindView(com.dorrorel.bbs.R.id.rl_toolbar)
    RelativeLayout rlToolBar;

    @BindView(R.id.ll_sigin_info)
    LinearLayout llSiginInfo;

    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateLayout mMsv;

    /**
     * Set when the slide-out animation ends, so the next header image slides in from above instead
     * of playing the scale animation.
     */
    private boolean headerAnimatePending;

    public static void open(ContextHelper helper) {
        FragmentContainerActivity.open(helper, SignInNewFragment.class.getName(), null, 1);
    }

    /**
     * The bundle becomes the fragment arguments; it can carry FROM_REWARD to trigger the delayed
     * scroll to the bottom.
     */
    public static void openWithReward(ContextHelper helper, Bundle bundle) {
        FragmentContainerActivity.open(helper, SignInNewFragment.class.getName(), bundle, 1);
    }

    public static void openForResult(ContextHelper helper, int requestCode) {
        FragmentContainerActivity.openForResult(helper, requestCode, SignInNewFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectorPresenter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_sign_in_new, inflater, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The multi-state layout stays in loading until renderSignInInfo switches it to content,
        // or onRefreshFailure shows failure on the first load.
        getPresenter().loadData(0, 0);
        scrollView.setScrollViewListener(this);
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onResume() {
        super.onResume();
        adClicked = false;
    }

    /**
     * Toolbar alpha grows linearly with scroll over one toolbar height. For example, with height
     * 150 and y 75, scale is 0.5 and alpha is 127. Past the height it is fully opaque and the
     * icons switch to the "top" set. A zero height never divides, because any y > 0 then falls to
     * the last branch.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        int height = rlToolBar.getHeight();
        if (y <= 0) {
            setTitleIconStatus(false);
            rlToolBar.setBackgroundColor(Color.argb(0, 0, 136, 255));
        } else if (y > 0 && y <= height) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            rlToolBar.setBackgroundColor(Color.argb((int) alpha, 0, 136, 255));
            setTitleIconStatus(false);
        } else {
            setTitleIconStatus(true);
            rlToolBar.setBackgroundColor(Color.argb(255, 0, 136, 255));
        }
    }

    /**
     * The full-screen failure state is used only while the presenter reports a first load; later
     * failures keep the content and show just a snackbar.
     */
    @Override
    public void onRefreshFailure(String message) {
        if (getPresenter().isFirst()) {
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }
        llSiginInfo.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, message);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null) fragment.setRefreshEnable(getPresenter().isRefreshCalendarEnable());
    }

    /**
     * Slides the current image out; the header is actually reset when that animation ends.
     * Clearing stale-dated lets onSignClick call signIn(3).
     */
    @Override
    public void renderTodaySignInHeader(DayItem item) {
        slideOutHeaderImage();
        flHeader.setBackgroundColor(getResources().getColor(R.color.color_44494D));
        getPresenter().setStaleDated(false);
        ivSignInbtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_sign_in_btn));
        setHeaderAspectRatio(getImageRatio(item.getImgStatus()));
    }

    private void slideOutHeaderImage() {
        // Moves from 0 to -1 times its own height on the Y axis, i.e. upward out of view.
        // setAnimation attaches it rather than calling startAnimation.
        TranslateAnimation v = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        v.setDuration(350);
        flHeaderImage.clearAnimation();
        flHeaderImage.setAnimation(v);
        v.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                resetHeaderAfterSlide();
            }
        });
    }

    /**
     * Runs from the animation end callback, after the slide-out has finished. It hides the image,
     * author text and overlay and shows the sign-in button in their place.
     */
    private void resetHeaderAfterSlide() {
        headerAnimatePending = true;
        setWriterPanelVisible(false);
        setContentTopMargin(-8);
        setShareButtonsVisible(false);
        ivSignInbtn.setVisibility(View.VISIBLE);
        flHeaderImage.setVisibility(View.GONE);
        viewBg.setVisibility(View.GONE);
        tvImgAuthor.setVisibility(View.GONE);
    }

    /**
     * Marks the presenter stale-dated, which makes onSignClick ignore the header button for this
     * past day.
     */
    @Override
    public void renderPastSignInHeader(DayItem item) {
        slideOutHeaderImage();
        tvImgAd.setVisibility(View.GONE);
        flHeader.setBackgroundColor(getResources().getColor(R.color.color_44494D));
        ivSignInbtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_sign_in_past_btn));
        getPresenter().setStaleDated(true);
        setHeaderAspectRatio(getImageRatio(item.getImgStatus()));
    }

    /**
     * Picks one of three layouts. An ad with at least one image URL shows the ad text and opens
     * the ad on tap. A day with imgStatus 0 shows the card text and authors. Any other status
     * shows the image alone. Each branch chooses imgUrl; the shared tail then sizes the header and
     * shows the image. When imgUrl is empty, no image is set and no animation plays.
     */
    @Override
    public void renderSignInHeader(final DayItem item) {
        final String imgUrl;
        setShareButtonsVisible(true);
        final AdInfoResp adInfo = item.getAdInfo();
        if (adInfo != null && getFirstImageUrl(adInfo.getImageUrlList()) != null) {
            tvImgAd.setVisibility(View.VISIBLE);
            tvImgAuthor.setVisibility(View.GONE);
            String content = adInfo.getContent();
            tvWriterContent.setText(content);
            llWriter.setVisibility(View.GONE);
            setContentTopMargin(-8);
            setWriterPanelVisible(true);
            // Both the writer panel and the header open the same ad. They share adClicked, so only
            // the first tap on either one counts until the next onResume.
            rlWriter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!adClicked) {
                        openAdDetail(adInfo);
                        adClicked = true;
                    }
                }
            });
            flHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!adClicked) {
                        openAdDetail(adInfo);
                        adClicked = true;
                    }
                }
            });
            imgUrl = getFirstImageUrl(adInfo.getImageUrlList());
        } else if (item.getImgStatus() == 0) {
            setContentTopMargin(-8);
            tvImgAd.setVisibility(View.GONE);
            tvImgAuthor.setVisibility(View.VISIBLE);
            viewBg.setVisibility(View.VISIBLE);
            tvImgAuthor.setText(getString(R.string.text_img_author, item.getImgAuthor()));
            setWriterPanelVisible(true);
            // A null card content stays null; otherwise it is trimmed and converted to half-width
            // characters, which also appends a tab.
            tvWriterContent.setText(item.getCardContent() == null ? null : toHalfWidth(item.getCardContent().trim()));
            llWriter.setVisibility(View.VISIBLE);
            tvWriter.setText(item.getContentAuthor());
            // Clears listeners that an earlier ad render may have installed.
            rlWriter.setOnClickListener(null);
            flHeader.setOnClickListener(null);
            imgUrl = item.getsCardImgUrl();
        } else {
            tvImgAd.setVisibility(View.GONE);
            tvImgAuthor.setVisibility(View.GONE);
            viewBg.setVisibility(View.GONE);
            setContentTopMargin(10);
            setWriterPanelVisible(false);
            rlWriter.setOnClickListener(null);
            flHeader.setOnClickListener(null);
            imgUrl = item.getsCardImgUrl();
        }
        // The last branch calls setWriterPanelVisible(false), which shows the sign button, so it
        // is hidden again here for all three cases.
        ivSignInbtn.setVisibility(View.GONE);
        flHeader.setBackgroundColor(getResources().getColor(R.color.color_text_white));
        flHeaderImage.setVisibility(View.VISIBLE);
        setHeaderAspectRatio(getImageRatio(item.getImgStatus()));
        if (!TextUtils.isEmpty(imgUrl)) {
            flHeaderImage.setImageURI(Uri.parse(imgUrl));
            // The slide-in runs once after a slide-out and then clears the flag. Otherwise the
            // scale animation plays and keeps its end state through fillAfter.
            if (headerAnimatePending) {
                TranslateAnimation v = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                v.setDuration(500);
                flHeaderImage.clearAnimation();
                flHeaderImage.startAnimation(v);
                headerAnimatePending = false;
            } else {
                Animation v = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_animation);
                v.setFillAfter(true);
                flHeaderImage.startAnimation(v);
            }
        }
    }

    /**
     * Returns null for a null or empty list; a first element that is itself null is returned as
     * is.
     */
    private String getFirstImageUrl(List<String> urlList) {
        return urlList != null && urlList.size() > 0 ? urlList.get(0) : null;
    }

    /**
     * Navigation happens only when the host activity is a ContextHelper. The exposure report is
     * wrapped so a thrown exception is printed and does not break the click.
     */
    private void openAdDetail(AdInfoResp adInfo) {
        if (getActivity() instanceof ContextHelper) {
            FeedExtensionKt.toFeedDetail((ContextHelper) getActivity(), adInfo);
        }
        try {
            ExposeExtension.INSTANCE.exposeClickUrls(adInfo.getClickExposureUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the top margin in dp, 8 dp on both sides and 0 at the bottom. The -8 used by the
     * callers pulls the content up over the header's lower edge.
     */
    private void setContentTopMargin(int topDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        int topPx = UIUtils.dip2px(getContext(), topDp);
        int rightPx = UIUtils.dip2px(getContext(), 8.0f);
        params.setMargins(rightPx, topPx, rightPx, 0);
        params.topMargin = topPx;
        llContent.invalidate();
    }

    /**
     * Height is screen width times the ratio; for example, width 1080 with ratio 0.75 gives 810
     * px. A ratio of 0 from an unknown status collapses the header to zero height.
     */
    private void setHeaderAspectRatio(float ratio) {
        int width = ContextExtensionKt.getScreenWidth(getActivity());
        ViewGroup.LayoutParams lp = flHeader.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width * ratio);
        flHeader.setLayoutParams(lp);
    }

    @Override
    public void renderSignInInfo(int continuity, int days, final List<Continuity> beans) {
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
        scrollView.setVisibility(View.VISIBLE);
        llSiginInfo.setVisibility(View.VISIBLE);
        tvMonth.setText(String.format(getString(R.string.text_sign_continuity_remind), continuity));
        tvDay.setText(days + "");
        continuityAdapter = new PowerAdapter<Continuity>(getActivity(), R.layout.item_continuity_signin, beans) {

            @Override
            protected void convert(BaseViewHolder holder, Continuity continuity) {
                bindContinuityItem(holder, continuity);
            }

            protected void bindContinuityItem(final BaseViewHolder holder, final Continuity continuity) {
                final int position = holder.getPosition();
                holder.setText(R.id.title, continuity.getTitle());
                // The first row hides its left connector and the last row hides its right one.
                // With a single item, position 0 wins, so its right connector stays visible.
                if (position == 0) {
                    holder.setVisible(R.id.line_left, false);
                    holder.setVisible(R.id.line_right, true);
                } else if (position == beans.size() - 1) {
                    holder.setVisible(R.id.line_left, true);
                    holder.setVisible(R.id.line_right, false);
                } else {
                    holder.setVisible(R.id.line_left, true);
                    holder.setVisible(R.id.line_right, true);
                }

                // state 1: reward can be claimed
                if (continuity.getState() == 1) {
                    holder.setBackgroundColor(R.id.btn, getResources().getColor(R.color.color_search_community_no_collect_bg));
                    holder.setTextColor(R.id.text, getResources().getColor(R.color.color_blue_topic_normal));
                    holder.setVisible(R.id.ll_sign_points, View.VISIBLE);
                    holder.setText(R.id.tv_sign_points, continuity.getReward());
                } else {
                    holder.setVisible(R.id.ll_sign_points, View.INVISIBLE);
                    holder.setBackgroundColor(R.id.btn, getResources().getColor(R.color.color_F7F7FB7));
                    holder.setTextColor(R.id.text, getResources().getColor(R.color.color_divider));
                }

                holder.setText(R.id.text, getSignButtonText(continuity.getState()));
                // The state is read when the click happens, so the row stops starting claims once
                // getAwardSucceed sets its item to state 2.
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (continuity.getState() == 1) {
                            // The label is swapped for a progress bar until getAwardSucceed
                            // rebinds the list or getAwardShowMsg restores the label.
                            holder.setVisible(R.id.text, false);
                            holder.setVisible(R.id.pb_collection, true);
                            TrackUtilKt.trackAppClick("awardReceiving");
                            getPresenter().getAward(continuity.getType(), position);
                        }
                    }
                });
                // Color 1 draws a blue dot and blue connectors; any other value draws gray ones.
                if (continuity.getColor() == 1) {
                    holder.setImageDrawable(R.id.dot, getResources().getDrawable(R.drawable.ic_signin_dot_blue));
                    holder.setBackgroundColor(R.id.line_left, getResources().getColor(R.color.color_button_result_check_pressed));
                    holder.setBackgroundColor(R.id.line_right, getResources().getColor(R.color.color_button_result_check_pressed));
                } else {
                    holder.setImageDrawable(R.id.dot, getResources().getDrawable(R.drawable.ic_signin_dot_gray));
                    holder.setBackgroundColor(R.id.line_left, getResources().getColor(R.color.color_divider));
                    holder.setBackgroundColor(R.id.line_right, getResources().getColor(R.color.color_divider));
                }
            }
        };
        llvSigininDays.setAdapter(continuityAdapter);
    }

    /**
     * State 2 and state 5 each have their own label; every other state, including the claimable 1,
     * uses the default label.
     */
    private String getSignButtonText(int state) {
        return state == 2 ? getResources().getString(R.string.text_itme_continuity_received) :
                state == 5 ? getResources().getString(R.string.text_itme_continuity_past) :
                        getResources().getString(R.string.text_itme_continuity_get);

    }

    private void setShareButtonsVisible(boolean isVisible) {
        if (isVisible) {
            ivShare.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);
            ivDownload.setVisibility(View.GONE);
        }
    }

    /**
     * The writer panel and the sign-in button are shown one at a time, never together.
     */
    private void setWriterPanelVisible(boolean isVisible) {
        if (isVisible) {
            rlWriter.setVisibility(View.VISIBLE);
            ivSignInbtn.setVisibility(View.GONE);
        } else {
            ivSignInbtn.setVisibility(View.VISIBLE);
            rlWriter.setVisibility(View.GONE);
        }
    }

    /**
     * The message goes through the failure snackbar even though the header and the selected
     * calendar day are then updated as on success.
     */
    @Override
    public void renderSignInSupplement(final DayItem dayItem, final String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
        progressBar.setVisibility(View.GONE);
        renderSignInHeader(dayItem);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null) fragment.refreshSelected(dayItem);
    }

    /**
     * Opens the card dialog on the activity's framework fragment manager, passing the year and
     * month stored in the presenter's selected day item.
     */
    @Override
    public void renderSignIn(DayItem dayItem, int points, String msg) {
        progressBar.setVisibility(View.GONE);
        renderSignInHeader(dayItem);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null) fragment.refreshSelected(dayItem);
        SignCardDialogFragment.open(getActivity().getFragmentManager(), "SignCardDialogFragment", dayItem,
                getPresenter().getDayItem().getSelectedYear(),
                getPresenter().getDayItem().getSelectedMonth(),
                points, msg);
    }

    @Override
    public void onSignInFailure(String message) {
        progressBar.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * Confirming calls signIn(2). Cancelling or dismissing calls resetLastDayItem, which undoes
     * the setLastDayItem that onNoSignClick makes before switching days.
     */
    @Override
    public void renderSignInSupplementCostTip(int cost, String msg) {
        progressBar.setVisibility(View.GONE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.text_sign_in_supplement_warning, cost))
                .setPositiveButton(R.string.text_sign_supplement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar.setVisibility(View.VISIBLE);
                        getPresenter().signIn(2);
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().resetLastDayItem();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getPresenter().resetLastDayItem();
                    }
                });

        builder.create().show();
    }

    /**
     * Marks the row as state 2 and rebinds every row, so its label changes and its points badge
     * hides. Nothing happens if no list was rendered.
     */
    @Override
    public void getAwardSucceed(int position) {
        if (null != continuityAdapter) {
            continuityAdapter.getItem(position).setState(2);
            continuityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the label and hides the progress bar of the row that started the claim. The list
     * child at the same index as the position is used as that row's view.
     */
    @Override
    public void getAwardShowMsg(int position, String msg) {
        if (continuityAdapter != null) {
            continuityAdapter.getAdapterHolder(position, llvSigininDays.getChildAt(position), llvSigininDays).setVisible(R.id.text, true);
            continuityAdapter.getAdapterHolder(position, llvSigininDays.getChildAt(position), llvSigininDays).setVisible(R.id.pb_collection, false);
        }
        UIUtils.showFailSnackBar(mCl, msg);
    }

    /**
     * true is passed once the scroll passes the toolbar height, which switches to the icon set
     * drawn over the opaque toolbar.
     */
    public void setTitleIconStatus(boolean top) {
        if (top) {
            ivClose.setImageResource(R.drawable.ic_back_selector);
            ivShare.setImageResource(R.drawable.ic_share_white);
            ivDownload.setImageResource(R.drawable.ic_download);
        } else {
            ivClose.setImageResource(R.drawable.ic_signin_back_selector);
            ivShare.setImageResource(R.drawable.ic_signin_share_white);
            ivDownload.setImageResource(R.drawable.ic_signin_download);
        }
    }

    /**
     * Maps each index to a month. For example, page 14 gives year 14/12 + 2015 = 2016 and month 14
     * % 12 + 1 = 3, i.e. March 2016. A page that is already cached is reused, and a new page gets
     * this fragment as its listener.
     */
    class CalendarPagerAdapter extends NavAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // page 0 is January 2015, one page per month
            int minute = position;
            int year = minute / 12 + 2015;
            int month = minute % 12 + 1;
            Fragment fragment = getPage(position);
            if (fragment == null) {
                fragment = new CalendarFragment();
                ((CalendarFragment) fragment).setCalenderListener(SignInNewFragment.this);
            }
            Bundle args = new Bundle();
            args.putInt("current_year", year);
            args.putInt("current_month", month);
            // Only the last page, which is the month first rendered, gets the presenter's data,
            // and only once. The other pages receive just their year and month.
            if (pendingCalendarData && position == pageCount - 1) {
                DayItem dayItem = getPresenter().getDayItem();
                List<DayItem> dayItems = getPresenter().getItemDays();
                boolean refreshEnable = getPresenter().isRefreshCalendarEnable();
                args.putParcelableArrayList("day_items", (ArrayList<DayItem>) dayItems);
                args.putParcelable("day_selected", dayItem);
                args.putBoolean("refresh_enable", refreshEnable);
                pendingCalendarData = false;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Drops the listener so a destroyed page no longer calls back into this fragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((CalendarFragment) object).setCalenderListener(null);
            super.destroyItem(container, position, object);
        }

        public CalendarFragment getCalendarFragment(int index) {
            return (CalendarFragment) this.getPage(index);
        }
    }

    /**
     * Reloads only when the page shows a different month than the presenter holds, cancelling any
     * refresh still running first.
     */
    @Override
    public void onHeaderChange(int year, int month) {
        tvData.setText(formatDataTitle(year, month));
        if (getPresenter().getYear() != year || getPresenter().getMonth() != month) {
            getPresenter().cancelRefresh();
            getPresenter().loadData(year, month);
        }
    }

    /**
     * Sizes the pager at 49.5 dp per calendar row; for example, 6 rows give 297 dp converted to
     * pixels.
     */
    @Override
    public void onLineChange(int lines) {
        int height = DimenExtensionKt.dp2px(49.5) * lines;
        ViewGroup.LayoutParams lp = vpCalendar.getLayoutParams();
        lp.height = height;
        vpCalendar.setLayoutParams(lp);
    }

    /**
     * Chooses a different string resource for one-digit months than for two-digit months.
     */
    private String formatDataTitle(int year, int month) {
        return month < 10 ? getString(R.string.text_data_title_1, year, month) : getString(R.string.text_data_title_2, year, month);
    }

    /**
     * On the first call, pageCount = 12 * (year - 2015) + month; for example, 2016 and 3 give 15
     * pages. The last index, 14, maps back to March 2016 in the adapter. The current page is then
     * refreshed with beans.
     */
    @Override
    public void renderCalendar(int year, int month, List<DayItem> beans) {
        if (firstCalendarRender) {
            pageCount = 12 * (year - 2015) + month;
            initCalendarPager();
            firstCalendarRender = false;
            updateArrowStates();
        }
        refreshCalendarData(beans);

        if (getArguments() != null
                && getArguments().containsKey(FROM_REWARD)) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                }
            }, 500);
        }
    }

    @Override
    public void renderCalendarFailure() {
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null) {
            fragment.resetData();
            fragment.setRefreshEnable(getPresenter().isRefreshCalendarEnable());
        }
    }

    /**
     * Builds the adapter once, and only while the fragment is attached. setCurrentItem(pageCount)
     * is past the end, and ViewPager clamps it to the last index, pageCount - 1, which currentPage
     * records.
     */
    private void initCalendarPager() {
        if (vpCalendar.getAdapter() == null && isAdded() && getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            CalendarPagerAdapter adapter = new CalendarPagerAdapter(fm);
            vpCalendar.setAdapter(adapter);
            ScrollUtils.setViewPagerScrollSpeed(vpCalendar, 500);
            vpCalendar.setCurrentItem(pageCount);
            currentPage = pageCount - 1;
        }
    }

    private void refreshCalendarData(List<DayItem> beans) {
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null) {
            fragment.refreshData(beans, getPresenter().getDayItem());
            fragment.setRefreshEnable(getPresenter().isRefreshCalendarEnable());
        }
    }

    /**
     * Null until the pager exists, or when the page at currentPage has not been created.
     */
    private CalendarFragment getCurrentCalendarFragment() {
        PagerAdapter adapter = vpCalendar.getAdapter();
        if (adapter != null) {
            return ((CalendarPagerAdapter) adapter).getCalendarFragment(currentPage);
        }
        return null;
    }

    @Override
    public void onTodaySignInClick(final DayItem dayItem) {
        getPresenter().setDay(dayItem);
        renderTodaySignInHeader(dayItem);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null)
            fragment.refreshSelected(dayItem);
    }

    /**
     * The current selection is saved before the day is switched, so a cancelled cost dialog can
     * restore it. The resign event is tracked only while the network is connected.
     */
    @Override
    public void onNoSignClick(DayItem dayItem) {
        if (NetworkUtils.isConnected()) {
            TrackUtilKt.trackAppClick("resign");
        }
        getPresenter().setLastDayItem();
        getPresenter().setDay(dayItem);
        progressBar.setVisibility(View.VISIBLE);
        getPresenter().signIn(1);
    }

    @Override
    public void onPastSignClick(DayItem dayItem) {
        getPresenter().setDay(dayItem);
        renderPastSignInHeader(dayItem);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null)
            fragment.refreshSelected(dayItem);
    }

    /**
     * Compares by reference: tapping the already selected item object does nothing.
     */
    @Override
    public void onSignInClick(DayItem dayItem) {
        if (getPresenter().getDayItem() == dayItem) {
            return;
        }
        TrackUtilKt.trackAppClick("signed");
        getPresenter().setDay(dayItem);
        renderSignInHeader(dayItem);
        CalendarFragment fragment = getCurrentCalendarFragment();
        if (fragment != null)
            fragment.refreshSelected(dayItem);
    }

    /**
     * Hides the sign-in info panel until renderSignInInfo shows it again, then reloads the
     * presenter's current month.
     */
    @Override
    public void onCalendarRefreshClick() {
        llSiginInfo.setVisibility(View.GONE);
        getPresenter().cancelRefresh();
        getPresenter().loadData(getPresenter().getYear(), getPresenter().getMonth());
    }

    /**
     * Steps back one month, clamping at page 0 without moving the pager, then updates the arrows.
     */
    @OnClick(R.id.iv_left)
    void onLeftClick() {
        currentPage--;
        if (currentPage >= 0) {
            vpCalendar.setCurrentItem(currentPage);
        } else {
            currentPage = 0;
        }
        TrackUtilKt.trackAppClick("lastMonth");
        updateArrowStates();
    }

    /**
     * Disables left on the first page and right on the last page; every page between them keeps
     * both arrows enabled.
     */
    private void updateArrowStates() {
        if (currentPage == 0) {
            ivLeft.setEnabled(false);
            ivRight.setEnabled(true);
        } else if (currentPage == pageCount - 1) {
            ivLeft.setEnabled(true);
            ivRight.setEnabled(false);
        } else {
            ivLeft.setEnabled(true);
            ivRight.setEnabled(true);
        }
    }

    /**
     * Steps forward one month, clamping at the last page without moving the pager.
     */
    @OnClick(R.id.iv_right)
    void onRightClick() {
        currentPage++;
        if (currentPage < pageCount) {
            vpCalendar.setCurrentItem(currentPage);
        } else {
            currentPage = pageCount - 1;
        }
        updateArrowStates();
    }

    @OnClick(com.dorrorel.bbs.R.id.iv_share)
    void onShareClick() {
        TrackUtilKt.trackAppClick("signInHome_share");
        SignShareFragment.open(this, getPresenter().getDayItem(),
                getPresenter().getDayItem().getSelectedYear(),
                getPresenter().getDayItem().getSelectedMonth());
    }

    @OnClick(R.id.iv_download)
    void onDownloadClick(View view) {
        TrackCommonUtilsKt.trackAppClick("signin_page_download", view);
        downloadSignPicture();
    }

    /**
     * Registers the result listener, then starts a download only when the selected day has a
     * non-empty yCardImgUrl; otherwise no message is shown. Each failure reason code 1, 2 and 3
     * gets its own string, and any other code gets a generic one.
     */
    private void downloadSignPicture() {
        TrackUtilKt.trackAppClick("downloadPhoto");
        FrescoUtil util = FrescoUtil.getInstance();
        util.registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_download_picture_success));
            }

            @Override
            public void onFailure(int reasonId) {
                if (reasonId == 1) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_no_permission));
                } else if (reasonId == 2) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_external_storage_not_writable));
                } else if (reasonId == 3) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_no_free_space));
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure));
                }
            }
        });
        if (!TextUtils.isEmpty(getPresenter().getDayItem().getyCardImgUrl())) {
            util.downloadPicture(getPresenter().getDayItem().getyCardImgUrl(), this);
        }
    }

    @OnClick(R.id.tv_gogo)
    void onGoMallClick(View v) {
        click(v);
        TrackUtilKt.trackAppClick("gift");
        WebViewFragment.open(this, ResourceUtil.GO_MALL, getString(R.string.text_gogo_shop_title), -1);
    }

    @OnClick(R.id.iv_explain)
    void onOpenSignRuleClick(View v) {
        click(v);
        SignInExplainFragment.open(this);
    }


    /**
     * Ignored while the presenter is stale-dated, which renderPastSignInHeader sets and
     * renderTodaySignInHeader clears.
     */
    @OnClick(R.id.iv_sign_in_btn)
    void onSignClick(View v) {
        if (!getPresenter().isStaleDated()) {
            TrackUtilKt.trackAppClick("signIn");
            progressBar.setVisibility(View.VISIBLE);
            getPresenter().signIn(3);
        }
    }

    @OnClick(com.dorrorel.bbs.R.id.iv_close)
    void onClosePageClick(View v) {
        getActivity().finish();
    }

    /**
     * Returns to the loading state and repeats the load that onViewCreated makes.
     */
    @OnClick(R.id.tv_click_anywhere_retry)
    public void onRefreshClick(View v) {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
        getPresenter().loadData(0, 0);
    }

    @OnClick(com.dorrorel.bbs.R.id.rl_toolbar)
    void onToolbarClick() {
    }

    // converts full-width characters to their half-width forms
    private String toHalfWidth(String src) {
        // 12288 (U+3000, ideographic space) becomes a plain space. Characters 65281..65374
        // (U+FF01..U+FF5E) are shifted down by 65248 onto ASCII 33..126; for example, full-width
        // 'Ａ' 65313 becomes 65, 'A'. A tab is appended to the result.
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars) + "\t";
    }

    /**
     * Gives the height-to-width ratio for each image status: 0 gives 0.75, 1 gives 1.4 and 2 gives
     * 0.625. Any other status gives 0.
     */
    private float getImageRatio(int imgStatus) {
        float ratio = 0;
        if (imgStatus == 0) {
            ratio = 3 / (float) 4;
        } else if (imgStatus == 1) {
            ratio = (float) 7 / 5;
        } else if (imgStatus == 2) {
            ratio = (float) 5 / 8;
        }
        return ratio;
    }
}
