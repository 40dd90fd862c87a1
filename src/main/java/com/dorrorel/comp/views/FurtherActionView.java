/*
 * Shows a dimmed overlay that slides in one action panel at a time, such as the share sheet,
 * moderator tools, marks, report reasons or summaries, and slides it out again. Each panel is
 * named by its layout resource id. inflateAction inflates and caches the panel and bindActionView
 * binds it, then setAction moves the inner container to that panel's Scene with a slide-and-bounds
 * transition. close moves back to the empty default scene. The shownActions list and the
 * transitioning flag are shared state: they decide whether the overlay hides when a transition
 * ends and whether new calls are ignored. updateActionItems and applyThemeToTree apply the enable
 * flags, the listener state and theme colors to whichever panel is bound.
 */
package com.dorrorel.comp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.basic.utils.OSVersionUtilsKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.comp.views.data.MarksEntity;
import com.dorrorel.comp.views.data.ShareType;
import com.dorrorel.comp.views.data.Summary;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherActionListener;
import com.dorrorel.comp.views.internal.FurtherArticleActionListener;
import com.dorrorel.comp.views.internal.FurtherBlacklistListener;
import com.dorrorel.comp.views.internal.FurtherDeleteListener;
import com.dorrorel.comp.views.internal.FurtherDownloadListener;
import com.dorrorel.comp.views.internal.FurtherFavoriteListener;
import com.dorrorel.comp.views.internal.FurtherModifyListener;
import com.dorrorel.comp.views.internal.FurtherPostActionListener;
import com.dorrorel.comp.views.internal.FurtherPrivateStatusListener;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherReportProvider;
import com.dorrorel.comp.views.internal.FurtherShareActionListener;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;


/**
 * The overlay itself fills its parent and holds one MATCH_PARENT container; only that container's
 * content is swapped between scenes, so the background fade and the panel slide run independently.
 */
@NBSInstrumented
public class FurtherActionView extends FrameLayout implements View.OnClickListener, FurtherAction {
    /**
     * Optional; told after every setAction and at the start of every close that is not blocked by
     * a running transition.
     */
    private DisplayListener displayListener;

    /**
     * Panel inflated from ID_NONE and used as the empty default scene; close skips it when picking
     * the slide direction, and theming skips it when recoloring backgrounds.
     */
    private View anchorView;
    /**
     * Scene root for every panel; TransitionManager.endTransitions is always called on this view
     * before a new scene change.
     */
    private FrameLayout container;
    /**
     * Scene shown when no action is open; close always goes back to it.
     */
    private Scene defaultScene;
    private LayoutInflater layoutInflater;
    /**
     * Stays null in the layout editor, so code reached from the editor preview must check it
     * before use.
     */
    private FurtherActionUtil actionUtil;
    /**
     * Two color layers that setAction fades forward and close fades back, each over 200 ms.
     */
    private TransitionDrawable backgroundTransition;

    /**
     * Visibility switches for the action items, applied by updateActionItems whenever a panel is
     * bound or refreshed; changing one takes effect only on the next bind or refresh.
     */
    private boolean favoriteEnable;
    private boolean fontSizeEnable;
    private boolean moderatorEnable;
    private boolean markEnable;
    private boolean reportEnable;
    private boolean modifyEnable;
    private boolean deleteEnable;
    private boolean privateStatusEnable;
    private boolean downloadEnable;
    private boolean blacklistEnable;
    private boolean shareToXbbEnable;

    /**
     * Callbacks for the clickable items; onClick and several bind branches call them directly,
     * while updateActionItems treats a null listener as the default, unselected state.
     */
    private FurtherActionListener actionListener;
    private FurtherPostActionListener postActionListener;
    private FurtherArticleActionListener articleActionListener;
    private FurtherShareActionListener shareActionListener;
    private FurtherFavoriteListener favoriteListener;
    private FurtherPrivateStatusListener privateStatusListener;
    private FurtherReportListener reportListener;
    /**
     * Consulted only while the report panel has no adapter yet; later binds reuse that adapter and
     * keep its items.
     */
    private FurtherReportProvider reportProvider;
    private FurtherDeleteListener deleteListener;
    private FurtherDownloadListener downloadListener;
    private FurtherModifyListener modifyListener;
    private FurtherBlacklistListener blacklistListener;

    /**
     * One entry per setAction call, so it can hold the same id more than once; only its emptiness
     * is ever read, and close clears it all at once.
     */
    private final List<Integer> shownActions = new ArrayList<>();
    /**
     * Scenes cached by layout id so each panel has exactly one Scene over the same container.
     */
    private final SparseArray<Scene> scenes = new SparseArray<>();
    /**
     * Inflated panels cached by layout id; a panel is inflated once and then rebound on every
     * later setAction.
     */
    private final SparseArray<View> actionViews = new SparseArray<>();

