/*
 * Fragment that renders one saved car card from a UseCarMyLoveEntity passed in its arguments, and
 * routes taps on that card to the driver edit screen. newInstance stores the entity under the
 * "focus" key; onCreateView reads it back and calls refreshCard, which shows either the filled
 * card or the add-a-car card. Taps on the number and on the card body share an isClicked flag held
 * by a UseCarHomeFragment parent. Taps on status and add use BaseFragment's click helper instead.
 * Every path that opens the editor, except the card body tap, goes through openEditOrLogin, which
 * requires a logged-in user.
 */
package com.dorrorel.activity.ui.usecar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.tracker.lifecycle.ITrackerIgnore;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.runnable.UIRunnable;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.UseCarMyLoveEntity;

public class UseCarMyLoveFragment extends BaseFragment implements ITrackerIgnore {

    @BindView(R.id.iv_thumb)
    SimpleDraweeView mIvThumb;
    @BindView(R.id.tv_love_num)
    TextView mTvLoveNum;
    @BindView(R.id.tv_love_status)
    TextView mTvLoveStatus;
    @BindView(R.id.tv_love_name)
    TextView mTvLoveName;
    @BindView(R.id.tv_love_content)
    TextView mTvLoveContent;
    @BindView(R.id.rl_my_love)
    RelativeLayout mRlMyLove;
    @BindView(R.id.rl_my_love_add)
    RelativeLayout mRlMyLoveAdd;

    /**
     * Card data read from the arguments in onCreateView; refreshCard and every click handler
     * dereference it directly, so it must be set before any of them runs.
     */
    UseCarMyLoveEntity loveEntity;

    /**
     * The entity is stored as a Parcelable under "focus", the same key onCreateView reads, so
     * changing one key means changing both.
     */
    public static UseCarMyLoveFragment newInstance(UseCarMyLoveEntity model) {
        Bundle args = new Bundle();
        args.putParcelable("focus", model);
        UseCarMyLoveFragment fragment = new UseCarMyLoveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_use_car_loopview_item, inflater, container);
        if (getArguments() != null) {
            loveEntity = getArguments().getParcelable("focus");
        } else {
            finish();
        }
        refreshCard();
        return view;
    }

    private void refreshCard() {
        // A card with both carid and czid equal to 0 counts as empty and shows only the add-a-car
        // layout; for example, carid 0 with czid 5 still shows the filled card.
        if (loveEntity.getCarid() == 0
                && loveEntity.getCzid() == 0) {
            mRlMyLove.setVisibility(View.GONE);
            mRlMyLoveAdd.setVisibility(View.VISIBLE);
        } else {
            mRlMyLove.setVisibility(View.VISIBLE);
            mRlMyLoveAdd.setVisibility(View.GONE);
            // Any exception from setting the image is caught and printed, so the fields below are
            // still filled in.
            try {
                if (!TextUtils.isEmpty(loveEntity.getImgurl())) {
                    mIvThumb.setImageURI(loveEntity.getImgurl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null or empty fields are skipped, leaving whatever text the layout already shows in
            // that view.
            if (!TextUtils.isEmpty(loveEntity.getCard_number())) {
                mTvLoveNum.setText(loveEntity.getCard_number());
            }
            // Each mstatus value from 0 to 3 picks its own label. Only 3 uses the red color and
            // the others use color_xbb_text; any other value leaves the label and its color
            // untouched.
            if (loveEntity.getMstatus() == 0) {
                mTvLoveStatus.setText("未认证");
                mTvLoveStatus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_xbb_text, R.color.color_xbb_text));
            } else if (loveEntity.getMstatus() == 1) {
                mTvLoveStatus.setText("已认证");
                mTvLoveStatus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_xbb_text, R.color.color_xbb_text));
            } else if (loveEntity.getMstatus() == 2) {
                mTvLoveStatus.setText("认证中");
                mTvLoveStatus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_xbb_text, R.color.color_xbb_text));
            } else if (loveEntity.getMstatus() == 3) {
                mTvLoveStatus.setText("认证失败");
                mTvLoveStatus.setTextColor(ThemeUtil.getColor(getContext(), R.attr.color_red, R.color.color_red));
            }

            if (!TextUtils.isEmpty(loveEntity.getPsername())) {
                mTvLoveName.setText(loveEntity.getPsername());
            }

            if (!TextUtils.isEmpty(loveEntity.getMname())) {
                mTvLoveContent.setText(loveEntity.getMname());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.tv_love_num)
    void onNumClick(View view) {
        // This handler and onItemClick both return early once the parent's isClicked flag is set,
        // and then set it themselves; nothing in this class ever clears it.
        if (isParentClicked()) return;
        markParentClicked();

        // Only status 0 opens the editor from the number, but the parent flag has already been set
        // even when nothing opens.
        if(loveEntity.getMstatus() == 0)
            openEditOrLogin(loveEntity);
    }

    /**
     * Without a UseCarHomeFragment parent this reports false, so the guard never blocks.
     */
    private boolean isParentClicked() {
        if (getParentFragment() != null && getParentFragment() instanceof UseCarHomeFragment)
            return ((UseCarHomeFragment) getParentFragment()).isClicked;
        return false;
    }

    /**
     * Does nothing when the parent is not a UseCarHomeFragment.
     */
    private void markParentClicked() {
        if (getParentFragment() != null && getParentFragment() instanceof UseCarHomeFragment)
            ((UseCarHomeFragment) getParentFragment()).isClicked = true;
    }

    @OnClick(R.id.rl_my_love)
    void onItemClick(View view) {
        if (isParentClicked()) return;
        markParentClicked();

        TrackUtilKt.trackAppClick("myCarCheck");
        // Unlike the other handlers, this one opens the editor directly, skipping the login check
        // in openEditOrLogin.
        UseCarDriverEditFragmentKt.openDriverEditFragment(this, loveEntity);
    }

    @OnClick(R.id.tv_love_status)
    void onStatusClick(View view) {
        // Uses BaseFragment's click helper rather than the parent flag. Statuses 0 and 3 open the
        // editor, while 1 and 2 do nothing beyond that call.
        click(mTvLoveStatus);
        if (loveEntity.getMstatus() == 0 || loveEntity.getMstatus() == 3) {
            TrackUtilKt.trackAppClick("myCarCheck");
            openEditOrLogin(loveEntity);
        }
    }

    @OnClick(R.id.rl_my_love_add)
    void onAddCarClick(View view) {
        click(mRlMyLoveAdd);
        TrackUtilKt.trackAppClick("usesCarHome_addNewCar");
        // A null entity is passed on to openDriverEditFragment, since there is no car yet.
        openEditOrLogin(null);
    }

    /**
     * When checkOrLogin reports true, the runnable runs immediately; otherwise it is handed to
     * post. Because it re-checks checkLogin when it runs, the editor opens only if the user is
     * logged in by then.
     */
    private void openEditOrLogin(final UseCarMyLoveEntity entity) {

        final UIRunnable runnable = new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (LoginUtil.getInstance().checkLogin()) {
                    UseCarDriverEditFragmentKt.openDriverEditFragment(UseCarMyLoveFragment.this, entity);
                }
            }
        };
        if (LoginUtil.getInstance().checkOrLogin(this)) {
            runnable.run();
        } else {
            post(runnable);
        }
    }


    /**
     * Returns true for ITrackerIgnore, marking this fragment as one that tracker should skip.
     */
    @Override
    public boolean isIgnored() {
        return true;
    }
}
