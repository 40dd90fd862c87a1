/*
 * Renders a set of article labels as a four-column grid inside a recycler item. The outer holder
 * inflates a layout holding an endless recycler view and gives it a grid layout manager. On each
 * bind it filters the incoming articles into at most eight cells, builds a fresh SimpleGridAdapter
 * for them and passes on any click listener that was set beforehand. The adapter creates one
 * ArticleSimpleGridHolder per cell and binds it with its position, which that holder uses to pad
 * the top row above and the second row below.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Article;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleComboLabelHolder extends RecyclerView.ViewHolder{

    /**
     * In dp; converted with dp2px where the margins are set.
     */
    protected static final int PADDING_TOP_OR_BOTTOM = 6;
    protected static final int MARGIN_DEFAULT = 0;

    /**
     * Sets the number of columns in the grid layout manager and the row width used by the cell
     * holder's margin logic, so changing it moves the row boundary in both places.
     */
    protected static final int SPAN_COUNT = 4;


    public class ArticleSimpleGridHolder extends RecyclerView.ViewHolder implements
    		RecyclerHolderBinder<Article> {


        
        @BindView(com.dorrorel.activity.R.id.item_container)
        RelativeLayout itemContainer;
        
        @BindView(com.dorrorel.activity.R.id.item_content)
        TextView itemContent;


        public ArticleSimpleGridHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_original_create_item, parent, false));
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public void onBindView(Context context, Article data) {
            if (data != null){
                itemContent.setText(data.getLabelName());
                itemContent.setTextColor(
                        ThemeUtil.getColor(context, com.dorrorel.activity.R.attr.color_text_primary, com.dorrorel.activity.R.color.color_text_primary));
                itemContent.setBackgroundResource(
                        ThemeUtil.getResourcesId(context, com.dorrorel.activity.R.attr.color_text_origin_create_label_bg, com.dorrorel.activity.R.drawable.ic_text_origin_create_label_bg));
                itemContainer.setBackgroundResource(ThemeUtil.getResourcesId(context,
                        com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
            }
        }

        /**
         * Applies the normal bind, then row-based margins: positions 0 to 3 get a 6dp top margin
         * and positions 4 to 7 a 6dp bottom margin. For example, position 5 gets top 0 and bottom
         * 6dp. Positions from 8 on keep whatever margins they already had.
         */
        public void onBindView(Context context, Article data, int position) {
            onBindView(context, data);
            if(data != null) {
                RelativeLayout.LayoutParams textParams =
                        (RelativeLayout.LayoutParams)itemContent.getLayoutParams();
                if(position < SPAN_COUNT) {
                    textParams.topMargin = DimenExtensionKt.dp2px(PADDING_TOP_OR_BOTTOM);
                    textParams.bottomMargin = MARGIN_DEFAULT;
                }else if(position >= SPAN_COUNT && position < 2 * SPAN_COUNT){
                    textParams.topMargin = MARGIN_DEFAULT;
                    textParams.bottomMargin = DimenExtensionKt.dp2px(PADDING_TOP_OR_BOTTOM);
                }
                itemContent.setLayoutParams(textParams);
            }
        }
    }

    public class SimpleGridAdapter extends SmartRecyclerAdapter<Article, RecyclerView.ViewHolder>{


        private Context context;
        private List<Article> items = new ArrayList<>();

        public SimpleGridAdapter(Context context, List<Article> items) {
            this.context = context;
            this.items = items;
        }

		@Override
		protected RecyclerView.ViewHolder onCreateViewHolder(
				LayoutInflater inflater, ViewGroup parent, int viewType) {
			// Inflater and view type are ignored; every cell uses the same holder and the context
			// given to the adapter's constructor.
			return new ArticleSimpleGridHolder(context, parent);
		}

		@Override
		protected void onBindViewHolder(Context context,
				RecyclerView.ViewHolder holder, int position) {
			// Only grid holders are bound, and they receive the position so the row margins can be
			// chosen.
			if (holder != null && holder instanceof ArticleSimpleGridHolder){
				((ArticleSimpleGridHolder) holder).onBindView(context, getItem(position), position);
			}
		}

		@Override
		public Article getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}
    }



    @BindView(R.id.rv)
    EndlessRecyclerView mRv;

    private SimpleGridAdapter adapter;
    
    public OnItemClickListener<Article> onItemClickListener;

    public ArticleComboLabelHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_article_original_create_label, parent, false));
        ButterKnife.bind(this, this.itemView);
        mRv.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
    }

    @SuppressLint("WrongConstant")
    public void onBindView(Context context, List<Article> data) {
        // A null or empty list returns before any adapter is built, leaving the previous one, if
        // any, in place.
        if (data == null || data.isEmpty()){
            return;
        }
        // Capacity 8 matches the limit below: up to seven type-1 articles plus one label cell.
        List<Article> tempList = new ArrayList<>(8);
        Article label = null;
        int count = data.size();
        for (int i = 0; i < count; i++) {
        	Article item = data.get(i);
        	if (item == null){
        		continue;
        	}
			// Null entries are skipped. Type-1 articles are kept in input order until seven are
			// held, and later ones are dropped; for example, ten type-1 and two other articles
			// yield seven cells plus one label.
			if (item.getType() == 1){
				if (tempList.size() < 7){
					tempList.add(item);
				}
			}else {
				// Only the first non-type-1 article counts. It supplies the type and label id for
				// one synthetic article whose name is the fixed label string, not its own.
				if (label == null){
					label = new Article(item.getType(), item.getLabelId(), 
							context.getResources().getString(com.dorrorel.activity.R.string.text_label));
				}
			}
		}
        
        // Appended last, so the label cell is always the final grid cell.
        if (label != null){
        	tempList.add(label);
        }
        adapter = new SimpleGridAdapter(context, tempList);
        mRv.setAdapter(adapter);
        
        // The listener is read only here, so setOnItemClickListener must be called before
        // onBindView to reach this adapter.
        if (getOnItemClickListener() != null){
        	adapter.setOnItemClick(getOnItemClickListener());
        }
        
        mRv.setBackgroundResource(ThemeUtil.getResourcesId(context,
                com.dorrorel.activity.R.attr.color_background_normal, com.dorrorel.activity.R.color.color_background_normal));
    }
    
    public OnItemClickListener<Article> getOnItemClickListener() {
		return onItemClickListener;
	}
    public void setOnItemClickListener(OnItemClickListener<Article> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
