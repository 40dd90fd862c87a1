/*
 * Edits a short post made of one text body plus up to 60 pictures, with optional forum, topic and
 * series selections held in the presenter and shown by the picture adapter. The launch arguments
 * supply a Draft and a source mode. onCreate binds the draft to a database session, and
 * setupContentBySource loads the presenter and adapter from it. Text edits, selector events and
 * picker results then flow into the presenter, adapter and mediaList, and buildDraft merges them
 * back into the shared draft field whenever it is saved or published. Publishing runs submitPost,
 * then presenter verification, then onLoadSuccess or onLoadFailure, then an optional verification
 * page handled in onActivityResult, and finally publishDraft, which hands a pending draft to
 * PublishService.
 */
package com.dorrorel.activity.ui.xbb;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.API;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.ui.articles.xbb.service.XBBTransferService;
import com.dorrorel.activity.ui.articles.xbb.view.XBBToolLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.community.forum.VerificationWebViewFragment;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragment;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragmentKt;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.xbb.adapter.XbblightArticleAdapter;
import com.dorrorel.activity.ui.xbb.presenter.XbbLightArticlePresenter;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.media.impl.ImagesUploadImpl;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;
import com.dorrorel.lib.widgets.view.vp.SimpleTextWatcherAdapter;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionEditText;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the toolbar, picture-list, upload, edit-text and expression-keyboard callbacks
 * itself, so every one of those widgets reports straight back to this fragment. The presenter type
 * comes from the RequiresPresenter annotation, and injectorPresenter runs in onCreate before any
 * getPresenter call.
 */
