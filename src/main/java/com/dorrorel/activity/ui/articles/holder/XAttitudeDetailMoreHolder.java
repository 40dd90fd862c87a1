/*
 * Shows a fixed footer row in the detail list. A tap asks the helper to open the full comment
 * list, but only when the helper is an ArticleXAttitudeDetailInteractor.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.articles.interactor.ArticleXAttitudeDetailInteractor;
import com.dorrorel.activity.util.AppUtil;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.internal.RecyclerHolderBinder;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class XAttitudeDetailMoreHolder extends RecyclerView.ViewHolder implements RecyclerHolderBinder<Object> {

    private ContextHelper helper;

    /**
     * Only inflates the layout. No views are bound, because the whole row is the tap target.
     */
    public XAttitudeDetailMoreHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_attitude_detail_more_view, parent, false));
    }

    public void setHelper(ContextHelper helper) {
        this.helper = helper;
    }

    /**
     * The bound object is ignored. AppUtil.clicks is called on every bind, and helper is read when
     * tapped, so setHelper can come after binding.
     */
    @Override
    public void onBindView(@NonNull Context context, @NonNull Object object) {
        AppUtil.clicks(itemView, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (helper instanceof ArticleXAttitudeDetailInteractor)
                    ((ArticleXAttitudeDetailInteractor) helper).toCommentList();
            }
        });
    }
}
