/*
 * Shows one private conversation as a scrolling message list with a text box, an emoji keyboard
 * and an image picker, and passes user actions to MessageDetailPresenter. onCreate reads the other
 * user's id, the index id and the title from the arguments. onCreateView then calls initList,
 * which gives these to the presenter, starts it, asks for the draft and attaches an adapter backed
 * by the presenter's own item list. The presenter answers through the MessageDetailInteractor
 * callbacks, which forward list changes to the adapter and loading state to the MultiStateLayout.
 * KeyboardResizer decides whether the soft keyboard or the emoji keyboard is on screen.
 */
package com.dorrorel.activity.ui.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.foolchen.lib.keyboardresizer.KeyboardResizer;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.images.AuthorImagesFragment;
import com.dorrorel.activity.ui.user.adapter.MessageDetailAdapter;
import com.dorrorel.activity.ui.user.inter.MessageDetailInteractor;
import com.dorrorel.activity.ui.user.presenter.MessageDetailPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.account.utils.LoginUtil;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.js.utils.NavigationUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.comp.views.internal.FurtherAction;
import com.dorrorel.comp.views.internal.FurtherReportListener;
import com.dorrorel.comp.views.internal.FurtherReportProvider;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.core.utils.runnable.UIRunnableImpl;
import com.dorrorel.lib.media.MediaBox;
import com.dorrorel.lib.media.data.Media;
import com.dorrorel.lib.media.data.MediaImage;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.vp.expression.ExpressionKeyboard;
import com.dorrorel.lib.widgets.view.vp.expression.Expressions;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import nucleus5.factory.RequiresPresenter;

/**
 * Implements the adapter's row callbacks, the presenter's view interface, mFav's report provider
 * and listener, and the emoji keyboard's visibility callback, so all of them route back into this
 * one fragment.
 */
