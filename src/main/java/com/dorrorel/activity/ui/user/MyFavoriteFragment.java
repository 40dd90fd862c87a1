/*
 * Hosts the three favourites tabs (content, forums, cars) in a ViewPager, with one shared edit bar
 * that holds select-all and delete buttons. The toolbar edit item flips editMode and forwards it
 * to the current page through FavoriteInteractor. Pages report their selection state back as
 * EventFavouriteStatus events, which are received only between onSupportVisible and
 * onSupportInvisible. Deleting asks for confirmation and needs a network connection, and switching
 * tabs takes the page being left out of edit mode.
 */
package com.dorrorel.activity.ui.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.user.Event.EventFavouriteStatus;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.core.NavAdapter;
import com.dorrorel.basic.utils.NetworkUtils;
import com.dorrorel.comp.navigator.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class MyFavoriteFragment extends BaseFragment {

    /**
     * Holds the starting tab index, which matches the positions handled in createFragment (0 to
     * 2).
     */
    public static final String KEY_TAB = "tab";

    public static void open(ContextHelper helper, int tabIndex) {
        Bundle args = new Bundle();
        args.putInt(KEY_TAB, tabIndex);
        MyFavoriteActivity.open(helper, args);
    }

    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;

    @BindView(R.id.stl)
    SmartTabLayout mStl;
    @BindView(R.id.vp)
    NoneSwipeViewPager mVp;

    @BindView(R.id.tv_select_all)
    TextView mTvSelect;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * Starts as the requested tab and is then updated in onPageSelected, so it always names the
     * last selected page.
     */
    private int tabIndex;
    /**
     * Shown in the menu title and edit bar; cleared by a page change and by status 3.
     */
    private boolean editMode = false;
    /**
     * Flipped by the select-all button and overwritten by statuses 0, 1 and 2 from the pages.
     */
    private boolean allSelected = false;
    private MenuItem editMenuItem;
    private TabPagerAdapter pagerAdapter;
    private AlertDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without setHasOptionsMenu the menu callbacks below are not called; with no arguments,
        // tabIndex stays 0.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) tabIndex = arguments.getInt(KEY_TAB);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_my_favorite, inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mine_car_list_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        editMenuItem = menu.findItem(R.id.action_edit);
        // Each invalidateOptionsMenu call reruns this, so the title follows editMode.
        editMenuItem.setTitle(!editMode
                ? getString(R.string.text_start_edit_mode)
                : getString(R.string.text_exit_edit_mode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit, to match this enter call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Edit and home are handled only when a toolbar exists; otherwise the item goes to the
        // superclass.
        if (getToolBar() != null) {
            if (item.getItemId() == R.id.action_edit) {
                toggleEditMode();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            } else if (item.getItemId() == android.R.id.home) {
                finish();
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            }
        }
        boolean selected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return selected;
    }

    /**
     * Flips the mode, tells the current page to enter or leave editing and clears its selection,
     * then refreshes the menu title and shows the bar with delete disabled.
     */
    private void toggleEditMode() {
        TrackUtilKt.trackAppClick("MyFavourate_edit");
        editMode = !editMode;
        ((FavoriteInteractor) pagerAdapter.pageAt(mVp.getCurrentItem())).onSelect(editMode);
        ((FavoriteInteractor) pagerAdapter.pageAt(mVp.getCurrentItem())).onSelectAll(false);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        mLlEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        setDeleteButtonEnabled(false);

        // A page with nothing to edit keeps the bar hidden, even though editMode has still been
        // flipped.
        if (!((FavoriteInteractor) pagerAdapter.pageAt((mVp.getCurrentItem()))).isEditable())
            mLlEdit.setVisibility(View.GONE);
    }

    private void initViews() {
        setTitle(getString(R.string.text_favorite_title));
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        String[] titles = new String[]{
                getString(R.string.text_favorite_content),
                getString(R.string.text_forum),
                getString(R.string.text_favorite_car_tab)};

        // A limit of 3 covers all three tabs, so no page is destroyed when moving between them.
        mVp.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
        mVp.setAdapter(pagerAdapter);
        mStl.setViewPager(mVp);
        mVp.setCurrentItem(tabIndex, true);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Here tabIndex still holds the previous page, so the page being left is reset
                // before tabIndex moves to the new position.
                if (pagerAdapter.getPage(tabIndex) instanceof FavoriteInteractor) {
                    ((FavoriteInteractor) pagerAdapter.getPage(tabIndex)).onSelect(false);
                    ((FavoriteInteractor) pagerAdapter.getPage(tabIndex)).onSelectAll(false);
                }
                tabIndex = position;
                editMode = false;

                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }

                mLlEdit.setVisibility(View.GONE);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Contract for the tab pages that take part in edit mode. Each page receives the mode and
     * select-all state, performs the delete, and reports whether it has anything to edit.
     */
    public interface FavoriteInteractor {

        void onSelect(boolean editMode);

        void onSelectAll(boolean isSelect);

        void onDelete();

        boolean isEditable();

    }

    @OnClick(R.id.tv_select_all)
    public void onSelectAll(View view) {
        if (pagerAdapter != null && pagerAdapter.getPage(mVp.getCurrentItem()) instanceof FavoriteInteractor) {
            // Only the toggled flag is sent; the page's status events then decide the label and
            // the final allSelected value.
            allSelected = !allSelected;
            ((FavoriteInteractor) pagerAdapter.getPage(mVp.getCurrentItem())).onSelectAll(allSelected);
        }
    }

    @OnClick(R.id.tv_delete)
    public void onDelClick(View view) {
        if (pagerAdapter != null && pagerAdapter.getPage(mVp.getCurrentItem()) instanceof FavoriteInteractor) {
            showDeleteConfirm();
        }
    }

    private void dismissDialog() {
        // Any earlier dialog is cancelled, so at most one confirmation is held at a time.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
    }

    private void showDeleteConfirm() {
        dismissDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.text_confirm_del)
                .setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When offline, only a snackbar is shown and onDelete is not called.
                        if (!NetworkUtils.isConnected()) {
                            UIUtils.showFailSnackBar(mVp, getString(R.string.text_net_error));
                            return;
                        }
                        ((FavoriteInteractor) pagerAdapter.getPage(mVp.getCurrentItem())).onDelete();
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFavoriteEvent(EventFavouriteStatus event) {
        // Status 0 enables delete with the select-all label. Status 1 shows the bar with delete
        // disabled. Status 2 marks everything selected and switches the label to its cancel text.
        // Status 3 leaves edit mode completely.
        switch (event.getStatus()) {
            case 0:
                allSelected = false;
                mTvSelect.setText(getString(R.string.text_use_select_all));
                setDeleteButtonEnabled(true);
                break;
            case 1:
                mLlEdit.setVisibility(View.VISIBLE);
                setDeleteButtonEnabled(false);
                mTvSelect.setText(getString(R.string.text_use_select_all));
                allSelected = false;
                break;
            case 2:
                mTvSelect.setText(getString(R.string.text_history_cannel_check));
                allSelected = true;
                setDeleteButtonEnabled(true);
                break;
            case 3:
                editMode = false;
                mTvSelect.setText(getString(R.string.text_use_select_all));
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
                mLlEdit.setVisibility(View.GONE);
                setDeleteButtonEnabled(false);

                // The current page is also told to leave edit mode; in the forum tab this turns
                // pull-to-refresh back on.
                if (pagerAdapter != null)
                    ((FavoriteInteractor) pagerAdapter.pageAt(mVp.getCurrentItem())).onSelect(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Registering and unregistering are paired with visibility, so events are handled only
        // while this page is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isIgnored() {
        return true;
    }

    private void setDeleteButtonEnabled(boolean enabled) {
        mTvDelete.setEnabled(enabled);
        // The enabled state and both colours change together, so a disabled button also looks
        // disabled.
        mTvDelete.setBackgroundColor(getColor(getContext(),
                enabled ? R.color.color_blue_normal : R.color.color_background_dark_pressed));
        mTvDelete.setTextColor(getColor(getContext(),
                enabled ? R.color.color_text_white : R.color.color_text_secondary));
    }

    /**
     * The number of tabs comes from the titles array. createFragment maps positions 0, 1 and 2 to
     * the content, forum and car pages, and returns null for any other position.
     */
    static class TabPagerAdapter extends NavAdapter {
        private String[] titles;

        TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        public Fragment pageAt(int position) {
            return getPage(position);
        }

        public BaseFragment createFragment(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MyFavoriteContentFragment();
                    break;
                case 1:
                    fragment = new MyFavoriteForumFragment();
                    break;
                case 2:
                    fragment = new MyFavoriteCarInfoFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

    }
}
