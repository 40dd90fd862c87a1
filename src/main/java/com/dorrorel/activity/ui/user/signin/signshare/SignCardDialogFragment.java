/*
 * Shows a full-screen sign-in card dialog for one day. open stores the day item, year, month,
 * maxDay and an optional message as arguments, onCreate reads them back, onCreateView inflates and
 * binds the views, and onViewCreated fills them. The card shows an ad when the day's ad info has a
 * non-empty first image URL, and otherwise the day's own picture, text and authors. The close,
 * share and outer-layout clicks all end by dismissing it.
 */
package com.dorrorel.activity.ui.user.signin.signshare;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.util.FeedExtensionKt;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.data.entity.AdInfoResp;
import com.dorrorel.data.entity.DayItem;

import java.util.List;

/**
 * Desc 签到卡片弹窗
 */

public class SignCardDialogFragment extends DialogFragment {

    @BindView(com.dorrorel.activity.R.id.sd)
    SimpleDraweeView mSdv;
    @BindView(com.dorrorel.activity.R.id.tv_card_content)
    TextView mTvCardContent;
    @BindView(com.dorrorel.activity.R.id.tv_card_content_author)
    TextView mTvCardContentAuthor;
    @BindView(com.dorrorel.activity.R.id.view_line)
    View mViewLine;
    @BindView(com.dorrorel.activity.R.id.tv_continue_days)
    TextView mTvContinueDays;
    @BindView(com.dorrorel.activity.R.id.tv_bottom_data)
    TextView mTvBottomData;
    @BindView(com.dorrorel.activity.R.id.tv_img_author)
    TextView mTvImgAuthor;
    @BindView(com.dorrorel.activity.R.id.tv_img_ad)
    TextView mTvImgAd;
    @BindView(R.id.cl)
    View mCl;
    @BindView(com.dorrorel.activity.R.id.rl_share)
    RelativeLayout mRlShare;

    /**
     * populateViews dereferences it, so the dialog expects to be created through open or with the
     * same argument keys.
     */
    private DayItem dayItem;
    private int year;
    private int month;
    private int maxDay;
    private String message;
    private Unbinder unbinder;

    /**
     * The system restores arguments when it re-creates the fragment, but not plain fields, and the
     * keys written here must match those read in onCreate.
     */
    public static void open(FragmentManager fragmentManager, String tag, DayItem dayItem, int year, int month, int maxDay, String message) {
        SignCardDialogFragment instance = new SignCardDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("dayItem", dayItem);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("maxDay", maxDay);
        args.putString("message", message);
        instance.setArguments(args);

        instance.show(fragmentManager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before any dialog exists, so the full-screen theme takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, com.dorrorel.activity.R.style.DialogFullScreen);

        Bundle arguments = getArguments();
        if (arguments != null) {
            dayItem = arguments.getParcelable("dayItem");
            year = arguments.getInt("year");
            month = arguments.getInt("month");
            maxDay = arguments.getInt("maxDay");
            message = arguments.getString("message");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), com.dorrorel.activity.R.style.DialogFullScreen);
        View dialogView = LayoutInflater.from(getActivity()).inflate(com.dorrorel.activity.R.layout.dialog_fragment_sign_card, null);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = com.dorrorel.activity.R.style.SignDialogAnim;

        dialog.setContentView(dialogView);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment puts the view returned here into the dialog as its content, replacing the
        // one set in onCreateDialog, and ButterKnife binds this one.
        View inflate = inflater.inflate(com.dorrorel.activity.R.layout.dialog_fragment_sign_card, container);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view fields and click listeners; unbinder stays null if onCreateView
        // never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void populateViews() {
        final AdInfoResp adInfoResp = dayItem.getAdInfo();
        // A null list, an empty list or an empty first entry gives no URL here, and the card falls
        // back to the day's own content.
        if (adInfoResp != null && !TextUtils.isEmpty(firstImageUrl(adInfoResp.getImageUrlList()))) {
            String picUrl = firstImageUrl(adInfoResp.getImageUrlList());
            mSdv.setImageURI(picUrl);
            //ad
            mTvImgAd.setVisibility(View.VISIBLE);
            mTvImgAuthor.setVisibility(View.GONE);

            String content = adInfoResp.getContent();
            mTvCardContent.setText(content);

            mTvCardContentAuthor.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);

