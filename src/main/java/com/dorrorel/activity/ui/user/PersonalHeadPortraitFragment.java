/*
 * Shows one profile picture full screen and acts on it depending on whose it is. For the user's
 * own picture the button opens a single-item media picker with camera; the picked file goes to a
 * crop screen, and the cropped result is returned to the caller as the activity result, closing
 * the screen. For anyone else's picture the button downloads the image, and a listener registered
 * in onCreateView and removed in onDestroyView reports the outcome in a snackbar. Both inputs
 * arrive as fragment arguments written by openForResult.
 */
package com.dorrorel.activity.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.base.util.ActivityHelper;
import com.dorrorel.activity.ui.user.presenter.PersonalHeadPortraitPresenter;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UCropUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(PersonalHeadPortraitPresenter.class)
public class PersonalHeadPortraitFragment extends BaseFragment<PersonalHeadPortraitPresenter> {

    @BindView(com.dorrorel.bbs.R.id.sdv_image)
    SimpleDraweeView mSdvImage;

    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;

    @BindView(R.id.btn_change_portrait)
    Button mBtn;
    /**
     * Read from the argument keyed key_uname; chooses between the change and save actions for the
     * button.
     */
    boolean isOwnProfile;
    String imageUrl;

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    public static void openForResult(ActivityHelper helper, View startView, boolean isOwnProfile, String imageUrl, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", imageUrl);
        bundle.putBoolean("key_uname", isOwnProfile);
        FragmentContainerActivity.openForResult(helper, startView, PersonalHeadPortraitFragment.class.getName(), bundle, requestCode, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which holds when the screen is opened through
        // openForResult.
        isOwnProfile = getArguments().getBoolean("key_uname");
        imageUrl = getArguments().getString("key_url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_head_portrait, container, false);
        setContentView(view);
        // The image is set right after setContentView, which binds mSdvImage and mBtn.
        mSdvImage.setImageURI(imageUrl);
        if (isOwnProfile) {
            mBtn.setText(R.string.text_head_portrait_change);
        } else {
            mBtn.setText(R.string.text_head_portrait_save);
        }
        FrescoUtil.getInstance().registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_sign_image_download_success));
            }

            @Override
            public void onFailure(int requestCode) {
                // Failure code 3 gets its own message resource; every other code shares the
                // generic one.
                if (requestCode == 3) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_sign_image_download_size_fail));
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_sign_image_download_fail));
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed pick from the media picker: the first picked item is sent to cropping with
        // request code 69, which the next branch waits for.
        if (data != null && MediaBox.checkMediaBox(requestCode) && MediaBox.isConfirmed(data.getExtras())) {
            List<Media> medias = MediaBox.getData(data.getExtras());
            // A missing or empty selection ends here without cropping.
            if (medias == null || medias.isEmpty()) {
                return;
            }
            Media media = medias.get(0);
            File file = new File(media.getPath());
            //构建uri并使用UCrop控件裁剪
            Uri uri = Uri.fromFile(file);
            UCropUtil.startUCropForCropAndRotate(this, uri, 69, 1, 1);
        } else if (requestCode == 69 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                Intent intent = new Intent();
                intent.setData(resultUri);
                // The key_des_file extra from the crop result is passed on unchanged to the
                // caller.
                intent.putExtra("key_des_file", data.getStringExtra("key_des_file"));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) {
                    UIUtils.showFailSnackBar(mCl, cropError.getMessage());
                }
            } else if (resultCode == 1022) {
                onChangePortrait(mBtn);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered for this fragment so download callbacks stop reaching a
        // destroyed view.
        FrescoUtil.getInstance().unregisterListener(PersonalHeadPortraitFragment.this);
    }

    @OnClick(R.id.btn_change_portrait)
    public void onChangePortrait(View view) {
        if (isOwnProfile) {
            // click comes from the base class and runs before the picker starts.
            click(view);
            // Single selection, media type 0, with the camera option; a denied permission shows
            // the given text in a snackbar.
            MediaBox.create().single().mediaType(0)
                    .camera(true).startMediaBox(PersonalHeadPortraitFragment.this, new MediaBox.MediaBoxPermissionCallBack() {
                @Override
                public void onPermissionDeny(String content) {
                    UIUtils.showFailSnackBar(mCl, content);
                }
            });
        } else {
            // The download outcome reaches the listener registered in onCreateView.
            FrescoUtil.getInstance().downloadPicture(imageUrl, this);
        }
    }

    @OnClick(R.id.iv_close)
    public void onCancel(View view) {
        // Closes without setting a result, so the caller receives no cropped image.
        getActivity().finish();
    }

    @OnClick(R.id.sdv_image)
    public void onImageClick(View view) {
    }
}