    /**
     * True from a transition's start until its end or cancel; while set, setAction and close
     * return early and onBackPressed consumes the press.
     */
    private boolean transitioning = false;

    public FurtherActionView(Context context) {
        super(context);
        initialize(context, null);
    }

    public FurtherActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public FurtherActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FurtherActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * Asks the shared FurtherActionUtil instance to save its state, which includes the font size
     * level changed by the font size item.
     */
    public void onPause() {
        FurtherActionUtil.getInstance(getContext()).save(getContext());
    }

    /**
     * Ends any running transition, forgets every cached panel, scene and shown action, and removes
     * all children of this view, the container included.
     */
    public void dispose() {
        TransitionManager.endTransitions(container);
        shownActions.clear();
        scenes.clear();
        actionViews.clear();
        removeAllViews();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Panel roots receive their layout id as view id, but the ids below belong to the buttons
        // and items inside them, wired up in bindActionView.
        int id = v.getId();
        // Listeners are called without null checks, so every action that can be shown needs its
        // listener set first.
        if (id == R.id.btn_close || id == R.id.btn_back) {
            // Back and close both call close, which clears every shown action, so leaving the
            // moderator panel also closes the whole overlay rather than going back to the share
            // panel.
            close();
        } else if (id == R.id.fai_font_size) {
            // changeFontSize returns the new level; that level drives both the item's level-list
            // image and the listener, so the icon and the callback never disagree.
            int level = actionUtil.changeFontSize();
            ((ImageView) v.findViewById(R.id.image)).setImageLevel(level);
            actionListener.onFontSizeChanged(level);
        } else if (id == R.id.fai_moderator) {
            // Swaps the share panel for the moderator panel inside the same overlay and adds a
            // second entry to shownActions.
            setAction(ID_FURTHER_MODERATOR_ACTION);
        } else if (id == R.id.view_essence) {
            postActionListener.onEssenceActionCalled();
        } else if (id == R.id.view_move_post) {
            postActionListener.onPostMove();
        } else if (id == R.id.fai_share_timeline) {
            shareActionListener.onShareCalled(ShareType.MOMENT);
        } else if (id == R.id.fai_share_wechat) {
            shareActionListener.onShareCalled(ShareType.WECHAT);
        } else if (id == R.id.fai_share_qq) {
            shareActionListener.onShareCalled(ShareType.QQ);
        } else if (id == R.id.fai_share_qq_zone) {
            shareActionListener.onShareCalled(ShareType.QQ_ZONE);
        } else if (id == R.id.fai_share_weibo) {
            shareActionListener.onShareCalled(ShareType.WEIBO);
        } else if (id == R.id.fai_copy_link) {
            shareActionListener.onShareCalled(ShareType.LINK);
        } else if (id == R.id.fai_favorite) {
            favoriteListener.onFavoriteClicked(v);
        } else if (id == R.id.fai_delete) {
            deleteListener.onDeleteClicked(v);
        } else if (id == R.id.fai_mark) {
            postActionListener.onMarkClicked();
        } else if (id == R.id.fai_report) {
            reportListener.onReportClicked(v);
        } else if (id == R.id.fai_private) {
            privateStatusListener.onPrivateStatusClicked(v);
        } else if (id == R.id.fai_download) {
            downloadListener.onDownloadClicked(v);
        } else if (id == R.id.fai_share_xbb) {
            shareActionListener.onShareCalled(ShareType.XBB);
        } else if (id == R.id.fai_modify) {
            modifyListener.onModifyClicked(v);
        } else if (id == R.id.fai_blacklist) {
            blacklistListener.onBlacklistClicked(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setActionListener(FurtherActionListener listener) {
        actionListener = listener;
    }

    /**
     * Also sets the report listener, so calling setReportListener afterwards replaces that part,
     * and calling this afterwards replaces a separate report listener.
     */
    public void setPostActionListener(FurtherPostActionListener listener) {
        postActionListener = listener;
        reportListener = listener;
    }

    public void setArticleActionListener(FurtherArticleActionListener listener) {
        articleActionListener = listener;
    }

    public void setShareActionListener(FurtherShareActionListener listener) {
        shareActionListener = listener;
    }

    public void setFavoriteListener(FurtherFavoriteListener listener) {
        favoriteListener = listener;
    }

    public void setPrivateStatusListener(FurtherPrivateStatusListener listener) {
        privateStatusListener = listener;
    }

    public void setReportListener(FurtherReportListener listener) {
        reportListener = listener;
    }

    public void setReportProvider(FurtherReportProvider provider) {
        reportProvider = provider;
    }

    public void setDeleteListener(FurtherDeleteListener listener) {
        deleteListener = listener;
    }

    public void setDownloadListener(FurtherDownloadListener listener) {
        downloadListener = listener;
    }

    public void setModifyListener(FurtherModifyListener listener) {
        modifyListener = listener;
    }

    public void setBlacklistListener(FurtherBlacklistListener listener) {
        blacklistListener = listener;
    }

    /**
     * The id is a layout resource; inflating it gives the panel, and the gravity in that panel's
     * root layout params picks both the slide edge and whether the overlay covers the action bar.
     */
    @Override
    public void setAction(@LayoutRes int actionId) {
        if (transitioning) return;     //当前正在改变action时，忽略外部对action的改变。
        // Only the first panel fades in the background; moving on to another panel while one is
        // shown keeps the dim as it is.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            backgroundTransition.startTransition(200);
        }
        // Finishes any running scene change so the new scene starts from a settled container and
        // the cached panel is not still animating.
        TransitionManager.endTransitions(container);

        // Rebinds on every call, including cached panels, so text, listeners and enable flags show
        // current state each time the panel opens.
        View targetView = inflateAction(actionId);
        Scene targetScene = scenes.get(actionId);
        if (targetScene == null) {
            targetScene = new Scene(container, targetView);
            scenes.put(actionId, targetScene);
        }

        // The cast needs the panel's root layout params to be FrameLayout params, which holds
        // because inflateAction inflates with the container as parent.
        int gravity = ((LayoutParams) targetView.getLayoutParams()).gravity;
        // A panel with TOP gravity sits below the action bar; any other gravity, for example
        // BOTTOM for a bottom sheet, covers the full height.
        setFullScreen(gravity != Gravity.TOP);

        // createTransitionSet never returns null, so the set with the panel's slide edge is what
        // gets used.
        TransitionSet transitionSet = createTransitionSet(gravity);
        targetView.setVisibility(VISIBLE);
        if (transitionSet != null) {
            TransitionManager.go(targetScene, transitionSet);
        } else {
            TransitionManager.go(targetScene);
        }

        // Added after the scene change starts; the end callback, which runs later, then sees a
        // non-empty list and leaves the overlay visible.
        shownActions.add(actionId);
        if (displayListener != null) displayListener.onShow();
    }

    /**
     * Returns null for an action that has never been opened since creation or the last dispose.
     */
    public View getViewForAction(@LayoutRes int action) {
        return actionViews.get(action);
    }

    /**
     * Builds a 200 ms set that slides the entering or leaving panel from the given gravity's edge
     * while ChangeBounds animates size changes, both running together.
     */
    private TransitionSet createTransitionSet(int gravity) {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(gravity));
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.setDuration(200);
        transitionSet.addListener(new Transition.TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(Transition transition) {
                transitioning = true;
            }

            // Routing cancel to end makes sure transitioning is reset even when endTransitions
            // cuts an animation short.
            @Override
            public void onTransitionCancel(Transition transition) {
                onTransitionEnd(transition);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transitioning = false;
                // After close the list is already empty, so the overlay turns invisible once the
                // slide-out ends; after setAction it is not, and the overlay stays.
                if (hasNoShownActions()) {
                    setVisibility(INVISIBLE);
                }
            }
        });
        return transitionSet;
    }

