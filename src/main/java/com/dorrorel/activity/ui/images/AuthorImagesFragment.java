/*
 * Shows a swipeable gallery of note images with a title and notes panel for each page, a reply bar
 * and a save-picture action. The static open overloads pack either an image list or a thread id
 * with a source code and a target image into a Bundle and start the host activity. setup then
 * shows the bundled list directly or asks the presenter to load by id, and onCacheSuccess and
 * onRefreshSuccess both end in setImages. setImages picks the start page from the target URL and
 * hands it to the base gallery, whose onSelected and onImageLoadSuccess callbacks keep the page
 * counter, notes panel and download state current. hideBottomBar and showBottomBar slide the
 * bottom bar and record notesExpanded, which onSelected reads for each new page.
 */
package com.dorrorel.activity.ui.images;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.pub.AbsGalleryFragment;
import com.dorrorel.activity.ui.pub.ScaleImageFragment;
import com.dorrorel.activity.ui.pub.presenter.AuthorImagesPresenter;
import com.dorrorel.activity.ui.user.MissionCenterFragment;
import com.dorrorel.activity.util.PictureUtil;
import com.dorrorel.activity.util.ResourceUtil;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.util.fresco.FrescoUtil;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.basic.ext.ViewExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.floating.MissionCompleteWindow;
import com.dorrorel.comp.views.reply.ParticipateView;
import com.dorrorel.core.internal.Cache;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.data.entity.CommentReply;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.NoteImages;
import com.dorrorel.data.entity.PostAuthor;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives reply-bar events and the cache and refresh callbacks that the presenter drives. The
 * type parameters let a subclass pair itself with a presenter subclass.
 */