@RequiresPresenter(MessageDetailPresenter.class)
public class MessageDetailFragment extends BaseFragment<MessageDetailPresenter> implements
        MessageDetailAdapter.Listener, MessageDetailInteractor, FurtherReportListener,
        FurtherReportProvider, ExpressionKeyboard.EkVisibilityListener {
    /**
     * Argument keys written by open and openForResult; onCreate reads the id, index id and name
     * back.
     */
    public static final String KEY_UID = "uid";

    public static final String KEY_INDEX_ID = "index_id";

    public static final String KEY_NAME = "name";

    public static final String KEY_FROM = "from";

    public static final int FROM_LIST = 1;

    public static final int FROM_XCAR_NOTIFY = 3;

    @BindView(com.dorrorel.bbs.R.id.rv)
    RecyclerView mRv;

    @BindView(com.dorrorel.bbs.R.id.multi_state_view)
    MultiStateLayout mMultiStateView;

    @BindView(com.dorrorel.bbs.R.id.cl)
    View mSnackLayout;

    @BindView(R.id.et)
    EditText mEt;

    @BindView(R.id.tv_send)
    TextView mTvSend;

    @BindView(R.id.ek)
    ExpressionKeyboard mEk;

    @BindView(R.id.iv_expression)
    ImageView mIvExpression;

    @BindView(com.dorrorel.bbs.R.id.fav)
    FurtherActionView mFav;

    @BindView(R.id.mark2)
    View mBottom;

    /**
     * Wraps the presenter's item list directly, so presenter changes reach the screen only through
     * the notify calls in the interactor callbacks below.
     */
    private MessageDetailAdapter messageAdapter;

    /**
     * Stays 0 when there are no arguments; it is passed only to the presenter's setup.
     */
    private int indexId;

    /**
     * Id of the other participant; it also seeds the adapter's user and is the target of report.
     */
    private int userId;

    private String title;

    /**
     * The last resend prompt, kept so a newer prompt can cancel it and onDestroyView can dismiss
     * it.
     */
    private Dialog retryDialog;

    private MessageOptionsDialog optionsDialog;

    private KeyboardResizer keyboardResizer;

    /**
     * Packs the three values into the arguments that onCreate reads, and starts
     * MessageDetailActivity hosting this fragment by class name.
     */
    public static void open(ContextHelper helper, int userId, int indexId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UID, userId);
        bundle.putInt(KEY_INDEX_ID, indexId);
        bundle.putString(KEY_NAME, title);
        MessageDetailActivity.open(helper, MessageDetailFragment.class.getName(),
                bundle, 1);
    }

    /**
     * Like open, but also stores the caller's KEY_FROM value and starts for request code 1006, the
     * same number onDeleteSuccess sets as the activity result.
     */
    public static void openForResult(ContextHelper helper, int userId, int indexId,
                                     int from, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_UID, userId);
        bundle.putInt(KEY_INDEX_ID, indexId);
        bundle.putInt(KEY_FROM, from);
        bundle.putString(KEY_NAME, title);
        MessageDetailActivity.openForResult(helper, 1006,
                MessageDetailFragment.class.getName(), bundle, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the home button; onCreateOptionsMenu adds no
        // items.
        setHasOptionsMenu(true);
        // Without arguments the three fields keep their defaults: 0, 0 and null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.indexId = bundle.getInt(KEY_INDEX_ID);
            this.userId = bundle.getInt(KEY_UID);
            this.title = bundle.getString(KEY_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);

        setContentView(view);
        // initList also starts the presenter, so loading begins each time the view is created.
        initList();
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));

        setTitle(title);
        // Send stays disabled until onTextChanged sees at least one character.
        mTvSend.setEnabled(false);

        if (getActivity() != null) {
            // Each time the soft keyboard opens, the list jumps to the newest message.
            KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (isOpen) {
                        Rect r = new Rect();
                        mSnackLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = mSnackLayout.getRootView().getHeight();
                        // Height hidden below the visible frame; for example, a root of 1920 with
                        // a visible bottom of 1100 gives 820, which passes the check, while an
                        // inset of 200 pixels or less is ignored.
                        int keypadHeight = screenHeight - r.bottom;
                        if (keypadHeight > 200) {
                            scrollToBottom();
                        }
                    }
                }
            });
        }

        mEk.setVisibilityListener(this);
        // Starts with the emoji keyboard closed; onEkVisibilityChanged then places mBottom to
        // match.
        mEk.close();
        // onResume, onPause and onDestroyView all use this resizer, so it must be created here
        // first.
        keyboardResizer = new KeyboardResizer(getActivity(), mEk, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardResizer.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the current text to the presenter as a draft on every pause, empty or not;
        // loadDraft in initList asks for it again and onDraftLoaded fills the box.
        getPresenter().tryDraft(mEt.getText().toString());
        keyboardResizer.onPause(getActivity());
    }

    @OnTextChanged(value = R.id.et,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged() {
        // Keeps the newest message in view as the input grows.
        scrollToBottom();
    }

    @OnTextChanged(value = R.id.et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        // Any character, whitespace included, enables Send; onSendClick still rejects blank text.
        if (text.length() > 0) {
            mTvSend.setEnabled(true);
        } else {
            mTvSend.setEnabled(false);
        }
    }

    @OnClick(R.id.et)
    void onEditClick(View v) {
        // Tapping the input while the emoji keyboard is up swaps it for the soft keyboard.
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showSoftInput();
        }
    }

    @OnClick(R.id.iv_pick_pictures)
    void onPickPictures(View v) {
        click(v);
        // Asks for one non-GIF image, with preview and camera; the chosen image returns in
        // onActivityResult.
        MediaBox.create()
                .single()
                .gif(false)
                .preview()
                .camera(true)
                .intent(getContext(), MessagePreviewActivity.class)
                .takePhotoMode(2)
                .startMediaBox(this, new MediaBox.MediaBoxPermissionCallBack() {
                    @Override
                    public void onPermissionDeny(String reason) {
                        mClickableUtil.resume();
                        UIUtils.showFailSnackBar(mSnackLayout, reason);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Dialogs are closed before the view goes away so that they do not outlive it.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        if (optionsDialog != null) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        super.onDestroyView();
        keyboardResizer.onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only confirmed MediaBox results count; the first item is cast to MediaImage and sent
            // with no text, using its path, width and height.
            if (MediaBox.checkMediaBox(requestCode) && MediaBox.isConfirmed(data.getExtras())) {
                List<Media> list = MediaBox.getData(data.getExtras());
                if (list != null && !list.isEmpty()) {
                    MediaImage mediaImage = (MediaImage) list.get(0);
                    getPresenter().send(this, null, mediaImage.getPath(), mediaImage.getWidth(), mediaImage.getHeight());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back arrow enabled by allowBack closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPortraitClicked(View v, long userId, String userName) {
        // The adapter supplies a long id; HomePageFragment.open receives it as a string.
        HomePageFragment.open(this, String.valueOf(userId), userName);
    }

    @Override
    public void onRetry(View v, final Message message) {
        // Only one resend prompt is kept: a visible older prompt is cancelled before the new one
        // is built.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.cancel();
        }

        if (getContext() != null) {
            retryDialog = new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.text_message_resend))
                    .setPositiveButton(getResources().getString(R.string.text_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the failed message object itself back to the
                                    // presenter, with the boolean set to true.
                                    getPresenter().send(MessageDetailFragment.this, message, true);
                                }
                            })
                    .setNegativeButton(getResources().getString(R.string.text_cancel), null)
                    .show();

            retryDialog.show();
        }
    }

    @Override
    public void onScaleImage(View v, String url) {
        AuthorImagesFragment.open(this, url, null);
    }

    @Override
    public void onOptionsClicked(final Message message, boolean isShowRevoke) {
        // The first flag is whether the message's sender equals the logged-in user's id, compared
        // as longs; the second is the presenter's reported state.
        optionsDialog = new MessageOptionsDialog(message.getUserId() ==
                LoginUtil.getInstance(XcarKt.sGetApplicationContext()).getUidLong(),
                getPresenter().isReported(), isShowRevoke);
        optionsDialog.setListener(new MessageOptionsDialog.ClickListener() {
            @Override
            public void onClick(int type) {
                // Type 0 copies the message text with HTML stripped, 1 asks the presenter to
                // delete the message, and 2 opens mFav's report action, whose chosen reason
                // arrives in onReportCalled; other values do nothing.
                switch (type) {
                    case 0:
                        if (getContext() != null) {
                            String messages = TextExtensionKt.fromHtml(message.getMessage()).toString();
                            TextExtensionKt.clip(messages, getContext(), getContext().getString(R.string.text_clip_complete));
                        }
                        UIUtils.showSuccessSnackBar(mSnackLayout, getString(R.string.text_clip_complete));
                        break;
                    case 1:
                        getPresenter().delete(message);
                        break;
                    case 2:
                        mFav.setAction(FurtherAction.ID_FURTHER_REPORT_ACTION);
                        break;
                }
            }
        });
        // Without a fragment manager the dialog is built but never shown.
        if (getFragmentManager() != null) {
            optionsDialog.show(getFragmentManager(), "private_msg_dialog_show");
        }
    }

    @Override
    public void onNavigationUrl(View v, String url) {
        NavigationUtil.navigateToActivity(this, url);
    }

    @OnClick(R.id.tv_send)
    public void onSendClick(View v) {
        // Whitespace-only input shows a message and leaves the text in place.
        if (isBlank(mEt.getText().toString())) {
            UIUtils.showSuccessSnackBar(mSnackLayout, getString(R.string.text_message_error1));
        } else {
            // 1 equals RecyclerView.SCROLL_STATE_DRAGGING, so both keyboards close before sending.
            handleKeyboardState(1);
            scrollToBottom();
            getPresenter().send(this, mEt.getText().toString(), null, 0, 0);
            // Clearing the box fires onTextChanged with length 0, which disables Send again.
            mEt.setText("");
        }
    }

    @OnClick(R.id.iv_expression)
    public void onExpressionClick(View v) {
        mEt.requestFocus();
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboardWithSoftInputOpen();
        } else {
            keyboardResizer.showCustomKeyboardWithSoftInputClose();
        }
    }

    /**
     * Removes the row locally and sets result 1006 on the host activity, which a caller that used
     * openForResult receives.
     */
    public void onDeleteSuccess(Message messageDetail) {
        messageAdapter.delete(messageDetail);
        UIUtils.showSuccessSnackBar(mSnackLayout, getString(R.string.text_delete_complete));
        scrollToBottom();
        if (getActivity() != null) {
            getActivity().setResult(1006);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first closes the emoji keyboard and consumes the press; returning false leaves the
        // press to the host.
        if (mEk.isShowing()) {
            keyboardResizer.hideCustomKeyboard();
            return true;
        } else return false;
    }

    @Override
    public void onEkVisibilityChanged(int visibility) {
        // Pins mBottom to the parent bottom while the emoji keyboard is gone and otherwise stacks
        // it just above it; a rule value of 0 clears the other rule. INVISIBLE counts as shown for
        // the layout but leaves the icon unselected.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottom.getLayoutParams();
        if (visibility == View.GONE) {
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.ek);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        }
        mBottom.setLayoutParams(layoutParams);

        mIvExpression.setSelected(visibility == View.VISIBLE);
    }

    private boolean isBlank(String str) {
        // null, empty and whitespace-only strings count as blank.
        return str == null || str.trim().equals("");
    }

    /**
     * Takes RecyclerView scroll states: dragging hides both keyboards, idle checks whether to load
     * older messages, and settling does nothing.
     */
    private void handleKeyboardState(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (mEk.isShowing()) {
                keyboardResizer.hideCustomKeyboard();
            }
            keyboardResizer.hideSoftInput();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loadPreviousIfAtTop();
        }
    }

    public void onReportFailure(String message) {
        UIUtils.showFailSnackBar(mSnackLayout, message);
    }

    public void onReportSuccess() {
        UIUtils.showSuccessSnackBar(mSnackLayout, getString(R.string.text_report_success));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean isReported(View v) {
        // mFav is always told nothing was reported; the options dialog uses the presenter's own
        // flag instead.
        return false;
    }

    @Override
    public String[] provideItems() {
        // Report reasons that mFav offers; the chosen reason arrives in onReportCalled.
        return getResources().getStringArray(R.array.message_report_items);
    }

    @Override
    public void onReportClicked(View v) {

    }

    @Override
    public void onReportCalled(String reason) {
        // Closes the report panel, then reports the other user with the chosen reason;
        // onReportSuccess and onReportFailure show the outcome.
        mFav.close();
        getPresenter().report(userId, reason);
    }

    @Override
    public void onLoadStart() {
        mMultiStateView.setState(MultiStateLayout.STATE_LOADING);
    }

    @Override
    public void onLoadFinish() {
        // Only the first finish after loading scrolls to the bottom; later finishes while content
        // is already shown keep the position, so loading older messages does not jump to the end.
        if (mMultiStateView.getState() != MultiStateLayout.STATE_CONTENT) {
            mMultiStateView.setState(MultiStateLayout.STATE_CONTENT);
            scrollToBottom();
        }
    }

    @Override
    public void onScrollToBottom() {
        scrollToBottom();
    }

    @Override
    public void onUserUpdated(long uid, String name, String avatar) {
        // Fills in the other user's details, replacing the null avatar set in initList.
        messageAdapter.setUser(uid, name, avatar);
    }

    @Override
    public void onItemChanged(int position) {
        // These callbacks forward each presenter change to the adapter, whose list is the
        // presenter's own.
        messageAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        messageAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRemoved(int position) {
        messageAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        messageAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onDataSetChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDraftLoaded(String draft) {
        // A null draft leaves the box unchanged; otherwise expression codes are parsed at the
        // current text size.
        if (draft != null) {
            mEt.setText(Expressions.parseExpressions(getContext(), draft, (int) mEt.getTextSize()));
        }
    }

    @Override
    public void onMessage(String msg) {
        UIUtils.showSuccessSnackBar(mSnackLayout, msg);
    }

    /**
     * setup gives the presenter the ids before start, and the adapter is built after start from
     * the presenter's item list.
     */
    private void initList() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every scroll state change goes through handleKeyboardState.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                handleKeyboardState(newState);
            }
        });

        getPresenter().setup(userId, title, indexId);
        getPresenter().start();
        getPresenter().loadDraft();

        messageAdapter = new MessageDetailAdapter(getPresenter().getItems());
        messageAdapter.setUser(userId, title, null);
        messageAdapter.setListener(this);
        mRv.setAdapter(messageAdapter);

        // mFav asks this fragment for report items and returns the chosen reason to it.
        mFav.setReportProvider(this);
        mFav.setReportListener(this);
    }

    private void loadPreviousIfAtTop() {
        // The scroll callback can still fire after unbind has cleared mRv.
        if (mRv == null) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
        // Loads only when the very first row is visible and the presenter says older messages
        // exist.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            // Loads previous messages if there are more.
            if (getPresenter().hasPrevious()) {
                getPresenter().loadPrevious();
            }
        }
    }

    private void scrollToBottom() {
        // Posted so it runs later on the UI thread, after the current change has reached the list.
        post(new UIRunnableImpl() {
            @Override
            public void uiRun() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the last row is not fully visible; with 30 items and row 27
                // the last fully visible, it goes to 29, while with 0 items the check is -1 < -1
                // and nothing happens.
                if (lastItem < layoutManager.getItemCount() - 1) {
                    layoutManager.scrollToPosition(messageAdapter == null ? 0 : messageAdapter
                            .getItemCount() - 1);
                }
            }
        });
    }

}