            // In the ad case a tap on the share area opens the ad detail and then closes the
            // dialog.
            mRlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdDetail(adInfoResp);
                    dismiss();
                }
            });
        } else {
            String pictureUrl = dayItem.getsCardImgUrl();
            mSdv.setImageURI(pictureUrl);

            String imgAuthor = dayItem.getImgAuthor();
            // An empty image author leaves the text view's layout content in place, and its
            // visibility is not touched.
            if (!TextUtils.isEmpty(imgAuthor)) {
                mTvImgAuthor.setText(getString(com.dorrorel.activity.R.string.text_img_author, imgAuthor));
            }

            String content = dayItem.getCardContent();
            mTvCardContent.setText(content);

            String author = dayItem.getContentAuthor();
            if (!TextUtils.isEmpty(author)) {
                mTvCardContentAuthor.setText(author);
            } else {
                // INVISIBLE rather than GONE keeps the divider's space, so the card layout does
                // not shift.
                mViewLine.setVisibility(View.INVISIBLE);
            }
        }

        SpannableString ss = colorBlankSpaces(getString(com.dorrorel.activity.R.string.text_continue_sign_days, month, maxDay));
        mTvContinueDays.setText(ss);

        String bottomData = formatBottomData(year, month, dayItem.getStringDay());
        mTvBottomData.setText(bottomData);

        if (!TextUtils.isEmpty(message)) {
            UIUtils.showFailSnackBar(mCl, message);
        }
    }

    private void openAdDetail(AdInfoResp adInfo) {
        Activity activity = getActivity();
        // Only a ContextHelper host can navigate; for any other activity the tap just closes the
        // dialog.
        if (activity instanceof ContextHelper) {
            FeedExtensionKt.toFeedDetail((ContextHelper) activity, adInfo);
        }
    }

    private String firstImageUrl(List<String> pictureList) {
        return pictureList != null && pictureList.size() > 0 ? pictureList.get(0) : null;
    }

    private SpannableString colorBlankSpaces(String days) {
        SpannableString ss = new SpannableString(days);
        // The span runs from the start of the first marker up to, but not including, the start of
        // the last one. With a one-character marker at indexes 3 and 7, characters 3 to 6 are
        // colored, so the first marker is colored and the last is not. The formatted text must
        // contain the marker.
        int fBlank = days.indexOf(getString(com.dorrorel.activity.R.string.text_blank_space));
        int lastBlank = days.lastIndexOf(getString(com.dorrorel.activity.R.string.text_blank_space));
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(com.dorrorel.activity.R.color.color_bg_ff_0088ff)), fBlank,
                lastBlank, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private String formatBottomData(int year, int month, String stringDay) {
        // Months 1 to 9 use text_data_card_1 and 10 to 12 use text_data_card_2; month 3 picks the
        // first and month 11 the second.
        if (month < 10) {
            return getString(com.dorrorel.activity.R.string.text_data_card_1, year, month, stringDay);
        } else {
            return getString(com.dorrorel.activity.R.string.text_data_card_2, year, month, stringDay);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is swallowed, so a failed show leaves no dialog and reports
        // no error.
        try {
            super.show(manager, tag);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void dismiss() {
        // Failures are swallowed here too, and the close, share, outside and ad clicks all end by
        // calling this.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    @OnClick(R.id.iv_close)
    void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.iv_share)
    void onShareClick() {
        // The click is tracked before navigation, so it counts even when no share screen opens.
        TrackUtilKt.trackAppClick("signInCard_share");

        Activity activity = getActivity();
        if (activity instanceof ContextHelper) {
            SignShareFragment.open((ContextHelper) activity, dayItem, year, month);
        }
        dismiss();
    }

    /**
     * Its click listener makes the inner layout consume taps on the card, so they do not fall
     * through to the outer root layout and dismiss the dialog.
     */
    @OnClick(com.dorrorel.activity.R.id.rl_rootLayout)
    void onInSideClick() {
    }

    @OnClick(com.dorrorel.activity.R.id.ll_rootLayout)
    void onOutSideClick() {
        dismiss();
    }
}
