/*
 * Shows a user's profile (avatar, name, gender, location, time, position, a level label and an
 * introduction) from values passed in the fragment arguments, in one of two layouts: an editable
 * own-profile layout or a read-only layout for other users. openForResult packs the values into a
 * Bundle, onCreate unpacks them into fields, and onCreateView builds the views from those fields.
 * Edits go out to child screens and come back through onActivityResult or as EventBus events
 * handled on the main thread. The presenter is then asked to save the change, and the host
 * activity's result is set to RESULT_OK. An avatar change runs an UploadPortraitTask, whose
 * outcome arrives later as an ImageResponse event.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.user.Event.ChangeNameEvent;
import com.dorrorel.activity.ui.user.presenter.InformationPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.UploadPortraitTask;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.AccountManager;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.geo.utils.LocationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.self.media.enroll.myinformation.MyInformationFragment;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.data.entity.ImageResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The annotation ties the fragment to InformationPresenter, which getPresenter() returns for the
 * refreshCity and refreshGender calls; the OnLayoutChangeListener implementation has an empty
 * body.
 */
@RequiresPresenter(InformationPresenter.class)
public class InformationFragment extends BaseFragment<InformationPresenter>
        implements View.OnLayoutChangeListener {

    /**
     * Value of the personal_self argument that forces the own-profile layout; onCreate defaults a
     * missing argument to one less than this, 0, so the layout is then chosen by comparing uids.
     */
    public static final int PERSONAL_SELF_DEFAULT = 1;

    /**
     * Success and failure snackbars for the avatar upload and the name change are anchored to this
     * layout.
     */
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.sdv_my)
    SimpleDraweeView mSdvMy;
    @BindView(R.id.sdv_other)
    SimpleDraweeView mSdvOther;
    @BindView(R.id.tv_other_introduction)
    TextView mTvOtherIntroduction;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(com.dorrorel.bbs.R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_name_head)
    TextView mTvNameHead;
    @BindView(com.dorrorel.bbs.R.id.iv_vip)
    ImageView mVipIcon;
    @BindView(R.id.tv_xbblevel)
    TextView mXBBInfo;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.iv_gender)
    ImageView mIvGender;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(com.dorrorel.bbs.R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.pb_user_icon)
    ProgressBar mPbUserIcon;

    @BindView(R.id.rl_other_introduction)
    RelativeLayout mOtherIntroductionContainer;
    @BindView(R.id.rl_introduction)
    RelativeLayout mIntroductionContainer;
    @BindView(R.id.iv_name)
    ImageView mIvNameArrow;
    @BindView(R.id.rl_name)
    RelativeLayout mRlName;
    @BindView(R.id.rl_gender)
    RelativeLayout mRlGender;
    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;
    @BindView(R.id.ll_icon_other)
    LinearLayout mRlOther;
    @BindView(R.id.rl_icon_my)
    LinearLayout mRlMy;
    @BindView(R.id.iv_my_arrow)
    ImageView mIvMyArrow;
    @BindView(R.id.rl_time)
    RelativeLayout mRlTime;
    @BindView(R.id.rl_position)
    RelativeLayout mRlPosition;
    @BindView(R.id.rl_xbb)
    RelativeLayout mRlXbb;

    @BindView(R.id.tv_edit)
    TextView mTvEditImageTip;

    /**
     * Set in onActivityResult when an avatar upload starts, and cleared when its ImageResponse
     * arrives; onDestroyView unregisters it if the view goes first.
     */
    private UploadPortraitTask portraitUploadTask;

    private String icon;
    private String name;
    private String genderText;
    private String location;
    private String time;
    private String position;
    private String readme;
    private String information;
    private String uid;
    private String xbbLevel;

    private String mediaIntroduction;

    /**
     * Left true unless mediaLevel is 1 or 2; when false, the own-profile layout attaches no click
     * handlers to the avatar and name rows.
     */
    private boolean canEditIcon = true;
    private boolean changeNameFree;
    private String changeNameTitle;
    private int mediaLevel;
    private int personalSelf = 0;

    /**
     * The keys written here must match the ones onCreate reads. personal_self is not written, so a
     * screen opened this way picks its layout by uid. The fragment is hosted in
     * FragmentContainerActivity under HOME_INFORMATION_REQUESTCODE.
     */
    public static void openForResult(ContextHelper request,
                                     String icon,
                                     String level,
                                     String name,
                                     int gender,
                                     String location,
                                     String time,
                                     String position,
                                     String readme,
                                     String information,
                                     String xbbLevel,
                                     String uid,
                                     boolean changeNameFree,
                                     String changeNameTitle,
                                     int mediaLevel,
                                     String mediaIntroduction) {
        Bundle bundle = new Bundle();
        bundle.putString("icon", icon);
        bundle.putString("level", level);
        bundle.putString("name", name);
        bundle.putString("location", location);
        bundle.putString("time", time);
        bundle.putString("position", position);
        bundle.putInt("gender", gender);
        bundle.putString("readme", readme);
        bundle.putString("information", information);
        bundle.putString("xbbLevel", xbbLevel);
        bundle.putString("key_uid", uid);
        bundle.putBoolean("key_change_name_free", changeNameFree);
        bundle.putString("key_change_name_title", changeNameTitle);
        bundle.putInt("key_media_level", mediaLevel);
        bundle.putString("media_introduction", mediaIntroduction);
        FragmentContainerActivity.openForResult(request, Constants.HOME_INFORMATION_REQUESTCODE, InformationFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            icon = bundle.getString("icon");
            name = bundle.getString("name");
            location = bundle.getString("location");
            time = bundle.getString("time");
            position = bundle.getString("position");
            readme = bundle.getString("readme");
            information = bundle.getString("information");
            // When the key is absent this yields 0, that is PERSONAL_SELF_DEFAULT - 1, which never
            // matches the forcing value.
            personalSelf = bundle.getInt("personal_self", PERSONAL_SELF_DEFAULT - 1);
            xbbLevel = bundle.getString("xbbLevel");
            uid = bundle.getString("key_uid");
            changeNameFree = bundle.getBoolean("key_change_name_free");
            changeNameTitle = bundle.getString("key_change_name_title");
            mediaLevel = bundle.getInt("key_media_level");
            // Defaults to an empty string when the key is absent, rather than null.
            mediaIntroduction = bundle.getString("media_introduction", "");
            // Example: mediaLevel 2 gives false, and mediaLevel 0 or 3 gives true.
            canEditIcon = mediaLevel != 1 && mediaLevel != 2;
            // Any gender other than 1 or 2 leaves genderText null. In the own-profile layout, that
            // leaves the gender row without a click handler.
            if (bundle.getInt("gender") == 1) {
                genderText = getString(R.string.text_information_male);
            } else if (bundle.getInt("gender") == 2) {
                genderText = getString(R.string.text_information_female);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViewsForUser runs after inflation because it writes into the layout's views.
        View view = setContentView(R.layout.fragment_information, inflater, container);
        setHasOptionsMenu(true);
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        setupViewsForUser();
        hideIconProgress();
        // Registers this fragment with the default EventBus for CityResult events from the city
        // picker; the matching unregister is in onDestroyView.
        CityResult.register(EventBus.getDefault(), this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mine_car_list_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The edit action stays visible only for the media owner; every other viewer gets the menu
        // without it.
        if (!isMediaOwner())
            menu.findItem(R.id.action_edit).setVisible(false);
    }

    /**
     * True only when logged in, the stored uid is non-empty and equal to the profile uid, and
     * mediaLevel is 1 or 2. Those same mediaLevel values turn off canEditIcon, so for such owners
     * editing goes through the edit menu instead of the row clicks.
     */
    private boolean isMediaOwner() {
        LoginUtil loginUtil = LoginUtil.getInstance(getContext());
        return loginUtil.checkLogin()
                && !TextUtils.isEmpty(loginUtil.getUid())
                && loginUtil.getUid().equals(uid) && (mediaLevel == 1 || mediaLevel == 2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CityResult.unregister(EventBus.getDefault(), this);
        // Drops any pending main-thread callbacks so none of them run against the destroyed view.
        getMainThreadHandler().removeCallbacksAndMessages(null);

        if (portraitUploadTask != null)
            portraitUploadTask.unRegister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item finishes the host activity and consumes the click.
        if (getActivity() != null && android.R.id.home == item.getItemId()) {
            getActivity().finish();
            return true;
        }

        // The edit item opens MyInformationFragment and then still falls through to the superclass
        // result.
        if (getActivity() != null && item.getItemId() == R.id.action_edit) {
            TrackUtilKt.trackAppClick("person_mediaEdit");
            MyInformationFragment.Companion.open(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the layout first, then fills the fields both layouts share: name, gender, location,
     * level label, time and position.
     */
    private void setupViewsForUser() {
        //传入personalSelf为PERSONAL_SELF_DEFAULT，说明浏览自己的资料。
        LoginUtil loginUtil = LoginUtil.getInstance(getContext());
        if (personalSelf == PERSONAL_SELF_DEFAULT) {
            setupMyProfileViews();
        } else {
            //如果personalSelf不为PERSONAL_SELF_DEFAULT，则判读是浏览自己的资料还是其他人的资料
            if (loginUtil.checkLogin() && !TextUtils.isEmpty(loginUtil.getUid()) && loginUtil.getUid().equals(uid)) {
                setupMyProfileViews();
            } else {
                setTitle(R.string.text_information_other);
                // Another user's introduction row appears only when
                // isSelfMediaAuthentication(mediaLevel) holds.
                mOtherIntroductionContainer.setVisibility(SelfMediaAuthenticationExtensionKt.isSelfMediaAuthentication(mediaLevel) ? View.VISIBLE : View.GONE);
                mIntroductionContainer.setVisibility(View.GONE);
                mTvOtherIntroduction.setText(mediaIntroduction);
                mRlName.setVisibility(View.GONE);
                mRlMy.setVisibility(View.GONE);
                mRlOther.setVisibility(View.VISIBLE);
                mSdvOther.setImageURI(icon);
                mSdvOther.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(mSdvOther);
                        // Uses the same request code as the own layout. onActivityResult starts an
                        // upload for that code whenever the result is RESULT_OK.
                        PersonalHeadPortraitFragment.openForResult(InformationFragment.this, mSdvOther, false, icon, Constants.OPEN_PERSONAL_PORTRAIT_REQUESTCODE);
                    }
                });
                mTvNameHead.setText(name);
                mIvGender.setVisibility(View.GONE);
                mIvLocation.setVisibility(View.GONE);

                // These rows get a plain background instead of the selector used in the own
                // layout, because no click handlers are attached here.
                mRlGender.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
                mRlLocation.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
            }
        }

        mTvName.setText(name);
        mTvGender.setText(genderText);
        mTvLocation.setText(location);
        // INVISIBLE rather than GONE keeps the icon's space, and mXBBInfo keeps whatever text the
        // layout gave it.
        if (TextUtils.isEmpty(xbbLevel)) {
            mVipIcon.setVisibility(View.INVISIBLE);
        } else {
            mVipIcon.setVisibility(View.VISIBLE);
            mXBBInfo.setText(xbbLevel);
        }
        // A null time leaves mTvTime untouched; a zero time makes formatTime return null, which
        // shows as empty text.
        if (null != time) {
            mTvTime.setText(formatTime(getString(R.string.text_information_time_date), time));
        }
        mTvPosition.setText(position);
    }

    /**
     * 个人资料
     */
    private void setupMyProfileViews() {
        setTitle(R.string.text_information_my);
        mOtherIntroductionContainer.setVisibility(View.GONE);
        mRlName.setVisibility(View.VISIBLE);
        mRlMy.setVisibility(View.VISIBLE);
        mRlOther.setVisibility(View.GONE);
        mSdvMy.setImageURI(icon);
        // The avatar row is clickable only when canEditIcon is true; otherwise its arrow and click
        // handler are both absent.
        if (canEditIcon) {
            mRlMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(mRlMy);
                    PersonalHeadPortraitFragment.openForResult(InformationFragment.this, mSdvMy, true, icon, Constants.OPEN_PERSONAL_PORTRAIT_REQUESTCODE);
                }
            });
        }
        mIvGender.setVisibility(View.VISIBLE);
        mIvLocation.setVisibility(View.VISIBLE);
        // When valid is true, the avatar and name arrows are hidden and the introduction row is
        // shown with mediaIntroduction.
        boolean valid = SelfMediaAuthenticationExtensionKt.isSelfMediaAuthentication(mediaLevel);
        mIvMyArrow.setVisibility(valid ? View.GONE : View.VISIBLE);
        mIvNameArrow.setVisibility(valid ? View.GONE : View.VISIBLE);

        mIntroductionContainer.setVisibility(valid ? View.VISIBLE : View.GONE);
        if (valid) mTvIntroduction.setText(mediaIntroduction);

        // The selector background gives the gender and location rows press feedback in this
        // layout.
        mRlGender.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.item_white_selector, R.color.color_background_normal));
        mRlLocation.setBackgroundResource(ThemeUtil.getResourcesId(getContext(), R.attr.item_white_selector, R.color.color_background_normal));
        // The gender row is clickable only when onCreate resolved gender 1 or 2.
        if (genderText != null) {
            mRlGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v);
                    SelectGenderFragment.openForResult(InformationFragment.this, genderText);
                }
            });
        }
        // The location row becomes clickable only when a location was passed in. Its pick comes
        // back as a CityResult event to listenerLocation.
        if (!TextExtensionKt.isEmpty(location)) {
            mRlLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v);
                    GeoProvinceFragment.openAsSlideForCityData(InformationFragment.this);
                }
            });
        }

        // The name row is clickable only when canEditIcon is true. The click passes the uid parsed
        // as an int, along with the current name and the change-name settings.
        if (mRlName != null && canEditIcon) {
            mRlName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v);
                    ChangeNameFragmentKt.changeNameFragmentOpen(InformationFragment.this, Integer.parseInt(uid), name, changeNameFree, changeNameTitle);
                }
            });
        }
    }

    /**
     * Marks the host result RESULT_OK and stores the new genderText: code 1 gives male, and any
     * other code gives female. mTvGender is not touched here because onActivityResult already set
     * it, and genderText is what that method compares the next pick against.
     */
    public void changeGenderSuccess(int genderCode) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            if (genderCode == 1) {
                genderText = getString(R.string.text_information_male);
            } else {
                genderText = getString(R.string.text_information_female);
            }
        }
    }

    public void changeCitySuccess() {
        // Only marks the host result; mTvLocation was already set by listenerLocation.
        if (getActivity() != null)
            getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * time is a count of seconds. Example: "1500" decodes to 1500, becomes 1500000 ms, and is
     * formatted with the default locale.
     */
    private String formatTime(String pattern, String time) {
        // Long.decode also accepts a 0x or # prefix as hex and a leading 0 as octal, so "010"
        // decodes to 8.
        long orig = Long.decode(time);
        if (orig == 0)
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatter.format(new Date(orig * 1000));
    }

    private void showIconProgress() {
        mPbUserIcon.setVisibility(View.VISIBLE);
    }

    private void hideIconProgress() {
        mPbUserIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the city picker's reply on the main thread, labels the row, and asks the presenter
     * to save the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerLocation(CityResult result) {
        City city = result.getResult();

        // When isProvinceCity is true the label is just the city name; otherwise it is the
        // province name, a space, and the city name. Both branches make the same refreshCity call.
        if (LocationUtil.get().isProvinceCity(city.getProvinceId())) {
            mTvLocation.setText(city.getName());
            getPresenter().refreshCity(city.getProvinceId().intValue(), city.getCityId(), city);
        } else {
            mTvLocation.setText(city.getProvinceName() + " " + city.getName());
            getPresenter().refreshCity(city.getProvinceId().intValue(), city.getCityId(), city);
        }
    }

    /**
     * Delivered on the main thread once the upload started in onActivityResult finishes, whether
     * it succeeds or fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterUploadUserIcon(ImageResponse imageResponse) {
        hideIconProgress();

        if (imageResponse.isSuccess()) {
            icon = imageResponse.getImageUrl();
            mSdvMy.setImageURI(icon);
            LoginUtil loginUtil = LoginUtil.getInstance(getContext());
            // Writes the new icon to the login cache and to the account record keyed by the
            // logged-in uid.
            loginUtil.setUicon(icon);

            AccountManager.update(icon, Integer.parseInt(loginUtil.getUid()));

            UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_information_icon_modify_success));

            // The host result was already set when the upload started; this sets it again on
            // success.
            if (getActivity() != null)
                getActivity().setResult(Activity.RESULT_OK);
        } else {
            UIUtils.showFailSnackBar(mCl, imageResponse.getMessage());
        }

        // Runs on both success and failure, so a later pick starts a fresh task and onDestroyView
        // has nothing left to unregister.
        portraitUploadTask.unRegister(this);
        portraitUploadTask = null;
    }

    /**
     * Keeping name current means a later click on the name row passes the new name to the
     * change-name screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNameSuccessEvent(ChangeNameEvent.onChangeSuccess event) {
        String newName = event.getNewName();
        name = newName;
        String message = event.getSuccessMsg();
        mTvName.setText(newName);
        LoginUtil.getInstance().setUname(newName);
        UIUtils.showSuccessSnackBar(mCl, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1004 is matched without checking requestCode. The label and presenter are
        // updated only when the returned gender text differs from genderText. Text equal to the
        // male string sends 1, and anything else sends 2.
        if (resultCode == 1004) {
            //选择性别
            if (!data.getStringExtra("gender").equals(genderText)) {
                if (data.getStringExtra("gender").equals(getString(R.string.text_information_male))) {
                    mTvGender.setText(getString(R.string.text_information_male));
                    getPresenter().refreshGender(1);
                } else {
                    mTvGender.setText(getString(R.string.text_information_female));
                    getPresenter().refreshGender(2);
                }
            }
        } else if (requestCode == Constants.OPEN_PERSONAL_PORTRAIT_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            //选择头像
            Uri uri = data.getData();
            // The progress bar stays visible until listenterUploadUserIcon hides it.
            showIconProgress();

            // The task is registered with this fragment before it executes.
            portraitUploadTask = new UploadPortraitTask(EventBus.getDefault());
            portraitUploadTask.register(this);
            portraitUploadTask.uploadImage(uri).execute();
            // The host result becomes RESULT_OK as soon as the upload starts, before its outcome
            // is known.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
            }
        } else if (requestCode == Constants.EDIT_PERSONAL_README_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //编辑个人资料回来的数据
                EditPersonalInformationFragment.parseContent(data);
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        } else if (requestCode == Constants.EDIT_PERSONAL_INFORMATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //编辑个人资料回来的数据
                EditPersonalInformationFragment.parseContent(data);
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        }
    }

    /**
     * Required by OnLayoutChangeListener; layout changes trigger no action.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