@NBSInstrumented
@RequiresPresenter(XbbLightArticlePresenter.class)
public class XbbLightArticleFragment extends BaseFragment<XbbLightArticlePresenter>
        implements KeyboardResizerCallBacks, XBBToolLayout.Listener, XbblightArticleAdapter.OnItemClickListener,
        ImagesUploadImpl.HandleResultListener, ExpressionEditText.FocusChangeListener, ExpressionEditText.Listener,
        ExpressionKeyboard.EkVisibilityListener {

    //内容编辑框
    @BindView(R.id.tv_content)
    ExpressionTextView mTvContent;
    /**
     * The editable field is only visible while mScrollView is shown (input mode); outside input
     * mode, mTvContent displays a read-only copy of the presenter's content.
     */
    @BindView(com.dorrorel.activity.R.id.edit)
    ExpressionEditText mEdit;
    /**
     * Lists the picture paragraphs held by adapter; nested scrolling is turned off in initEditor
     * so the list scrolls with its parent.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Its visibility is the input-mode flag: back press, keyboard hiding and onDoneClicked all
     * test or reset it.
     */
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    //编辑工具栏
    @BindView(com.dorrorel.activity.R.id.xbb_toolbar)
    XBBToolLayout mXbbToolbar;
    /**
     * Shown and hidden only through keyboardResizer, which swaps it with the system soft keyboard.
     */
    @BindView(com.dorrorel.activity.R.id.ek)
    ExpressionKeyboard mEk;
    /**
     * Used as the anchor view for the failure snackbars.
     */
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    /**
     * Visible only while a verification request is running; onLoadSuccess and onLoadFailure hide
     * it again.
     */
    @BindView(com.dorrorel.activity.R.id.fl_verify_progress)
    FrameLayout mFlProgress;

    /**
     * Last location chosen in the picker; null when none was chosen, when it was deleted, or when
     * the picker returned type 0.
     */
    private XbbSelectLocation location;
    /**
     * One-shot guard for the location button: cleared on click and set again in onResume, so a
     * double tap opens the picker only once.
     */
    private boolean locationEnabled;

    /**
     * Source modes read from the arguments; they decide the title, which draft parts are loaded,
     * whether autosave runs, whether the forum may change, and how the not-save button treats the
     * stored draft.
     */
    private static final int SOURCE_NEW = 2;
    private static final int SOURCE_UPDATE = 1;
    private static final int SOURCE_TOPIC = 3;
    public static final int SOURCE_POST = 4;
    /**
     * Stays SOURCE_NEW when the arguments lack a "source" entry.
     */
    private int source = SOURCE_NEW;
    /**
     * Combined with the period 1 in onResume, this gives one autosave tick per minute.
     */
    private static final TimeUnit autoSaveTimeUnit = TimeUnit.MINUTES;

    /**
     * Created lazily by getAdapter during initEditor; code that can run earlier checks it for
     * null.
     */
    private XbblightArticleAdapter adapter;

    /**
     * Periodic autosave timer, started in onResume and disposed in onPause, so it only ticks while
     * the fragment is resumed.
     */
    private Disposable autoSaveDisposable;
    /**
     * The most recent one-off database write or delete; cancelAutoSave disposes it before a new
     * one is started.
     */
    private Disposable saveDisposable;
    /**
     * Each dialog is built once on first use and then reused; it is only shown again if it is not
     * already showing.
     */
    private AlertDialog saveDraftDialog;
    private AlertDialog emojiExitDialog;
    private AlertDialog topicLengthDialog;
    /**
     * Formats the current hour and minute for the backup-success message returned to the caller.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Created on the first picker result and destroyed before verification starts, so uploads stop
     * once publishing begins.
     */
    private ImagesUploadImpl imagesUploader;
    /**
     * Media shown in the preview, kept in the same order as the picture paragraphs; a non-null
     * value also makes back press ask before leaving.
     */
    List<Media> mediaList;
    /**
     * Cursor end captured when the location button is pressed; later results insert text or
     * restore the selection at this index.
     */
    private int insertPosition = 0;
    private KeyboardResizer keyboardResizer;

    /**
     * Code returned by the verification page; buildDraft copies it into the draft only when it is
     * not empty.
     */
    private String verifyCode = "";
    /**
     * True only between the verification page being opened in onLoadSuccess and its result
     * arriving in onActivityResult.
     */
    private boolean needVerification = false;
    /**
     * Cleared while a verification request is in flight so a second send tap returns early; both
     * load callbacks set it back to true.
     */
    private boolean publishable = true;

    /**
     * Shared draft that every save, delete and publish works on; the not-save button sets it to
     * null, and buildDraft recreates it when needed.
     */
    private Draft draft;

    /**
     * Opens a new post with SOURCE_NEW; the caller later matches the result with checkResult and
     * reads the text with getMessage.
     */
    public static void open(ContextHelper context, Draft data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("source", SOURCE_NEW);
        FragmentContainerActivity.openForResult(context, Constants.XBB_LIGHT_ARTICLE_REQUEST_CODE, XbbLightArticleFragment.class.getName(), bundle, 2);
    }

    /**
     * Opens an existing draft with SOURCE_UPDATE: no autosave timer runs, and the not-save button
     * keeps the stored draft instead of deleting it.
     */
    public static void edit(ContextHelper context, Draft data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("source", SOURCE_UPDATE);
        FragmentContainerActivity.openForResult(context, Constants.XBB_LIGHT_ARTICLE_REQUEST_CODE, XbbLightArticleFragment.class.getName(), bundle, 2);
    }

    /**
     * Opens with SOURCE_POST: the title changes and forum changes are refused in selectForumClick.
     */
    public static void editPost(ContextHelper context, Draft data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("source", SOURCE_POST);
        FragmentContainerActivity.openForResult(context, Constants.XBB_LIGHT_ARTICLE_REQUEST_CODE, XbbLightArticleFragment.class.getName(), bundle, 2);
    }

    /**
     * Opens with SOURCE_TOPIC: the title changes and only the text is loaded from the draft;
     * pictures and selections are not.
     */
    public static void editTopic(ContextHelper context, Draft data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("source", SOURCE_TOPIC);
        FragmentContainerActivity.openForResult(context, Constants.XBB_LIGHT_ARTICLE_REQUEST_CODE, XbbLightArticleFragment.class.getName(), bundle, 2);
    }

    /**
     * Reads the "message" extra that the save-draft dialog puts into the result; returns null for
     * a null intent.
     */
    public static String getMessage(Intent intent) {
        return intent != null ? intent.getStringExtra("message") : null;
    }

    /**
     * True only for this screen's request code together with RESULT_OK; other result codes from
     * the same request give false.
     */
    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == Constants.XBB_LIGHT_ARTICLE_REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        injectorPresenter();
        Bundle bundle = null;
        bundle = getArguments();
        if (bundle != null) {
            draft = bundle.getParcelable("data");
            source = bundle.getInt("source",SOURCE_NEW);
        } else {
            draft = new Draft();
            source = SOURCE_NEW;
        }
        //如果是更新数据但是没有数据的情况
        if (null == draft) {
            draft = new Draft();
        }
        // Gives the draft a session on the app's writable database so its own updateSync and
        // deleteAsync calls, used by later saves and deletes, have a session to work with.
        DaoMaster master = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase());
        DaoSession daoSession = master.newSession();
        draft.__setDaoSession(daoSession);
        final String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();
        try {
            draft.setUserId(Long.parseLong(uid));
        } catch (Exception e) {
            //ignore
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.dorrorel.activity.R.layout.fragment_light_article, container, false);
        setContentView(view);
        EventBus.getDefault().register(this);
        setTitle(getString(com.dorrorel.activity.R.string.text_xbb_light_article_title));
        allowTitle(true);
        initEditor();
        setupContentBySource();
        return view;
    }

    /**
     * For SOURCE_NEW only the selections are applied. For SOURCE_TOPIC only the text is shown. For
     * SOURCE_UPDATE and SOURCE_POST the selections, text and pictures are all loaded. Every branch
     * except an early return ends by making sure the list has at least one item.
     */
    private void setupContentBySource() {
        if (source == SOURCE_NEW) {//新建页
            applyDraftSelection(draft);
        } else if (source == SOURCE_TOPIC) {//话题
            setTitle(getString(com.dorrorel.activity.R.string.text_xbb_topic_title));
            allowTitle(true);
            if (draft == null) {
                return;
            }
            // The text shown below is whatever the presenter reports after setOriginal(draft) has
            // been called.
            getPresenter().setOriginal(draft);
            mTvContent.setText(getPresenter().getContent());
        } else {//编辑页
            if (source == SOURCE_POST) {//编辑帖子
                setTitle(getString(com.dorrorel.activity.R.string.text_post_edit_title));
            }
            if (draft == null) {
                return;
            }
            applyDraftSelection(draft);
            getPresenter().setOriginal(draft);

            // The iterator removes every paragraph whose type is not 3, leaving only those entries
            // in list; for example, [text, type 3, type 3] becomes a two-entry list.
            if (draft != null && draft.getParagraphs() != null) {
                List<Paragraph> list = draft.getParagraphs();
                Iterator<Paragraph> iterator = list.iterator();
                // 只保留图片段落
                while (iterator.hasNext()) {
                    if (!(iterator.next().getType() == 3)) {
                        iterator.remove();
                    }
                }
                // mediaList is rebuilt with one MediaImage per remaining paragraph, in the same
                // order as the paragraphs added to the adapter, so list indexes line up for
                // preview and delete.
                if (mediaList == null) {
                    mediaList = new ArrayList<>();
                } else {
                    mediaList.clear();
                }
                MediaImage media;
                for (Paragraph paragraph : list) {
                    media = new MediaImage();
                    media.setPath(paragraph.getDisplayPath());
                    // Size is the pixel count; for example, a 1080 by 720 paragraph gives 777600.
                    media.setSize(paragraph.getWidth() * paragraph.getHeight());
                    mediaList.add(media);
                }

                if (adapter != null) {
                    // The selection labels are set before the paragraphs are added, so the adapter
                    // already has them when it shows the items.
                    adapter.setSelectCondition(draft.getForumName(), draft.getTopicName(), draft.getSeriesName(), draft.getType(), source);
                    adapter.add(list);
                }
            }

            mTvContent.setText(getPresenter().getContent());
        }

        // When nothing was loaded, addPic adds an item; items whose imgType is 1 open the media
        // picker in onItemClick.
        if (adapter != null && adapter.getCount() == 0) {
            adapter.addPic();
        }
    }

    /**
     * Copies series, forum and topic into the presenter one pair at a time, and only when the id
     * is non-zero and the name is non-empty, so a half-filled pair leaves the presenter's value
     * untouched. The adapter labels are then taken from the draft field; every call here passes
     * that same field.
     */
    private void applyDraftSelection(Draft draft) {
        if (draft != null) {
            long seriesId = draft.getSeriesId();
            String seriesName = draft.getSeriesName();

            long forumId = draft.getForumId();
            String forumName = draft.getForumName();

            if (seriesId != 0 && !TextExtensionKt.isEmpty(seriesName)) {
                getPresenter().setSeriesId(seriesId);
                getPresenter().setSeriesName(seriesName);
            }

            if (forumId != 0 && !TextExtensionKt.isEmpty(forumName)) {
                getPresenter().setForumId(forumId);
                getPresenter().setForumName(forumName);
            }
            String topicName = draft.getTopicName();
            long topicId = draft.getTopicId();
            if (topicId != 0 && !TextExtensionKt.isEmpty(topicName)) {
                getPresenter().setTopicId(topicId);
                getPresenter().setTopicName(topicName);
            }

            if (adapter != null && this.draft != null) {
                adapter.setSelectCondition(this.draft.getForumName(), this.draft.getTopicName(), this.draft.getSeriesName(), this.draft.getType(), source);
            }
        }
    }

    @Override
    public void onResume() {
        System.gc();
        super.onResume();
        locationEnabled = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (source != SOURCE_POST && source != SOURCE_UPDATE) {
            autoSaveDisposable = Observable.interval(1, autoSaveTimeUnit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long tick) throws Exception {
                            autoSaveDraft();
                        }
                    });
        }

        keyboardResizer.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoSaveDisposable != null && !autoSaveDisposable.isDisposed()) {
            autoSaveDisposable.dispose();
        }

        if (null != draft && draft.getState() != Draft.STATE_PENDING) {
            if (isDraftEmpty()) {
                //delete
                draft.deleteAsync();
            } else {
                //just save
                saveDraft();
            }
        }

        keyboardResizer.onPause(getActivity());
    }

    /**
     * Saves only when there is text or at least one picture paragraph, and skips saving while the
     * presenter reports a publish in progress.
     */
    private void autoSaveDraft() {
        //如果全空数据则不保存
        if (adapter != null) {
            List<Paragraph> paragraphs = adapter.getImgListData();
            if (!TextExtensionKt.isEmpty(getPresenter().getContent()) || (paragraphs != null && paragraphs.size() > 0)) {
                if (!getPresenter().isPublishing()) {
                    saveDraft();
                }
            }
        }
    }

    /**
     * 文本和图片均为空的情况
     *
     * @return true ：数据为空
     */
    private boolean isDraftEmpty() {
        // Returns true when there is no adapter yet, so onPause deletes rather than saves a draft
        // whose view was never built.
        if (null != adapter) {
            List<Paragraph> paragraphs = adapter.getImgListData();
            return TextExtensionKt.isEmpty(getPresenter().getContent()) && (paragraphs == null || paragraphs.size() <= 0);
        } else {
            return true;
        }
    }

    @OnClick(R.id.tv_content)
    void onContentClick(View view) {
        mScrollView.setVisibility(View.VISIBLE);
        mEdit.setText(getPresenter().getContent());
        mEdit.requestFocus();
        mEdit.setSelection(getPresenter().getContent().length());
        mXbbToolbar.enterInputMode();
        mXbbToolbar.getWntv().setText(getPresenter().getContent().length(), 500);
    }

    @Override
    public void selectForumClick() {
        if (draft.getType() == 3) {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_post_forum_change_error));
            return;
        }
        if (source != SOURCE_POST) {
            PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 1);
        } else {
            UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_post_forum_change_error));
        }
    }

    @Override
    public void selectTopicClick() {
        PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 2);
    }

    @Override
    public void selectSeriesClick() {
        PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 3);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(PostSelectorContainerFragment.PostSelectorEvent event) {
        int type = event.getType();
        if (type == 1) {
            if (draft.getType() == 3) {
                UIUtils.showFailSnackBar(mCl, getString(com.dorrorel.activity.R.string.text_post_forum_change_error));
                return;
            }
            getPresenter().setForumId(event.getId());
            getPresenter().setForumName(event.getName());
        } else if (type == 2) {
            getPresenter().setTopicId(event.getId());
            getPresenter().setTopicName(event.getName());
        } else {
            getPresenter().setSeriesId(event.getId());
            getPresenter().setSeriesName(event.getName());
        }
        adapter.updateSelectCondition(getPresenter().getForumName(), getPresenter().getTopicName(), getPresenter().getSeriesName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveForum(FindForumFragment.FindForumEvent event) {
        getPresenter().setForumId(event.id);
        getPresenter().setForumName(event.name);
        adapter.updateSelectCondition(getPresenter().getForumName(), getPresenter().getTopicName(), getPresenter().getSeriesName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCarBrand(CarResult result) {
        if (result != null) {
            getPresenter().setSeriesId(result.getSeriesId());
            getPresenter().setSeriesName(result.getSeriesName());
            adapter.updateSelectCondition(getPresenter().getForumName(), getPresenter().getTopicName(), getPresenter().getSeriesName());
        }
    }

    @Override
    public void clearSelect(int type) {
        if (type == 0) {
            getPresenter().setForumId(0);
            getPresenter().setForumName("");
        } else if (type == 1) {
            getPresenter().setTopicId(0);
            getPresenter().setTopicName("");
        } else {
            getPresenter().setSeriesId(0);
            getPresenter().setSeriesName("");
        }
    }

    @Override
    public void onTopicClicked(View view) {

    }


    @Override
    public void onLocatioinClicked(View v) {
        if (!locationEnabled) return;
        locationEnabled = false;
        insertPosition = mEdit.getSelectionEnd();
        if (location == null) {
            XbbSearchLocationFragment.open(this);
        } else {
            XbbSearchLocationFragment.open_edit(this, location);
        }
    }

    @Override
    public void onLocationDel(View v) {
        location = null;
        mXbbToolbar.setLocation(location);
    }

    @Override
    public void onDoneClicked(View view) {
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboard();
        } else {
            keyboardResizer.hideSoftInput();
        }
        mScrollView.setVisibility(View.GONE);
        mTvContent.setText(getPresenter().getContent());
        mXbbToolbar.exitInputMode();
    }

    @Override
    public void onExpressionClicked(View view) {
        toggleExpressionKeyboard();
    }

    @Override
    public void onExpressionEditTextClick(ExpressionEditText editText) {
        if (editText == mEdit) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showSoftInput();
            }
        }
    }

    @Override
    public void onExpressionEditTextFocused(ExpressionEditText editText, boolean hasFocus) {
        if (hasFocus && editText == mEdit) {
            if (mEk != null && keyboardResizer != null) {
                if (mEk.isShowing()) {
                    keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
                } else {
                    keyboardResizer.showSoftInput();
                }
            }
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardIsVisible, int keyboardHeight) {
        if (keyboardIsVisible) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboard();
            }
        } else {
            if (!mEk.isShowing()) { //未弹出emoji键盘时才处理
                if (mScrollView.getVisibility() == View.VISIBLE) {
                    mScrollView.setVisibility(View.GONE);
                }
                mXbbToolbar.exitInputMode();
            }
        }
    }

    @Override
    public void onEkVisibilityChanged(int visibility) {
        mXbbToolbar.setEkOpened(visibility == View.VISIBLE);
    }

    private void toggleExpressionKeyboard() {
        if (mEk.isShowing()) {
            //expression layout is showing
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            //expression layout is closed
            keyboardResizer.showCustomKeyboardWithSoftInputClose();
        }
    }


    private void openMediaPicker() {
        // The picker's maximum is the number of picture slots left, so the total never exceeds 60.
        // When permission is denied, only mClickableUtil.resume() is called and no picker result
        // follows.
        MediaBox.create()
                .camera(true)
                .gif(true)
                .maximum(getRemainingPicCount())
                .startMediaBox(this, new MediaBox.MediaBoxPermissionCallBack() {
                    @Override
                    public void onPermissionDeny(String message) {
                        mClickableUtil.resume();
                    }
                });
    }

    private int getRemainingPicCount() {
        // For example, 12 counted pictures leave 48 slots.
        return 60 - adapter.getPicCount();
    }

    //初始化编辑器
    private void initEditor() {
        // Every text change is copied into the presenter and the options menu is invalidated, so
        // the send button's enabled state follows the text. The adapter is created through
        // getAdapter before setOnItemClick uses the field. The expression keyboard starts closed,
        // and keyboardResizer is created last.
        mEdit.addTextChangedListener(new SimpleTextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().setContent(s.toString());
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        });
        mRv.setNestedScrollingEnabled(false);
        mRv.addItemDecoration(new ItemOffsetDecoration());
        mRv.setAdapter(getAdapter());
        adapter.setOnItemClick(this);
        mRv.setLayoutManager(adapter.createLayoutManager(getContext()));

        allowBack(true, getResourcesId(getContext(), com.dorrorel.activity.R.attr.ic_close_selector, com.dorrorel.activity.R.drawable.ic_close_selector));

        mXbbToolbar.setListener(this);
        mXbbToolbar.getWntv().register(mEdit);
        mXbbToolbar.getWntv().setWarnNumber(500);
        mEk.setVisibilityListener(this);
        mEk.close();
        mEdit.addListener(this);
        mEdit.addFocusChangeListener(this);

        keyboardResizer = new KeyboardResizer(getActivity(), mEk, this);
    }

    public XbblightArticleAdapter getAdapter() {
        // Lazy creation lets initEditor and any early caller share one adapter instance.
        if (adapter == null) {
            adapter = new XbblightArticleAdapter();
        }
        return adapter;
    }


    public void onLoadSuccess(PublishVerification data) {
        // Called with the verification check result. It always hides the progress overlay and
        // re-enables sending. When data asks for a jump, the verification page opens with request
        // code 51501 and publishing waits for onActivityResult; otherwise the draft is published
        // at once. A null data only resets the state.
        mFlProgress.setVisibility(View.GONE);
        publishable = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        if (data != null) {
            needVerification = data.isJump();
            if (needVerification) {
                VerificationWebViewFragment.open(this, data.getUrl(), 51501);
            } else {
                publishDraft();
            }
        }
    }

    public void onLoadFailure(String result) {
        // Re-enables sending, hides the overlay and shows the failure text; the draft stays on
        // screen unchanged.
        publishable = true;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        mFlProgress.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, result);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (keyboardResizer != null) {
            keyboardResizer.onDestroy(getActivity());
        }

        saveDisposable = null;
    }

    @Override
    public void onGetResult(ImagesUploadImpl.Image image) {
        for (Paragraph paragraph : adapter.getImgListData()) {
            if (paragraph == null || 3 != paragraph.getType()) {
                continue;
            }
            if (paragraph.getOriginPath().contains(image.name)
                    && !TextUtils.isEmpty(paragraph.getDisplayPath())
                    && !paragraph.getDisplayPath().startsWith("http://")) {
                paragraph.setDisplayPath(image.imageUrl);
                if (image.width > 0) {
                    paragraph.setWidth(image.width);
                }
                if (image.height > 0) {
                    paragraph.setHeight(image.height);
                }
            }
        }
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter smartAdapter, View view, int position, Paragraph paragraph) {
        if (!click()) return;
        if (getContext() == null) return;
        if (paragraph.getImgType() == 1) {
            openMediaPicker();
        } else {
            //预览
            Intent intent = MediaBox.create()
                    .preview()
                    .gif(MediaBox.gif(this))
                    .data(mediaList)
                    .position(position)
                    .buildArgs();
            intent.setClass(getContext(), XBBLightArticlePreviewActivity.class);
            this.startActivityForResult(intent, 11112, 1);
        }
    }

    @Override
    public void onDelete(Paragraph paragraph, int position) {
        adapter.delete(paragraph, position);
        if (mediaList != null && mediaList.size() > 0) {
            mediaList.remove(position);
        }
        // 图片未满且末项为普通图片时补回添加项
        if (adapter.getPicCount() < 60 && adapter.getLastItem().getImgType() == 0) {
            adapter.addOne();
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mScrollView.getVisibility() == View.VISIBLE) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboard();
            }
            mScrollView.setVisibility(View.GONE);
            mXbbToolbar.exitInputMode();
            return true;
        }

        //内容为空或者未编辑过内容，则直接关闭界面
        if (mediaList != null || getPresenter().getHasEditContent()) {
            exitOrConfirm();
            return true;
        } else {
            if (source == SOURCE_UPDATE) {
                exitOrConfirm();
                return true;
            }
        }
        return false;
    }

    @Override
    public void shoePostToast() {

    }

    class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = DimenExtensionKt.dp2px(3);
            outRect.left = DimenExtensionKt.dp2px(1.5f);
            outRect.right = DimenExtensionKt.dp2px(1.5f);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.dorrorel.activity.R.menu.menu_send, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(com.dorrorel.activity.R.id.menu_send);
        if (menuItem != null) {
            menuItem.setTitle(com.dorrorel.activity.R.string.text_publish);
            if (TextUtils.isEmpty(getPresenter().getContent().trim()) && (mediaList == null || mediaList.size() == 0)) {
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        if (id == android.R.id.home) {
            exitOrConfirm();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else if (id == com.dorrorel.activity.R.id.menu_send) {
            submitPost();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private void showSaveDraftDialog() {
        // The save button saves the draft, returns RESULT_OK with a message containing the current
        // HH:mm time, and finishes. The not-save button cancels any pending write and, unless the
        // source is SOURCE_UPDATE, deletes the draft on an io thread. It then sets draft to null
        // so the onPause that follows the finish neither saves nor deletes it.
        if (getContext() == null) return;
        if (saveDraftDialog == null) {
            saveDraftDialog = new AlertDialog.Builder(getContext())
                    .setMessage(com.dorrorel.activity.R.string.text_save_to_draft_box_or_not)
                    .setPositiveButton(com.dorrorel.activity.R.string.text_save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            saveDraft();
                            Intent intent = new Intent();
                            intent.putExtra("message", getString(com.dorrorel.activity.R.string.text_auto_backup_success, timeFormat.format(System.currentTimeMillis())));
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            }
                            XbbLightArticleFragment.super.finish();
                        }
                    }).setNegativeButton(com.dorrorel.activity.R.string.text_not_save_draft, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (source != SOURCE_UPDATE) {
                                cancelAutoSave();
                                final Draft toDelete = draft;
                                saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        if (toDelete != null) {
                                            toDelete.deleteAsync();
                                        }
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe();
                            }
                            draft = null;
                            finish();
                        }
                    }).create();
        }

        if (!saveDraftDialog.isShowing()) {
            saveDraftDialog.show();
        }
    }


    private void saveDraft() {
        // Rebuilds the draft from the current state and moves a failed draft back to the draft
        // state. It cancels the previous write before starting a new one on an io thread, so only
        // the latest save is kept running. updateSync reads the draft field when the io work runs,
        // not when the save was requested.
        draft = buildDraft();
        draft.setPostType(5);
        if (draft.getState() == Draft.STATE_FAILURE) {
            draft.setState(Draft.STATE_DRAFT);
        }
        draft.build();
        cancelAutoSave();
        saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                draft.updateSync();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void cancelAutoSave() {
        // Disposes only the one-off write in saveDisposable; the periodic timer in
        // autoSaveDisposable is not affected.
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }


    private void showEmojiExitDialog(final String content) {
        // Confirming runs the topic-length check next and may chain into that dialog; if the
        // length passes, the uploader is dropped and verification starts directly. Both buttons
        // cancel the dialog.
        if (emojiExitDialog == null) {
            emojiExitDialog = new AlertDialog.Builder(getContext())
                    .setMessage(com.dorrorel.activity.R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(com.dorrorel.activity.R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (!(TextUtil.checkTopicsLength(getPresenter().getContent()))) {
                                showTopicLengthDialog();
                            } else {
                                if (imagesUploader != null) {
                                    imagesUploader.onDestroy();
                                    imagesUploader = null;
                                }
                                getPresenter().startVerification();
                            }
                            dialog.cancel();
                        }
                    }).setNegativeButton(com.dorrorel.activity.R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create();
        }

        if (!emojiExitDialog.isShowing()) {
            emojiExitDialog.show();
        }
    }

    private void showTopicLengthDialog() {
        // Confirming drops the uploader and starts verification despite the length warning;
        // declining only closes the dialog.
        if (topicLengthDialog == null) {
            topicLengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(com.dorrorel.activity.R.string.text_xbb_topic_length_out)
                    .setPositiveButton(com.dorrorel.activity.R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (imagesUploader != null) {
                                imagesUploader.onDestroy();
                                imagesUploader = null;
                            }
                            getPresenter().startVerification();

                            dialog.cancel();
                        }
                    }).setNegativeButton(com.dorrorel.activity.R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).create();
        }

        if (!topicLengthDialog.isShowing()) {
            topicLengthDialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (needVerification && requestCode == 51501) {
            needVerification = false;
            if (resultCode == 51502) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        verifyCode = extras.getString("verify_code", "");
                    }
                }
                publishDraft();
            }
            return;
        }

        needVerification = false;

        //处理话题、位置和媒体匣的回调
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
                String message = TopicSearchFragment.getMessage(data);
                if (message != null) {
                    String content = mEdit.getText().toString();
                    // Inserts the topic text at insertPosition. For example, content "abcdef",
                    // insertPosition 2 and message "#x#" give "ab#x#cdef" with the cursor at 5.
                    // After 500 ms the editor regains focus and input mode returns.
                    int cursorPosition = insertPosition + message.length();
                    mEdit.setText(String.valueOf(content.substring(0, insertPosition) + message + content.substring(insertPosition, content.length())));
                    mEdit.setSelection(cursorPosition);
                    postDelay(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            mEdit.requestFocus();
                            if (mEk.isShowing()) {
                                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
                            } else {
                                keyboardResizer.showSoftInput();
                            }
                            mScrollView.setVisibility(View.VISIBLE);
                            mXbbToolbar.enterInputMode();
                            mXbbToolbar.getWntv().setText(mEdit.getText().length(), 500);
                        }
                    }, 500);
                    return;
                }
            }
            if (XbbSearchLocationFragment.checkResult(requestCode, resultCode)) {
                location = (XbbSelectLocation) XbbSearchLocationFragment.getMessage(data);
                if (location != null) {
                    // A returned location of type 0 clears the location, while the cursor and
                    // input mode are still restored.
                    if (location.getType() == 0) {
                        location = null;
                    }
                    mEdit.setSelection(insertPosition);
                    postDelay(new UIRunnableImpl() {
                        @Override
                        public void uiRun() {
                            mEdit.requestFocus();
                            if (mEk.isShowing()) {
                                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
                            } else {
                                keyboardResizer.showSoftInput();
                            }
                            mScrollView.setVisibility(View.VISIBLE);
                            mXbbToolbar.enterInputMode();
                            mXbbToolbar.setLocation(location);
                            mXbbToolbar.getWntv().setText(mEdit.getText().length(), 500);
                        }
                    }, 500);
                    return;
                }
            }
            // The uploader is created on the first media result using the upload URL and the login
            // cookie.
            if (imagesUploader == null) {
                imagesUploader = new ImagesUploadImpl(API.UPLOAD_IMAGES_URL,
                        LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getCookie(), this);
                imagesUploader.setFrom(ImagesUploadImpl.FROM_PUBLISH_POST);
            }
            List<Media> data1 = MediaBox.getData(data.getExtras());
            // A picker result is appended to mediaList, while a preview result, or the first
            // result, replaces it. Picker media are also queued for upload and appended as
            // paragraphs, whereas a preview result replaces the adapter items through update.
            if (mediaList != null && !MediaBox.checkPreview(requestCode)) {
                mediaList.addAll(data1);
            } else {
                mediaList = data1;
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            //媒体匣返回值
            if (data1 != null) {
                if (!MediaBox.checkPreview(requestCode)) {
                    imagesUploader.addMediaList(data1);
                    List<Paragraph> data2 = getPresenter().transfer(data1);
                    adapter.addList(data2);
                } else {
                    List<Paragraph> data2 = getPresenter().transfer(data1);
                    adapter.update(data2);
                }
            }
            return;
        }
        // Finishes only when no upload was started, no intent came back and no media were ever
        // chosen.
        if (imagesUploader == null && data == null && mediaList == null) {
            super.finish();
        }
    }

    private void exitOrConfirm() {
        // Tests the read-only text view rather than the presenter, so the check sees the text as
        // of the last exit from input mode. With no view, or with empty text and no media, the
        // screen closes at once; otherwise the save dialog is shown.
        if (mTvContent == null) {
            finish();
            return;
        }
        if (TextExtensionKt.isEmpty(mTvContent.getText().toString()) && (mediaList == null || mediaList.size() <= 0)) {
            finish();
        } else {
            showSaveDraftDialog();
        }
    }

    @Override
    public void onCompressError() {
    }

    private void submitPost() {
        // Checks run in order: network, then more than 500 trimmed characters (501 is refused, 500
        // passes), then the emoji check and then the topic-length check, each of which can stop
        // with a dialog. After that the uploader is dropped. publishable blocks a second tap while
        // verification runs, and the overlay stays visible until a load callback hides it.
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(com.dorrorel.activity.R.string.text_xbb_light_article_network_failed));
            return;
        }
        if (!TextExtensionKt.isEmpty(getPresenter().getContent().trim()) && getPresenter().getContent().trim().length() > 500) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(com.dorrorel.activity.R.string.text_xbb_short_video_content_over_limit));
            return;
        }
        if (!TextUtil.checkTopicsEmoji((getPresenter().getContent()))) {
            showEmojiExitDialog(getPresenter().getContent());
            return;
        }
        if (!(TextUtil.checkTopicsLength(getPresenter().getContent()))) {
            showTopicLengthDialog();
            return;
        }
        if (imagesUploader != null) {
            imagesUploader.onDestroy();
            imagesUploader = null;
        }
        needVerification = false;
        if (!publishable) {
            return;
        }
        publishable = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        mFlProgress.setVisibility(View.VISIBLE);
        getPresenter().startVerification();
    }

    private void publishDraft() {
        // buildDraft returns the draft field, so this local refers to the same object. The pending
        // state makes onPause leave it alone once the screen closes.
        Draft draft = buildDraft();
        draft.setState(Draft.STATE_PENDING);
        PublishService.start(getContext(), draft);
        super.finish();
    }


    private Draft buildDraft() {
        // Puts a new text paragraph at index 0 ahead of a copy of the adapter's picture list; for
        // example, 3 pictures give 4 paragraphs. Because it works on a copy, the adapter's own
        // list is never changed. A draft set to null by the not-save button is recreated, and an
        // empty verifyCode never overwrites a code already in the draft.
        if (null == draft) {
            draft = new Draft();
        }
        draft.setPostType(5);
        draft.setForumId(getPresenter().getForumId());
        draft.setForumName(getPresenter().getForumName());
        draft.setTopicId(getPresenter().getTopicId());
        draft.setTopicName(getPresenter().getTopicName());
        draft.setSeriesId(getPresenter().getSeriesId());
        draft.setSeriesName(getPresenter().getSeriesName());
        List<Paragraph> data = adapter.getImgListData();
        List<Paragraph> dest = new ArrayList<>(data);
        Paragraph paragraph = Paragraph.createTextParagraph();
        paragraph.setContent(getPresenter().getContent());
        dest.add(0, paragraph);
        draft.setParagraphs(dest);
        if (!TextExtensionKt.isEmpty(verifyCode)) {
            draft.setVerifyCode(verifyCode);
        }
        return draft;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(XBBTransferService.TransferProgress transfer) {
        int result = transfer.getResult();
        if (result == 1) {
            //transfer completed
            getPresenter().setPublishing(false);
            super.finish();
        } else if (result == -1) {
            //transfer failed
            getPresenter().setPublishing(false);
            super.finish();
        }
    }

}
