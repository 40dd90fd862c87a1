/*
 * Lets the user arrange news channels across two grids: a subscribed grid that can be reordered by
 * long-press drag and a not-subscribed grid, and hands every change to the presenter.
 * onSubscriptionLoaded receives both lists, renames one channel, and removes a type-11 channel
 * while a stored preference flag is off, remembering its list and index. It then fills the grids
 * through adapt. Taps, removals, pauses and closing call saveSubscriptions, which puts the hidden
 * channel back at its old index before passing both lists to the presenter. On close,
 * setResultIntent gives the caller the visible subscribed list.
 */
package com.dorrorel.activity.ui.articles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.Constants;
import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.adapter.NotSubscribedAdapter;
import com.dorrorel.activity.ui.articles.adapter.SubscribedAdapter;
import com.dorrorel.activity.ui.articles.presenter.SubscribePresenter;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.ISwipeBackSupport;
import com.dorrorel.core.utils.SharePreferenceUtil;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(SubscribePresenter.class)
@NBSInstrumented
public class SubscribeFragment extends BaseFragment<SubscribePresenter> implements SubscribedAdapter.RemoveListener, OnItemClickListener<Channel> {

    @BindView(R.id.rv_subscribe) RecyclerView mRvSubscribe;
    @BindView(com.dorrorel.bbs.R.id.rv) RecyclerView        mRv;
    @BindView(com.dorrorel.bbs.R.id.tv) TextView            mTv;
    @BindView(R.id.iv_logo) ImageView      mIvLogo;
    @BindView(R.id.divider_top) View mDividerTop;
    @BindView(R.id.divider_bottom) View mDividerBottom;
    private SubscribedAdapter    subscribedAdapter;
    private NotSubscribedAdapter notSubscribedAdapter;
    /**
     * Set by finish and onBackPressedSupport once setResultIntent has already saved, so onPause
     * does not save a second time.
     */
    private boolean finished = false;

    /**
     * The two flags record which list the removed type-11 channel came from. Only one channel and
     * index are kept, so each later removal overwrites them.
     */
    private boolean hiddenInSubscribed = false;
    private boolean hiddenInNotSubscribed = false;
    private int     hiddenIndex       = 0;
    private Channel hiddenChannel;

    /**
     * Opens this fragment in a FragmentContainerActivity for a result under
     * SUBSCRIBE_REQUEST_CODE, with an empty argument bundle.
     */
    public static void open(ContextHelper helper) {
        Bundle bundle = new Bundle();
        FragmentContainerActivity.openForResult(helper, Constants.SUBSCRIBE_REQUEST_CODE, SubscribeFragment.class.getName(), bundle, 2);
    }

    /**
     * Checks only the request code, not the result code, so the caller must check RESULT_OK
     * itself.
     */
    public static boolean isOK(int requestCode) {
        return requestCode == Constants.SUBSCRIBE_REQUEST_CODE;
    }

