package com.dorrorel.activity.ui.discovery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.foolchen.lib.tracker.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.API;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.xbb.XBBShadowHelper;
import com.dorrorel.activity.ui.articles.xbb.XBBWordsCountPolicy;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.community.forum.VerificationWebViewFragment;
import com.dorrorel.activity.ui.discovery.adapter.ParagraphEditorExtendInfoAdapter;
import com.dorrorel.activity.ui.discovery.adapter.ParagraphEditorRewardAdapter;
import com.dorrorel.activity.ui.discovery.adapter.ParagraphEditorVotePopViewAdapter;
import com.dorrorel.activity.ui.discovery.interactor.ISwipeDisableListener;
import com.dorrorel.activity.ui.discovery.interactor.ParagraphsEditorUIHelper;
import com.dorrorel.activity.ui.discovery.presenter.PublishPresenter;
import com.dorrorel.activity.ui.discovery.view.PublishToolLayout;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphActivityHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphAnswerHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphBottomExtendHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphCoverHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphTextHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphTitleHolder;
import com.dorrorel.activity.ui.discovery.viewholder.ParagraphVoteHolder;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.forum.adapter.ParagraphsAdapter;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragment;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragmentKt;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.ui.pub.util.TimeUtils;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.media.impl.ImagesUploadImpl;
import com.dorrorel.activity.view.PopupView;
import com.dorrorel.activity.widget.DateTimePickerDialog;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.basic.utils.WeakHandler;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.geo.GeoProvinceFragment;
import com.dorrorel.comp.geo.utils.CityResult;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.widgets.view.text.WordNumberTextView;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@RequiresPresenter(PublishPresenter.class)
@NBSInstrumented
public class PublishFragment extends BaseFragment<PublishPresenter> implements
        ParagraphEditorExtendInfoAdapter.ExtendInfoClickListener, ParagraphEditorRewardAdapter.RewardClickListener, ParagraphEditorVotePopViewAdapter.ItemClickListener,
        ISwipeDisableListener, ParagraphsEditorUIHelper, PublishToolLayout.PublishToolListener, PictureUtil.TakePhotoListener, ImagesUploadImpl.HandleResultListener,
        DateTimePickerDialog.TimePickerDialogInterface, ExpressionKeyboard.EkVisibilityListener {
    /**
     * Bundle key for the Draft parcelable that onCreate reads back; every static launcher puts the
     * draft under this key.
     */
    public static final String KEY_DATA = "data";
    /**
     * Bundle key for one of the SOURCE_* values, which onCreate copies into source; the value
     * decides upload tagging, tracking, whether the keyboard opens at start and whether "don't
     * save" deletes the draft.
     */
    public static final String KEY_SOURCE = "source";
    /**
     * Bundle key for the reply floor id; onCreate reads it with a default of 0, and
     * trackReplyClick treats any value above 0 as a floor reply.
     */
    public static final String KEY_FLOOR_ID = "KEY_FOOL_ID";
    /**
     * SOURCE_NEW tags image uploads as a new post and fires publish tracking; SOURCE_REPLY fires
     * reply tracking and, like SOURCE_DRAFT, stops the soft keyboard from opening in
     * focusFirstItem; SOURCE_DRAFT also keeps the stored draft when the user leaves without
     * saving.
     */
    public static final int SOURCE_NEW = 10;
    public static final int SOURCE_DRAFT = 11;
    public static final int SOURCE_REPLY = 12;
    public static final int SOURCE_EDIT_AGAIN = 13;
    public static final int SOURCE_REPLY_EDIT_AGAIN = 14;
    public static final String KEY_VERIFY_CODE = "verify_code";
    /**
     * Limit on the summed word count of all text paragraphs in checkTotalWords; one fifth of it,
     * 10,000, is the per-paragraph limit in checkTextLength, and it is also the reject bound in
     * isTextReject and the activity participant limit.
     */
    public static final int TEXT_MAX_WORDS_COUNT = 50_000;
    /**
     * Static, so a single timer reference is shared by every instance of this fragment;
     * startAutoSave cancels and replaces it each time it runs.
     */
    private static Timer saveTimer;
    /**
     * isCountPolicyChanged compares countPolicy against this instance by reference, not by value,
     * so an equal but separate policy still counts as changed.
     */
    private final XBBWordsCountPolicy defaultCountPolicy = new XBBWordsCountPolicy();
    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.tool_layout)
    PublishToolLayout mToolLayout;
    @BindView(R.id.ek)
    ExpressionKeyboard mEk;
    @BindView(R.id.editor)
    ExpressionEditText mEditor;
    @BindView(R.id.editor_view)
    FrameLayout mEditorView;
    @BindView(com.dorrorel.bbs.R.id.view_bottom)
    LinearLayout mViewBottom;
    @BindView(R.id.fl_verify_progress)
    FrameLayout mFlProgress;
    @BindView(R.id.pv_extend)
    PopupView mExtendPopView;
    @BindView(R.id.pv_rv_extend)
    RecyclerView mExtendPopRv;
    @BindView(R.id.pv_extend_title)
    TextView mExtendPopTitle;
    /**
     * Set by onReplaceCover so the next media result replaces the cover instead of inserting
     * images; cleared on resume, on permission denial and after the result is handled.
     */
    private boolean isReplacingCover = false;
    private boolean paragraphChecked = false;
    private boolean isDraft;
    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;
    private Draft draft;
    private ParagraphsAdapter adapter;
    private int source;
    private LinearLayoutManager layoutManager;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Paragraph whose content mirrors the overlay editor as the user types; hideEditor sets it to
     * null so later edits are no longer copied into it.
     */
    private Paragraph editingParagraph;
    private XBBWordsCountPolicy countPolicy;
    private WeakHandler handler = new WeakHandler();
    private File cameraFile;
    /**
     * Adapter position where picked or captured images are inserted; addPhotos and takePhoto set
     * it before they launch the picker or camera.
     */
    private int insertPosition;
    private KeyboardResizer keyboardResizer;
    private boolean isDragging;
    private ImagesUploadImpl imagesUploader;
    private boolean isConfirmed;
    private RecyclerView.OnScrollListener scrollListener;
    private AlertDialog deleteDialog;
    private ValueAnimator editorAnimator;
    private AlertDialog confirmDialog;
    private String defaultTitle;
    private AutoSaveTask autoSaveTask;
    private String forumTitle;
    private long floorId = 0;
    /**
     * Code returned by the verification screen; buildDraft copies it into the draft only when it
     * is non-empty.
     */
    private String verifyCode = "";
    /**
     * True only while the verification web page is open, so onActivityResult treats request 51501
     * as a verification result only in that state.
     */
    private boolean awaitingVerification = false;
    /**
     * False while a verification request is in flight; submit returns early in that state, and
     * onPrepareOptionsMenu disables the send item, so one tap cannot start two requests.
     */
    private boolean canSubmit = true;
    /**
     * Latest background save or delete; disposeSave disposes an earlier one that has not finished
     * before each new one is created, so the newest request replaces it.
     */
    private Disposable saveDisposable;

    public PublishFragment() {
    }

    /**
     * A null draft is replaced by an empty one, and the type is forced to 1 whatever the incoming
     * draft held, so the editor always opens in post mode.
     */
    public static void open(ContextHelper contextHelper, Draft draftInstance) {
        Bundle bundle = new Bundle();
        if (draftInstance == null) {
            draftInstance = new Draft();
        }
        draftInstance.setType(1);
        bundle.putParcelable(KEY_DATA, draftInstance);
        bundle.putInt(KEY_SOURCE, SOURCE_NEW);
        PublishActivity.open(contextHelper, bundle);
    }

    /**
     * Builds a type-2 draft whose id is the topic id. When a top image URL is given, a cover
     * paragraph pointing at that URL is added with a nominal 1x1 size and realData false, so it
     * shows the topic image without counting as picked media. The floor id goes both into the
     * draft and into the bundle, where onCreate reads it.
     */
    public static void reply(ContextHelper contextHelper, long topicId, String topicTitle, long floorId, String topImgUrl) {
        Draft reply = new Draft();
        reply.setId(topicId);
        reply.setFloorId(floorId);
        reply.setTitle(topicTitle);
        reply.setType(2);
        if (topImgUrl != null && !topImgUrl.isEmpty()) {
            ArrayList<Paragraph> paragraphs = new ArrayList<>();
            Paragraph cover = Paragraph.createCoverParagraph();
            cover.setOriginPath(topImgUrl);
            cover.setDisplayPath(topImgUrl);
            cover.setWidth(1);
            cover.setHeight(1);
            cover.setRealData(false);
            paragraphs.add(cover);
            reply.setParagraphs(paragraphs);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, reply);
        bundle.putInt(KEY_SOURCE, SOURCE_REPLY);
        bundle.putLong(KEY_FLOOR_ID, floorId);
        PublishActivity.open(contextHelper, bundle);
    }

    /**
     * Opens an existing draft for result with EDIT_DRAFT_REQUEST_CODE; the caller can pass its
     * result to the static onActivityResult, which reacts to the RESULT_OK that setResultIfChanged
     * sets.
     */
    public static void edit(ContextHelper contextHelper, Draft instance) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, instance);
        bundle.putBoolean("draft", true);
        bundle.putInt(KEY_SOURCE, SOURCE_DRAFT);
        PublishActivity.edit(contextHelper, bundle, Constants.EDIT_DRAFT_REQUEST_CODE);
    }

    /**
     * isPost picks SOURCE_EDIT_AGAIN for posts and SOURCE_REPLY_EDIT_AGAIN for replies; it is a
     * Boolean that gets unboxed, so passing null throws.
     */
    public static void editAgain(ContextHelper contextHelper, Draft instance, Boolean isPost) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, instance);
        bundle.putBoolean("draft", true);
        if (!isPost) {
            bundle.putInt(KEY_SOURCE, SOURCE_REPLY_EDIT_AGAIN);
        } else {
            bundle.putInt(KEY_SOURCE, SOURCE_EDIT_AGAIN);
        }
        PublishActivity.edit(contextHelper, bundle, Constants.EDIT_DRAFT_REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();

        // With arguments, the draft, flags, source, forum title and floor id come from the bundle;
        // without them a fresh draft with source SOURCE_NEW is used, so draft is non-null after
        // onCreate.
        if (bundle != null) {
            draft = bundle.getParcelable(KEY_DATA);
            isDraft = bundle.getBoolean("draft");
            source = bundle.getInt(KEY_SOURCE);
            forumTitle = bundle.getString("find_forum_title", "");
            floorId = bundle.getLong(KEY_FLOOR_ID, 0);
        } else {
            draft = new Draft();
            isDraft = false;
            source = SOURCE_NEW;
        }
        // Attaches a DAO session backed by the writable database so that updateSync and
        // deleteAsync on the draft can reach storage; every later save depends on this step.
        DaoSession daoSession = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession();
        draft.__setDaoSession(daoSession);
        String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
        // The login uid is parsed as a long; a missing or non-numeric uid throws, the exception is
        // swallowed and the draft's user id is left unchanged.
        try {
            draft.setUserId(Long.parseLong(uid));
        } catch (Exception ignore) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_publish, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only drafts whose type is neither 2 nor 4 (the reply types, per setTitle and
        // getTrackName) subscribe to forum, car, selector and city events; onStop unregisters only
        // if registered.
        if (draft.getType() != 2 && draft.getType() != 4)
            EventBus.getDefault().register(this);
        refreshChecked();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so by the time the cover flag is reset here the
        // media result has already used it.
        keyboardResizer.onResume(getActivity());
        isReplacingCover = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开该页面时保存数据
        FragmentActivity activity = getActivity();

        // 关闭键盘监听
        keyboardResizer.onPause(activity);

        // 如果不是已发布帖子则保存草稿
        if (draft != null && draft.getState() != Draft.STATE_PENDING) {
            // A draft already marked pending, meaning handed to PublishService, is left untouched.
            // Otherwise an all-empty editor deletes the stored draft, while any content is copied
            // in, a failed state is turned back into a plain draft, the draft is built and written
            // on the IO scheduler.
            if (isEmpty2()) {
                draft.deleteAsync();
            } else {
                draft.setParagraphs(adapter.getParagraphs());
                if (draft.getState() == Draft.STATE_FAILURE)
                    draft.setState(Draft.STATE_DRAFT);
                draft.build();
                disposeSave();
                saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        draft.updateSync();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        }
        // Puts the window back to resize mode with the keyboard hidden when the page goes to the
        // background.
        if (activity != null)
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Listeners, adapters and the RecyclerView are released before the base class tears down
        // the view, and the keyboard resizer is only destroyed if initViews created it.
        releaseResources();
        disposeAll();
        super.onDestroyView();
        dismissConfirmDialog();
        if (keyboardResizer != null) keyboardResizer.onDestroy(getActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The verification screen uses request code 51501; only result 51502 counts as passed,
        // after which any returned code is stored and the confirm dialog opens. Every other result
        // just ends the wait, and the early return keeps it from being handled as a media result.
        if (awaitingVerification && requestCode == 51501) {
            awaitingVerification = false;
            if (resultCode == 51502) {
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        verifyCode = b.getString(KEY_VERIFY_CODE, "");
                    }
                }
                showSubmitConfirm();
            }
            return;
        }
        awaitingVerification = false;
        // The uploader is created lazily on the first media-related result, using the login
        // cookie; only SOURCE_NEW tags its uploads as coming from a new post.
        if (imagesUploader == null) {
            imagesUploader = new ImagesUploadImpl(API.UPLOAD_IMAGES_URL, LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getCookie(), this);
            if (source == SOURCE_NEW) {
                imagesUploader.setFrom(ImagesUploadImpl.FROM_PUBLISH_POST);
            }
        }

        // PictureUtil checks for its own camera request and reports through onTakePhotoSuccess or
        // onTakePhotoFailure; the later check skips any result that is not a confirmed media-box
        // pick.
        PictureUtil.takePhotoResult(requestCode, resultCode, data, cameraFile, this);
        if (data == null || !MediaBox.checkMediaBox(requestCode) || !MediaBox.isConfirmed(data.getExtras())) return;

        List<Media> medias = MediaBox.getData(data.getExtras());
        // When replacing the cover, only the first picked medium is used; otherwise all picks are
        // inserted at insertPosition. Both paths queue the media for upload, and onGetResult later
        // replaces the local paths with server URLs.
        if (isReplacingCover) {
            adapter.setCover((MediaImage) medias.get(0));
        } else {
            adapter.addImages(medias, insertPosition);
        }

        isReplacingCover = false;
        imagesUploader.addMediaList(medias);
        FragmentActivity activity = getActivity();
        if (activity != null) activity.invalidateOptionsMenu();
    }

    /**
     * Back is handled in a fixed order: ignored while dragging, then the emoji keyboard is closed,
     * then the input mode is closed, then leaving with content asks for confirmation; only an
     * empty editor falls through to the default back handling after setting the result.
     */
    @Override
    public boolean onBackPressedSupport() {
        // 拖动中不响应
        if (isDragging) return true;

        // 表情键盘在显示时，先关闭键盘
        if (mEk.getVisibility() == View.VISIBLE) {
            // A visible emoji keyboard is only hidden; the editor stays open so a second back
            // press can close input mode.
            keyboardResizer.hideCustomKeyboard();
            return true;
        } else if (mEk.isShowing()) {
            closeInput();
            return true;
        }

        // 有内容时退出要询问
        if (hasNonEmptyParagraph()) {
            exitWithConfirm();
            return true;
        }

        setResultIfChanged();

        // 允许父类继续处理
        return false;
    }

    private void closeInput() {
        // Closes the overlay editor, returns the tool bar to normal mode and drops the emoji
        // keyboard in one step.
        hideEditor();
        mToolLayout.exitInputMode();
        keyboardResizer.hideCustomKeyboard();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_publish, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Text changes, word-count changes, image inserts and deletes all call
        // invalidateOptionsMenu, so each call with content restarts the one-shot 30-second
        // auto-save; it therefore fires about 30 seconds after the last such change.
        boolean hasContent = hasNonEmptyParagraph();
        if (hasContent) startAutoSave();
        MenuItem item = menu.findItem(R.id.menu_save);
        if (item != null) {
            item.setEnabled(hasContent);
            item.setTitle(R.string.text_save);
        }
        item = menu.findItem(R.id.menu_send);
        if (item != null) {
            // Send needs both content from the adapter items and no verification already in
            // flight.
            item.setEnabled(hasContent() && canSubmit);
            item.setTitle(R.string.text_publish);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu taps are passed to the base class while a paragraph is being dragged.
        if (isDragging) return super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitWithConfirm();
            return true;
        } else if (id == R.id.menu_send) {
            submit();
            return true;
        } else if (id == R.id.menu_save) {
            // A manual save re-arms the auto-save timer so the next automatic save comes a full 30
            // seconds later.
            saveDraft();
            cancelAutoSave();
            startAutoSave();
            trackSaveClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCameraSuccess(File file) {
        // Kept so that PictureUtil.takePhotoResult can find the captured file when the camera
        // returns.
        cameraFile = file;
    }

    @Override
    public void onTakePhotoSuccess(String path) {
        List<Media> mediaList = new ArrayList<>();
        // Only the image bounds are decoded, which gives the width and height without loading the
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        MediaImage media = new MediaImage();
        media.setPath(path);
        media.setWidth(options.outWidth);
        media.setHeight(options.outHeight);
        mediaList.add(media);
        // The captured photo is inserted at insertPosition, like picked images, but it is not
        // added to imagesUploader here.
        adapter.addImages(mediaList, insertPosition);
        FragmentActivity activity = getActivity();
        if (activity != null) activity.invalidateOptionsMenu();
    }

    @Override
    public void onTakePhotoFailure(int result) {
        PictureUtil.defaultTakePhotoError(mCl, result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FindForumFragment.FindForumEvent event) {
        // Drafts of type 3 may not change forum, so the event is refused with a tip before any
        // draft field changes.
        if (draft.getType() == 3) {
            showToastTips(getString(R.string.text_post_forum_change_error));
            return;
        }
        if (event != null) {
            draft.setForumId(event.id);
            draft.setForumName(event.name);
            updateForumName(event.name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCarBrand(CarResult event) {
        if (event != null) {
            // Series and brand from the car picker are stored together on the draft, and the
            // bottom block shows the series name.
            draft.setSeriesId(event.getSeriesId());
            draft.setSeriesName(event.getSeriesName());
            draft.setBrandId(event.getBrandId());
            draft.setBrandName(event.getBrandName());
            updateCarSeries2(event.getSeriesName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(PostSelectorContainerFragment.PostSelectorEvent event) {
        // Selector type 1 sets the forum (refused for type-3 drafts), type 2 sets the topic, and
        // any other type sets the series while clearing the brand to 0 and an empty name.
        int eventType = event.getType();
        if (eventType == 1) {
            if (draft.getType() == 3) {
                showToastTips(getString(R.string.text_post_forum_change_error));
                return;
            }
            draft.setForumId(event.getId());
            draft.setForumName(event.getName());
            updateForumName(event.getName());
        } else if (eventType == 2) {
            draft.setTopicId(event.getId());
            draft.setTopicName(event.getName());
            updateTopicName(event.getName());
        } else {
            draft.setBrandId(0L);
            draft.setBrandName("");
            draft.setSeriesId(event.getId());
            draft.setSeriesName(event.getName());
            updateCarSeries2(event.getName());
        }
    }

    /**
     * 更新底部扩展区
     */
    private void updateForumName(final String forumName) {
        // After 500 ms the last attached child is checked; only when it is the bottom extension
        // holder, which means the bottom block is on screen, is its label updated. The draft
        // fields were already set by the caller either way.
        final long ANIM_DELAY = 500;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = mRv.getChildAt(mRv.getChildCount() - 1);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = mRv.getChildViewHolder(view);
                    if (viewHolder instanceof ParagraphBottomExtendHolder) {
                        ((ParagraphBottomExtendHolder) viewHolder).updateForum(forumName);
                    }
                }
            }
        }, ANIM_DELAY);
    }

    private void updateTopicName(final String topicName) {
        // Same 500 ms delayed lookup of the bottom extension holder as updateForumName, for the
        // topic label.
        final long ANIM_DELAY = 500;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = mRv.getChildAt(mRv.getChildCount() - 1);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = mRv.getChildViewHolder(view);
                    if (viewHolder instanceof ParagraphBottomExtendHolder) {
                        ((ParagraphBottomExtendHolder) viewHolder).updateTopic(topicName);
                    }
                }
            }
        }, ANIM_DELAY);
    }

    private void updateCarSeries2(final String carSeries) {
        // Same 500 ms delayed lookup of the bottom extension holder, for the car series label.
        final long ANIM_DELAY = 500;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                View view = mRv.getChildAt(mRv.getChildCount() - 1);
                if (view != null) {
                    RecyclerView.ViewHolder viewHolder = mRv.getChildViewHolder(view);
                    if (viewHolder instanceof ParagraphBottomExtendHolder) {
                        ((ParagraphBottomExtendHolder) viewHolder).updateCarSeries(carSeries);
                    }
                }
            }
        }, ANIM_DELAY);
    }

    @Override
    public void onEkVisibilityChanged(int visibility) {
        // addRule with 0 removes a rule: a hidden emoji keyboard pins the bottom bar to the parent
        // bottom, while a shown one places the bar directly above the keyboard.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewBottom.getLayoutParams();
        if (visibility == View.GONE) {
            lp.addRule(RelativeLayout.ABOVE, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            lp.addRule(RelativeLayout.ABOVE, mEk.getId());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        mViewBottom.setLayoutParams(lp);
        mToolLayout.setExpressionSelected(visibility == View.VISIBLE);
    }

    public void onParagraphChecked(List<Paragraph> paragraphs) {
        if (adapter != null) paragraphChecked = true;
    }


    /* ---------------------------------------------------------------
     * #### Submit & Data Checker
     * --------------------------------------------------------------- */

    private static final String TAG_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Presenter callback for startVerification: hides the progress view and re-enables sending.
     * When body.isJump() is true, the assignment sets awaitingVerification and the verification
     * page opens with request 51501; otherwise the confirm dialog opens. A null body only
     * re-enables sending.
     */
    public void onLoadSuccess(PublishVerification body) {
        mFlProgress.setVisibility(View.GONE);
        canSubmit = true;
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
        // 未通过验证
        if (body != null) {
            if (awaitingVerification = body.isJump()) {
                VerificationWebViewFragment.open(PublishFragment.this, body.getUrl(), 51501);
            } else
                showSubmitConfirm();
        }
    }

    /**
     * A failed verification request re-enables the send item so the user can retry, and shows the
     * error message.
     */
    public void onLoadFailure(String errorMsg) {
        canSubmit = true;
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
        mFlProgress.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, errorMsg);
    }

    /**
     * Checks run in order and each stops at the first failure, showing a snackbar and scrolling to
     * the offending item. The post-type and title checks apply only to non-reply drafts; the
     * content, per-paragraph length, note and total-word checks apply to all.
     */
    public void submit() {
        hideEditor();
        ViewExtensionKt.hideSoftInput(getCurrentFocus());

        // Refuses while PublishService reports an upload in progress.
        if (PublishService.mRunning) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_publishing));
            return;
        }

        if (draft.getType() != 2 && draft.getType() != 4) {
            // 检查帖子类型内容
            if (draft.getPostType() == 3) {
                String str = checkCoverAndActivity();
                if (!TextUtils.isEmpty(str)) {
                    UIUtils.showFailSnackBar(mCl, str);
                    return;
                }
            }
            // 检查回答帖子类型内容
            if (draft.getPostType() == 4 && isAnswerInvalid()) {
                UIUtils.showFailSnackBar(mCl, "请选择问题类型");
                return;
            }
            // 检查投票帖子类型内容
            if (draft.getPostType() == 2 && isVoteInvalid()) {
                UIUtils.showFailSnackBar(mCl, "最少设置2个有效选项哦");
                return;
            }

            //检查标题是否为空
            if (checkTitleEmpty()) return;
            //检查标题是否超过字数
            if (checkTitleLength()) return;
        }

        // checkContentEmpty returns true when content exists, the reverse of the other checks,
        // hence the negation.
        if (!checkContentEmpty()) return;
        if (checkTextLength()) return;
        if (checkNotesLength()) return;
        if (checkTotalWords()) return;

        awaitingVerification = false;
        // Non-replies go through server verification first, with canSubmit blocking a second
        // request; replies open the confirm dialog directly.
        if (draft.getType() != 2 && draft.getType() != 4) {
            if (!canSubmit) return;
            canSubmit = false;
            if (getActivity() != null)
                getActivity().invalidateOptionsMenu();
            mFlProgress.setVisibility(View.VISIBLE);
            getPresenter().startVerification(draft.getForumId());
        } else {
            showSubmitConfirm();
        }
    }

    private void showSubmitConfirm() {
        // Any earlier confirm dialog is cancelled so that only one dialog is stored and shown.
        dismissConfirmDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_sure_publish)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isConfirmed = true;
                        if (source == SOURCE_NEW) {
                            trackPublishClick();
                            AppUtil.clickEvent("7fatie", "发帖");
                        }
                        else if (source == SOURCE_REPLY) {
                            trackReplyClick();
                            AppUtil.clickEvent("7huitie", "回帖");
                        }

                        // 构造 Draft 并开始上传
                        Draft draft = buildDraft();
                        draft.setState(Draft.STATE_PENDING);
                        PublishService.start(getContext(), draft);

                        finish();
                    }
                })
                .setNegativeButton(R.string.text_title_cancel, null);
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Returns the first error message, or an empty string when everything is valid. The location
     * check fails only when both province and city are empty. For draft type 3 the missing-time
     * and past-time checks are skipped and only the ordering rules apply.
     */
    private String checkCoverAndActivity() {
        // 判断是否选择了封面
        String coverUrl = adapter.getCoverParagraph().getDisplayPath();
        if (coverUrl == null || coverUrl.isEmpty()) {
            return getString(R.string.text_please_choose_cover);
        }
        // 判断是否填写了所有活动信息
        if (adapter.getActivityParagraph().getCategoryName().isEmpty()) {
            return "请选择活动分类";
        } else if (adapter.getActivityParagraph().getProvince().isEmpty() && adapter.getActivityParagraph().getCity().isEmpty()) {
            return "请选择活动地点";
        } else if (adapter.getActivityParagraph().getActivityAddress().isEmpty()) {
            return "请输入活动地址";
        } else {
            // "Now" is cut down to the whole minute, to match minute-level picker times. Example:
            // at 14:30:45 now becomes 14:30:00, so a start of 14:30 is equal to now and rejected
            // by the <= test.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Long now = cal.getTimeInMillis();
            Long actStart = adapter.getActivityParagraph().getStartTime();
            Long actEnd = adapter.getActivityParagraph().getEndTime();
            Long actDeadline = adapter.getActivityParagraph().getActExpiration();
            if (draft.getType() != 3) {
                if (actStart == 0) {
                    return "请选择开始时间";
                } else if (actEnd == 0) {
                    return "请选择结束时间";
                } else if (actDeadline == 0) {
                    return "请选择报名截止时间";
                } else if (actStart <= now) {
                    return "开始时间不可早于当前时间";
                } else if (actEnd <= now) {
                    return "结束时间不可早于当前时间";
                } else if (actDeadline <= now) {
                    return "报名截止时间不可早于当前时间";
                }
            }
            // End must be after start and the sign-up deadline strictly before start. Example:
            // start 10:00, end 12:00, deadline 09:00 passes; a deadline of 10:00 fails.
            if (actEnd <= actStart) {
                return "结束时间不可早于开始时间";
            } else if (actDeadline >= actStart) {
                return "报名截止时间不可晚于活动开始时间";
            } else if (adapter.getActivityParagraph().getNumber() > TEXT_MAX_WORDS_COUNT) {
                return "活动人数最大可输入50000哦";
            }
            return "";
        }
    }

    private boolean isAnswerInvalid() {
        // Invalid when there is no answer paragraph or its category name is empty.
        return adapter.getAnswerParagraph() == null || adapter.getAnswerParagraph().getPbTypeName().isEmpty();
    }

    private boolean isVoteInvalid() {
        // The option list is JSON parsed into vote items; a null or empty string gives null, and
        // fewer than two items is also invalid.
        String paraVoteOptionList = adapter.getVoteParagraph().getOptionList();
        Gson gson = new Gson();
        Type type = new TypeToken<List<ParagraphVoteItemInfo>>() {
        }.getType();
        List<ParagraphVoteItemInfo> content = gson.fromJson(paraVoteOptionList, type);

        return content == null || content.size() <= 1;
    }

    private boolean checkTitleEmpty() {
        // Remembers the first title paragraph even if it is empty, so the scroll target is the
        // title to fill. Example: [cover, empty title, text] gives position 1 and shows the error.
        // With no title paragraph at all, only the snackbar is shown.
        List<Paragraph> list = adapter.getItems();
        boolean isEmpty = true;
        int position = -1;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Paragraph paragraph = list.get(i);
                if (position < 0 && paragraph.isTitle()) position = i;
                if (paragraph.isTitle() && paragraph.getTitleWordsCount() > 0) {
                    isEmpty = false;
                    position = i;
                    break;
                }
            }
        }

        if (isEmpty) {
            if (position >= 0) scrollToItem(position);
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_title_should_not_be_empty));
        }

        return isEmpty;
    }

    private boolean checkContentEmpty() {
        // Content means a text paragraph with at least one word or an image paragraph with a
        // non-empty origin path. On failure the first non-title item is scrolled to and input is
        // opened there.
        List<Paragraph> list = adapter.getItems();
        boolean isContentNotEmpty = false;
        if (list != null && !list.isEmpty()) {
            for (Paragraph paragraph : adapter.getItems()) {
                if (paragraph != null && ((paragraph.isText() && paragraph.getWordsCount() > 0)
                        || (paragraph.isImage() && paragraph.getOriginPath().length() > 0))) {
                    isContentNotEmpty = true;
                    break;
                }
            }
        }
        if (!isContentNotEmpty) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_content_should_not_be_empty));
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Paragraph thisParagraph = adapter.getItems().get(i);
                if (thisParagraph != null && !thisParagraph.isTitle()) {
                    scrollToItem(i);
                    adapter.inputClick(this, mRv, i);
                    break;
                }
            }
        }
        return isContentNotEmpty;
    }

    private boolean checkTitleLength() {
        // Only the first title paragraph is checked, against the title limit of the current count
        // policy, and the limit is shown in the message.
        List<Paragraph> list = adapter.getItems();
        boolean exceed = false;
        int position = -1;
        Paragraph titlePara = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Paragraph paragraph = list.get(i);
                if (paragraph.isTitle()) {
                    titlePara = paragraph;
                    position = i;
                    break;
                }
            }
        }
        if (titlePara != null && titlePara.getTitleWordsCount() > getCountPolicy().getTitleWords()) {
            exceed = true;
            if (position >= 0) scrollToItem(position);
            UIUtils.showFailSnackBar(mCl, String.format(getString(R.string.text_title_words_should_within_count_mask), getCountPolicy().getTitleWords()));
        }
        return exceed;
    }

    private boolean checkTotalWords() {
        // Words are summed over text paragraphs in order and the check fails as soon as the
        // running total passes 50,000. Example: five paragraphs of 10,000 words total exactly
        // 50,000 and pass; one more word fails and scrolls to the top.
        List<Paragraph> list = adapter.getItems();
        int sum = 0;
        boolean exceed = false;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Paragraph paragraph = list.get(i);
                if (paragraph.isText()) {
                    sum += paragraph.getWordsCount();
                    if (sum > TEXT_MAX_WORDS_COUNT) {
                        exceed = true;
                        scrollToItem(0);
                        UIUtils.showFailSnackBar(mCl, getString(R.string.text_publish_all_words_count));
                        break;
                    }
                }
            }
        }
        return exceed;
    }

    private boolean checkNotesLength() {
        // Only image paragraphs with a note are checked; the note's character length is compared
        // with the policy's note limit.
        List<Paragraph> list = adapter.getItems();
        boolean exceed = false;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Paragraph paragraph = list.get(i);
                if (paragraph != null && paragraph.getNote() != null && paragraph.isImage() && paragraph.getNote().length() > getCountPolicy().getNoteWords()) {
                    exceed = true;
                    scrollToItem(i);
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_publish_notes_length));
                    break;
                }
            }
        }
        return exceed;
    }

    private boolean checkTextLength() {
        // Per-paragraph limit is 50,000 / 5 = 10,000 words; the first text paragraph above it is
        // reported and scrolled to.
        List<Paragraph> list = adapter.getItems();
        boolean exceed = false;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Paragraph paragraph = list.get(i);
                if (paragraph != null && paragraph.isText() && paragraph.getWordsCount() > TEXT_MAX_WORDS_COUNT / 5) {
                    exceed = true;
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_publish_item_max_count));
                    scrollToItem(i);
                    break;
                }
            }
        }
        return exceed;
    }

    /**
     * Helper for callers that opened this screen through edit or editAgain: it calls the listener
     * only for EDIT_DRAFT_REQUEST_CODE with RESULT_OK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Listener listener) {
        if (requestCode == Constants.EDIT_DRAFT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            listener.onSuccess();
        }
    }


    /* ---------------------------------------------------------------
     * #### Data Presenter
     * --------------------------------------------------------------- */

    /**
     * 图片上传管理者回调
     *
     * @param image 上传完成后的图片结果实体
     */
    @Override
    public void onGetResult(ImagesUploadImpl.Image image) {
        // 将上传到服务器后的地址更新到所有段落
        for (Paragraph p : adapter.getParagraphs()) {
            if (p == null)
                continue;
            if (3 == p.getType() || p.getType() == 0) {
                String relativePath = p.getOriginPath();
                if (relativePath.contains(image.name) && !TextUtils.isEmpty(p.getDisplayPath()) && !p.getDisplayPath().startsWith("http://")) {

                    p.setDisplayPath(image.imageUrl);
                    if (image.width > 0)
                        p.setWidth(image.width);
                    if (image.height > 0)
                        p.setHeight(image.height);
                }
            }
        }
    }

    @Override
    public void addPhotos(View view, int position) {
        // At most 200 images in total; the picker's maximum is the remaining room. Example: with
        // 185 images the picker allows 15 more.
        int count = countImages();
        if (count >= 200) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_only_limit_images_can_be_chosen_current_page, 200));
        } else {
            insertPosition = position;
            click(view);
            MediaBox.create().maximum(200 - count)
                    .mediaType(0)
                    .gif(true)
                    .camera(false)
                    .startMediaBox(this, new MediaBox.MediaBoxPermissionCallBack() {
                        @Override
                        public void onPermissionDeny(String reason) {
                            UIUtils.showFailSnackBar(mCl, reason);
                        }
                    });
        }
    }

    @Override
    public void takePhoto(View view, int position) {
        // The same 200-image limit applies to the camera, and the insert position is recorded for
        // onTakePhotoSuccess.
        int count = countImages();
        if (count >= 200) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_only_limit_images_can_be_chosen_current_page, 200));
        } else {
            insertPosition = position;
            PictureUtil.takePhoto(PublishFragment.this, this);
        }
    }

    @Override
    public void onItemInserted(int position) {
        // 滚动到插入位置
        mRv.smoothScrollToPosition(position);
        // Focus is requested at the new item after the scroll starts, so typing can continue in
        // it.
        requestFocusAt(position);
    }

    @Override
    public void scrollToPosition(final int position) {
        // The 200 ms delay lets the adapter change finish before scrolling.
        final long DELAY = 200;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mRv.scrollToPosition(position);
            }
        }, DELAY);
    }

    @Override
    public void onPostTypeChange(final int type, final int position) {
        // The editor and keyboard are closed first and the post type is stored at once; the
        // adapter change runs 300 ms later. Types 2, 3 and 4 map to the vote, activity and answer
        // blocks, and only type 3 shows the cover tip.
        hideEditor();
        ViewExtensionKt.hideSoftInput(getCurrentFocus());
        draft.setPostType(type);
        //活动帖子封面提示
        if (type == 3)
            showCoverTips(true);
        else
            showCoverTips(false);
        final long TYPE_CHANGE_DELAY = 300;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (type == 2) {
                    adapter.typeVoteSelected(position);
                } else if (type == 3) {
                    adapter.typeActivitySelected(position);
                } else if (type == 4) {
                    adapter.typeAnswerSelected(position);
                }
            }
        }, TYPE_CHANGE_DELAY);
    }

    /**
     * 显示帖子类型改变后，封面修改提示提示
     */
    private void showCoverTips(boolean show) {
        // Updates the tip only when adapter position 0 is attached and is the cover holder.
        RecyclerView.ViewHolder handler = mRv.findViewHolderForAdapterPosition(0);
        if (handler instanceof ParagraphCoverHolder)
            ((ParagraphCoverHolder) handler).updateCoverTips(show);
    }


    @Override
    public void activityAddressSelect() {
        GeoProvinceFragment.openAsSlideForCityData(PublishFragment.this);
    }

    /**
     * Cached presenter results: request type 1 fills the activity info and type 2 the answer info;
     * each is fetched once and then reused.
     */
    private ParagraphExtendInfo activityExtendInfo = null;
    private ParagraphExtendInfo answerExtendInfo = null;

    /**
     * A result is stored only if the draft still has the matching post type, then the popup
     * recorded in pendingExtendType is opened.
     */
    public void onExtendInfoLoadSuccess(ParagraphExtendInfo paragraphExtendInfo, long type) {
        if (type == 1 && draft.getPostType() == 3) {
            activityExtendInfo = paragraphExtendInfo;
            if (pendingExtendType == -3)  //activity category select
                showActivityCategoryPopup();
        } else if (type == 2 && draft.getPostType() == 4) {
            answerExtendInfo = paragraphExtendInfo;
            if (pendingExtendType == -2) {
                showRewardPopup();
            } else if (pendingExtendType == -1) {
                showAnswerTypePopup();
            }
        }
    }

    /**
     * Which popup to open once extension info arrives: -3 activity category, -2 reward, -1 answer
     * type. It stays set after use, so a later load can open the same popup again.
     */
    private int pendingExtendType = 0;

    @Override
    public void activityTypeSelect() {
        // Without cached info the presenter fetches it and onExtendInfoLoadSuccess opens the
        // popup; with cached info the popup opens directly.
        hideKeyboard();
        pendingExtendType = -3;
        if (activityExtendInfo == null)
            getPresenter().getActivityInfo(1L);
        else {
            showActivityCategoryPopup();
        }
    }

    private void showActivityCategoryPopup() {
        final long DELAY = 300;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // A second tap closes an open popup. Otherwise the category list must be
                // non-empty, or a network error is shown. Popup type 1003 comes back in
                // onTypeClick.
                if (mExtendPopView.isShowing())
                    mExtendPopView.dismiss();
                else if (activityExtendInfo != null && activityExtendInfo.getCategoryList().size() > 0) {

                    setPopupHeight(mExtendPopRv, activityExtendInfo.getCategoryList().size());

                    mExtendPopRv.setAdapter(extendInfoAdapter);
                    extendInfoAdapter.update(activityExtendInfo.getCategoryList(), activityCategory, PublishFragment.this, 1003);
                    mExtendPopTitle.setText("活动分类");
                    mExtendPopView.show();
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
                }
            }
        }, DELAY);
    }


    private DateTimePickerDialog dateTimePicker;
    private TextView activityTimeView;

    @Override
    public void activityTimeSelect(TextView view) {
        // The clicked view is kept so that positiveListener knows by its id which activity time to
        // set.
        activityTimeView = view;
        dateTimePicker = new DateTimePickerDialog(getContext(), this);
        dateTimePicker.showDateAndTimePickerDialog();
    }

    @Override
    public void answerTypeSelect() {
        hideKeyboard();
        // Answer type and reward share answerExtendInfo, fetched with request type 2 if it is not
        // cached.
        pendingExtendType = -1;
        if (answerExtendInfo == null)
            getPresenter().getActivityInfo(2L);
        else
            showAnswerTypePopup();
    }

    private void showAnswerTypePopup() {
        final long DELAY = 300;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Same toggle as the category popup but with answer categories; popup type 1004
                // routes the pick to the answer branch of onTypeClick.
                if (mExtendPopView.isShowing())
                    mExtendPopView.dismiss();
                else if (answerExtendInfo != null && answerExtendInfo.getCategoryList().size() > 0) {

                    setPopupHeight(mExtendPopRv, answerExtendInfo.getCategoryList().size());

                    mExtendPopRv.setAdapter(extendInfoAdapter);
                    extendInfoAdapter.update(answerExtendInfo.getCategoryList(), answerType, PublishFragment.this, 1004);
                    mExtendPopTitle.setText("问题类型");
                    mExtendPopView.show();
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
                }
            }
        }, DELAY);
    }

    @Override
    public void answerRewardSelect() {
        hideKeyboard();
        pendingExtendType = -2;
        if (answerExtendInfo == null)
            getPresenter().getActivityInfo(2L);
        else
            showRewardPopup();
    }

    private void showRewardPopup() {
        final long DELAY = 300;
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                if (mExtendPopView.isShowing()) {
                    mExtendPopView.dismiss();
                } else if (answerExtendInfo != null && answerExtendInfo.getBountyList().size() > 0) {
                    // When nothing has been chosen yet, the first bounty becomes the highlighted
                    // default.
                    if (selectedReward == null || selectedReward == "")
                        selectedReward = answerExtendInfo.getBountyList().get(0);

                    setPopupHeight(mExtendPopRv, answerExtendInfo.getBountyList().size());

                    mExtendPopRv.setAdapter(rewardAdapter);
                    rewardAdapter.update(answerExtendInfo.getBountyList(), selectedReward, PublishFragment.this);

                    mExtendPopTitle.setText("当日还可以用" + answerExtendInfo.getReward() + "爱卡币悬赏");
                    mExtendPopView.show();
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error));
                }
            }
        }, DELAY);
    }

    /**
     * One adapter serves both the category and the answer-type popups; activityCategory and
     * answerType remember the current choice to highlight.
     */
    private ParagraphEditorExtendInfoAdapter extendInfoAdapter = new ParagraphEditorExtendInfoAdapter();
    private String activityCategory = "";
    private String answerType = "";
    /**
     * Finds the first adapter position with view type 7 (activity) or 8 (answer) and its attached
     * holder. For 1003 the activity paragraph's category id and name are written only when that
     * holder is attached; for 1004 only the holder is told.
     */
    @Override
    public void onTypeClick(@NotNull ParagraphExtendInfoItem paragraphExtendInfoItem, int position, int popupType) {
        if (popupType == 1003) {
            activityCategory = paragraphExtendInfoItem.getName();
            RecyclerView.ViewHolder viewHolder = null;
            for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
                if (mRv.getAdapter().getItemViewType(i) == 7) {
                    viewHolder = mRv.findViewHolderForAdapterPosition(i);
                    break;
                }
            }
            if (viewHolder != null) {
                ((ParagraphActivityHolder) viewHolder).updateType(paragraphExtendInfoItem.getName());
                Paragraph act = adapter.getActivityParagraph();
                if (act != null) {
                    act.setCategoryId(paragraphExtendInfoItem.getPtyId());
                    act.setCategoryName(paragraphExtendInfoItem.getName());
                }
            }
            mExtendPopView.dismiss();
        } else if (popupType == 1004) {
            answerType = paragraphExtendInfoItem.getName();
            RecyclerView.ViewHolder viewHolder = null;
            for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
                if (mRv.getAdapter().getItemViewType(i) == 8) {
                    viewHolder = mRv.findViewHolderForAdapterPosition(i);
                    break;
                }
            }
            if (viewHolder != null) {
                ((ParagraphAnswerHolder) viewHolder).updateType(paragraphExtendInfoItem);
            }
            mExtendPopView.dismiss();
        }
    }

    /**
     * An empty string means not chosen yet, so the popup computes a default; null is set when the
     * vote block reports a negative value.
     */
    private String maxChoices = "";
    private String voteValid = "";
    private ParagraphEditorVotePopViewAdapter votePopAdapter = new ParagraphEditorVotePopViewAdapter();
    /**
     * The option list runs from maxCount down to 2, e.g. maxCount 5 gives 5, 4, 3, 2 with a popup
     * height of 4 rows. With no prior choice the default is selectedCount when above 1, else
     * maxCount.
     */
    @Override
    public void selectMaxchoices(final int maxCount, final int selectedCount) {
        hideKeyboard();
        if (maxCount < 0) {
            maxChoices = null;
        } else {
            final long DELAY = 300;
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (mExtendPopView.isShowing())
                        mExtendPopView.dismiss();
                    else {
                        List<String> list = new ArrayList<>();
                        for (int i = maxCount; i > 1; i--) {
                            list.add(String.valueOf(i));
                        }
                        if (maxChoices == null || maxChoices == "") {
                            if (selectedCount > 1)
                                maxChoices = String.valueOf(selectedCount);
                            else
                                maxChoices = String.valueOf(maxCount);
                        }

                        setPopupHeight(mExtendPopRv, maxCount - 1);

                        mExtendPopRv.setAdapter(votePopAdapter);
                        votePopAdapter.update(list, maxChoices, PublishFragment.this, 1002);
                        mExtendPopTitle.setText("最多可选项数");
                        mExtendPopView.show();
                    }
                }
            }, DELAY);
        }
    }

    /**
     * The loop pre-increments, so the list is "1" to "300" days. With no prior choice the default
     * is the given day count when positive, otherwise 7.
     */
    @Override
    public void selectVoteValid(final int vaildDay) {
        hideKeyboard();
        if (vaildDay < 0) {
            voteValid = null;
        } else {
            final long DELAY = 300;
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    if (mExtendPopView.isShowing())
                        mExtendPopView.dismiss();
                    else {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < 300; ) {
                            list.add(String.valueOf(++i));
                        }
                        if (voteValid == null || voteValid == "") {
                            if (vaildDay > 0)
                                voteValid = String.valueOf(vaildDay);
                            else
                                voteValid = "7";
                        }

                        setPopupHeight(mExtendPopRv, list.size());
                        mExtendPopRv.setAdapter(votePopAdapter);
                        votePopAdapter.update(list, voteValid, PublishFragment.this, 1001);
                        mExtendPopTitle.setText("投票有效期");
                        mExtendPopView.show();
                    }
                }
            }, DELAY);
        }
    }

    private String selectedReward = "";
    private ParagraphEditorRewardAdapter rewardAdapter = new ParagraphEditorRewardAdapter();
    /**
     * The answer block is expected at adapter position 2; the holder is updated only if it is
     * attached there.
     */
    @Override
    public void onRewardClick(@NotNull String reward, int position) {
        selectedReward = reward;
        RecyclerView.ViewHolder viewHolder = mRv.findViewHolderForAdapterPosition(2);
        if (viewHolder != null && viewHolder instanceof ParagraphAnswerHolder) {
            ((ParagraphAnswerHolder) viewHolder).updateReward(reward);
        }
        mExtendPopView.dismiss();
    }

    /**
     * Rows are 46 dp and at most 7 are shown before scrolling. Example: 3 items give 138 dp, and
     * 300 items give 322 dp.
     */
    private void setPopupHeight(RecyclerView pv, int dataCount){
        ViewGroup.LayoutParams lp = pv.getLayoutParams();
        if (dataCount > 7)
            lp.height = DimenExtensionKt.dp2px(46 * 7);
        else
            lp.height = DimenExtensionKt.dp2px(46 * dataCount);
        pv.setLayoutParams(lp);
    }

    @Override
    public void onItemClick(@NotNull String value, int position, int popupType) {
        // Popup type 1001 is the vote validity and 1002 the maximum choices; both find the first
        // view type 6 (vote) holder and update it only if it is attached.
        if (popupType == 1001) { //vaild date
            voteValid = value;

            RecyclerView.ViewHolder viewHolder = null;
            for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
                if (mRv.getAdapter().getItemViewType(i) == 6) {
                    viewHolder = mRv.findViewHolderForAdapterPosition(i);
                    break;
                }
            }
            if (viewHolder != null) {
                ((ParagraphVoteHolder) viewHolder).updateVoteValid(value);
            }
            mExtendPopView.dismiss();
        } else if (popupType == 1002) { //max choices
            maxChoices = value;

            RecyclerView.ViewHolder viewHolder = null;
            for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
                if (mRv.getAdapter().getItemViewType(i) == 6) {
                    viewHolder = mRv.findViewHolderForAdapterPosition(i);
                    break;
                }
            }
            if (viewHolder != null) {
                ((ParagraphVoteHolder) viewHolder).updateMaxchoices(value);
            }
            mExtendPopView.dismiss();
        }
    }

    @Override
    public void negativeListener() {

    }

    @Override
    public void positiveListener() {
        // Picker fields become epoch millis through TimeUtils and are shown as yyyy-MM-dd HH:mm;
        // the same millis are what checkCoverAndActivity later compares.
        Long time = TimeUtils.getDateAndTime(dateTimePicker.getYear(), dateTimePicker.getMonth(), dateTimePicker.getDay(),
                dateTimePicker.getHour(), dateTimePicker.getMinute());
        String formatTime = TimeUtils.timeFormat(time, TAG_DATE_FORMAT);
        activityTimeView.setText(formatTime);

        // The clicked view's id picks the start, end or sign-up deadline field; nothing is stored
        // when there is no activity paragraph.
        if (activityTimeView.getId() == R.id.activity_start_time) {
            if (adapter.getActivityParagraph() != null)
                adapter.getActivityParagraph().setStartTime(time);
        } else if (activityTimeView.getId() == R.id.activity_end_time) {
            if (adapter.getActivityParagraph() != null)
                adapter.getActivityParagraph().setEndTime(time);
        } else if (activityTimeView.getId() == R.id.activity_enroll_end_time) {
            if (adapter.getActivityParagraph() != null)
                adapter.getActivityParagraph().setActExpiration(time);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCity(CityResult event) {
        String addr;
        City city = event.getResult();

        // A province that is non-empty and differs from the city gives "Province City" and stores
        // both fields. Otherwise the city name alone is shown and stored in both, e.g. province
        // "A" with city "A" gives "A".
        if (city.getProvinceName() != null && !city.getProvinceName().isEmpty() && !city.getProvinceName().equals(city.getName())) {
            addr = city.getProvinceName() + " " + city.getName();

            Paragraph act = adapter.getActivityParagraph();
            if (act != null) {
                act.setProvince(city.getProvinceName());
                act.setCity(city.getName());
            }
        } else {
            addr = city.getName();

            Paragraph act = adapter.getActivityParagraph();
            if (act != null) {
                act.setProvince(addr);
                act.setCity(addr);
            }
        }

        // Only an attached activity holder (view type 7) gets the new address text; the paragraph
        // was already updated above.
        RecyclerView.ViewHolder viewHolder = null;
        for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
            if (mRv.getAdapter().getItemViewType(i) == 7) {
                viewHolder = mRv.findViewHolderForAdapterPosition(i);
                break;
            }
        }
        if (viewHolder != null) {
            ((ParagraphActivityHolder) viewHolder).updateAddress(addr);
        }
    }


    /**
     * Holds the current removal-confirmation dialog so that a new request dismisses any earlier
     * one still showing.
     */
    AlertDialog exitDialog = null;
    @Override
    public void removePostExtendType(final int position, boolean warn, final int type) {
        // With warn set, removal waits for confirmation because filled-in data will be lost;
        // otherwise it happens at once.
        if (warn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("模块删除后已填写内容将被清空，是否确认删除")
                    .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeExtendType(type, position);
                        }
                    })
                    .setNegativeButton(R.string.text_cancel, null);
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            exitDialog = builder.create();
            exitDialog.show();
        } else {
            removeExtendType(type, position);
        }
    }
    private void removeExtendType(int type, int position) {
        // The extension block is looked up at adapter position 2; a vote holder there is reset and
        // delete clicks are disabled before the adapter drops the block and the post type returns
        // to 1.
        RecyclerView.ViewHolder viewHolder = mRv.findViewHolderForAdapterPosition(2);
        if (viewHolder != null && viewHolder instanceof ParagraphVoteHolder) {
            ((ParagraphVoteHolder) viewHolder).resetVoteData();
        }
        setDeleteClickEnabled2(false);
        draft.setPostType(1);
        showCoverTips(false);
        adapter.removePostExtendType(type);
    }

    private void setDeleteClickEnabled2(boolean flag){
        // The holder at adapter position 2 may be an answer, activity or vote block; whichever it
        // is gets the flag.
        RecyclerView.ViewHolder answerHolder = mRv.findViewHolderForAdapterPosition(2);
        if (answerHolder instanceof ParagraphAnswerHolder)
            ((ParagraphAnswerHolder) answerHolder).setDeleteClickEnabled(flag);
        else if (answerHolder instanceof ParagraphActivityHolder)
            ((ParagraphActivityHolder) answerHolder).setDeleteClickEnabled(flag);
        else if (answerHolder instanceof ParagraphVoteHolder)
            ((ParagraphVoteHolder) answerHolder).setDeleteClickEnabled(flag);
    }

    @Override
    public RecyclerView onItemDeleted(final int position) {
        // The RecyclerView is returned at once; the item is deleted only when the user confirms,
        // after which the menu state is refreshed.
        dismissDeleteDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_sure_to_delete)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.deleteItem(position);
                        if (getActivity() != null) getActivity().invalidateOptionsMenu();
                    }
                })
                .setNegativeButton(R.string.text_cancel, null);
        deleteDialog = builder.create();
        deleteDialog.show();
        return mRv;
    }

    @Override
    public ParagraphsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Draft getDraft() {
        return draft;
    }

    @Override
    public void showToastTips(String msg) {
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @Override
    public void onDragStart(int position) {
        // isDragging blocks back handling, menu actions and word-counter display until
        // onDragFinished clears it; whichever keyboard is open is hidden with the bottom bar.
        isDragging = true;
        if (mEk.isShowing())
            keyboardResizer.hideCustomKeyboard();
        else
            keyboardResizer.hideSoftInput();
        hideBottomBar();
    }

    @Override
    public RecyclerView onDragFinished() {
        // Clearing the flag first matters because showBottomBar does nothing while dragging.
        isDragging = false;
        showBottomBar();
        return mRv;
    }

    @Override
    public void onTextClicked(int position, Paragraph paragraph) {
        startEditParagraph(paragraph);
    }

    @Override
    public int getMaximumWordsCount(int type) {
        // 1 is the title limit, 2 the text limit and 3 the note limit; any other type gets 0.
        int count;
        switch (type) {
            case 1:
                count = getCountPolicy().getTitleWords();
                break;
            case 2:
                count = getCountPolicy().getTextWords();
                break;
            case 3:
                count = getCountPolicy().getNoteWords();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    public boolean isTextReject(int count) {
        // Inclusive bound: a count of 50,000 is already rejected here, while checkTotalWords only
        // fails above 50,000.
        if (count >= TEXT_MAX_WORDS_COUNT) {
            UIUtils.showFailSnackBar(mCl, getString(R.string.text_all_text_count_mask, TEXT_MAX_WORDS_COUNT));
            return true;
        }
        return false;
    }

    @Override
    public void onReplaceCover(View view) {
        // The cover picker allows one non-GIF image or a camera shot, cropped to 3:2; the flag
        // marks the result for onActivityResult.
        isReplacingCover = true;
        MediaBox.create().mediaType(0).single()
                .gif(false)
                .camera(true)
                .crop(true)
                .aspectRatio(3, 2)
                .startMediaBox(PublishFragment.this, new MediaBox.MediaBoxPermissionCallBack() {
                    @Override
                    public void onPermissionDeny(String reason) {
                        isReplacingCover = false;
                        UIUtils.showFailSnackBar(mCl, reason);
                    }
                });
    }

    @Override
    public XBBWordsCountPolicy getCountPolicy() {
        return countPolicy;
    }

    @Override
    public void onExpressionEditTextClick(ExpressionEditText e) {
        // With the emoji keyboard open, a tap swaps it for the soft keyboard; otherwise the soft
        // keyboard opens.
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showSoftInput();
        }
    }

    @Override
    public void onTopicInsert(ExpressionEditText e, CharSequence topic, int startSelection) {
        // do nothing
    }

    @Override
    public void onExpressionEditTextChanged(ExpressionEditText e, CharSequence text) {
        // The overlay editor's text is copied into the paragraph being edited, and its character
        // length drives the text counter (type 2).
        if (editingParagraph != null) {
            editingParagraph.setContent(text.toString());
            onWordsCountChanged(null, 2, text.length());
        }
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText e, boolean hasFocus) {
        // Focus moves input from the emoji keyboard back to the soft keyboard; a notes field,
        // found by its hint text, never allows expressions.
        if (mEk.isShowing())
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        CharSequence hint = e.getHint();
        if (hint != null && hint.equals(getString(R.string.text_xbb_notes_hint)))
            mToolLayout.setExpressionEnable(false);
        else
            mToolLayout.setExpressionEnable(e.isExpressionsEnable());
    }

    @Override
    public void onWordsCountChanged(XBBShadowHelper helper, int type, int count) {
        // 字数 TextView 不存在时不更新
        WordNumberTextView wntv = mToolLayout.getWntv();
        // The counter view belongs to the tool layout; without it nothing is updated, not even the
        // menu.
        if (wntv == null) return;

        if (isCountPolicyChanged()) {
            boolean isMatch = false;
            // Each type picks its warn limit: 1 title (only when the title limit is non-zero), 3
            // note, 2 text, and 10005, 10006 and 10020 use the fixed limits 5, 6 and 20. Any other
            // type counts as no match.
            if (type == 1 && getCountPolicy().getTitleWords() != 0) {
                isMatch = true;
                wntv.setWarnNumber(getCountPolicy().getTitleWords());
                wntv.setNumber(count);
            } else if (type == 3) {
                isMatch = true;
                wntv.setWarnNumber(getCountPolicy().getNoteWords());
                wntv.setNumber(count);
            } else if (type == 2) {
                isMatch = true;
                wntv.setWarnNumber(getCountPolicy().getTextWords());
                wntv.setNumber(count);
            } else if (type == 10005) {
                isMatch = true;
                wntv.setWarnNumber(5);
                wntv.setNumber(count);
            } else if (type == 10006) {
                isMatch = true;
                wntv.setWarnNumber(6);
                wntv.setNumber(count);
            } else if (type == 10020) {
                isMatch = true;
                wntv.setWarnNumber(20);
                wntv.setNumber(count);
            }

            int visibility = wntv.getVisibility();
            // The counter is shown only for a matching type while not dragging and while the list
            // is idle, and hidden (INVISIBLE, so it keeps its space) otherwise.
            if (!isDragging && isMatch && visibility != View.VISIBLE && mRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                wntv.setVisibility(View.VISIBLE);
            } else if (!isMatch && visibility == View.VISIBLE) {
                wntv.setVisibility(View.INVISIBLE);
            }
            if (helper != null) {
                // For titles the shadow is changed only once the counter reports a title overflow;
                // other types follow the counter's exceed state directly.
                if (type == 1) {
                    if (wntv.isTitleExceed()) {
                        if (wntv.isExceed())
                            helper.showShadow();
                        else
                            helper.hideShadow();
                    }
                } else {
                    if (wntv.isExceed())
                        helper.showShadow();
                    else
                        helper.hideShadow();
                }
            }
        }
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCompressError() {

    }

    @Nullable
    @Override
    public String getTrackName(Context activity) {
        if (draft != null) {
            // Types 2 and 4 are tracked as comments and everything else as publishing; with no
            // draft the base name is used.
            return draft.getType() == 2 || draft.getType() == 4 ? "postComment" : "postPublish";
        }

        return super.getTrackName(activity);
    }

    @Override
    public void onCompleteClicked(@NotNull View complete) {
        // The soft keyboard is hidden only when it is visible, then input mode is closed.
        if (getActivity() != null && KeyboardVisibilityEvent.isKeyboardVisible(getActivity())) {
            hideKeyboard();
        }
        closeInput();
    }

    @Override
    public void onBottomItemClick(int type, boolean isRemove) {
        // Remove clears the draft's ids to 0 and names to empty; otherwise the selector opens with
        // the same type number that onReceiveResult later switches on.
        switch (type) {
            case 1: {
                if (isRemove) {
                    draft.setForumId(0L);
                    draft.setForumName("");
                } else {
                    PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 1);
                }
            }
            break;
            case 2: {
                if (isRemove) {
                    draft.setTopicId(0L);
                    draft.setTopicName("");
                } else {
                    PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 2);
                }
            }
            break;
            case 3: {
                if (isRemove) {
                    draft.setBrandId(0L);
                    draft.setBrandName("");
                    draft.setSeriesId(0L);
                    draft.setSeriesName("");
                } else {
                    PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 3);
                }
            }
            break;
        }
    }

    @Override
    public void onExpressionClicked(@NotNull View expression) {
        toggleExpressionKeyboard();
    }

    /**
     * TimerTask runs on the Timer thread, so the save is posted to the main handler because
     * saveDraft touches the adapter and the title.
     */
    class AutoSaveTask extends TimerTask {

        private AutoSaveTask() {
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveDraft();
                    restoreTitleLater();
                }
            });
        }
    }


    private void trackPublishClick() {
        TrackUtilKt.trackAppClick("bbsPost_send");
    }

    private void trackReplyClick() {
        HashMap params = new HashMap<>();
        params.put("source_url", "bbsPostReply_send");
        // A floor id above 0 marks a floor reply, otherwise a reply to the post itself.
        params.put("content_type", floorId > 0 ? "replyFloor_send" : "replyPost_send");
        Tracker.INSTANCE.trackEvent("AppClick", params);
    }

    private void trackSaveClick() {
        TrackUtilKt.trackAppClick("bbsPost_save");
    }

    /* ----------------------------------------------------------------
     * Private Methods
     * ---------------------------------------------------------------- */


    private void initViews() {
        // toolbar
        allowBack(true, getResourcesId(getContext(), R.attr.ic_close_selector, R.drawable.ic_close_selector));
        // The title is routed through the setTitle(int) override, which ignores the id and picks
        // the reply or publish title from the draft type.
        setTitle(R.string.text_publish_post);

        // countPolicy
        countPolicy = new XBBWordsCountPolicy(30, 10000, 250, 200, 0);

        // editor
        mEditor.addFocusChangeListener(this);
        // The overlay editor reports focus, clicks and text changes back to this fragment;
        // releaseResources removes the same three listeners.
        mEditor.addListener(this);
        mEditor.addTextWatcher(this);

        // resizer
        keyboardResizer = new KeyboardResizer(getActivity(), mEk, new KeyboardResizerCallBacks() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isKeyboardVisible, int overlayHeightInPx) {
                // A shown soft keyboard enters input mode; a hidden one closes the editor only
                // when the emoji keyboard is not taking its place.
                if (isKeyboardVisible) {
                    mToolLayout.enterInputMode();
                } else if (!mEk.isShowing()) {
                    hideEditor();
                    mToolLayout.exitInputMode();
                }
            }
        });

        // recycler view
        layoutManager = new LinearLayoutManager(getContext());
        // Drags start only on long press, so ordinary swipes scroll the list.
        dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        mRv.setLayoutManager(layoutManager);
        mRv.setItemAnimator(new DraggableItemAnimator());
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                handleScrollState(newState);
            }
        };
        mRv.addOnScrollListener(scrollListener);
        mRv.setNestedScrollingEnabled(false);
        dragDropManager.attachRecyclerView(mRv);
        // The adapter gets the source, draft type and stored paragraphs. The list shows the
        // drag-wrapped adapter, so mRv.getAdapter() lookups in the popup handlers go through the
        // wrapper.
        adapter = new ParagraphsAdapter(source, draft.getType(), draft.getParagraphs());
        adapter.setUIHelper(this);
        adapter.setWordsCountHelper(this);
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        mRv.setAdapter(wrappedAdapter);

        // expression keyboard
        mEk.setVisibilityListener(this);
        // The emoji keyboard starts closed; the visibility listener set just before keeps the
        // bottom bar layout in step.
        mEk.close();

        // tool layout
        mToolLayout.setListener(this);

        mExtendPopRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // post
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                // Posted so that focus has settled before the expression button state is read from
                // it.
                updateExpressionEnable(null);
                FragmentActivity activity = getActivity();
                if (activity != null) activity.invalidateOptionsMenu();
            }
        });
        final long DELAY = 300;
        // The 300 ms delay gives the RecyclerView time to bind the first holders before focusing.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                focusFirstItem();
            }
        }, DELAY);
    }

    private int countImages() {
        List<Paragraph> paragraphs = getParagraphs();
        int count = 0;
        for (Paragraph paragraph : paragraphs) {
            if (paragraph.isImage()) count++;
        }
        return count;
    }

    private boolean isEmpty2() {
        // True only when every paragraph reports empty; used to decide whether to delete the
        // stored draft and whether to set RESULT_OK.
        boolean isEmpty = true;
        for (Paragraph p : adapter.getParagraphs()) {
            if (!p.isEmpty()) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    private boolean hasContent() {
        // Reads adapter.getItems(), unlike hasNonEmptyParagraph, and decides whether sending is
        // enabled.
        boolean hasContent = false;
        for (Paragraph paragraph : adapter.getItems()) {
            if (paragraph != null && !paragraph.isEmpty()) {
                hasContent = true;
                break;
            }
        }
        return hasContent;
    }

    private boolean hasNonEmptyParagraph() {
        // Reads adapter.getParagraphs() and decides whether save is enabled, whether leaving needs
        // confirmation and whether back is intercepted.
        boolean hasNonEmpty = false;
        for (Paragraph paragraph : adapter.getParagraphs()) {
            if (paragraph != null && !paragraph.isEmpty()) {
                hasNonEmpty = true;
                break;
            }
        }
        return hasNonEmpty;
    }

    private List<Paragraph> getParagraphs() {
        return adapter.getParagraphs();
    }

    private void handleScrollState(int state) {
        // Touch scrolling hides both the emoji keyboard and the soft keyboard.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mEk.getVisibility() == View.VISIBLE) {
                keyboardResizer.hideCustomKeyboard();
            }
            keyboardResizer.hideSoftInput();
        }
    }

    private void hideKeyboard() {
        FragmentActivity context = PublishFragment.this.getActivity();
        if (context != null) {
            View focus = context.getCurrentFocus();
            // Only acts when a view has focus and the soft keyboard is actually visible.
            if (focus != null && KeyboardVisibilityEvent.isKeyboardVisible(context)) {
                ViewExtensionKt.hideSoftInput(focus);
            }
        }
    }

    private void updateExpressionEnable(View focus) {
        // Without a given view, the activity's current focus is used. A field with no hint or with
        // the title hint (formatted with 30) disables expressions; a focus that is not an EditText
        // leaves the button as it was.
        if (focus == null) {
            FragmentActivity activity = getActivity();
            focus = activity == null ? null : activity.getCurrentFocus();
        }
        if (focus instanceof EditText) {
            CharSequence hint = ((EditText) focus).getHint();
            if (hint == null || hint.equals(getString(R.string.text_paragraph_title_hint, 30)))
                mToolLayout.setExpressionEnable(false);
            else
                mToolLayout.setExpressionEnable(true);
        }
    }

    private Draft buildDraft() {
        if (draft == null) {
            draft = new Draft();
        }
        // The title is taken from the first title paragraph, and the verification code is copied
        // only when non-empty, so an empty code never overwrites an existing one.
        List<Paragraph> paragraphs = getParagraphs();

        // 解析和赋值用户输入标题
        if (paragraphs != null && !paragraphs.isEmpty()) {
            for (Paragraph paragraph : paragraphs) {
                if (paragraph.isTitle()) {
                    draft.setTitle(paragraph.getContent());
                    break;
                }
            }
        }
        draft.setParagraphs(paragraphs);
        if (!TextExtensionKt.isEmpty(verifyCode)) {
            draft.setVerifyCode(verifyCode);
        }
        return draft;
    }

    private void showBottomBar() {
        // While dragging the bar stays hidden; onDragFinished clears the flag before calling this.
        if (isDragging) return;
        // 确保底部 bar 可见
        if (mViewBottom.getVisibility() != View.VISIBLE) {
            mViewBottom.setVisibility(View.VISIBLE);
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }

    /**
     * 移除删除对话框并释放引用
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }

    /**
     * 如果草稿未发布且不是空的，那么将结果设置为 {@code RESULT_OK}
     */
    private void setResultIfChanged() {
        // RESULT_OK tells the opener that a non-empty, unsent draft was kept.
        if (getActivity() != null && draft != null && draft.getState() != Draft.STATE_PENDING && !isEmpty2()) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    private void refreshChecked() {
        boolean isChecked = paragraphChecked;
    }

    private void releaseUploader() {
        if (imagesUploader != null) {
            imagesUploader.onDestroy();
        }
    }

    /**
     * 聚焦首个条目
     */
    private void focusFirstItem() {
        // Only adapter position 1 is tried; a title or text holder there gets focus and seeds the
        // word counter.
        RecyclerView.ViewHolder viewHolder = mRv.findViewHolderForAdapterPosition(1);
        if (viewHolder instanceof ParagraphTitleHolder) {
            ParagraphTitleHolder holder = (ParagraphTitleHolder) viewHolder;
            holder.mEtTitle.requestFocus();
            onWordsCountChanged(null, 1, holder.mEtTitle.getText().toString().length());
        } else if (viewHolder instanceof ParagraphTextHolder) {
            ParagraphTextHolder holder = (ParagraphTextHolder) viewHolder;
            holder.mNormalText.requestFocus();
            onWordsCountChanged(null, 2, holder.mNormalText.getText().toString().length());
        }
        // The soft keyboard opens unless the draft has type 3 or the source is SOURCE_DRAFT or
        // SOURCE_REPLY; a null draft also opens it.
        if (draft == null || draft.getType() != 3
                && source != SOURCE_DRAFT
                && source != SOURCE_REPLY) {
            keyboardResizer.showSoftInput();
        }
    }

    private void hideBottomBar() {
        if (mViewBottom.getVisibility() == View.VISIBLE) {
            mViewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 请求获取焦点
     *
     * @param position 将要获取焦点的位置索引
     */
    private void requestFocusAt(int position) {
        // Delegated to the adapter, which finds the holder at the position.
        if (adapter != null) adapter.tryRequestFocus(PublishFragment.this, mRv, position);
    }

    /**
     * 启动编辑器
     */
    private void startEditParagraph(Paragraph paragraph) {
        // The paragraph becomes the live target of onExpressionEditTextChanged, and its text is
        // parsed for expressions at the editor's text size with the cursor placed at the end.
        editingParagraph = paragraph;
        mEditor.setText(Expressions.parseExpressions(getContext(), paragraph.getContent(), (int) mEditor.getTextSize()));
        mEditor.requestFocus();
        mEditor.setSelection(mEditor.getText().length());
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showSoftInput();
        }
        cancelEditorAnimator();
        // The editor grows from one fifth of the screen height to the list height over 150 ms,
        // with alpha rising from 0 to 1. Example: screen 2000 px and list 1600 px give 400 to 1600
        // px, and alpha is 0.5 at 1000 px.
        final int minHeight = (int) (ContextExtensionKt.getScreenHeight(XcarKt.sGetApplicationContext()) / 5.0f);
        final int maxHeight = mRv.getHeight();
        final int duration = maxHeight - minHeight;
        mEditorView.setVisibility(View.VISIBLE);
        editorAnimator = ValueAnimator.ofInt(minHeight, maxHeight);
        editorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setEditorHeight(height);
                setEditorAlpha((float) (height - minHeight) / duration);
            }
        });
        editorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The anchor is dropped so that the height change is not limited by the bottom bar
                // during the animation.
                clearEditorAnchor();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel also runs the end steps, so an interrupted open still ends full-size and
                // anchored.
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the editor fills its parent above the bottom bar with full opacity.
                setEditorHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                setEditorAlpha(1.0f);
                setEditorAnchorBottom();
            }
        });
        editorAnimator.setDuration(150);
        editorAnimator.start();
    }

    /**
     * 隐藏编辑器
     */
    private void hideEditor() {
        // No-op when the editor is not visible; the paragraph link is cleared first so later text
        // events are not copied into it.
        if (mEditorView.getVisibility() != View.VISIBLE) return;
        editingParagraph = null;
        cancelEditorAnimator();
        final int screenHeight = ContextExtensionKt.getScreenHeight(XcarKt.sGetApplicationContext());
        final int maxHeight = mEditorView.getHeight();
        final int minHeight = (int) (screenHeight / 5.0f);
        final int duration = maxHeight - minHeight;
        // Shrinks from the current height to one fifth of the screen while fading, then goes GONE;
        // cancel also reaches GONE.
        editorAnimator = ValueAnimator.ofInt(maxHeight, minHeight);
        editorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                setEditorHeight(height);
                setEditorAlpha((float) (height - minHeight) / duration);
            }
        });
        editorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                clearEditorAnchor();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mEditorView.setVisibility(View.GONE);
            }
        });
        editorAnimator.setDuration(150);
        editorAnimator.start();
        // The full rebind makes the list show the text that was edited in the overlay.
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * 释放资源
     */
    private void releaseResources() {
        // 取消自动保存
        cancelAutoSave();

        // 键盘事件监听
        mEk.setStateChangeListener(null);

        // Drag listeners, the list, the wrapper and the base adapter are released in that order,
        // with each reference set to null so no view or adapter outlives the view.
        if (dragDropManager != null) {
            dragDropManager.setOnItemDragEventListener(null);
            dragDropManager.release();
            dragDropManager = null;
        }

        if (mRv != null) {
            mRv.setItemAnimator(null);
            mRv.setAdapter(null);
            mRv.removeOnScrollListener(scrollListener);
            mRv = null;
        }

        layoutManager = null;

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        if (adapter != null) {
            adapter.cleanUp();
            adapter = null;
        }

        // 取消编辑器动画
        cancelEditorAnimator();

        // 文字编辑器
        mEditor.removeFocusChangeListener(this);
        mEditor.removeListener(this);
        mEditor.removeTextWatcher(this);
    }

    private void setEditorHeight(int height) {
        // Creates RelativeLayout params if the view has none; otherwise only the height changes.
        ViewGroup.LayoutParams params = mEditorView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        mEditorView.setLayoutParams(params);
    }

    private void setEditorAlpha(float alpha) {
        mEditorView.setAlpha(alpha);
    }

    private void setEditorAnchorBottom() {
        // Places the editor above the bottom bar once it is fully open.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditorView.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, com.dorrorel.bbs.R.id.view_bottom);
        mEditorView.setLayoutParams(params);
    }

    private void clearEditorAnchor() {
        // Removes the ABOVE rule by passing 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditorView.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, 0);
        mEditorView.setLayoutParams(params);
    }

    private void cancelEditorAnimator() {
        // Cancelling runs onAnimationCancel, which applies the end state of the running animation
        // first.
        if (editorAnimator != null) editorAnimator.cancel();
    }

    private void saveDraft() {
        if (draft != null) {
            // Each paragraph's position is set to its current index so that the dragged order
            // survives a reload. A failed state returns to a plain draft before building and
            // writing on the IO scheduler.
            List<Paragraph> paragraphs = adapter.getItems();
            for (int i = 0; i < paragraphs.size(); i++) {
                paragraphs.get(i).setPosition(i);
            }
            draft.setParagraphs(paragraphs);
            if (draft.getState() == Draft.STATE_FAILURE) draft.setState(Draft.STATE_DRAFT);
            draft.build();
            disposeSave();
            saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    draft.updateSync();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
        // Shows the save time in the title even when there is no draft.
        restoreTitleLater();
    }

    private void exitWithConfirm() {
        // An empty editor, or a fragment without a context, leaves immediately without asking.
        boolean isEmpty = getContext() == null || !hasNonEmptyParagraph();
        if (isEmpty) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_save_to_draft_box_hint)
                .setPositiveButton(R.string.text_save_to_draft_box, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving also destroys the uploader, posts a SaveDraftEvent carrying the
                        // save-time text and sets RESULT_OK before finishing.
                        trackSaveClick();
                        saveDraft();

                        if (imagesUploader != null) {
                            imagesUploader.onDestroy();
                        }
                        hideSoftInput();
                        EventBus.getDefault().post(new PublishService.SaveDraftEvent(buildSaveTimeTitle()));
                        setResultIfChanged();
                        finish();
                    }
                })
                .setNegativeButton(R.string.text_not_save_draft, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissConfirmDialog();
                        hideSoftInput();
                        // Drafts opened from stored drafts are kept; any other source deletes its
                        // draft when the user declines to save.
                        if (source != SOURCE_DRAFT) {
                            // 字段随后被清空，删除任务使用当前草稿的引用
                            final Draft deletingDraft = draft;
                            disposeSave();
                            saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    if (deletingDraft != null) deletingDraft.deleteAsync();
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                        }
                        // Setting draft to null makes the onPause save step skip this draft when
                        // finish runs.
                        draft = null;
                        releaseUploader();
                        finish();
                    }
                });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private boolean isCountPolicyChanged() {
        // Compares references, so it depends on countPolicy being a different object from
        // defaultCountPolicy.
        return getCountPolicy() != defaultCountPolicy;
    }

    private void startAutoSave() {
        // One-shot save 30,000 ms later; the previous timer and task are cancelled first, so only
        // one save is ever scheduled.
        cancelAutoSave();
        saveTimer = new Timer();
        autoSaveTask = new AutoSaveTask();
        saveTimer.schedule(autoSaveTask, 30000L);
    }

    private void cancelAutoSave() {
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        if (autoSaveTask != null) {
            autoSaveTask.cancel();
        }
    }

    private void restoreTitleLater() {
        // The title shows the save time for 3,000 ms and then returns to defaultTitle, which
        // setTitle(int) filled earlier.
        setTitle(buildSaveTimeTitle());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTitle(defaultTitle);
            }
        }, 3000);
    }

    @Override
    public void setTitle(int resId) {
        // The resource id argument is ignored: types 2 and 4 use the reply title and all others
        // the publish title, which is remembered as defaultTitle.
        int titleResId = draft.getType() == 2 || draft.getType() == 4 ? R.string.text_reply_post : R.string.text_publish_post;
        defaultTitle = getString(titleResId);
        setTitle(defaultTitle);
    }

    private String buildSaveTimeTitle() {
        // Formats the current time as HH:mm into the auto-save title text, e.g. 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(Calendar.getInstance().getTimeInMillis());
        return String.format(getString(R.string.text_draft_save_auto), time);
    }

    private void disposeSave() {
        // Only a still-running save or delete is disposed; a finished one is left as it is.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }

    private void toggleExpressionKeyboard() {
        // Switches between the emoji keyboard and the soft keyboard so that only one is open.
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showCustomKeyboardWithSoftInputClose();
        }
    }

    private void scrollToItem(final int position) {
        // After a 500 ms delay the item is put at the top of the list with zero offset; nothing
        // happens after releaseResources has cleared layoutManager.
        if (layoutManager != null) {
            postDelay(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }, 500);
        }
    }


    /**
     * Callback for the static onActivityResult, called when an edited draft came back with
     * RESULT_OK.
     */
    public interface Listener {
        void onSuccess();
    }

}
