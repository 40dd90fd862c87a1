/*
 * Shows one author's image set as a three-column grid under an optional author header, paging
 * images in through the presenter. open packs the id, optional author and image list into a Bundle
 * for the host activity; setup reads them back, hands the arguments and this fragment as
 * interactor to the presenter, and requests the first page. Every request passes the adapter's
 * current item count as the offset. The presenter answers through onSuccess, which appends items
 * and chooses the content or empty state, or through onRefreshFailure, which shows the failure
 * state and a snackbar. Tapping the failure layout retries. Because the instance is retained, the
 * adapter and its items outlive view recreation.
 */
package com.dorrorel.activity.ui.images;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.R;
import com.dorrorel.activity.tracker.TrackUtilKt;
import com.dorrorel.activity.ui.base.BaseFragment;
import com.dorrorel.activity.ui.discovery.util.SpacingDecoration;
import com.dorrorel.activity.ui.images.adapter.AuthorImageSetAdapter;
import com.dorrorel.activity.ui.images.interactor.ImageSetInteractor;
import com.dorrorel.activity.ui.images.presenter.AuthorImageSetPresenter;
import com.dorrorel.activity.util.UIUtils;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.Refresh;
import com.dorrorel.core.utils.SelfMediaAuthenticationExtensionKt;
import com.dorrorel.data.entity.NoteImageEntity;
import com.dorrorel.data.entity.PostAuthor;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(AuthorImageSetPresenter.class)
@NBSInstrumented
public class AuthorImageSetFragment<V extends AuthorImageSetFragment, Presenter extends AuthorImageSetPresenter<V>>
        extends BaseFragment<Presenter> implements ImageSetInteractor, Refresh,
        EndlessRecyclerView.Listener, OnItemClickListener<NoteImageEntity> {


    /**
     * Bundle keys shared by open, setup and onItemClick.
     */
    public static final String KEY_IMAGES_SET = "images_set";
    public static final String KEY_ID = "id";
    public static final String KEY_AUTHOR_INFO = "author_info";
    @BindView(R.id.rv_images_set)
    EndlessRecyclerView mImagesSetView;
    @BindView(R.id.cl)
    CoordinatorLayout mCl;
    @BindView(R.id.msv)
    MultiStateView mMultiStateView;
    /**
     * Kept across view recreation by the retained instance; setup builds it only when null, so
     * items already loaded stay.
     */
    private AuthorImageSetAdapter adapter;
    @BindView(R.id.author_sdv)
    SimpleDraweeView mAuthorSdv;
    @BindView(R.id.author_iv_v)
    ImageView mIv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_user)
    LinearLayout mLlUser;


    /**
     * id must be non-null because putLong unboxes it, and imagesSet must be non-null for the
     * ArrayList copy, which putParcelableArrayList requires.
     */
    public static void open(ContextHelper contextHelper, List<NoteImageEntity> imagesSet, PostAuthor author, Long id) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        if (author != null) {
            bundle.putParcelable(KEY_AUTHOR_INFO, author);
        }
        ArrayList<NoteImageEntity> list = new ArrayList<>(imagesSet);
        bundle.putParcelableArrayList(KEY_IMAGES_SET, list);
        AuthorImageSetActivity.open(contextHelper, bundle);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHasOptionsMenu(true);
        // Retaining the fragment keeps the adapter field, so a recreated view reattaches the same
        // items instead of starting over.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_author_image_set, inflater, container);
        setup();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each return path is bracketed by the matching instrumentation exit call.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The home/up item finishes the whole host activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    public void setup() {
        getPresenter().setArguments(getArguments());
        getPresenter().setInteractor(this);
        // The back icon comes from the theme attribute, falling back to the plain drawable.
        allowBack(true, getResourcesId(getContext(), R.attr.ic_back_selector, R.drawable.ic_back_selector));
        // 设置头像和标题名字
        if (getArguments() != null) {
            // Without author data the header row is made INVISIBLE, so it keeps its space in the
            // layout.
            PostAuthor postAuthor = getArguments().getParcelable(KEY_AUTHOR_INFO);
            if (postAuthor != null) {
                mLlUser.setVisibility(View.VISIBLE);
                mAuthorSdv.setImageURI(postAuthor.getUserIcon());
                mTvName.setText(postAuthor.getUserName());
                // isVip is an int flag, and only the value 1 counts as VIP.
                SelfMediaAuthenticationExtensionKt.setAuthenticationIcon(
                        mIv, getContext(),
                        postAuthor.getMediaType(),
                        postAuthor.isVip() == 1,
                        true);
            } else {
                mLlUser.setVisibility(View.INVISIBLE);
            }
        } else {
            mLlUser.setVisibility(View.INVISIBLE);
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mImagesSetView.setLayoutManager(layoutManager);
        mImagesSetView.setListener(this);
        if (adapter == null) {
            adapter = new AuthorImageSetAdapter();
            adapter.setOnItemClick(this);
        }
        mImagesSetView.setAdapter(adapter);

        // 12dp is converted to pixels, and the gaps are painted with the theme's normal background
        // colour.
        int spacing = DimenExtensionKt.dp2px(12);
        SpacingDecoration spacingDecoration = new SpacingDecoration(spacing, true,
                ThemeUtil.getColor(getContext(),
                        R.attr.color_background_normal,
                        R.color.color_background_normal));
        mImagesSetView.addItemDecoration(spacingDecoration);
        // Loading resumes from the current count, so the first page starts at offset 0.
        getPresenter().loadMore(adapter.getCount());
    }

    @Override
    public void onLoad() {
        // Shows the list's loading state, then asks for the page at the current count: with 30
        // items shown, loading resumes at offset 30.
        mImagesSetView.setLoading();
        getPresenter().loadMore(adapter.getCount());
    }

    /**
     * Left empty: page results arrive through onSuccess instead.
     */
    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshSuccess(Object data) {

    }

    @Override
    public void onRefreshFailure(String msg) {
        // Failure replaces the whole list area with the failure layout, whose click handler is
        // onRefreshClick.
        mMultiStateView.setState(MultiStateView.STATE_FAILURE);
        UIUtils.showFailSnackBar(mCl, msg);
    }

    @OnClick(R.id.layout_failure)
    public void onRefreshClick(View view) {
        // The retry also starts from the current count, so pages already shown are not requested
        // again.
        showLoading();
        getPresenter().loadMore(adapter.getCount());
    }

    @Override
    public void onSuccess(List<NoteImageEntity> data, boolean hasNext) {
        adapter.addMore(data);
        mImagesSetView.setIdle();
        // When hasNext is false, load-more is disabled, so onLoad should stop requesting pages.
        mImagesSetView.setLoadMoreEnable(hasNext);

        // The state depends on the total count, not this page: an empty last page after earlier
        // pages still shows content.
        if (adapter != null && adapter.getCount() != 0) {
            mMultiStateView.setState(MultiStateView.STATE_CONTENT);
        } else {
            mMultiStateView.setState(MultiStateView.STATE_EMPTY);
        }

    }

    private void showLoading() {
        mMultiStateView.setState(MultiStateView.STATE_LOADING);
    }

    @Override
    public void onItemClick(SmartRecyclerAdapter adapter, View view, int position, NoteImageEntity data) {
        TrackUtilKt.trackAppClick("album_picCheck"); // 点击帖子图集中图片埋点
        // Opens the image viewer with the set id from the arguments and the tapped image's URL.
        AuthorImagesFragment.openFromImageSet(this, getArguments().getLong(KEY_ID), data.getImageUrl(), 10);
    }
}
