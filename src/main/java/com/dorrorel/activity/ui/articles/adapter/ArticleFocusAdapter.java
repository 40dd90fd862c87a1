/*
 * Extends the Xbb list adapter with extra rows for a followed-content screen: a login prompt,
 * pushed-user lists and section titles, each picked by a negative view type constant.
 * onCreateViewHolder maps those constants to holders and leaves every other type to the parent.
 * onBindViewHolder sets up the extra holders and then calls the parent bind for every row. These
 * holders get the adapter's item-click listener cast to this class's OnItemClickListener, so the
 * listener registered on the adapter must implement that interface.
 */
package com.dorrorel.activity.ui.articles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusLoginHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusLoginPushUserHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusNoLoginHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusNoLoginSectionHolder;
import com.dorrorel.activity.ui.articles.holder.ArticleFocusPushUserHolder;
import com.dorrorel.activity.ui.xbb.adapter.XbbListAdapter;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.data.entity.ArticleFocusXbbInfo;
import com.dorrorel.data.entity.XbbItemInfo;

public class ArticleFocusAdapter extends XbbListAdapter {

    /**
     * Row types recognised by the create and bind methods here. Any other type goes to the parent.
     */
    public static final int TYPE_NO_LOGIN = -8;
    public static final int TYPE_LOGIN = -9;
    public static final int TYPE_NO_LOGIN_PUSH_USER = -10;
    public static final int TYPE_LOGIN_PUSH_USER = -11;
    public static final int TYPE_NO_LOGIN_PUSH_USER_TITLE = -12;
    public static final int TYPE_LOGIN_PUSH_USER_NO_DATA = -13;
    public static final int TYPE_LOGIN_PUSH_USER_TITLE = -14;

    /**
     * Adds the callbacks the extra holders need: a login click, a click on a pushed item, and a
     * follow click that also receives the holder, its root layout and the position.
     */
    public interface OnItemClickListener extends XbbListAdapter.OnItemClickListener {
        void onLoginClick(XbbItemInfo xbbItemInfo);

        void onRecyclerItemClick(ArticleFocusXbbInfo info);

        void onFocusClick(RecyclerView.ViewHolder holder, RelativeLayout root, XbbItemInfo xbbItemInfo, int position);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Login and no-login rows share one holder. onBindViewHolder tells them apart by view type
        // and toggles the holder's views.
        if (viewType == TYPE_NO_LOGIN || viewType == TYPE_LOGIN) {
            return new ArticleFocusNoLoginHolder(context, parent);
        }
        if (viewType == TYPE_LOGIN_PUSH_USER) {
            return new ArticleFocusLoginHolder(context, parent);
        }
        if (viewType == TYPE_NO_LOGIN_PUSH_USER) {
            return new ArticleFocusPushUserHolder(context, parent);
        }
        if (viewType == TYPE_LOGIN_PUSH_USER_NO_DATA) {
            return new ArticleFocusLoginPushUserHolder(context, parent);
        }
        // Both title types share the section holder.
        if (viewType == TYPE_NO_LOGIN_PUSH_USER_TITLE || viewType == TYPE_LOGIN_PUSH_USER_TITLE) {
            return new ArticleFocusNoLoginSectionHolder(context, parent);
        }
        // Any other type, including the parent's own types, is created by the parent.
        return super.onCreateViewHolder(inflater, parent, viewType);

    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // The type is read from the position because the shared holders need the exact type to
        // pick their view state.
        int viewType = getItemViewType(position);
        if (holder instanceof ArticleFocusLoginHolder) {
            ((ArticleFocusLoginHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof ArticleFocusPushUserHolder) {
            ((ArticleFocusPushUserHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof ArticleFocusLoginPushUserHolder) {
            ((ArticleFocusLoginPushUserHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof ArticleFocusNoLoginHolder) {
            // Both branches hide the focus-people view. The login view is shown only for the
            // no-login type.
            if (viewType == TYPE_LOGIN) {
                ((ArticleFocusNoLoginHolder) holder).mTvLogin.setVisibility(View.GONE);
                ((ArticleFocusNoLoginHolder) holder).mTvFocusPeople.setVisibility(View.GONE);
            } else if (viewType == TYPE_NO_LOGIN) {
                ((ArticleFocusNoLoginHolder) holder).mTvLogin.setVisibility(View.VISIBLE);
                ((ArticleFocusNoLoginHolder) holder).mTvFocusPeople.setVisibility(View.GONE);
            }
            ((ArticleFocusNoLoginHolder) holder).setListener((OnItemClickListener) getItemClickListener());
        } else if (holder instanceof ArticleFocusNoLoginSectionHolder) {
            // Both title types show the same section icon and the same no-data section text.
            if (viewType == TYPE_NO_LOGIN_PUSH_USER_TITLE) {
                ((ArticleFocusNoLoginSectionHolder) holder).mIv.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_article_focus_section, R.drawable.ic_article_focus_section));
                ((ArticleFocusNoLoginSectionHolder) holder).mTvSection.setText(R.string.text_article_focus_no_data_section);
            } else if (viewType == TYPE_LOGIN_PUSH_USER_TITLE) {
                ArticleFocusNoLoginSectionHolder sectionHolder = (ArticleFocusNoLoginSectionHolder) holder;
                sectionHolder.mIv.setImageResource(ThemeUtil.getResourcesId(context, R.attr.ic_article_focus_section, R.drawable.ic_article_focus_section));
                sectionHolder.mTvSection.setText(R.string.text_article_focus_no_data_section);
            }
        }
        // Runs for every holder after the setup above, so the listener and visibility changes are
        // already applied when the parent binds.
        super.onBindViewHolder(context, holder, position);
    }

}
