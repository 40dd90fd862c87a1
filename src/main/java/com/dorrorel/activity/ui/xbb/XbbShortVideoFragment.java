/*
 * Runs the screen for composing a short-video post. The user picks one video, which may be
 * compressed, writes text, attaches a forum, topic, car series and location, and then either
 * passes a verified draft to the publish service or saves it as a draft. The launch helpers put a
 * Draft and a source code into the arguments. onCreate reads them, and setupBySource either opens
 * the video picker at once or restores the video and text of an existing draft. Picker, preview,
 * topic-search, location and verification screens return through onActivityResult, while forum,
 * topic and series choices arrive as EventBus events. The presenter holds the text, the selections
 * and the compression result, which buildDraft and saveDraft copy into the shared draft field.
 */
package com.dorrorel.activity.ui.xbb;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrarel.library.NorraRelPlayerUtil;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.foolchen.lib.keyboardresizer.KeyboardResizerCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.service.PublishService;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.articles.xbb.view.XBBToolLayout;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.activity.ui.community.forum.VerificationWebViewFragment;
import com.dorrorel.activity.ui.forum.FindForumFragment;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragment;
import com.dorrorel.activity.ui.pub.PostSelectorContainerFragmentKt;
import com.dorrorel.activity.ui.pub.media.MediaBoxPreviewVideoActivity;
import com.dorrorel.activity.ui.pub.media.MediaBoxPreviewWithChangeVideoActivity;
import com.dorrorel.activity.ui.pub.util.CarResult;
import com.dorrorel.activity.ui.topic.TopicSearchFragment;
import com.dorrorel.activity.ui.xbb.presenter.XbbShortVideoPresenter;
import com.dorrorel.activity.ui.xbb.view.XbbCircleProgressBar;
import com.dorrorel.activity.util.FileUtil;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.TextUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.media.Compressor;
import com.dorrorel.activity.util.media.CompressorFactory;
import com.dorrorel.activity.util.media.ProgressListener;
import com.dorrorel.activity.util.media.TYPE;
import com.dorrorel.activity.util.media.impl.VideoCompressor;
import com.dorrorel.activity.util.media.model.Response;
import com.dorrorel.basic.ext.ContextExtensionKt;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.PublishVerification;
import com.dorrorel.data.entity.XbbSelectLocation;
import com.dorrorel.data.entity.XbbVideoResponse;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaVideo;
import com.dorrorel.lib.media.utils.MediaBoxUtil;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment that also serves as the keyboard-resize, toolbar, media-permission and editor
 * callback target. Each of those callbacks therefore works on the same video, draft and editor
 * fields.
 */