    private boolean hasNoShownActions() {
        return shownActions.isEmpty();
    }

    /**
     * Returns true when the press is consumed, meaning a transition was running or a panel was
     * closed, and false when there was nothing to close, so the caller can handle back itself.
     */
    public boolean onBackPressed() {
        if (transitioning) {
            return true;
        }
        if (container == null) {
            return false;
        }
        TransitionManager.endTransitions(container);

        // For example, with the share panel and then the moderator panel opened, the list holds
        // two ids and one back press closes both.
        final boolean closeCurrent = !shownActions.isEmpty();
        if (closeCurrent) {
            close();
        }
        return closeCurrent;
    }

    public void setDisplayListener(DisplayListener listener) {
        displayListener = listener;
    }

    /**
     * Fires onClose and starts the slide-out even when nothing is shown; the overlay then simply
     * stays invisible after the transition ends.
     */
    public void close() {
        if(transitioning) return;

        if(displayListener != null) displayListener.onClose();

        //去获取container最后一个可见到View的Gravity,
        int lastVisibleViewGravity = Gravity.TOP;
        // With a TOP panel and then a BOTTOM panel both attached and visible, the loop ends with
        // BOTTOM, so the exit slides toward the bottom; with no visible panel it stays TOP.
        final int childCount = container.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if(child != null && child != anchorView && child.getVisibility() == VISIBLE) {
                lastVisibleViewGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            }
        }
        //使用lastVisibleViewGravity去作为Slide From
        TransitionManager.go(defaultScene, createTransitionSet(lastVisibleViewGravity));
        // Fades the background back to the first color layer over the same 200 ms as the panel's
        // exit.
        backgroundTransition.reverseTransition(200);
        // Cleared after the scene change starts but before it ends, so the end callback sees an
        // empty list and hides the overlay.
        shownActions.clear();
    }

    public boolean isShowing() {
        return !hasNoShownActions();
    }

    /**
     * The enable setters only store the flag; call invalidateState, or open a panel again, to
     * update items already on screen.
     */
    public void setFavoriteEnable(boolean enable) {
        favoriteEnable = enable;
    }

    public void setFontSizeEnable(boolean enable) {
        fontSizeEnable = enable;
    }

    public void setModeratorEnable(boolean enable) {
        moderatorEnable = enable;
    }

    public void setReportEnable(boolean enable) {
        reportEnable = enable;
    }

    public void setModifyEnable(boolean enable) {
        modifyEnable = enable;
    }

    public void setMarkEnable(boolean enable) {
        markEnable = enable;
    }

    public void setDeleteEnable(boolean enable) {
        deleteEnable = enable;
    }

    public void setPrivateStatusEnable(boolean enable) {
        privateStatusEnable = enable;
    }

    public void setDownloadEnable(boolean enable) {
        downloadEnable = enable;
    }

    public void setBlacklistEnable(boolean enable) {
        blacklistEnable = enable;
    }

    public void setShowShareToXbb(boolean enable) {
        shareToXbbEnable = false;
    }

    /**
     * Refreshes items from the root view down, but only while a panel is shown, because hidden
     * panels are rebound on their next setAction anyway.
     */
    public void invalidateState() {
        if (isShowing()) {
            updateActionItems(this);
        }
    }

    /**
     * Reapplies theme colors after a day or night switch to the container's current children and
     * then to their items.
     */
    @SuppressLint("ResourceType")
    public void dayOrNight() {
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            // Children whose id is ID_NONE are the anchor, which keeps its own background so the
            // empty scene shows nothing.
            if (child.getId() != ID_NONE) {
                child.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
            }
        }
        // Passing the container skips the container's own background, since updateActionItems
        // never recolors this view or the container.
        updateActionItems(container);
    }

    /**
     * Sets up everything setAction and close rely on: flags from XML, the fading background, the
     * container, and the anchor with its default scene. It runs once from each constructor.
     */
    private void initialize(Context context, AttributeSet attrs) {
        // In the layout editor the util is never created, which is why updateActionItems checks it
        // for null.
        if (!isInEditMode()) actionUtil = FurtherActionUtil.getInstance(context);

        // Defaults when no attributes are given: outside taps close the overlay, the editor
        // preview is shown, and every enable flag stays false.
        boolean outsideTouchable = true;
        boolean previewVisible = true;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FurtherActionView);
            outsideTouchable = array.getBoolean(R.styleable.FurtherActionView_fav_outside_touchable, true);
            previewVisible = array.getBoolean(R.styleable.FurtherActionView_fav_preview_visible, true);
            favoriteEnable = array.getBoolean(R.styleable.FurtherActionView_fav_favorite_enable, false);
            fontSizeEnable = array.getBoolean(R.styleable.FurtherActionView_fav_font_size_enable, false);
            moderatorEnable = array.getBoolean(R.styleable.FurtherActionView_fav_moderator_enable, false);
            markEnable = array.getBoolean(R.styleable.FurtherActionView_fav_mark_enable, false);
            reportEnable = array.getBoolean(R.styleable.FurtherActionView_fav_report_enable, false);
            deleteEnable = array.getBoolean(R.styleable.FurtherActionView_fav_delete_enable, false);
            downloadEnable = array.getBoolean(R.styleable.FurtherActionView_fav_download_enable, false);
            shareToXbbEnable = false;
            array.recycle();
        }

        layoutInflater = LayoutInflater.from(context);
        ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        // Starts fully on the first, transparent layer; startTransition and reverseTransition move
        // between the two layers.
        backgroundTransition = new TransitionDrawable(new Drawable[]{backgroundColor, new ColorDrawable(0x7F000000)});
        if (OSVersionUtilsKt.hasJellyBean()) {
            setBackground(backgroundTransition);
        } else {
            //noinspection deprecation
            setBackgroundDrawable(backgroundTransition);
        }
        // Starts hidden so it takes no touches until setAction makes it visible.
        setVisibility(INVISIBLE);

        // Taps that reach this view itself, outside any panel, close the overlay; panels are made
        // clickable in inflateAction, so taps on them do not fall through to this listener.
        if (outsideTouchable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    close();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Added as the only child here, so scene changes inside it never touch the overlay's own
        // background.
        container = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);

        // The anchor goes through the same cache as the real panels, so its view id becomes
        // ID_NONE, which is the id theming checks for.
        anchorView = inflateAction(ID_NONE);
        defaultScene = new Scene(container, anchorView);

        // The editor preview inflates the share panel straight into this view, outside the
        // container and without a scene, just to render it with the flags from XML.
        if (isInEditMode() && previewVisible) {
            setVisibility(VISIBLE);
            View previewView = LayoutInflater.from(getContext()).inflate(ID_FURTHER_SHARE_ACTION, this, false);
            addView(previewView);
            updateActionItems(previewView);
        }
    }

    /**
     * Returns the cached panel for the id, inflating it on first use, and always binds it before
     * returning.
     */
    private View inflateAction(@LayoutRes int actionId) {
        View view = actionViews.get(actionId);
        if (view == null) {
            view = layoutInflater.inflate(actionId, container, false);
            // Setting the view id to the layout id lets bindActionView and updateActionItems tell
            // panels apart by getId.
            view.setId(actionId);
            // A clickable root consumes taps on empty parts of the panel, so they are not passed
            // to the overlay's close-on-outside-tap listener.
            view.setClickable(true);
            actionViews.put(actionId, view);
        }
        // Runs on every call, so listener state, text and adapters are refreshed each time a panel
        // is reached.
        bindActionView(view);
        return view;
    }

    /**
     * Takes effect only when this view's layout params carry margins; otherwise top margin and
     * elevation stay unchanged.
     */
    private void setFullScreen(boolean isFullScreen) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // A non-full-screen panel keeps an action-bar-sized gap at the top, so the bar above
            // stays visible and its taps do not reach this overlay.
            margins.topMargin = isFullScreen ? 0 : getResources().getDimensionPixelSize(R.dimen.actionBarSize);
            setLayoutParams(params);
            // Raises the full-screen overlay above siblings that have elevation; the top-anchored
            // mode drops back to 0.
            ViewCompat.setElevation(this, isFullScreen ? 100 : 0);
        }
    }

    /**
     * Wires click listeners and fills content for the panel whose view id matches, then wires
     * close and back buttons in any panel that has them.
     */
    private void bindActionView(View view) {
        int id = view.getId();
        if (id == ID_FURTHER_MODERATOR_ACTION) {
            TextView tvEssence = (TextView) view.findViewById(R.id.tv_essence);
            // Read on every bind, so the label matches the essence state each time the moderator
            // panel opens.
            tvEssence.setText(postActionListener.isEssence() ? R.string.fav_remove_essence : R.string.fav_add_essence);
            view.findViewById(R.id.view_essence).setOnClickListener(this);
            view.findViewById(R.id.view_move_post).setOnClickListener(this);
        } else if (id == ID_FURTHER_MARKS_ACTION) {
            final TextView tvUsableMarks = (TextView) view.findViewById(R.id.tv_usable_marks);
            final RecyclerView rvMarks = (RecyclerView) view.findViewById(R.id.rv_marks);
            rvMarks.setLayoutManager(new LinearLayoutManager(getContext()));

            // A value of -1 for either count means that kind of mark is left out of the header
            // text.
            final MarksEntity entity = postActionListener.getMarks();
            int moderatorMarks = entity.getModeratorMarks();
            int personalMarks = entity.getPersonalMarks();

            // For example, 3 moderator marks and -1 personal marks pick the moderator-only string
            // with 3; both -1 gives empty text.
            if (moderatorMarks != -1 && personalMarks != -1) {
                tvUsableMarks.setText(getContext().getString(R.string.fav_usable_marks_mask, entity.getModeratorMarks(), entity.getPersonalMarks()));
            } else if (moderatorMarks != -1 && personalMarks == -1) {
                tvUsableMarks.setText(getContext().getString(R.string.fav_usable_marks_mask_only, moderatorMarks));
            } else if (moderatorMarks == -1 && personalMarks != -1) {
                tvUsableMarks.setText(getContext().getString(R.string.fav_usable_marks_mask_personal, personalMarks));
            } else {
                tvUsableMarks.setText("");
            }

            final int[] marks = entity.getMarks();
            if (marks != null) {
                // The list height is capped at five 44 dp rows; for 3 marks it is 3 rows, for 8
                // marks it is 5 rows minus one divider_size, and the rest scrolls.
                int height = marks.length > 5 ? 5 : marks.length;
                height *= DimenExtensionKt.dp2px(44);
                height -= marks.length > 5 ? getResources().getDimensionPixelSize(R.dimen.divider_size) : 0;
                ViewGroup.LayoutParams params = rvMarks.getLayoutParams();
                params.height = height;
                rvMarks.setLayoutParams(params);

                // The adapter is rebuilt on every bind, so the list and clicks use the current
                // marks array and entity.
                MarksAdapter marksAdapter = new MarksAdapter(marks);
                marksAdapter.setOnItemClick(new OnItemClickListener<Integer>() {
                    @Override
                    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Integer mark) {
                        postActionListener.onMarkCalled(mark, entity);
                    }
                });
                rvMarks.setAdapter(marksAdapter);
            }
        } else if (id == ID_FURTHER_REPORT_ACTION) {
            // The panel is cached, so the adapter set on its first bind stays; later binds only
            // refresh that adapter.
            RecyclerView rvReport = (RecyclerView) view.findViewById(R.id.rv_report);
            rvReport.setLayoutManager(new LinearLayoutManager(getContext()));
            TextItemAdapter adapter = (TextItemAdapter) rvReport.getAdapter();
            if (adapter == null) {
                // Without a provider, or when the provider returns null, the adapter built from
                // the Context supplies its own items.
                String[] items = reportProvider == null ? null : reportProvider.provideItems();
                if (items == null) {
                    adapter = new TextItemAdapter(getContext());
                } else {
                    adapter = new TextItemAdapter(items);
                }

                adapter.setOnItemClick(new OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, String s) {
                        if (reportListener != null) {
                            reportListener.onReportCalled(s);
                        }
                    }
                });
                rvReport.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Colors dividers and buttons of the report panel; the report panel has no action
            // items, so only the theme part applies.
            updateActionItems(view);
        } else if (id == ID_FURTHER_SHARE_ACTION) {
            // The share panel holds both share targets and item actions; these lookups need every
            // item id to be present in its layout, since each result is used without a null check.
            View viewFontSize = view.findViewById(R.id.fai_font_size);
            View viewFav = view.findViewById(R.id.fai_favorite);
            View viewModerator = view.findViewById(R.id.fai_moderator);
            View viewMark = view.findViewById(R.id.fai_mark);
            View viewReport = view.findViewById(R.id.fai_report);
            View viewDelete = view.findViewById(R.id.fai_delete);
            View viewDownload = view.findViewById(R.id.fai_download);
            View viewModify = view.findViewById(R.id.fai_modify);
            View viewBlacklist = view.findViewById(R.id.fai_blacklist);
            View viewPrivate = view.findViewById(R.id.fai_private);

            view.findViewById(R.id.fai_share_timeline).setOnClickListener(this);
            view.findViewById(R.id.fai_share_qq).setOnClickListener(this);
            view.findViewById(R.id.fai_share_qq_zone).setOnClickListener(this);
            view.findViewById(R.id.fai_share_wechat).setOnClickListener(this);
            view.findViewById(R.id.fai_share_weibo).setOnClickListener(this);
            view.findViewById(R.id.fai_copy_link).setOnClickListener(this);

            // Wired like the other targets; its visibility is decided by shareToXbbEnable in
            // updateActionItems.
            view.findViewById(R.id.fai_share_xbb).setOnClickListener(this);

            viewFontSize.setOnClickListener(this);
            viewFav.setOnClickListener(this);
            viewModerator.setOnClickListener(this);
            viewMark.setOnClickListener(this);
            viewReport.setOnClickListener(this);
            viewDelete.setOnClickListener(this);
            viewDownload.setOnClickListener(this);
            viewModify.setOnClickListener(this);
            viewBlacklist.setOnClickListener(this);
            viewPrivate.setOnClickListener(this);

            // Applies the enable flags and current listener state to the items just wired.
            updateActionItems(view);
        } else if(id == ID_FURTHER_SHARE_LANASCAPE_ACTION) {
            View viewFav = view.findViewById(R.id.fai_favorite);
            view.findViewById(R.id.fai_share_timeline).setOnClickListener(this);
            view.findViewById(R.id.fai_share_qq).setOnClickListener(this);
            view.findViewById(R.id.fai_share_qq_zone).setOnClickListener(this);
            view.findViewById(R.id.fai_share_wechat).setOnClickListener(this);
            view.findViewById(R.id.fai_share_weibo).setOnClickListener(this);
            view.findViewById(R.id.fai_copy_link).setOnClickListener(this);

            view.findViewById(R.id.fai_share_xbb).setOnClickListener(this);

            viewFav.setOnClickListener(this);

            updateActionItems(view);
        } else if (id == ID_FURTHER_SUMMARY_ACTION) {
            final RecyclerView rvSummary = (RecyclerView) view.findViewById(R.id.rv);
            rvSummary.setLayoutManager(new LinearLayoutManager(getContext()));
            // Titles are copied into a String array in list order, so the click position indexes
            // the same summaries list captured here.
            final List<Summary> summaries = articleActionListener.getSummary();
            String[] strings = new String[summaries.size()];
            for(int i = 0, length = strings.length; i < length; i++) {
                strings[i] = summaries.get(i).getTitle();
            }
            // The anonymous subclass routes binding through bindText so each row is start-aligned
            // and uses the current theme's primary text color.
            TextItemAdapter adapter = new TextItemAdapter(strings) {
                @Override
                protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
                    bindText(context, (TextHolder) holder, position);
                }

                @Override
                protected void bindText(Context context, TextHolder holder, int position) {
                    super.bindText(context, holder, position);
                    holder.textView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
                    holder.textView.setTextColor(ThemeUtil.getColor(FurtherActionView.this.getContext(), R.attr.color_text_primary, R.color.color_text_primary));
                }
            };
            adapter.setOnItemClick(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, String s) {
                    articleActionListener.onSummaryCalled(summaries.get(position));
                }
            });
            rvSummary.setAdapter(adapter);

            // Shows at most three rows: 2 summaries give 2 × view_bottom_height, 7 give 3 ×
            // view_bottom_height, and an empty list gives a height of 0.
            int height;
            int count = adapter.getCount();
            if(count < 3) {
                height = getResources().getDimensionPixelSize(R.dimen.view_bottom_height) * count;
            } else {
                height = getResources().getDimensionPixelSize(R.dimen.view_bottom_height) * 3;
            }
            ViewGroup.LayoutParams params = rvSummary.getLayoutParams();
            params.height = height;
            rvSummary.setLayoutParams(params);
        }

        // Any panel can contain close or back buttons, so they are wired after the panel-specific
        // branch; both call close through onClick.
        View close = view.findViewById(R.id.btn_close);
        if(close != null) {
            view.findViewById(R.id.btn_close).setOnClickListener(this);
        }

        View btnBack = view.findViewById(R.id.btn_back);
        if(btnBack != null) {
            btnBack.setOnClickListener(this);
        }
    }

    /**
     * Recolors the given view and the known items it contains. Visibility comes from the enable
     * flags and selected state or text from the listeners, with a null listener giving the default
     * state. Lookups that find nothing are skipped, so it works on a single panel, the container,
     * or this view.
     */
    @SuppressLint("ResourceType")
    private void updateActionItems(View pView) {
        if (pView == null) {
            return;
        }

        // Only a panel root gets the normal background; this view keeps its fading drawable, the
        // container stays transparent, and the anchor keeps nothing behind it.
        if (pView != this && pView != container && pView.getId() != ID_NONE) {
            pView.setBackgroundColor(ThemeUtil.getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        }

        // One color is looked up and shared by all three divider ids, which a panel may or may not
        // contain.
        int dividerColor = ThemeUtil.getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary);
        View divider = pView.findViewById(R.id.divider);
        if (divider != null) {
            divider.setBackgroundColor(dividerColor);
        }

        View dividerMiddle = pView.findViewById(R.id.divider_middle);
        if (dividerMiddle != null) {
            dividerMiddle.setBackgroundColor(dividerColor);
        }

        View dividerBottom = pView.findViewById(R.id.divider_bottom);
        if (dividerBottom != null) {
            dividerBottom.setBackgroundColor(dividerColor);
        }

        // A theme resource id rather than a Drawable, so each button gets its own drawable and
        // selector state from setBackgroundResource.
        int backgroundResource = ThemeUtil.getResourcesId(getContext(), R.attr.btn_secondary_selector, R.drawable.btn_secondary_selector);
        View btnClose = pView.findViewById(R.id.btn_close);
        if (btnClose != null) {
            btnClose.setBackgroundResource(backgroundResource);
        }
        View btnBack = pView.findViewById(R.id.btn_back);
        if( btnBack != null) {
            btnBack.setBackgroundResource(backgroundResource);
        }

        FurtherActionItem itemFont = (FurtherActionItem) pView.findViewById(R.id.fai_font_size);
        if (itemFont != null) {
            // The font level shown comes from the shared util, the same value onClick changes and
            // onPause saves.
            if (actionUtil != null) {
                ((ImageView) itemFont.findViewById(R.id.image)).setImageLevel(actionUtil.getFontSize());
            }
            itemFont.setVisibility(fontSizeEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemFav = (FurtherActionItem) pView.findViewById(R.id.fai_favorite);
        if (itemFav != null) {
            // With no favorite listener the item shows as unselected with the add label.
            itemFav.findViewById(R.id.image).setSelected(favoriteListener != null && favoriteListener.isFavorite());
            ((TextView) itemFav.findViewById(R.id.text)).setText(
                    favoriteListener != null && favoriteListener.isFavorite() ? R.string.fav_already_favorite : R.string.fav_add_favorite);
            itemFav.setVisibility(favoriteEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemPrivate = (FurtherActionItem) pView.findViewById(R.id.fai_private);
        if(itemPrivate != null) {
            // Selected while private; the label then shows the not-private string, which reads as
            // the action the tap would take.
            itemPrivate.findViewById(R.id.image).setSelected(privateStatusListener != null && privateStatusListener.isPrivate());
            ((TextView) itemPrivate.findViewById(R.id.text)).setText(
                    privateStatusListener != null && privateStatusListener.isPrivate() ? R.string.fav_not_private : R.string.fav_is_private);
            itemPrivate.setVisibility(privateStatusEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemModerator = (FurtherActionItem) pView.findViewById(R.id.fai_moderator);
        if (itemModerator != null) {
            itemModerator.setVisibility(moderatorEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemMark = ((FurtherActionItem) pView.findViewById(R.id.fai_mark));
        if (itemMark != null) {
            if (markEnable) {
                // The mark item is enabled only with a post listener that reports not yet marked,
                // so a missing listener disables it.
                itemMark.setEnabled(postActionListener != null && !postActionListener.isMarked());
                ((TextView) itemMark.findViewById(R.id.text)).setText(
                        postActionListener != null && postActionListener.isMarked() ? R.string.fav_marked : R.string.fav_mark);
                itemMark.setVisibility(VISIBLE);
            } else {
                itemMark.setVisibility(GONE);
            }
        }

        FurtherActionItem itemReport = ((FurtherActionItem) pView.findViewById(R.id.fai_report));
        if (itemReport != null) {
            // Unlike mark and download, report stays enabled when no listener is set, and only a
            // listener that reports the item as reported disables it.
            itemReport.setEnabled(reportListener == null || !reportListener.isReported(itemReport));
            ((TextView) itemReport.findViewById(R.id.text)).setText(
                    reportListener != null && reportListener.isReported(itemReport) ? R.string.fav_already_reported : R.string.fav_report);
            itemReport.setVisibility(reportEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemDelete = (FurtherActionItem) pView.findViewById(R.id.fai_delete);
        if (itemDelete != null) {
            itemDelete.setVisibility(deleteEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemDownload = (FurtherActionItem) pView.findViewById(R.id.fai_download);
        if (itemDownload != null) {
            // Enabled only when a download listener exists and allows download; visibility is
            // decided separately by downloadEnable.
            itemDownload.setEnabled(downloadListener != null && downloadListener.isDownloadEnable());
            itemDownload.setVisibility(downloadEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemModify = (FurtherActionItem) pView.findViewById(R.id.fai_modify);
        if (itemModify != null) {
            itemModify.setVisibility(modifyEnable ? VISIBLE : GONE);
        }

        FurtherActionItem itemBlacklist = (FurtherActionItem) pView.findViewById(R.id.fai_blacklist);
        if (itemBlacklist != null) {
            itemBlacklist.findViewById(R.id.image).setSelected(blacklistListener != null && blacklistListener.isBlacklist());
            ((TextView) itemBlacklist.findViewById(R.id.text)).setText(
                    blacklistListener != null && blacklistListener.isBlacklist() ? R.string.fav_blacklisted : R.string.fav_blacklist);
            itemBlacklist.setVisibility(blacklistEnable ? VISIBLE : GONE);
        }

        // Visibility here follows only shareToXbbEnable, whatever the setter was called with.
        FurtherActionItem itemShareXbb = ((FurtherActionItem) pView.findViewById(R.id.fai_share_xbb));
        if (itemShareXbb != null) {
            if(!shareToXbbEnable) {
                itemShareXbb.setVisibility(GONE);
            } else {
                itemShareXbb.setVisibility(VISIBLE);
            }
        }

        // Runs last so items get their own theme after the visibility and state above are set.
        applyThemeToTree(pView);
    }

    /**
     * Walks the view tree depth first and lets each FurtherActionItem apply its own theme; it does
     * not walk inside an item, so the item handles its own children.
     */
    private void applyThemeToTree(View view) {
        if (view instanceof FurtherActionItem) {
            ((FurtherActionItem) view).dayOrNight();
        } else if (view instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) view;
            for (int i = 0, count = child.getChildCount(); i < count; i++) {
                applyThemeToTree(child.getChildAt(i));
            }
        }
    }

    /**
     * onShow runs after each setAction, and onClose runs at the start of each close that is not
     * blocked by a running transition.
     */
    public interface DisplayListener {
        void onShow();

        void onClose();
    }
}