    /**
     * Turns off swipe-back on the host activity through either interface it implements, and on the
     * fragment itself. It also turns on the options menu so the close item is inflated.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ISwipeBackSupport) {
            ((ISwipeBackSupport) activity).setSwipeBackEnableSupport(false);
        }
        if (activity instanceof ISwipeBackActivity) {
            ((ISwipeBackActivity) activity).setSwipeBackEnable(false);
        }
        setSwipeBackEnable(false);
        setHasOptionsMenu(true);
    }

    @Override public void onPause() {
        super.onPause();
        if (!finished) {
            saveSubscriptions();
        }
    }

    /**
     * subscribedAdapter is first created here with null items, so adapt must not run before this
     * method. A drag starts only on long press, never on a plain move, and both grids use four
     * columns.
     */
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.fragment_subscribe, inflater, container);
        final RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);
        mRvSubscribe.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // drag & drop manager -------------------------------------
        mRvSubscribe.setAdapter(dragDropManager.createWrappedAdapter(subscribedAdapter = new SubscribedAdapter(null)));
        subscribedAdapter.setRemoveListener(this);
        dragDropManager.attachRecyclerView(mRvSubscribe);

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Nested scrolling is turned off on both grids, so neither one passes nested scroll events
        // to its parents.
        ViewCompat.setNestedScrollingEnabled(mRvSubscribe, false);
        ViewCompat.setNestedScrollingEnabled(mRv, false);
        initViews();
        return contentView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        disposeAll();
    }

    /**
     * Both lists are copied into new ArrayLists because Bundle takes ArrayList for parcelable
     * lists. The hidden channel is not in either adapter, so it is not saved here.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (subscribedAdapter != null) {
            ArrayList<Channel> subscribed = new ArrayList<>(subscribedAdapter.getItems());
            outState.putParcelableArrayList("subscribed", subscribed);
        }
        if (notSubscribedAdapter != null) {
            ArrayList<Channel> notSubscribed = new ArrayList<>(notSubscribedAdapter.getItems());
            outState.putParcelableArrayList("not_subscribed", notSubscribed);
        }
    }

    /**
     * A key that is missing gives null, and adapt turns that into an empty list.
     */
    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            ArrayList<Channel> subscribed = savedInstanceState.getParcelableArrayList("subscribed");
            ArrayList<Channel> notSubscribed = savedInstanceState.getParcelableArrayList("not_subscribed");
            adapt(subscribed, notSubscribed);
            updateLogoVisibility();
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_subscribe, menu);
    }

    /**
     * Every return path pairs the instrumentation enter call with an exit call.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.menu_navigation_close) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    /**
     * The result is set before super.finish so the caller receives the saved subscribed list.
     */
    @Override public void finish() {
        setResultIntent();
        finished = true;
        super.finish();
    }

    /**
     * Sets the result the same way as finish, then returns false so normal back handling still
     * closes the screen.
     */
    @Override public boolean onBackPressedSupport() {
        setResultIntent();
        finished = true;
        return false;
    }

    @SuppressLint("WrongViewCast") private void initViews() {
    }

    /**
     * Repaints backgrounds, text, logo and dividers from theme attributes, and tells both adapters
     * to rebind their items.
     */
    @Override public void onThemeChanged() {
        getContentView().setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        mTv.setBackgroundColor(getColor(getContext(), R.attr.color_background_secondary_normal, R.color.color_background_secondary_normal));
        mTv.setTextColor(getColor(getContext(), R.attr.color_text_secondary, R.color.color_text_secondary));
        mRv.setBackgroundColor(getColor(getContext(), R.attr.color_background_normal, R.color.color_background_normal));
        if (subscribedAdapter != null) {
            subscribedAdapter.notifyDataSetChanged();
        }
        if (notSubscribedAdapter != null) {
            notSubscribedAdapter.notifyDataSetChanged();
        }
        mIvLogo.setImageResource(getResourcesId(getContext(), R.attr.ic_subscribe_logo, R.drawable.ic_subscribe_logo));
        mDividerTop.setBackgroundColor(getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
        mDividerBottom.setBackgroundColor(getColor(getContext(), R.attr.color_divider, R.color.color_divider_secondary));
    }

    /**
     * Null lists become empty. The subscribed adapter is refilled on each call, but the
     * not-subscribed adapter is created and wired to onItemClick only once and is updated in place
     * after that.
     */
    public void adapt(List<Channel> subscribedChannels, List<Channel> notSubscribedChannels) {
        if (subscribedChannels == null) {
            subscribedChannels = new ArrayList<>();
        }
        if (notSubscribedChannels == null) {
            notSubscribedChannels = new ArrayList<>();
        }

        subscribedAdapter.set(subscribedChannels);
        if (notSubscribedAdapter == null) {
            notSubscribedAdapter = new NotSubscribedAdapter(notSubscribedChannels);
            notSubscribedAdapter.setOnItemClick(this);
            mRv.setAdapter(notSubscribedAdapter);
        } else {
            notSubscribedAdapter.update(notSubscribedChannels);
        }
    }

    /**
     * Reads the list that setResultIntent stored. A null intent gives null rather than an empty
     * list.
     */
    public static List<Channel> getSubscribed(Intent data) {
        return data == null ? null : data.getParcelableArrayListExtra("subscribed");
    }

    /**
     * A removed channel is marked unsubscribed in both branches. A type-2 channel goes to the
     * presenter and is neither added to the other grid nor saved here. Any other type is appended
     * to the not-subscribed grid and saved at once.
     */
    @Override public void onRemove(Channel channel, View v) {
        if (channel == null) return;

        channel.setSubscribed(false);
        if (channel.getType() != 2) {
            notSubscribedAdapter.add(channel);
            saveSubscriptions();
        } else {
            getPresenter().removeSubscribe(channel);
        }
        updateLogoVisibility();
    }

    /**
     * The channel is taken from the adapter by position and is marked subscribed, then appended to
     * the end of the subscribed grid.
     */
    @Override public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, Channel channel) {
        if (channel == null) return;

        Channel remove = notSubscribedAdapter.remove(position);
        remove.setSubscribed(true);
        subscribedAdapter.add(remove);
        updateLogoVisibility();
        saveSubscriptions();
    }

    /**
     * The flags and index are reset but hiddenChannel is not. Both lists passed in are changed in
     * place, because names are rewritten and items are removed through the iterator.
     */
    public void onSubscriptionLoaded(List<Channel> subscribedChannels, List<Channel> notSubscribedChannels) {

        hiddenInSubscribed = false;
        hiddenInNotSubscribed = false;
        hiddenIndex = 0;
        if (subscribedChannels != null) {
            Iterator<Channel> iterator = subscribedChannels.iterator();
            while (iterator.hasNext()) {
                Channel channel = iterator.next();
                if (channel != null) {
                    //引导新闻导读替换
                    if (channel.getType() == 5
                            && channel.getChannelId() == 1L) {
                        String channelName = channel.getName();
                        if (!TextExtensionKt.isEmpty(channelName) && channelName.equals(getString(R.string.text_articles_news))) {
                            channel.setName(getString(R.string.text_articles_article));
                        }
                    }
                    //XLive 显示控制
                    boolean xliveVisibility = false;
                    // The flag is read again for each channel. Without a context it stays false,
                    // so type-11 channels are then hidden.
                    if (getContext() != null)
                        xliveVisibility = SharePreferenceUtil.getBooleanValue(getContext(), "xlive_config_isshow", false);

                    if (channel.getType() == 11 && !xliveVisibility) {
                        hiddenInSubscribed = true;
                        // indexOf runs before the removal, so it gives the channel's place in the
                        // list as it stands now. Example: [A, X, B] with X of type 11 gives
                        // hiddenIndex 1 and leaves [A, B].
                        hiddenIndex = subscribedChannels.indexOf(channel);
                        hiddenChannel = channel;
                        iterator.remove();
                    }
                }

            }
        }

        if (notSubscribedChannels != null) {
            Iterator<Channel> iterator = notSubscribedChannels.iterator();
            while (iterator.hasNext()) {
                Channel channel = iterator.next();
                if (channel != null) {
                    //引导新闻导读替换
                    if (channel.getType() == 5
                            && channel.getChannelId() == 1L) {
                        String channelName = channel.getName();
                        if (!TextExtensionKt.isEmpty(channelName) && channelName.equals(getString(R.string.text_articles_news))) {
                            channel.setName(getString(R.string.text_articles_article));
                        }
                    }
                    //XLive 显示控制
                    boolean xliveVisibility = false;
                    if (getContext() != null)
                        xliveVisibility = SharePreferenceUtil.getBooleanValue(getContext(), "xlive_config_isshow", false);

                    // Works the same as the subscribed loop, except that it sets
                    // hiddenInNotSubscribed.
                    if (channel.getType() == 11 && !xliveVisibility) {
                        hiddenInNotSubscribed = true;
                        hiddenIndex = notSubscribedChannels.indexOf(channel);
                        hiddenChannel = channel;
                        iterator.remove();
                    }
                }
            }
        }

        adapt(subscribedChannels, notSubscribedChannels);
        updateLogoVisibility();
    }

    /**
     * The logo shows when the not-subscribed grid is missing or empty. INVISIBLE keeps its layout
     * space when it is hidden.
     */
    private void updateLogoVisibility() {
        if (notSubscribedAdapter == null || notSubscribedAdapter.getItemCount() == 0) {
            mIvLogo.setVisibility(View.VISIBLE);
        } else {
            mIvLogo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saving first means the presenter gets the same state that the caller receives.
     */
    private void setResultIntent() {
        saveSubscriptions();
        // The returned list holds only the visible subscribed channels, never the hidden one.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("subscribed", new ArrayList<>(subscribedAdapter.getItems()));
        // The result is set only while the fragment is attached to an activity.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, data);
        }

    }

    /**
     * Builds fresh lists from the adapters, so adding the hidden channel does not change what the
     * grids show.
     */
    private void saveSubscriptions() {
        List<Channel> subscribed = new ArrayList<>();
        if (subscribedAdapter != null && subscribedAdapter.getItems() != null) {
            subscribed.addAll(subscribedAdapter.getItems());
        }

        if (hiddenInSubscribed && hiddenChannel != null) { //在本身之前的位置添加隐藏的Channel
            // The hidden channel goes back at its old index only when that index lies inside the
            // list. An index past the end appends it. Example: [A, B] with hiddenIndex
            // 1 gives [A, X, B], and with hiddenIndex 0 it gives [X, A, B].
            if (hiddenIndex >= 0 && hiddenIndex < subscribed.size()) {
                subscribed.add(hiddenIndex, hiddenChannel);
            } else {
                subscribed.add(hiddenChannel);
            }
        }

        // The not-subscribed list, and any hidden channel that goes back into it, is built only
        // once the not-subscribed adapter exists.
        List<Channel> notSubscribed = new ArrayList<>();
        if (notSubscribedAdapter != null) {
            List<Channel> list = notSubscribedAdapter.getItems();
            if (null != list && list.size() > 0)
                notSubscribed.addAll(list);

            if (hiddenInNotSubscribed && hiddenChannel != null) { //在本身之前的位置添加隐藏的Channel
                // Uses the same rule as the subscribed list: the channel goes in at hiddenIndex
                // when that index is inside the list, and is appended otherwise.
                if (hiddenIndex >= 0 && hiddenIndex < notSubscribed.size()) {
                    notSubscribed.add(hiddenIndex, hiddenChannel);
                } else {
                    notSubscribed.add(hiddenChannel);
                }
            }
        }

        // null for the second list means the not-subscribed grid was never built, which is
        // different from an empty list.
        getPresenter().setSubscriptions(subscribed, notSubscribedAdapter == null ? null : notSubscribed);
    }
}