@RequiresPresenter(value = XbbShortVideoPresenter.class)
@NBSInstrumented
public class XbbShortVideoFragment extends BaseFragment<XbbShortVideoPresenter>
        implements KeyboardResizerCallBacks,
        XBBToolLayout.Listener,
        MediaBox.MediaBoxPermissionCallBack,
        ExpressionEditText.FocusChangeListener, ExpressionEditText.Listener {


    /**
     * Compression progress ring. setupBySource sets its maximum to 100, and progressHandler
     * updates it as the compression advances.
     */
    @BindView(R.id.xbb_up_progress_bar)
    XbbCircleProgressBar mPb;
    @BindView(R.id.xbb_toolbar)
    XBBToolLayout mXbbToolbar;
    @BindView(R.id.ek)
    ExpressionKeyboard mEk;
    /**
     * The editable text field, shown inside mScrollView only while input mode is on. Outside input
     * mode the user sees mTvContent instead.
     */
    @BindView(R.id.edit)
    ExpressionEditText mEdit;
    @BindView(R.id.iv_video)
    SimpleDraweeView mIvVideo;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.video_time)
    TextView mVideoTime;
    @BindView(R.id.change_video)
    TextView mChangeVideo;
    @BindView(R.id.frame_change_video)
    FrameLayout mFrameChange;
    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.iv_topic_arrow)
    ImageView mIvTopicArrow;
    @BindView(R.id.tv_forum)
    TextView mTvForum;
    @BindView(R.id.iv_forum_arrow)
    ImageView mIvForumArrow;
    @BindView(R.id.tv_series)
    TextView mTvSeries;
    @BindView(R.id.iv_series_arrow)
    ImageView mIvSeriesArrow;
    @BindView(R.id.iv_play_icon)
    ImageView mIvPlayIcon;
    @BindView(R.id.tv_video_deleted)
    TextView mTvVideoDeleted;
    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.linear_compress)
    LinearLayout mLinearCompress;
    @BindView(R.id.fl_verify_progress)
    FrameLayout mFlProgress;

    @BindView(R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Read-only preview of the post text. The text watcher on mEdit mirrors every change into it,
     * and tapping it opens the editor.
     */
    @BindView(R.id.tv_content)
    ExpressionTextView mTvContent;

    /**
     * Assigned in onPrepareOptionsMenu. The text watcher and onActivityResult both enable it
     * directly once a video and text are present.
     */
    private MenuItem sendItem;
    /**
     * Becomes true once a video has been picked or a draft with a video has been restored. While
     * it is false, cancelling the picker or denying permission closes the whole screen.
     */
    private boolean hasContent = false;

    /**
     * Selection end of mEdit, recorded just before topic search or location search opens. The text
     * returned by topic search is spliced in at this offset.
     */
    private int cursorPosition = 0;

    private KeyboardResizer keyboardResizer;
    /**
     * Location shown in the toolbar. A location returned with type 0 is dropped to null.
     */
    private XbbSelectLocation location;
    /**
     * True while a compression is running. While it is set, publish refuses to send and tapping
     * the video does nothing. Message 2 on progressHandler clears it.
     */
    private boolean compressing = false;

    private Compressor compressor;
    private Disposable compressDisposable;

    /**
     * Output file of the last compression, recorded only when it differs from the source.
     * startCompress deletes it before producing a new one, so at most one old output stays on
     * disk.
     */
    private String compressedPath = "";

    /**
     * Guard against launching the picker, preview or location screen twice from fast taps. Each of
     * those clicks clears it, and onResume sets it again when the user comes back.
     */
    private boolean clickEnabled = true;

    /**
     * Code returned by the verification web page. buildDraft copies it into the draft only when it
     * is non-empty.
     */
    private String verifyCode = "";
    /**
     * Set when the verification response asks for a web check. onActivityResult then treats
     * request 51501 as that check's answer.
     */
    private boolean awaitingVerify = false;

    /**
     * Launch mode. 2 is a new post that opens the picker, 1 continues a draft, 3 is a topic draft
     * and 4 re-edits a post. It falls back to 2 when no arguments are given.
     */
    private int source = 2;

    private AlertDialog saveDraftDialog;
    private AlertDialog topicEmojiDialog;
    private AlertDialog topicLengthDialog;
    private Disposable saveDisposable;
    /**
     * Screen width minus 24dp, used as the full width for sizing the video thumbnail. For example,
     * a 1080 px screen at 3x density gives 1080 - 72 = 1008.
     */
    private int screenWidth;

    /**
     * The chosen video, or null when there is none, and publish refuses to send without one. Its
     * duration is kept in whole seconds after onActivityResult converts it, and updateVideoView
     * multiplies it back to milliseconds for display.
     */
    private MediaVideo video;

    /**
     * The draft being edited. onCreate attaches a DAO session to it so that saveDraft can write it
     * with updateSync.
     */
    private Draft draft;

    private String coverPath;

    /**
     * Moves compression progress from the io thread to the UI. Message 1 carries a progress value
     * in obj, multiplied by 100 for the bar, so 0.42 shows 42. Any other message marks the end and
     * restores the play icon, duration, change button and hides the compress panel. The view
     * fields are checked for null so that a message arriving when the views are gone does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // obj is the Float boxed by obtainMessage(1, progress) in startCompress, and
                    // this cast unboxes it.
                    float p = (float) msg.obj;
                    if (mPb == null) {
                        return;
                    }
                    // Also set on every tick, so the flag stays true for as long as progress keeps
                    // arriving.
                    compressing = true;
                    mPb.setProgress((int) (p * 100));
                } else {
                    compressing = false;
                    if (mPb != null) {
                        mPb.setProgress(100);
                    }
                    if (mVideoTime != null) {
                        mVideoTime.setVisibility(View.VISIBLE);
                    }
                    if (mIvPlayIcon != null) {
                        mIvPlayIcon.setVisibility(View.VISIBLE);
                    }
                    if (mFrameChange!= null) {
                        mFrameChange.setVisibility(View.VISIBLE);
                    }
                    if (mLinearCompress != null) {
                        mLinearCompress.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Starts a new post (source 2), which opens the picker immediately. The result comes back
     * under XBB_TINY_VIDEO_REQUEST_CODE, for the caller to test with checkResult.
     */
    public static void open(ContextHelper helper, Draft article) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", article);
        bundle.putInt("source", 2);
        FragmentContainerActivity.openForResult(helper, Constants.XBB_TINY_VIDEO_REQUEST_CODE, XbbShortVideoFragment.class.getName(), bundle, 2);
    }


    /**
     * Continues a saved draft (source 1). updateVideoView does not resize the thumbnail in this
     * mode.
     */
    public static void edit(ContextHelper contextHelper, Draft draft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", draft);
        bundle.putInt("source", 1);
        FragmentContainerActivity.openForResult(contextHelper, Constants.XBB_TINY_VIDEO_REQUEST_CODE, XbbShortVideoFragment.class.getName(),
                bundle, 2);
    }

    /**
     * Re-edits an existing post (source 4). It restores like a continued draft but shows the
     * post-edit title.
     */
    public static void editPost(ContextHelper contextHelper, Draft draft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", draft);
        bundle.putInt("source", 4);
        FragmentContainerActivity.openForResult(contextHelper, Constants.XBB_TINY_VIDEO_REQUEST_CODE, XbbShortVideoFragment.class.getName(),
                bundle, 2);
    }

    /**
     * Opens a topic draft (source 3). The draft's text is prefilled through the presenter, and
     * then the picker opens.
     */
    public static void editTopic(ContextHelper helper, Draft draft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", draft);
        bundle.putInt("source", 3);
        FragmentContainerActivity.openForResult(helper, Constants.XBB_TINY_VIDEO_REQUEST_CODE, XbbShortVideoFragment.class.getName(), bundle, 2);
    }

    /**
     * True only for this screen's request code with RESULT_OK, which the save dialog and
     * onPermissionDeny both set together with a "message" extra.
     */
    public static boolean checkResult(int requestCode, int resultCode) {
        return requestCode == Constants.XBB_TINY_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }

    /**
     * Reads the "message" extra set by the save dialog or by onPermissionDeny. It returns null
     * when there is no intent.
     */
    public static String getMessage(Intent data) {
        return data == null ? null : data.getStringExtra("message");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Options menu for fragment
        setHasOptionsMenu(true);
        injectorPresenter();

        // Paired with the unregister call in onDestroyView. The selector and car-series events
        // delivered by @Subscribe methods only arrive while the fragment is registered.
        EventBus.getDefault().register(this);

        // With no arguments at all, the screen behaves like a new post with an empty draft.
        Bundle bundle = getArguments();
        if (bundle != null) {
            draft = (Draft) bundle.getParcelable("data");
            source = bundle.getInt("source");
        } else {
            draft = new Draft();
            source = 2;
        }

        // getParcelable returns null when "data" is missing or was put as null, so a blank draft
        // is used instead.
        if (draft == null)
            draft = new Draft();

        // Binds a fresh DAO session on the writable database to the draft, which lets saveDraft
        // persist it later with updateSync.
        DaoSession session = new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase()).newSession();
        draft.__setDaoSession(session);
        String uid = LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUid();

        // A null or non-numeric uid makes parseLong throw, and the exception is ignored, so the
        // draft's user id is then left as it was.
        try {
            draft.setUserId(Long.parseLong(uid));
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_video, container, false);
        NorraRelPlayerUtil.setVolume(100);
        setContentView(view);

        setTitle(getString(R.string.text_xbb_short_video_title));
        allowTitle(true);
        // Configures the screen for the launch mode before the text watcher is attached. Setting
        // mTvContent during restore therefore does not go through the watcher.
        setupBySource();
        // On each edit, copies the text to the preview and the presenter. It only ever enables
        // Send, and only when a video exists and the trimmed text is non-empty. Disabling is left
        // to onPrepareOptionsMenu.
        mEdit.addTextChangedListener(new SimpleTextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvContent.setText(s.toString());
                getPresenter().setContent(s.toString());
                if (video != null && !TextUtils.isEmpty(getPresenter().getContent().trim())) {
                    sendItem.setEnabled(true);
                }
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
    }

    /**
     * Sources 2 and 3 post openMediaPicker to the UI queue, so the picker opens after view
     * creation finishes. The other sources rebuild the video and text from the draft. The shared
     * setup after the branches wires the progress bar, word counter, keyboards and editor
     * listeners.
     */
    private void setupBySource() {
        if (source == 2) {
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    openMediaPicker();
                }
            });
            if (draft == null) {
                return;
            }
            showDraftInfo(draft);
        } else if (source == 3) {//话题草稿
            setTitle(getString(R.string.text_xbb_topic_title));
            allowTitle(true);
            if (draft == null){
                return;
            }
            getPresenter().setOriginal(draft);
            mTvContent.setText(getPresenter().getContent());
            post(new UIRunnableImpl() {
                @Override
                public void uiRun() {
                    openMediaPicker();
                }
            });
        } else if (source == 4) {//再次编辑
            setTitle(getString(R.string.text_post_edit_title));
            if (draft == null) {
                return;
            }
            showDraftInfo(draft);
            getPresenter().setOriginal(draft);
            // Rebuilds the MediaVideo from the draft's paragraphs through the presenter.
            // updateVideoView then checks it and shows it.
            video = getPresenter().createVideo(draft);
            mTvContent.setText(getPresenter().getContent());
            updateVideoView();
            hasContent = true;
        } else {//续写草稿
            if (draft == null){
                return;
            }
            showDraftInfo(draft);
            getPresenter().setOriginal(draft);
            video = getPresenter().createVideo(draft);
            mTvContent.setText(getPresenter().getContent());
            updateVideoView();
            hasContent = true;
        }

        // Matches the progress value multiplied by 100 in progressHandler, so a fraction from 0 to
        // 1 fills the ring.
        mPb.setMax(100);
        screenWidth = ContextExtensionKt.getScreenWidth(XcarKt.sGetApplicationContext()) - DimenExtensionKt.dp2px(24);

        allowBack(true, getResourcesId(getContext(), R.attr.ic_close_selector, R.drawable.ic_close_selector));

        mXbbToolbar.setListener(this);
        // The word counter watches mEdit and warns at 500, the same limit publish enforces on the
        // trimmed text.
        mXbbToolbar.getWntv().register(mEdit);
        mXbbToolbar.getWntv().setWarnNumber(500);

        compressing = false;

        // Keeps the toolbar's expression button in step with the expression keyboard opening and
        // closing.
        mEk.setStateChangeListener(new ExpressionKeyboard.StateChangeListener() {
            @Override
            public void onOpened() {
                mXbbToolbar.setEkOpened(true);
            }

            @Override
            public void onClosed() {
                mXbbToolbar.setEkOpened(false);
            }
        });
        // Its visibility callbacks reach onKeyboardVisibilityChanged. onResume, onPause and
        // onDestroyView forward the lifecycle to it.
        keyboardResizer = new KeyboardResizer(getActivity(), mEk, this);

        mEdit.addListener(this);
        mEdit.addFocusChangeListener(this);
    }



    /**
     * Restores each of series, forum and topic only when its id is non-zero and its name is
     * non-empty. A restored item goes into the presenter and shows the delete icon that clear()
     * responds to. Otherwise the item shows the arrow and placeholder text, and the presenter is
     * not touched.
     */
    private void showDraftInfo(@Nullable Draft draft) {
        if (draft == null) {
            return;
        }
        long seriesId = draft.getSeriesId();
        String seriesName = draft.getSeriesName();
        long forumId = draft.getForumId();
        String forumName = draft.getForumName();
        if (seriesId != 0 && !TextExtensionKt.isEmpty(seriesName)) {
            getPresenter().setSeriesId(seriesId);
            getPresenter().setSeriesName(seriesName);

            mTvSeries.setText(seriesName);
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        } else {
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            mTvSeries.setText(getString(R.string.post_text_select_car));
        }

        if (forumId != 0 && !TextExtensionKt.isEmpty(forumName)) {
            getPresenter().setForumId(forumId);
            getPresenter().setForumName(forumName);
            mTvForum.setText(forumName);
            mIvForumArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        } else {
            mIvForumArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            mTvForum.setText(getString(R.string.post_text_select_post));
        }

        String topicName = draft.getTopicName();
        long topicId = draft.getTopicId();
        if (topicId != 0 && !TextExtensionKt.isEmpty(topicName)) {
            getPresenter().setTopicId(topicId);
            getPresenter().setTopicName(topicName);
            mTvTopic.setText(topicName);
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        } else {
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            mTvTopic.setText(getString(R.string.post_text_select_topic));
        }
    }

    /**
     * Send is disabled only when there is neither a video nor any text. For example, text without
     * a video leaves it enabled, and publish then shows the select-video message.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        sendItem = menu.findItem(R.id.menu_send);
        if (sendItem == null) {
            return;
        }
        sendItem.setTitle(R.string.text_publish);
        if (video == null && TextUtils.isEmpty(getPresenter().getContent())) {
            sendItem.setEnabled(false);
        } else {
            sendItem.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls the Exit hook, so the Enter and Exit instrumentation calls stay
        // paired.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            case R.id.menu_send:
                publish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * Once an item is selected, its arrow icon becomes a delete button. The final branch handles
     * the series arrow.
     */
    @OnClick({R.id.iv_topic_arrow, R.id.iv_forum_arrow, R.id.iv_series_arrow})
    void clear(View view) {
        if (view.getId() == R.id.iv_forum_arrow) {
            mIvForumArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            getPresenter().setForumId(0);
            getPresenter().setForumName("");
            mTvForum.setText(getString(R.string.post_text_select_post));
        } else if (view.getId() == R.id.iv_topic_arrow) {
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            getPresenter().setTopicId(0);
            getPresenter().setTopicName("");
            mTvTopic.setText(getString(R.string.post_text_select_topic));
        } else {
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_arrow_forum_right);
            getPresenter().setSeriesId(0);
            getPresenter().setSeriesName("");
            mTvSeries.setText(getString(R.string.post_text_select_car));
        }
    }

    @OnClick(R.id.tv_forum)
    void selectForum(View view) {
        // Selector types are 1 for forum, 2 for topic and 3 for series. The choice comes back as
        // an event to onReceiveResult.
        PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 1);
    }

    @OnClick(R.id.tv_topic)
    void selectTopic(View view) {
        PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 2);
    }

    @OnClick(R.id.tv_series)
    void selectSeries(View view) {
        PostSelectorContainerFragmentKt.openPostSelectorContainer(this, 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveResult(PostSelectorContainerFragment.PostSelectorEvent event) {
        int type = event.getType();
        if (type == 1) {
            getPresenter().setForumId(event.getId());
            getPresenter().setForumName(event.getName());
            mTvForum.setText(event.getName());
            mIvForumArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        } else if (type == 2) {
            getPresenter().setTopicId(event.getId());
            getPresenter().setTopicName(event.getName());
            mTvTopic.setText(event.getName());
            mIvTopicArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        } else {
            getPresenter().setSeriesId(event.getId());
            getPresenter().setSeriesName(event.getName());
            mTvSeries.setText(event.getName());
            mIvSeriesArrow.setBackgroundResource(R.drawable.ic_condition_delete);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveForum(FindForumFragment.FindForumEvent event) {
        getPresenter().setForumId(event.id);
        getPresenter().setForumName(event.name);
        mTvForum.setText(event.name);
        mIvForumArrow.setBackgroundResource(R.drawable.ic_condition_delete);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCarBrand(CarResult carResult) {
        if (carResult == null) {
            return;
        }
        getPresenter().setSeriesId(carResult.getSeriesId());
        getPresenter().setSeriesName(carResult.getSeriesName());
        mTvSeries.setText(carResult.getSeriesName());
        mIvSeriesArrow.setBackgroundResource(R.drawable.ic_condition_delete);
    }

    /**
     * Leaves straight away when no video and no text have been entered. Otherwise it asks whether
     * to save a draft.
     */
    private void confirmExit() {
        if (video == null && TextExtensionKt.isEmpty(getPresenter().getContent())) {
            finish();
        } else {
            showSaveDialog();
        }
    }

    /**
     * Receives the verification check result. The progress overlay is hidden and the menu is
     * rebuilt. A jump request opens the web check under request 51501 and waits for
     * onActivityResult, and any other result publishes at once. A null verification only hides the
     * overlay.
     */
    public void onLoadSuccess(PublishVerification verification) {
        mFlProgress.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        if (verification != null) {
            awaitingVerify = verification.isJump();
            if (awaitingVerify) {
                VerificationWebViewFragment.open(this, verification.getUrl(), 51501);
            } else {
                startPublishService();
            }
        }
    }

    /**
     * Hides the overlay, rebuilds the menu and shows the failure message. The screen stays open so
     * the user can retry.
     */
    public void onLoadFailure(String message) {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        mFlProgress.setVisibility(View.GONE);
        UIUtils.showFailSnackBar(mCl, message);
    }

    /**
     * Checks run in this order: network, trimmed length over 500, running compression, missing
     * video, emoji in topics, topic length. The first failing check shows its message and stops.
     * For example, 501 trimmed characters stop at the second check, even when no video is chosen.
     * The emoji and length dialogs can still continue to verification.
     */
    private void publish() {
        if (!NetworkUtils.isConnected()) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(R.string.text_xbb_short_video_network_failed));
            return;
        }

        if (!TextExtensionKt.isEmpty(getPresenter().getContent().trim()) && getPresenter().getContent().trim().length() > 500) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(R.string.text_xbb_short_video_content_over_limit));
            return;
        }


        if (compressing) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(R.string.text_xbb_short_video_compressing));
            return;
        }

        if (video == null) {
            UIUtils.showFailSnackBar(getContentView(), getResources().getString(R.string.text_xbb_short_video_select));
            return;
        }

        if ((!TextUtil.checkTopicsEmoji(getPresenter().getContent()))) {
            showTopicEmojiDialog(getPresenter().getContent());
            return;
        }

        if ((!TextUtil.checkTopicsLength(getPresenter().getContent()))) {
            showTopicLengthDialog();
            return;
        }
        TrackUtilKt.trackAppClick("sendVideo_send");
        // The overlay stays visible until onLoadSuccess or onLoadFailure hides it.
        mFlProgress.setVisibility(View.VISIBLE);
        getPresenter().startVerification();
    }

    /**
     * Marks the built draft as pending, hands it to PublishService and closes the screen. The
     * draft is not written with updateSync here.
     */
    private void startPublishService() {
        Draft draft = buildDraft();

        draft.setState(Draft.STATE_PENDING);
        PublishService.start(getContext(), draft);

        finish();
    }

    /**
     * Copies the presenter's forum, topic and series into the draft with post type 6, and rebuilds
     * all paragraphs. An empty verifyCode leaves any code already on the draft in place.
     */
    private Draft buildDraft() {
        if (draft == null)
            draft = new Draft();

        draft.setPostType(6);
        draft.setForumId(getPresenter().getForumId());
        draft.setForumName(getPresenter().getForumName());
        draft.setTopicId(getPresenter().getTopicId());
        draft.setTopicName(getPresenter().getTopicName());
        draft.setSeriesId(getPresenter().getSeriesId());
        draft.setSeriesName(getPresenter().getSeriesName());
        List<Paragraph> paragraphs = buildParagraphs();

        draft.setParagraphs(paragraphs);

        if (!TextExtensionKt.isEmpty(verifyCode))
            draft.setVerifyCode(verifyCode);
        return draft;
    }

    /**
     * Copies the same fields as buildDraft, but also resets a failed draft to an ordinary draft
     * and writes it on an io thread. cancelSave first drops any earlier write that has not
     * finished. The verify code is not copied here.
     */
    private void saveDraft() {

        if (draft != null) {
            draft.setPostType(6);
            draft.setForumId(getPresenter().getForumId());
            draft.setForumName(getPresenter().getForumName());
            draft.setTopicId(getPresenter().getTopicId());
            draft.setTopicName(getPresenter().getTopicName());
            draft.setSeriesId(getPresenter().getSeriesId());
            draft.setSeriesName(getPresenter().getSeriesName());

            List<Paragraph> paragraphs = buildParagraphs();

            draft.setParagraphs(paragraphs);

            if (draft.getState() == Draft.STATE_FAILURE)
                draft.setState(Draft.STATE_DRAFT);

            draft.build();

            cancelSave();
            // The subscription only runs updateSync off the main thread, and its result is not
            // observed.
            saveDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    draft.updateSync();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * Builds the paragraphs in the order text, cover, video. For example, text plus a video whose
     * first frame can be read gives [text, cover, video]. If no frame can be read, the cover is
     * left out, and without a video only the text paragraph is returned.
     */
    private List<Paragraph> buildParagraphs() {

        List<Paragraph> paragraphs = new ArrayList<>();


        Paragraph p = Paragraph.createTextParagraph();
        p.setContent(getPresenter().getContent());

        paragraphs.add(p);

        if (video != null) {
            Paragraph paragraph = Paragraph.createVideo();
            paragraph.setVideo(video.getPath());
            paragraph.setWidth(video.getWidth());
            paragraph.setHeight(video.getHeight());
            paragraph.setDuration(video.getDuration());
            paragraph.setVideoSize((double) video.getSize());

            // The file the cover frame is taken from. With compression on, it is the response's
            // source, or it stays empty when no response exists, so no cover is made. Without
            // compression, it is the picked video's path.
            String videoPath = "";
            // With compression on, the video paragraph's path, size and dimensions are replaced by
            // the compressed output, while the duration stays the original.
            if (getPresenter().isCompress()) {
                XbbVideoResponse xbbVideoResponse = getPresenter().getVideoResponse();
                if (xbbVideoResponse != null) {
                    paragraph.setCompress(true);
                    paragraph.setVideoSource(xbbVideoResponse.getSource());
                    paragraph.setVideo(xbbVideoResponse.getPath());
                    paragraph.setVideoSize(xbbVideoResponse.getSize());
                    paragraph.setWidth(xbbVideoResponse.getWidth());
                    paragraph.setHeight(xbbVideoResponse.getHeight());
                    paragraph.setXbbVideoResponse(xbbVideoResponse);
                    videoPath = xbbVideoResponse.getSource();
                }
            }else{
                videoPath = video.getPath();
            }

            if (!TextUtil.isEmpty(videoPath)){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    // getFrameAtTime with no arguments returns some representative frame. A null
                    // frame is turned into an IOException so that it shares the catch below.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap == null) {
                        throw new IOException("no frame");
                    }
                    // The frame is written to a file, and that one path becomes the display image
                    // of both the cover and the video paragraph.
                    String bitmapPath = PictureUtil.createFile(PictureUtil.bitmap2Bytes(bitmap)).getAbsolutePath();

                    Paragraph paragraphCover = Paragraph.createCoverParagraph();

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    paragraphCover.setWidth(width);
                    paragraphCover.setHeight(height);
                    paragraphCover.setDisplayPath(bitmapPath);
                    paragraph.setDisplayPath(bitmapPath);
                    paragraphs.add(paragraphCover);
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // release has its own try, so a failure while releasing does not escape
                    // buildParagraphs.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            paragraphs.add(paragraph);
        }
        return paragraphs;
    }

    /**
     * Disposes a save that is still pending and clears the field. Calling it again does nothing.
     */
    private void cancelSave() {
        if (saveDisposable != null && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
            saveDisposable = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checks the video again because its file may have been removed while the screen was in
        // the background.
        checkVideoValid();
        keyboardResizer.onResume(getActivity());
        // Clicks become possible again after returning from the picker, preview or location
        // screen, each of which cleared this guard.
        clickEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        keyboardResizer.onPause(getActivity());
    }

    /**
     * Returns false and shows the placeholder when there is no video, its path is empty, or a
     * local path does not exist on disk. Paths starting with "http" are not checked on disk. The
     * placeholder is full width and half as tall, for example 1008 by 504.
     */
    private boolean checkVideoValid() {
        if (video == null) {
            resetVideo();
            return false;
        }

        if (TextExtensionKt.isEmpty(video.getPath())) {
            resetVideo();
            return false;
        }

        if (!TextExtensionKt.isEmpty(video.getPath()) && !video.getPath().startsWith("http") && !FileUtil.checkFileExists(video.getPath())) {
            // Clearing the video here means publish and confirmExit then treat the screen as
            // having no video.
            video = null;
            mFlVideo.setAlpha(1F);
            mIvVideo.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_place_holder, R.drawable.ic_place_holder));
            mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.0F)));
            mTvVideoDeleted.setVisibility(View.VISIBLE);
            mIvPlayIcon.setVisibility(View.INVISIBLE);
            mVideoTime.setVisibility(View.INVISIBLE);
            return false;
        }
        // Only the duration is made visible here. updateVideoView sets the rest of the video
        // overlay.
        mVideoTime.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Clears the video and shows the placeholder with the deleted label, hiding the play icon and
     * duration.
     */
    private void resetVideo() {
        video = null;
        mFlVideo.setAlpha(1F);
        mIvVideo.setImageResource(ThemeUtil.getResourcesId(getContext(), R.attr.ic_place_holder, R.drawable.ic_place_holder));
        mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.0F)));
        mTvVideoDeleted.setVisibility(View.VISIBLE);
        mIvPlayIcon.setVisibility(View.INVISIBLE);
        mVideoTime.setVisibility(View.INVISIBLE);
    }


    /**
     * Picker limited to one video of at most three minutes, with a confirm step. The picked media
     * comes back in onActivityResult, and a permission refusal reaches onPermissionDeny.
     */
    private void openMediaPicker() {
        MediaBox.MediaBoxIntent
                .create()
                .intent(getContext(), MediaBoxPreviewVideoActivity.class)
                .single()
                .mediaType(1)
                .confirm()
                .maxDuration(3L, TimeUnit.MINUTES)
                .buildArgs()
                .startMediaBox(this, this);
    }

    /**
     * Hides whichever keyboard is showing, closes the editor and copies the presenter's text back
     * into the preview.
     */
    private void exitEditMode() {
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboard();
        } else {
            keyboardResizer.hideSoftInput();
        }
        mScrollView.setVisibility(View.GONE);
        mTvContent.setText(getPresenter().getContent());
        mXbbToolbar.exitInputMode();
    }

    /**
     * Loads the presenter's text into the editor and puts the caret at the end. The counter starts
     * at the current length, for example 120 of 500.
     */
    @OnClick(R.id.tv_content)
    void onContentClick(View view) {
        mEdit.setText(getPresenter().getContent());
        mScrollView.setVisibility(View.VISIBLE);
        mEdit.requestFocus();
        mEdit.setSelection(getPresenter().getContent().length());
        mXbbToolbar.enterInputMode();
        mXbbToolbar.getWntv().setText(getPresenter().getContent().length(), 500);
    }

    /**
     * Clears clickEnabled before opening the picker, so a second tap does nothing until onResume
     * sets it again.
     */
    @OnClick(R.id.change_video)
    void onChangeVideo(View view) {
        if (!clickEnabled) {
            return;
        }
        clickEnabled = false;
        openMediaPicker();
    }

    /**
     * Skips compression when the presenter already holds a response whose output path equals this
     * video's path. Otherwise it shows the compress panel, hides the play icon, duration and
     * change button, and resets the bar to 0. progressHandler restores them when compression ends.
     */
    private void compressVideo(MediaVideo video) {
        if (getPresenter().getVideoResponse() != null && getPresenter().getVideoResponse().getPath() != null && getPresenter().getVideoResponse().getPath().equals(video.getPath())) {
            mLinearCompress.setVisibility(View.GONE);
            return;
        }

        compressing = false;
        try {
            compressing = true;
            mLinearCompress.setVisibility(View.VISIBLE);
            mIvPlayIcon.setVisibility(View.INVISIBLE);
            mVideoTime.setVisibility(View.INVISIBLE);
            mFrameChange.setVisibility(View.INVISIBLE);
            mPb.setProgress(0);
            startCompress();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Disposes any earlier compression subscription and runs a new one on an io thread. That run
     * deletes the previous output, builds a compressor for the current video, and forwards
     * progress as message 1 and completion as message 2. The Response is handed to the presenter
     * on the main thread.
     */
    private void startCompress() {
        cancelCompress();
        compressDisposable = Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> e) throws Exception {
                deleteCompressedFile();
                compressor = CompressorFactory.create(new File(video.getPath()), video.getWidth(), video.getHeight(), 0, TYPE.VIDEO);
                if (compressor != null) {
                    if (compressor instanceof VideoCompressor) {
                        ((VideoCompressor) compressor).setProgressListener(new ProgressListener() {
                            @Override
                            public void onProgressUpdate(float progress) {
                                // onDestroyView sets progressHandler to null, so progress reported
                                // after the view is gone is dropped.
                                if (progressHandler != null) {
                                    Logger.t(XbbShortVideoFragment.class.getName()).d("progress>>>" + progress);
                                    progressHandler.obtainMessage(1, progress).sendToTarget();
                                }
                            }
                        });
                    }

                    // An exception from compress() is swallowed here. The done message is still
                    // posted, no response reaches the presenter, and the stream still completes.
                    try {
                        Response compress = compressor.compress();
                        // A failed compression returns the source itself, which must not be
                        // deleted as an earlier output.
                        if (compress != null && !TextUtils.equals(compress.getPath(), compress.getSource())) {
                            compressedPath = compress.getPath();
                        }

                        if (progressHandler != null) {
                            progressHandler.obtainMessage(2).sendToTarget();
                        }
                        e.onNext(compress);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (progressHandler != null) {
                            progressHandler.obtainMessage(2).sendToTarget();
                        }
                    }

                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                getPresenter().setVideoResponse(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Removes the previous compression output, if one was recorded and still exists.
     * compressedPath is not cleared, so a later call just finds no file.
     */
    private void deleteCompressedFile() {
        try {
            if (!TextUtils.isEmpty(compressedPath)) {
                File temp = new File(compressedPath);
                if (temp.exists()) {
                    temp.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while compressing or while the click guard is cleared. With no video it opens
     * the picker. Otherwise it opens a preview that offers a change, which returns the
     * "changeVideo" extra.
     */
    @OnClick(R.id.fl_video)
    void onVideoPreview(View view) {

        if (compressing) {
            return;
        }

        if (!clickEnabled) {
            return;
        }
        clickEnabled = false;

        if (video == null) {
            openMediaPicker();
        } else {
            MediaBox.MediaBoxIntent
                    .create(new Intent(getContext(), MediaBoxPreviewWithChangeVideoActivity.class))
                    .media(video)
                    .single()
                    .mediaType(1)
                    .buildArgs()
                    .startPreview(this);
        }

    }

    /**
     * Verification is handled first, and only while awaitingVerify is set with request 51501.
     * Result 51502 reads "verify_code" and publishes, and any other result just returns. All other
     * results clear awaitingVerify and are then tried as topic search, location, change-video
     * request and picked media. A cancel or missing data closes the screen if no video was ever
     * chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (awaitingVerify && requestCode == 51501) {
            awaitingVerify = false;

            if (resultCode == 51502) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        verifyCode = bundle.getString("verify_code", "");
                    }
                }
                startPublishService();
            }
            return;
        }

        awaitingVerify = false;

        if (resultCode == Activity.RESULT_OK && data != null) {
            if (TopicSearchFragment.checkResult(requestCode, resultCode)) {
                String message = TopicSearchFragment.getMessage(data);
                if (message != null) {
                    String string = mEdit.getText().toString();
                    // Splices the topic text in at the saved cursor. For example, "abc" with
                    // cursorPosition 1 and message "#x#" becomes "a#x#bc", with the caret at 4.
                    int cursor = cursorPosition + message.length();
                    mEdit.setText(string.substring(0, cursorPosition) + message + string.substring(cursorPosition, string.length()));
                    mEdit.setSelection(cursor);
                    // After 200 ms, focuses the editor, swaps the expression keyboard for the soft
                    // keyboard or shows the soft keyboard, and re-enters input mode with the
                    // counter updated.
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
                    }, 200);
                    return;
                }
            }

            // A location with type 0 is cleared, so the toolbar shows no location. The editor is
            // hidden and then reopened after the delay with the caret back at the saved position.
            if (XbbSearchLocationFragment.checkResult(requestCode, resultCode)) {
                mScrollView.setVisibility(View.GONE);
                hideSoftInput();
                location = (XbbSelectLocation) XbbSearchLocationFragment.getMessage(data);
                if (location != null) {
                    if (location.getType() == 0) {
                        location = null;
                    }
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
                            mXbbToolbar.setLocation(location);
                            mXbbToolbar.getWntv().setText(mEdit.getText().length(), 500);
                        }
                    }, 200);
                    return;
                }
            }

            // The preview asked for a different video, so the picker is opened again and nothing
            // else is updated.
            boolean changeVideo = data.getBooleanExtra("changeVideo", false);
            if (changeVideo) {
                openMediaPicker();
                return;
            }

            List<Media> media = MediaBox.getData(data.getExtras());
            if (media != null && !media.isEmpty()) {
                // The picker runs in single mode, so only the first item is used.
                video = (MediaVideo) media.get(0);
                sendItem.setEnabled(true);
                // Converts milliseconds to whole seconds, and the cast truncates. For example,
                // 95400 becomes 95.4 and then 95.
                video.setDuration((long) (video.getDuration() / 1000.0F));
            }

            // Runs even when no media came back. The validity check then shows the placeholder if
            // there is still no video.
            updateVideoView();

            // Once set, later cancellations of the picker or denied permissions no longer close
            // the screen.
            if (!hasContent) {
                hasContent = true;
            }
        } else {
            if (!hasContent) {
                finish();
            }
        }
    }


    /**
     * Stops when checkVideoValid fails. Otherwise it shows the cover, duration and fade-in, and
     * starts compression when the presenter asks for it. The cover prefers the thumbnail, falls
     * back to the video path, and an "http" path is loaded as a remote URI.
     */
    private void updateVideoView() {
        if (!checkVideoValid()) {
            return;
        }
        if (video == null) {
            mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.0F)));
            return;
        }
        mTvVideoDeleted.setVisibility(View.INVISIBLE);
        mIvPlayIcon.setVisibility(View.VISIBLE);
        coverPath = video.getThumbnail();
        if (coverPath == null) {
            coverPath = video.getPath();
        }
        // The duration is held in seconds, so it is multiplied back to milliseconds for
        // formatting. For example, 95 becomes 95000.
        mVideoTime.setText(MediaBoxUtil.formatTimeWithMin(video.getDuration() * 1000L));

        // Resizing happens for every source except 1, and not at all when there are no arguments.
        // In those cases the thumbnail keeps its current layout.
        if (getArguments() != null && getArguments().getInt("source") != 1) {
            // With screenWidth 1008 and integer division: a 720x1280 portrait video gets 504 by
            // 504*1280/720 = 896, a 1920x1080 landscape video gets 1008 by 567, and a square one
            // gets 1008 by 672.
            if (video.getWidth() < video.getHeight()) {
                mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 2, (screenWidth / 2) * video.getHeight() / video.getWidth()));
            } else if (video.getWidth() > video.getHeight()) {
                mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth * video.getHeight() / video.getWidth()));
            } else {
                mIvVideo.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, (screenWidth / 3) * 2));
            }
        }

        final Uri uri = coverPath != null ? (
                coverPath.startsWith("http") ? UriUtil.parseUriOrNull(coverPath) : UriUtil.getUriForFile(new File(coverPath))
        ) : UriUtil.getUriForFile(new File(video.getPath()));

        // The image is set 100 ms later while the frame fades in over 300 ms.
        postDelay(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                mIvVideo.setImageURI(uri);
            }
        }, 100);
        ObjectAnimator.ofFloat(mFlVideo, "alpha", 0F, 1F).setDuration(300).start();

        // Compression runs only when the presenter requests it. compressVideo itself skips a video
        // that was already compressed.
        if (getPresenter().isCompress()) {
            compressVideo(video);
        }
    }

    /**
     * Stops everything that could still call back into the views. It unregisters from EventBus and
     * the word counter, drops queued progress messages and sets the handler to null, and disposes
     * pending save and compression subscriptions.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        mXbbToolbar.getWntv().unregister(mEdit);
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        cancelSave();
        cancelCompress();
        super.onDestroyView();
        if (keyboardResizer != null) {
            keyboardResizer.onDestroy(getActivity());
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

        if (video != null || getPresenter().getHasEditContent()) {
            confirmExit();
            return true;
        }
        return false;
    }

    @Override
    public void onDoneClicked(View view) {
        // 退出当前编辑模式
        exitEditMode();
    }

    @Override
    public void onExpressionClicked(View view) {
        toggleKeyboard();
    }

    /**
     * Records the caret so that onActivityResult can insert the chosen topic at that spot.
     */
    @Override
    public void onTopicClicked(View view) {
        cursorPosition = mEdit.getSelectionEnd();
        TopicSearchFragment.open(this);
    }

    /**
     * Guarded by clickEnabled like the picker. It opens a fresh location search, or an edit of the
     * current location when one is set.
     */
    @Override
    public void onLocatioinClicked(View view) {
        if (!clickEnabled) {
            return;
        }
        clickEnabled = false;
        cursorPosition = mEdit.getSelectionEnd();
        if (location == null) {
            XbbSearchLocationFragment.open(this);
        } else {
            XbbSearchLocationFragment.open_edit(this, location);
        }
    }

    /**
     * Clears the location both here and in the toolbar.
     */
    @Override
    public void onLocationDel(View view) {
        location = null;
        mXbbToolbar.setLocation(location);
    }

    /**
     * Swaps between the expression keyboard and the soft keyboard, so only one of them is ever
     * opened here.
     */
    private void toggleKeyboard() {
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showCustomKeyboardWithSoftInputClose();
        }
    }

    /**
     * Shows the message. If nothing has been chosen yet, it also returns RESULT_OK with the
     * message to the caller, which can read it through getMessage, and closes the screen.
     */
    @Override
    public void onPermissionDeny(String message) {
        UIUtils.showSuccessSnackBar(getContentView(), message);
        if (!hasContent) {
            Intent data = new Intent();
            data.putExtra("message", message);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
    }

    /**
     * Built once and reused. Save persists the draft, stops a running compression, returns the
     * backup message as RESULT_OK and closes. The second button cancels any compressor and closes
     * without setting a result.
     */
    private void showSaveDialog() {
        if (saveDraftDialog == null) {
            saveDraftDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_save_to_draft_box)
                    .setPositiveButton(R.string.text_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveDraft();
                            if (compressing && compressor != null) {
                                compressor.cancel();
                            }
                            Intent data = new Intent();
                            data.putExtra("message", getString(R.string.text_backup_success));
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK, data);
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.text_not_save_draft, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (compressor != null) {
                                compressor.cancel();
                            }
                            finish();
                        }
                    })
                    .create();
        }
        if (!saveDraftDialog.isShowing())
            saveDraftDialog.show();
    }


    /**
     * Confirming goes on to the topic-length check and then to verification, and cancelling just
     * closes the dialog. The dialog is created once and shown only if it is not already visible.
     */
    private void showTopicEmojiDialog(final String content) {
        if (topicEmojiDialog == null) {
            topicEmojiDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_emoji_exit)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if ((!TextUtil.checkTopicsLength(getPresenter().getContent()))) {
                                showTopicLengthDialog();
                            } else {
                                getPresenter().startVerification();
                            }
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        if (!topicEmojiDialog.isShowing())
            topicEmojiDialog.show();
    }


    /**
     * Confirming starts verification despite the topic length, and cancelling closes the dialog.
     */
    private void showTopicLengthDialog() {
        if (topicLengthDialog == null) {
            topicLengthDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.text_xbb_topic_length_out)
                    .setPositiveButton(R.string.text_shop_copy_code_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().startVerification();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.text_shop_copy_code_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        if (!topicLengthDialog.isShowing())
            topicLengthDialog.show();
    }


    /**
     * Only disposes the subscription. Stopping the compressor itself is done by the save dialog
     * through compressor.cancel.
     */
    private void cancelCompress() {
        if (compressDisposable != null && !compressDisposable.isDisposed()) {
            compressDisposable.dispose();
        }
    }

    /**
     * When the soft keyboard appears, the expression keyboard is hidden so the two never show
     * together. When the soft keyboard hides and the expression keyboard is not up, input mode
     * ends. The toolbar's expression flag is set to the opposite of the soft keyboard's
     * visibility.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int activityHeight) {
        if (isVisible) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboard();
            }
        } else {
            if (!mEk.isShowing()) {
                if (mScrollView.getVisibility() == View.VISIBLE) {
                    mScrollView.setVisibility(View.GONE);
                }
                mXbbToolbar.exitInputMode();
            }
        }
        mXbbToolbar.setEkOpened(!isVisible);
    }

    /**
     * Tapping the editor brings up the soft keyboard, replacing the expression keyboard if that is
     * showing. Events from other edit texts are ignored.
     */
    @Override
    public void onExpressionEditTextClick(ExpressionEditText view) {
        if (view != mEdit) {
            return;
        }
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showSoftInput();
        }
    }

    /**
     * Gaining focus does the same switch as a tap. Losing focus, or focus on another view, is
     * ignored. The null checks cover focus events that arrive before setup finishes.
     */
    @Override
    public void onExpressionEditTextFocused(ExpressionEditText view, boolean focused) {
        if (!focused || view != mEdit) {
            return;
        }
        if (mEk != null && keyboardResizer != null) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
            } else {
                keyboardResizer.showSoftInput();
            }
        }
    }
}
