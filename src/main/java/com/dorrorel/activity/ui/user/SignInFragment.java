/*
 * Renders one month of sign-in states at a time and lets the user page between months, fill missed
 * days, claim streak rewards and save the calendar as an image. Every load goes through
 * SignInPresenter, and its answer arrives in onShowSignState with a SignInEntity. That callback
 * stores the shown month and the current month, which preMonth, nextMonth, signParam and the
 * reward buttons all read, so none of them work before the first state arrives. Filling a day runs
 * in order: cost query, confirmation dialog, fill request, then a reload of the same month. When
 * the current month is shown, a SignInEvent is posted on the default EventBus.
 */
package com.dorrorel.activity.ui.user;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.user.presenter.SignInPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.widget.CompatSwitch;
import com.dorrorel.data.entity.SignContinuityEntity;
import com.dorrorel.data.entity.SignContinuousListEntity;
import com.dorrorel.data.entity.SignInEntity;
import com.dorrorel.data.entity.SupplementSignResultEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The monthly sign-in calendar: the days signed, filled or missed, the month's picture, the
 * continuity rewards to claim, filling a missed day for credits and saving the page as a picture.
 * Showing the current month tells the personal centre (SignInEvent) the credits and whether today
 * is signed.
 */
@RequiresPresenter(SignInPresenter.class)
public class SignInFragment extends BaseFragment<SignInPresenter> {

    /**
     * The credits after a sign-in and whether today is signed.
     */
    public static class SignInEvent {
        /**
         * The credits come from the server entity. Both posts in this class pass todaySigned as
         * the second value, so isAutoSign reads as whether today is signed.
         */
        public final int credits;
        private final boolean autoSign;

        public SignInEvent(int credits, boolean autoSign) {
            this.credits = credits;
            this.autoSign = autoSign;
        }

        public boolean isAutoSign() {
            return autoSign;
        }
    }

    CoordinatorLayout mCl;
    RelativeLayout mRlTopDate;
    MultiStateView mMsv;
    /**
     * mLlScreen is the area drawn into the saved picture by downloadImage.
     */
    RelativeLayout mLlScreen;
    ScrollView mScrollView;
    View mToolBar;
    RelativeLayout mRlQr;
    ImageView mImageLeft;
    TextView mTextDate;
    ImageView mImageRight;
    TextView mTvSignedIn;
    SimpleDraweeView mTotalImage;
    GridLayout mGridLayout;
    View mVBomLine;
    Button mBtnDownload;
    RelativeLayout mRlCalendar;
    ProgressBar mPb;
    View mVSignLayoutFailLayout;
    TextView mTvDay;
    TextView mTvRemind;
    RecyclerView mRv;
    LinearLayout mLlContinuity;
    TextView mTvMall;
    CompatSwitch mSignNotice;
    TextView mTvCloseAutoSignHint;