@RequiresPresenter(AuthorImagesPresenter.class)
@NBSInstrumented
public class AuthorImagesFragment<V extends AuthorImagesFragment, Presenter extends AuthorImagesPresenter<V>>
        extends AbsGalleryFragment<Presenter> implements ParticipateView.Listener, Cache<NoteImages>, Refresh<NoteImages> {
    /**
     * Argument keys that the open overloads write and that setup, setImages, retry and the menu
     * code read back.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ID = "id";
    public static final String KEY_IMAGES = "medias";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_FROM_IMAGE_SET = "from_image_set";

    @BindView(com.dorrorel.bbs.R.id.hvp)
    HackyViewPager mHvp;
    @BindView(com.dorrorel.bbs.R.id.msv)
    MultiStateLayout mMsv;

    @BindView(com.dorrorel.bbs.R.id.pv)
    ParticipateView mPtv;
    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFav;

    @BindView(R.id.cl_snack_layout)
    View mSnackLayout;
    @BindView(com.dorrorel.bbs.R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.dorrorel.bbs.R.id.view_divider)
    View mViewDivider;

    @BindView(R.id.ll_comment)
    LinearLayout mLlCommentLayout;
    /**
     * Index of the page being shown. It is -1 until setImages resolves it, and after that it is
     * only re-resolved from the target image after a network refresh.
     */
    public int mPosition = -1;
    @BindView(R.id.tv_notes)
    TextView mTvNotes;

    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;

    @BindView(R.id.nsv_notes)
    NestedScrollView mNsvNotes;

    @BindView(R.id.layout_notes)
    View mLayoutNotes;

    /**
     * Set by hideBottomBar and showBottomBar, so that a newly selected page keeps the collapsed or
     * expanded notes state.
     */
    private boolean notesExpanded = true;

    /**
     * True only after the selected page's image has loaded. It is reset on every page change and
     * in showErrorUI, and it enables the download menu item.
     */
    protected boolean mImageLoaded;

    @BindView(R.id.ic_image_set)
    ImageView mImageSetView;

    @BindView(com.dorrorel.bbs.R.id.cl)
    CoordinatorLayout mCl;

    /**
     * Last data from cache or network. Its user info is passed on when the image-set screen is
     * opened.
     */
    public NoteImages mImages;

    /**
     * URL of the selected page's loaded image, which downloadPicture saves.
     */
    private String imageUrl;

    @BindView(R.id.btn_share)
    ImageView mBtnShare;

    private AlertDialog saveDialog;

    /**
     * Title from the last setImages call, shown above the notes on every page.
     */
    private String title;

    @BindView(R.id.iv_collapse)
    ImageView mIvCollapse;
    @BindView(R.id.iv_bottom_collapse)
    ImageView mIvBottomCollapse;
    @BindView(R.id.ll_bom)
    LinearLayout mLlBom;

    private ViewPropertyAnimator bottomAnimator;
    private ViewPropertyAnimator collapseAnimator;

    /**
     * Set once a network refresh succeeds, so that setImages derives the start page from the
     * target image again.
     */
    public boolean mRefreshFromNet;
    private MissionCompleteWindow missionCompleteWindow;

    /**
     * Read from the arguments at the end of setup. When it is true, setImages leaves the image-set
     * button hidden.
     */
    private boolean fromImageSet = false;

    /**
     * Chooses the close icon over the back icon, the fixed track name, and whether the image-set
     * button may appear.
     */
    private boolean imageSetMode = true;

    /**
     * Wraps a single URL and its title into a one-item list and uses that same entity as the
     * target.
     */
    public static void open(@NonNull ContextHelper contextHelper, @NonNull String imgUrl, @Nullable String title) {
        List<NoteImageEntity> images = new ArrayList<>();
        NoteImageEntity image = new NoteImageEntity(imgUrl, title);
        images.add(image);
        open(contextHelper, images, image);
    }

    /**
     * Turns each URL into an entity without notes. setImages matches the target by URL to pick the
     * start page, and a target that is null or not in the list falls back to page 0.
     */
    public static void open(@NonNull ContextHelper contextHelper, @NonNull List<String> imgs, @Nullable String target) {
        List<NoteImageEntity> images = new ArrayList<>();
        if (imgs != null) {
            int length = imgs.size();
            for (int i = 0; i < length; i++) {
                images.add(new NoteImageEntity(imgs.get(i), null));
            }
        }
        open(contextHelper, images, new NoteImageEntity(target, null));
    }

    /**
     * Stores only the id, so setup loads through the presenter instead of reading a bundled list.
     * The target image is optional.
     */
    public static void open(@NonNull ContextHelper contextHelper, long id, @Nullable String target, int source) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        if (target != null) {
            bundle.putParcelable(KEY_IMAGE, new NoteImageEntity(target, null));
        }
        bundle.putInt(KEY_SOURCE, source);
        AuthorImagesActivity.open(contextHelper, bundle);
    }

    /**
     * Same as the id-based open, but also puts the user id into the argument bundle that setup
     * hands to the presenter.
     */
    public static void open(@NonNull ContextHelper contextHelper, long threadId, long userId, @Nullable String target, int source) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, threadId);
        bundle.putLong(KEY_USER_ID, userId);
        if (target != null) {
            bundle.putParcelable(KEY_IMAGE, new NoteImageEntity(target, null));
        }
        bundle.putInt(KEY_SOURCE, source);
        AuthorImagesActivity.open(contextHelper, bundle);
    }

    /**
     * List-based open with no id, so setup displays the list directly. The source is fixed at 0,
     * so the download menu item stays hidden.
     */
    public static void open(@NonNull ContextHelper contextHelper, @NonNull List<NoteImageEntity> images, @Nullable NoteImageEntity target) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_IMAGES, new ArrayList<>(images));
        bundle.putParcelable(KEY_IMAGE, target);
        bundle.putInt(KEY_SOURCE, 0);
        AuthorImagesActivity.open(contextHelper, bundle);
    }

    /**
     * Id-based open that also sets KEY_FROM_IMAGE_SET, which keeps the image-set button from
     * appearing.
     */
    public static void openFromImageSet(@NonNull ContextHelper contextHelper, long id, @Nullable String target, int source) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        if (target != null) {
            bundle.putParcelable(KEY_IMAGE, new NoteImageEntity(target, null));
        }
        bundle.putInt(KEY_SOURCE, source);
        bundle.putBoolean(KEY_FROM_IMAGE_SET, true);
        AuthorImagesActivity.open(contextHelper, bundle);
    }

    /**
     * Single-URL open with source 13, the only source for which onPrepareOptionsMenu shows the
     * download item. No target is stored, so the gallery starts at page 0.
     */
    public static void open(@NonNull ContextHelper contextHelper, @NonNull String target) {
        Bundle bundle = new Bundle();
        List<NoteImageEntity> list = new ArrayList<>();
        list.add(new NoteImageEntity(target, null));
        bundle.putParcelableArrayList(KEY_IMAGES, new ArrayList<>(list));
        bundle.putInt(KEY_SOURCE, 13);
        AuthorImagesActivity.open(contextHelper, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps this instance across configuration changes, so fields such as mPosition and
        // mImages survive a rotation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_author_images, inflater, container);
        // setup may start a presenter load, which must come after the layout is inflated and its
        // views are bound.
        setup();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        dispose();
        // Drops the download listener registered in downloadPicture so it no longer refers to this
        // fragment after its views are gone.
        FrescoUtil.getInstance().unregisterListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // Returns the notes panel to the top after a rotation.
        mNsvNotes.scrollTo(0, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_author_images, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemDownLoadPic = menu.findItem(R.id.action_download_picture);
        MenuItem itemOverflow = menu.findItem(R.id.action_overflow);
        // The overflow item is always hidden here.
        if (null != itemOverflow)
            itemOverflow.setVisible(false);
        if (null != itemDownLoadPic) {
            // The download item exists only for source 13. It is visible only in portrait and
            // enabled only after the selected image has loaded.
            if (13 == getArguments().getInt(KEY_SOURCE)) {
                itemDownLoadPic.setVisible(UIUtils.isPortrait());
                itemDownLoadPic.setEnabled(mImageLoaded);
            } else {
                itemDownLoadPic.setVisible(false);
            }
        }
        if (null != mFav)
            mFav.invalidateState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerPicLongClick(ScaleImageFragment.PicLongClickEvent event) {
        // Runs the dialog through post on the UI thread instead of showing it inside the event
        // delivery.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                showSaveDialog();
            }
        });
    }

    private void showSaveDialog() {
        // Dismisses any dialog still showing so that only one save prompt is on screen at a time.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
            saveDialog = null;
        }
        saveDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.text_pic_info_save_pic)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadPicture();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        saveDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The enter hook must be matched by an exit call, so each branch calls exit before it
        // returns.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        if (id == R.id.action_download_picture) {
            downloadPicture();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        // The overflow item is consumed without any action.
        if (id == R.id.action_overflow) {
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }


    @OnClick(R.id.btn_retry)
    public void retry(View v) {
        retry();
    }

    /**
     * Reloads by the id and source held in the arguments. The retry button and load both come
     * through here.
     */
    public void retry() {
        ((AuthorImagesPresenter) getPresenter()).load(getArguments().getLong(KEY_ID), getArguments().getInt(KEY_SOURCE));
    }

    @Override
    public void onCacheSuccess(NoteImages images) {
        mImages = images;
        if (!isImageDataLegitimated()) {
            showErrorUI();
        } else {
            setImages(images.getNoteImages(), images.getTitle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a save prompt that was left open when the screen went into the background.
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        if (mPtv != null) {
            mPtv.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPtv != null) {
            mPtv.onPause();
        }
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        // For list-based opens no id is stored, so getLong returns 0 and viewId is "0".
        Map<String, String> properties = new HashMap<>();
        if (getArguments() != null) {
            properties.put("viewId", String.valueOf(getArguments().getLong(KEY_ID)));
        }
        return properties;
    }

    @Nullable
    @Override
    public String getTrackName(Context context) {
        if (imageSetMode) return "postpic_B";
        return super.getTrackName(context);
    }

    @Override
    public void onRefreshSuccess(NoteImages images) {

        // The flag is set before the data is applied, so setImages re-resolves the start page from
        // the target image when network data replaces cached data.
        AuthorImagesFragment.this.mRefreshFromNet = true;
        onCacheSuccess(images);
    }

    @Override
    public void onRefreshFailure(String message) {
        // If cached data is already displayed, the failure is silent and the content stays.
        // Otherwise a snackbar is shown and the layout switches to the failure state.
        boolean cache = ((AuthorImagesPresenter) getPresenter()).isCacheSuccess();
        if (!cache) {
            UIUtils.showFailSnackBar(mCl, message);
            mMsv.setState(MultiStateLayout.STATE_FAILURE);
        }else{
            mMsv.setState(MultiStateLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onRefreshStart() {
        mMsv.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void load() {
        retry();
    }

    @Override
    public void onSend(CharSequence content) {

    }

    @Override
    public ViewPager getViewPager() {
        return mHvp;
    }

    @Override
    public void onImageLoadSuccess(View focusView, String imageUrl, Parcelable object, int position) {
        // The pager also loads neighbouring pages. Only the load of the current page records
        // imageUrl and enables the download item.
        if (getViewPager().getCurrentItem() == position) {
            mImageLoaded = true;
            this.imageUrl = imageUrl;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onSelected(View view, Parcelable object, int position) {
        // This holds the page's notes text, not a list of images.
        String images = ((NoteImageEntity) object).getNotes();

        // With neither a title nor notes, the notes panel and both collapse toggles are hidden.
        if (TextExtensionKt.isEmpty(title) && TextExtensionKt.isEmpty(images)) {
            mNsvNotes.setVisibility(View.INVISIBLE);
            mIvCollapse.setVisibility(View.INVISIBLE);
            mIvBottomCollapse.setVisibility(View.INVISIBLE);
        } else {
            if (notesExpanded) {
                mIvCollapse.setVisibility(View.VISIBLE);
                mIvBottomCollapse.setVisibility(View.INVISIBLE);
            } else {
                mIvCollapse.setVisibility(View.INVISIBLE);
                mIvBottomCollapse.setVisibility(View.VISIBLE);
            }
            mNsvNotes.setVisibility(View.VISIBLE);
        }

        mPosition = position;
        if (mAdapter != null) {
            // The page counter is one-based. For example, position 2 of 5 pages passes 3 and 5 to
            // text_page_mask.
            setTitle(getString(R.string.text_page_mask, position + 1, mAdapter.getCount()));
        }

        if (getToolBarTitle() != null) {
            getToolBarTitle().requestLayout();
            ViewExtensionKt.measureSelf(getToolBarTitle());
        }

        // The new page has not reported a load yet, so download is disabled until
        // onImageLoadSuccess runs for it.
        mImageLoaded = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        if (TextExtensionKt.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(Expressions.parseExpressions(getContext(), title, (int) mTvTitle.getTextSize()));
            mTvTitle.setVisibility(View.VISIBLE);
        }

        if (TextExtensionKt.isEmpty(images)) {
            mTvNotes.setVisibility(View.GONE);
        } else {
            mTvNotes.setText(Expressions.parseExpressions(getContext(), images, (int) mTvNotes.getTextSize()));
            mTvNotes.setVisibility(View.VISIBLE);
        }
        // Adds 10dp of top padding to the notes only when the title is visible, to separate the
        // two.
        int paddingTop = mTvTitle.getVisibility() == View.VISIBLE ? DimenExtensionKt.dp2px(10) : 0;
        mTvNotes.setPadding(mTvNotes.getPaddingLeft(), paddingTop, mTvNotes.getPaddingRight(), mTvNotes.getPaddingBottom());
        mNsvNotes.scrollTo(0, 0);

        // Final visibility: when the notes are collapsed, the panel stays hidden even if there is
        // text.
        if (notesExpanded && !(TextExtensionKt.isEmpty(title) && TextExtensionKt.isEmpty(images))) {
            mNsvNotes.setVisibility(View.VISIBLE);
        } else {
            mNsvNotes.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onImageClick(View view, Parcelable object, int position) {
        // Tapping an image closes the gallery.
        finish();
    }


    /**
     * Resets the page counter to 0 of 0, hides the bottom bar, disables download and empties the
     * pager. The setImages call also switches the layout back to the content state.
     */
    public void showErrorUI() {
        setTitle(getString(R.string.text_page_mask, 0, 0));
        mLlBom.setVisibility(View.INVISIBLE);
        mImageLoaded = false;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        setImages(null, "");
    }

    /**
     * True only when the data is present and has at least one image.
     */
    public boolean isImageDataLegitimated() {
        return null != mImages && null != mImages.getNoteImages()
                && 0 != mImages.getNoteImages().size();
    }

    /**
     * Entity list from the last setImages call, handed to the image-set screen.
     */
    List<NoteImageEntity> images = null;

    public void setup() {
        ((AuthorImagesPresenter) getPresenter()).setArguments(getArguments());
        if (imageSetMode) {
            allowBack(true, R.drawable.icon_image_set_close);
        } else {
            allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        }

        setTitle(null);

        mPtv.setListener(this);
        mPtv.close(false);

        mPtv.setXbbViewVisible(true);
        if (ResourceUtil.XBB_NEWS) {
            mPtv.setChecked();// 新闻频道XbbView默认点亮状态
        }

        Bundle args = getArguments();
        // An id of 0 or a missing id means list mode. A missing or empty list closes the screen
        // through finish(4).
        if (args.getLong(KEY_ID, 0) == 0) {
            List<Parcelable> tmpList = args.getParcelableArrayList(KEY_IMAGES);
            if (tmpList == null || tmpList.isEmpty()) {
                finish(4);
            } else {
                List<NoteImageEntity> imageList = new ArrayList<NoteImageEntity>();
                for (Parcelable p : tmpList) {
                    imageList.add((NoteImageEntity) p);
                }
                setImages(imageList, null);
                mMsv.setState(MultiStateLayout.STATE_CONTENT, false);
            }
        } else {
            // With an id, loading goes through the presenter, and the layout state follows its
            // refresh callbacks.
            load();
        }

        setupNotesTouchListener();

        // Closes this screen and opens the image-set view with the current list, the author if
        // data was loaded, and the id.
        mImageSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                click(mImageSetView);
                finish();
                PostAuthor postAuthor = mImages != null ? mImages.getUserInfo() : null;
                AuthorImageSetFragment.open(AuthorImagesFragment.this, images, postAuthor, getArguments().getLong(KEY_ID));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fromImageSet = getArguments().getBoolean(KEY_FROM_IMAGE_SET, false);
    }

    /**
     * Flattens the entities into a URL list, resolves the start page, then passes both lists to
     * the base gallery.
     */
    public void setImages(List<NoteImageEntity> images, String nodeTitle) {
        this.title = nodeTitle;
        List<String> realImages = new ArrayList<String>();
        if (images == null) {
            images = new ArrayList<NoteImageEntity>();
        }
        int count = images.size();
        for (int i = 0; i < count; i++) {
            realImages.add(images.get(i).getImageUrl());
        }

        // For example, if the target URL sits at index 2, mPosition becomes 2. If it is absent,
        // indexOf returns -1 and the next check turns that into 0.
        if (mPosition == -1 || mRefreshFromNet) {
            NoteImageEntity targetImage = getArguments().getParcelable(KEY_IMAGE);
            if (targetImage != null && targetImage.getImageUrl() != null) {
                mPosition = realImages.indexOf(targetImage.getImageUrl());
            }
        }

        if (-1 == mPosition) {
            mPosition = 0;
        }

        this.images = images;
        // The image-set button appears only in image-set mode, for source 10, with more than one
        // image, and when the screen was not opened from the image set.
        if (imageSetMode && 10 == getArguments().getInt(KEY_SOURCE) && null != this.images && this.images.size() > 1) {
            if (!fromImageSet) {
                mImageSetView.setVisibility(View.VISIBLE);
            }
        }

        setImages(realImages, images, mPosition);
        mMsv.setState(MultiStateLayout.STATE_CONTENT);
    }

    protected void downloadPicture() {
        // Records a click before the download starts.
        TrackUtilKt.trackAppClick("CarCompare_photo_save");//接口埋点
        FrescoUtil frescoUtil = FrescoUtil.getInstance();
        // The listener is registered before the download begins and is removed in onDestroyView.
        frescoUtil.registerListener(this, new PictureUtil.Listener() {
            @Override
            public void onSuccess() {
                UIUtils.showSuccessSnackBar(mCl, getString(R.string.text_download_picture_success));
            }

            @Override
            public void onFailure(int reason) {
                // Reason codes 1, 2 and 3 each select their own failure message, and any other
                // value gets the generic one.
                if (1 == reason) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_no_permission));
                } else if (2 == reason) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_external_storage_not_writable));
                } else if (3 == reason) {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure_no_free_space));
                } else {
                    UIUtils.showFailSnackBar(mCl, getString(R.string.text_download_picture_failure));
                }
            }
        });
        frescoUtil.downloadPicture(imageUrl, this);
    }

    /**
     * Hides or shows the action bar and the bottom bar together.
     */
    protected void fullScreen(boolean fullScreen) {
        ActionBar actionBar = getActionBar();
        if (fullScreen) {
            actionBar.hide();
            hideBottomBar();
        } else {
            actionBar.show();
            showBottomBar();
        }
    }

    /**
     * Slides the bottom bar and the collapse icon down by the bar height plus the comment layout
     * height. For example, a 300px bar and a 120px comment layout give 420px. Running animations
     * are cancelled first so that fast toggles start from the current position.
     */
    private void hideBottomBar() {
        notesExpanded = false;
        int height = mLlBom.getHeight();
        if (bottomAnimator == null) {
            bottomAnimator = mLlBom.animate();
        }
        if (collapseAnimator == null) {
            collapseAnimator = mIvCollapse.animate();
        }
        collapseAnimator.cancel();
        bottomAnimator.cancel();
        collapseAnimator
                .translationY(mLlCommentLayout.getHeight() + height)
                .alpha(0)
                .setDuration(200)
                .start();
        bottomAnimator
                .translationY(height + mLlCommentLayout.getHeight())
                .setDuration(200)
                .start();
        // The expand toggle replaces the collapse icon only once the slide finishes.
        collapseAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIvBottomCollapse.setVisibility(View.VISIBLE);
                mIvCollapse.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Animates both views back to their resting place and swaps the toggles at once.
     */
    private void showBottomBar() {
        notesExpanded = true;
        if (bottomAnimator == null) {
            bottomAnimator = mLlBom.animate();
        }
        if (collapseAnimator == null) {
            collapseAnimator = mIvCollapse.animate();
        }
        bottomAnimator
                .translationY(0)
                .setDuration(200).start();
        collapseAnimator
                .translationY(0)
                .alpha(1)
                .setDuration(200)
                .start();

        mNsvNotes.setVisibility(View.VISIBLE);
        mIvBottomCollapse.setVisibility(View.INVISIBLE);
        mIvCollapse.setVisibility(View.VISIBLE);

        // Replaces the listener set by hideBottomBar with empty callbacks, so the icon swap from
        // the hide animation is no longer attached to this animator.
        collapseAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @OnClick(R.id.iv_collapse)
    void onHideNotesClick(View view) {
        hideBottomBar();
    }

    @OnClick(R.id.iv_bottom_collapse)
    void onShowNotesClick(View view) {
        showBottomBar();
    }

    /**
     * The notes scroll view has top padding over the image. A gesture that starts in that exposed
     * padding, where y is less than paddingTop minus scrollY, is passed to the pager so swiping
     * still changes pages. For example, with 400px padding scrolled by 100px, touches above y 300
     * go to the pager.
     */
    private void setupNotesTouchListener() {
        mNsvNotes.setOnTouchListener(new View.OnTouchListener() {
            // true while a gesture that started above the notes is forwarded to the pager
            boolean touchDispatching = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a DOWN event can start forwarding. Any other event before that is left to
                // the scroll view.
                if (!touchDispatching) {
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && event.getY() < mNsvNotes.getPaddingTop() - mNsvNotes.getScrollY()) {
                        mHvp.dispatchTouchEvent(event);
                        touchDispatching = true;
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    // UP or CANCEL ends the gesture, so forwarding stops after that event is
                    // delivered.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        mHvp.dispatchTouchEvent(event);
                        touchDispatching = false;
                        return true;
                    }
                    mHvp.dispatchTouchEvent(event);
                    return true;
                }
            }
        });
    }

    /**
     * The reply bar and the action view get the back press first. If neither uses it, any save
     * prompt is dismissed and the result comes from MissionCenterFragment.cancel.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (null != mPtv && mPtv.onBackPressed()) {
            return true;
        } else if (null != mFav && mFav.onBackPressed()) {
            return true;
        }

        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }

        return MissionCenterFragment.cancel(missionCompleteWindow);
    }


    /**
     * Creates the popup once and reuses it, showing the reply's award and description over the
     * content view.
     */
    public void missionComplete(CommentReply reply) {
        if (missionCompleteWindow == null) {
            missionCompleteWindow = new MissionCompleteWindow(getContext());
        }
        missionCompleteWindow.show(getContentView(), reply.getAward(),
                reply.getDescription());
    }

    /**
     * Releases the reply bar. onDestroyView calls this before it unregisters anything.
     */
    public void dispose() {
        if (mPtv != null) {
            mPtv.dispose();
        }
    }
}
