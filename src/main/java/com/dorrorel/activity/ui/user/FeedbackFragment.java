/*
 * Runs a feedback form: free text of up to 500 characters, optional contact info, one optional
 * image, and a page and a type picked from one shared popup list. The page list is loaded from the
 * presenter the first time it is needed and then cached. Picking a page clears the type and asks
 * the presenter for that page's types. pickerMode decides which list the shared adapter shows and
 * how onItemClick reads a tap. Submit checks the network and the content length, builds a
 * pipe-joined device string and hands everything to the presenter, whose success and failure
 * callbacks close the loading dialog.
 */
package com.dorrorel.activity.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.user.Event.SettingEvent;
import com.dorrorel.activity.ui.user.adapter.FeedBackAdapter;
import com.dorrorel.activity.ui.user.presenter.FeedbackPresenter;
import com.dorrorel.activity.util.DeviceUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.view.ScrollEditText;
import com.dorrorel.activity.view.ToastDialog;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.FeedBack;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter comes from the nucleus annotation, and the fragment is the adapter's listener, so
 * taps on list rows arrive in onItemClick.
 */
@RequiresPresenter(FeedbackPresenter.class)
public class FeedbackFragment extends BaseFragment<FeedbackPresenter> implements FeedBackAdapter.onFeedBackAdapterListener {
    @BindView(R.id.et_content)
    ScrollEditText mEtContent;
    @BindView(R.id.et_contact_info)
    EditText mEtContactInfo;
    @BindView(com.dorrorel.bbs.R.id.iv_image)
    ImageView mIvImage;
    @BindView(com.dorrorel.bbs.R.id.sdv)
    SimpleDraweeView mSdv;
    @BindView(R.id.tv_word_number)
    WordNumberTextView mTvWordNumber;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.et_page)
    EditText mEtPage;
    @BindView(R.id.et_type)
    EditText mEtType;
    @BindView(com.dorrorel.bbs.R.id.pv)
    PopupView mPv;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.rl_feedback)
    RelativeLayout mRlFeedBack;
    /**
     * Null or empty until a page is picked in onItemClick, and while empty onTypeClick refuses to
     * open the type list.
     */
    private String pageId;
    /**
     * Reset to "" whenever a new page is picked; submit falls back to the first loaded type when
     * it is still empty.
     */
    private String typeId;
    private String contactInfo;
    /**
     * Stays "" until the media picker returns a confirmed image, so submit passes an empty path
     * when no image was chosen.
     */
    private String imagePath = "";
    private FeedBackAdapter adapter;
    private SharedPreferences sp;


    public static void open(ActivityHelper activityHelper) {
        // Hosts this fragment in FragmentContainerActivity by class name, with no argument bundle.
        FragmentContainerActivity.open(activityHelper, FeedbackFragment.class.getName(), null, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected below receives the home button.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_feedback, inflater, container);
        initView();
        return contentView;
    }


    @Override
    public void onDestroyView() {
        // The dialog is created lazily in showLoadingDialog, so it is null if nothing was ever
        // loaded or submitted.
        if (loadingDialog!=null){
            loadingDialog.destroy();
        }
        // Pending network and image work is cancelled before the views go away, because the
        // presenter callbacks dismiss dialogs and use the bound views.
        getPresenter().cancelRequest();
        getPresenter().cancelImageAsyncTask();
        super.onDestroyView();
    }

    private void initView() {
        setTitle(getString(R.string.text_feedback_title));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        final Window window = getActivity().getWindow();
        // The window pans instead of resizing when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Submit stays disabled until both the content and the page field hold text;
        // afterEtContentChanged and onItemClick re-enable it.
        mBtnSubmit.setEnabled(false);
        sp = XcarKt.sGetApplicationContext().getSharedPreferences("feedback_contact", Context.MODE_PRIVATE);
        mTvWordNumber.setStyle(WordNumberTextView.STYLE_PROGRESS);
        // The warning threshold matches the 500-character limit enforced in submit.
        mTvWordNumber.setWarnNumber(500);
        // The adapter starts on the cached page list; update() later swaps between the page and
        // type lists.
        adapter = new FeedBackAdapter(pages);
        adapter.setOnFeedBackAdapterListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEtContentChanged() {
        // Submit is enabled only when both the content and the page field are non-empty; typing
        // "abc" with no page picked leaves it disabled. The length here is untrimmed, while submit
        // checks the trimmed length.
        String content = mEtContent.getText().toString();

        int contentLen = content.length();
        if (contentLen > 0) {//有内容
            int infoLen = mEtPage.getText().toString().length();
            mBtnSubmit.setEnabled(infoLen > 0);
        } else {
            mBtnSubmit.setEnabled(false);
        }
        mTvWordNumber.setNumber(content.length());
    }

    @OnClick({R.id.rl_image})
    public void selectImage(View view) {
        click(view);
        // Opens the picker for a single item with GIFs and the camera allowed and cropping off;
        // the result arrives in onActivityResult. On permission denial mClickableUtil.resume() is
        // called, pairing with click(view) above.
        MediaBox.create()
                .mediaType(0)
                .single()
                .gif(true)
                .camera(true)
                .crop(false)
                .startMediaBox(this, new MediaBox.MediaBoxPermissionCallBack() {
                    @Override
                    public void onPermissionDeny(String permission) {
                        mClickableUtil.resume();
                    }
                });
    }

    @OnClick({R.id.et_page, R.id.rl_page})
    public void onPageClick(View view) {
        hideSoftInput();
        // The mode is set before the list appears, so a tap on a row is read as a page choice.
        pickerMode = PICKER_MODE_PAGE;
        showPageList();
    }

    private int pickerMode;
    private List<FeedBack> pages = new ArrayList<>();

    private void showPageList() {

        if (pages == null) {
            pages = new ArrayList<>();
        }

        // The first open only starts loading, and loadPageSuccess then shows the popup. Later
        // opens reuse the cached list without a request.
        if (pages.size() == 0) {
            showLoadingDialog(getString(R.string.text_feedback_loading_data));
            getPresenter().loadFeedBackPage();
        } else {
            adapter.update(pages);
            if (mPv != null && !mPv.isShowing()) {
                mPv.show();
            }
        }

    }

    @OnClick({R.id.et_type, R.id.rl_type})
    public void onTypeClick(View view) {
        hideSoftInput();
        // Types belong to a page, so a page must be chosen first; otherwise a snackbar asks for
        // one.
        if (TextUtils.isEmpty(pageId)) {
            UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_feedback_select_page));
        } else {
            pickerMode = PICKER_MODE_TYPE;
            // The type list can be empty here, since it is cleared on each page choice until
            // loadTypeSuccess refills it.
            adapter.update(types);
            mPv.show();
        }
    }

    @Override
    protected void hideSoftInput() {
        // Acts only when the keyboard is up and some view holds focus, because hiding needs that
        // view.
        final boolean keyboardVisible = KeyboardVisibilityEvent.isKeyboardVisible(getActivity());
        if (keyboardVisible) {
            final View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                UIUtils.hideSoftInput(getContext(), currentFocus);
            }
        }
    }

    @OnClick({com.dorrorel.bbs.R.id.btn_cancel})
    public void onClosePopupView(View view) {
        if (mPv.isShowing()) {
            mPv.dismiss();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        prepareSubmit();
        //检测网络
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_net_error));
            return;
        }
        String content = mEtContent.getText().toString().trim();
        int contentLen = content.length();
        //判空
        if (contentLen == 0) {
            UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_feedback_content_empty));
            return;
        }
        //判断字数是否超出上限
        if (contentLen > 500) {
            UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_feedback_content_higher_limit));
            return;
        }
        contactInfo = mEtContactInfo.getText().toString().trim();
        // Fields are joined with "|": device name, system version, app version text, network
        // label, device id and mobile type. An unlisted network type yields an empty field, giving
        // "...|9.6.1||<id>|...".
        String deviceInfo = DeviceUtil.getDeviceName()
                + "|" + DeviceUtil.getSystemVersion()
                + "|" + "9.6.1"
                + "|" + networkTypeLabel(NetworkUtils.getNetworkType())
                + "|" + DeviceUtil.getDeviceId(getContext())
                + "|" + DeviceUtil.getMobileType(getContext());

        // The dialog stays up until submitSuggestionSuccess, submitSuggestionFail or
        // uploadImageFail dismisses it.
        showLoadingDialog(getString(R.string.text_feedback_submitting));

        // Without a chosen type, the first type of the selected page is used
        if (TextUtils.isEmpty(typeId) && types != null && types.size() > 0) {
            typeId = types.get(0).getId();
        }

        getPresenter().uploadImage(imagePath, typeId, content, imagePath, contactInfo, deviceInfo, pageId);
    }

    private void prepareSubmit() {
    }

    /**
     * Other screens can react through the posted event before this one closes.
     */
    public void submitSuggestionSuccess() {
        dismissLoadingDialog();
        EventBus.getDefault().post(new SettingEvent.FeedBackSuccessEvent());
        finish();
    }

    public void submitSuggestionFail() {
        dismissLoadingDialog();
        UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_net_error));
    }


    public void uploadImageFail() {
        dismissLoadingDialog();
        UIUtils.showFailSnackBar(mRlFeedBack, getString(R.string.text_net_error));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results from a MediaBox request are handled. A cancelled pick leaves the
        // earlier image in place, and an empty confirmed list shows the placeholder icon again.
        if (data != null && MediaBox.checkMediaBox(requestCode) && MediaBox.isConfirmed(data.getExtras())) {
            List<Media> mediaList = MediaBox.getData(data.getExtras());
            if (mediaList != null && mediaList.size() > 0) {
                imagePath = mediaList.get(0).getPath();
                mSdv.setImageURI(UriUtil.getUriForFile(new File(imagePath)));
                mIvImage.setVisibility(View.INVISIBLE);
                mSdv.setVisibility(View.VISIBLE);
            } else {
                mIvImage.setVisibility(View.VISIBLE);
                mSdv.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ToastDialog loadingDialog;

    private void showLoadingDialog(String message) {
        // Any dialog already showing is closed first, and one instance is reused, so only the
        // newest message is visible.
        dismissLoadingDialog();
        if (loadingDialog == null) {
            loadingDialog = new ToastDialog(getContext());
            loadingDialog.setProgress(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }



    /**
     * Replaces the cached pages with the loaded list and toggles the popup: it is shown if hidden
     * and dismissed if already showing.
     */
    public void loadPageSuccess(List<FeedBack> list) {
        dismissLoadingDialog();
        if (pages == null) {
            pages = new ArrayList<>();
        } else {
            pages.clear();
        }
        adapter.update(list);
        pages.addAll(list);
        if (mPv != null) {
            if (mPv.isShowing()) {
                mPv.dismiss();
            } else {
                mPv.show();
            }
        }
    }

    /**
     * Refills the cached types for the chosen page without opening the popup; the user opens it
     * through onTypeClick.
     */
    public void loadTypeSuccess(List<FeedBack> list) {
        dismissLoadingDialog();
        if (types == null) {
            types = new ArrayList<>();
        } else {
            types.clear();
        }
        adapter.update(list);
        types.addAll(list);
    }

    /**
     * The two values pickerMode takes, telling onItemClick whether a tapped row is a page or a
     * type.
     */
    private static final int PICKER_MODE_PAGE = 101;
    private static final int PICKER_MODE_TYPE = 102;
    private List<FeedBack> types = new ArrayList<>();

    private void dismissLoadingDialog() {
        // Cancels only a dialog that is showing, so calling this with no dialog or a hidden one
        // does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onItemClick(FeedBack feedback) {
        if (pickerMode == PICKER_MODE_PAGE) {
            pickerMode = PICKER_MODE_TYPE;
            mEtPage.setText(feedback.getName());
            pageId = feedback.getId();
            typeId = "";
            mEtType.setText("");
            if (types != null && types.size() > 0) {
                types.clear();
            }
            String content = mEtContent.getText().toString();
            int contentLen = content.length();
            // Mirrors afterEtContentChanged, since the page field now holds text.
            if (contentLen > 0) {
                mBtnSubmit.setEnabled(true);
            }
            if (mPv.isShowing()) {
                mPv.dismiss();
            }
            showLoadingDialog(getString(R.string.text_feedback_loading_data));
            getPresenter().loadFeedBackType(feedback.getId());
        } else if (pickerMode == PICKER_MODE_TYPE) {
            if (mPv.isShowing()) {
                mPv.dismiss();
            }
            typeId = feedback.getId();
            mEtType.setText(feedback.getName());

        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true to consume the back press while the popup is open, and false so the host
        // handles it otherwise.
        if (mPv != null && mPv.isShowing()) {
            mPv.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Maps Wi-Fi, 4G, 3G and 2G to localized labels; every other type gives an empty string.
     */
    private String networkTypeLabel(NetworkUtils.NetworkType type) {
        if (type == NetworkUtils.NetworkType.WIFI)
            return getString(R.string.text_net_type_wifi);
        if (type == NetworkUtils.NetworkType.NETWORK_4G)
            return getString(R.string.text_net_type_4g);
        if (type == NetworkUtils.NetworkType.NETWORK_3G)
            return getString(R.string.text_net_type_3g);
        if (type == NetworkUtils.NetworkType.NETWORK_2G)
            return getString(R.string.text_net_type_2g);
        return "";
    }
}