    /**
     * year and month are the month on screen; month stays 0 until the first state arrives, which
     * the paging handlers check. currentYear and currentMonth are the server's current month, the
     * upper bound for nextMonth.
     */
    private int year;
    private int month;
    private int currentYear;
    private int currentMonth;
    /**
     * The reward rows, read directly by ContinuityAdapter and replaced as a whole by
     * onShowContinuous.
     */
    private final List<SignContinuityEntity> continuity = new ArrayList<>();
    private ContinuityAdapter continuityAdapter;
    private AlertDialog progressDialog;
    /**
     * Remembered from the last render of the current month and reused in onShowSupplementSuccess,
     * so the event after filling a day keeps the same today status even when another month is on
     * screen.
     */
    private boolean todaySigned;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_sign_in, inflater, container);
        setTitle(R.string.text_personal_default_sign);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // The adapter must exist before the first load, because onShowContinuous clears and
        // notifies it.
        continuityAdapter = new ContinuityAdapter();
        mRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRv.setAdapter(continuityAdapter);
        getPresenter().loadCurrentSignInState();
        return view;
    }

    /**
     * January wraps to December of the previous year: month 1 of year Y loads month 12 of Y-1. No
     * lower bound is checked here.
     */
    void preMonth(View v) {
        if (month == 0) return;
        int y = month == 1 ? year - 1 : year;
        int m = month == 1 ? 12 : month - 1;
        getPresenter().loadSignInState(y, m);
    }

    /**
     * Paging stops at the server's current month. December wraps to January of the next year, so
     * month 12 of year Y loads month 1 of Y+1.
     */
    void nextMonth(View v) {
        if (month == 0 || (year == currentYear && month == currentMonth)) return;
        int y = month == 12 ? year + 1 : year;
        int m = month == 12 ? 1 : month + 1;
        getPresenter().loadSignInState(y, m);
    }

    void downloadImage(View v) {
        // Before layout the width or height is 0 and createBitmap would throw, so nothing is
        // saved. Otherwise the area is drawn into an ARGB_8888 bitmap of its exact size, and the
        // result arrives in onPicSaveFinished.
        if (mLlScreen.getWidth() == 0 || mLlScreen.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(mLlScreen.getWidth(), mLlScreen.getHeight(), Bitmap.Config.ARGB_8888);
        mLlScreen.draw(new Canvas(bitmap));
        getPresenter().savePicOnDisk(bitmap);
    }

    void clickSignFailLayout(View v) {
        // Retries the month on screen, while the next handler reloads the current month.
        getPresenter().loadSignInState(year, month);
    }

    void clickCurrentFailLayout(View v) {
        getPresenter().loadCurrentSignInState();
    }

    void clickGoMall(View v) {
        XcarCoinShopFragment.open(this);
    }

    void clickCloseAutoSignHint() {
        mTvCloseAutoSignHint.setVisibility(View.GONE);
    }

    void onOpenSignRule(View v) {
        SignInExplainFragment.open(this);
    }

    public void onShowSignStateProgressbar(boolean isCurrentMonth) {
        mPb.setVisibility(View.VISIBLE);
        mVSignLayoutFailLayout.setVisibility(View.GONE);
    }

    /**
     * The failure layout is shown only after a failed load, and tapping it calls
     * clickSignFailLayout to retry.
     */
    public void onHideSignStateProgressbar(boolean success, boolean isCurrentMonth) {
        mPb.setVisibility(View.GONE);
        mVSignLayoutFailLayout.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    public void onShowSignStateError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * The fields are stored before the days are rendered. Cell clicks format their date from year
     * and month when clicked, so they must hold the shown month.
     */
    public void onShowSignState(SignInEntity entity) {
        year = entity.getYear();
        month = entity.getMonth();
        currentYear = entity.getCurrentYear();
        currentMonth = entity.getCurrentMonth();
        // Months 1 to 9 use text_data_title_1 and months 10 to 12 use text_data_title_2; both are
        // formatted with year and month.
        mTextDate.setText(getString(month < 10 ? R.string.text_data_title_1 : R.string.text_data_title_2, year, month));
        mTvDay.setText(String.format(getString(R.string.text_sign_continuity_remind), entity.getMaxDay()));
        mTvRemind.setText(entity.getDescribe());
        mTotalImage.setImageURI(entity.getProperImageUrl(getContext()));
        renderDays(entity.getStatusList());
        if (year == currentYear && month == currentMonth) {
            todaySigned = isTodaySigned(entity);
            EventBus.getDefault().post(new SignInEvent(entity.getCredits(), todaySigned));
        }
    }

    private boolean isTodaySigned(SignInEntity entity) {
        // Today is taken from the device clock, not from the server's current date, and indexes
        // the list from zero: day 15 reads element 14. A list shorter than today's date gives
        // false, and so does an empty one.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        List<SignInEntity.Status> days = entity.getStatusList();
        if (today > days.size()) return false;
        int state = days.get(today - 1).getState();
        return state == SignInEntity.Status.State.STATE_SIGNED_IN || state == SignInEntity.Status.State.STATE_AUTO_SIGN;
    }

    /**
     * One cell a day; a missed day that may still be filled asks for the cost of filling it.
     */
    private void renderDays(List<SignInEntity.Status> days) {
        // The grid is cleared so cells from the previous month don't stack. Cells are added in
        // order from the first column, so day 1 is always in the first column and day 8 starts the
        // second row.
        mGridLayout.removeAllViews();
        mGridLayout.setColumnCount(7);
        for (int i = 0; i < days.size(); i++) {
            final int day = i + 1;
            final int state = days.get(i).getState();
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(UIUtils.dip2px(getContext(), 36));
            cell.setText(String.valueOf(day));
            // Signed and auto-signed days show as selected, and invalid or stale days as disabled.
            // Only days that can still be filled get a click, which first asks for the cost.
            cell.setSelected(state == SignInEntity.Status.State.STATE_SIGNED_IN
                    || state == SignInEntity.Status.State.STATE_AUTO_SIGN);
            cell.setEnabled(state != SignInEntity.Status.State.STATE_INVALID
                    && state != SignInEntity.Status.State.STATE_STALE
                    && state != SignInEntity.Status.State.STATE_ABSENT_STALE);
            cell.setBackgroundResource(R.drawable.bg_sign_item);
            if (state == SignInEntity.Status.State.STATE_CAN_SIGNED_SUPPLEMENT) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().signInSupplementCost(signParam(day));
                    }
                });
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A column weight of 1 with width 0 splits each row equally among the seven cells.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            mGridLayout.addView(cell, params);
        }
    }

    private String signParam(int day) {
        // Locale.US keeps the digits ASCII; year, month and day are zero-padded to 4, 2 and 2
        // digits and joined by hyphens, so month 3 and day 7 become 03 and 07.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public void onShowSupplementProgress() {
        // The dialog is built once and reused. It can't be cancelled, so it stays until the fill
        // request ends and hideDialog dismisses it.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(getContext()).setView(new ProgressBar(getContext()))
                    .setCancelable(false).create();
        }
        progressDialog.show();
    }

    public void onHideSupplementProgress() {
        hideDialog();
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onShowSupplementError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onShowSupplementCostError(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void onShowSignSupplementCostTip(SupplementSignResultEntity entity, final String signParam) {
        // The dialog shows the credit cost from the cost query. Cancel does nothing; confirm sends
        // the fill with the same date string and 0.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.text_sign_in_supplement_warning, entity.getCredits()))
                .setNegativeButton(R.string.text_cancel, null)
                .setPositiveButton(R.string.text_sign_supplement, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().signInSupplement(signParam, 0);
                    }
                })
                .show();
    }

    /**
     * The success text comes from getErrorMsg. The event carries the new credits with the
     * remembered today status, and the same month is reloaded so the filled day redraws.
     */
    public void onShowSupplementSuccess(SupplementSignResultEntity entity, int position) {
        UIUtils.showSuccessSnackBar(mCl, entity.getErrorMsg());
        EventBus.getDefault().post(new SignInEvent(entity.getCredits(), todaySigned));
        getPresenter().loadSignInState(year, month);
    }

    public void onShowContinuous(SignContinuousListEntity entity) {
        // Both lists are cleared together because claimed marks are kept by row position, and
        // stale positions would mark the wrong rows. A null entity or list leaves the section
        // hidden.
        continuity.clear();
        continuityAdapter.received.clear();
        if (entity != null && entity.getContinuity() != null) {
            continuity.addAll(entity.getContinuity());
        }
        mLlContinuity.setVisibility(continuity.isEmpty() ? View.GONE : View.VISIBLE);
        continuityAdapter.notifyDataSetChanged();
    }

    public void showErrorMsg(String message) {
        UIUtils.showFailSnackBar(mCl, message);
    }

    public void showSuccessMsg(String message) {
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    /**
     * A continuity reward was claimed: its row shows it received.
     */
    public void receiveSuccess(int position) {
        continuityAdapter.received(position);
    }

    /**
     * A null path means the save failed.
     */
    public void onPicSaveFinished(String path) {
        if (path == null) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_sign_image_download_fail));
        } else {
            UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_sign_image_download_success));
        }
    }

    /**
     * The continuity rewards: days in a row, the reward, and a button to claim it.
     */
    class ContinuityAdapter extends RecyclerView.Adapter<ContinuityAdapter.Holder> {
        /**
         * Positions claimed during this display, kept only until onShowContinuous loads a new
         * list.
         */
        private final List<Integer> received = new ArrayList<>();

        void received(int position) {
            received.add(position);
            notifyItemChanged(position);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_continuity_signin, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            SignContinuityEntity entity = continuity.get(position);
            holder.title.setText(String.format(getString(R.string.text_itme_continuity_day), entity.getDay()));
            holder.points.setText(String.format(getString(R.string.text_itme_continuity_coin), entity.getReward()));
            // A row counts as claimed if it was claimed here or the server's receive state is 2;
            // its button is then disabled.
            final boolean done = received.contains(position) || entity.getReceiveState() == 2;
            holder.text.setText(done ? R.string.text_itme_continuity_received : R.string.text_itme_continuity_receive);
            holder.btn.setEnabled(!done);
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read again when clicked and sent with the shown year and month.
                    // The position goes along so that receiveSuccess can mark that row.
                    SignContinuityEntity e = continuity.get(position);
                    getPresenter().receive(year, month, e.getDay(), e.getType(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return continuity.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView points;
            final TextView text;
            final View btn;

            Holder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                points = (TextView) itemView.findViewById(R.id.tv_sign_points);
                text = (TextView) itemView.findViewById(R.id.text);
                btn = itemView.findViewById(R.id.btn);
            }
        }
    }
}
