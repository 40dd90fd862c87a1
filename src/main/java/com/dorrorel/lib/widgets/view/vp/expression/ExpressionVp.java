/*
 * Shows a paged keyboard of expression icons that inserts bracketed tags into a text field. The
 * pager adapter builds one RecyclerView per page on demand and caches it in pages by position. On
 * every instantiate, setupPage gives that page a fresh ExpressionAdapter with up to 21 tags and
 * their icons, laid out seven per row. A click finds its target through getCurrentFocus, which
 * prefers the EditText passed to setCurrentFocus. It then deletes through Expressions.backspace or
 * inserts through Expressions.addExpression, subject to an ExpressionEditText's length limit.
 */
package com.dorrorel.lib.widgets.view.vp.expression;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrorel.basic.ext.DimenExtensionKt;
import com.dorrorel.comp.theme.ThemeUtil;
import com.dorrorel.lib.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionVp extends ViewPager {
    /**
     * Page views indexed by pager position; they are kept after destroyItem, so a page that is
     * shown again is reused rather than rebuilt.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * Explicit insertion target; while null, clicks go to whichever view holds focus.
     */
    private EditText editText;

    public ExpressionVp(Context context) {
        super(context);
        init(context, null);
    }

    public ExpressionVp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * An EditText set explicitly wins over the Activity's focused view. Any other context, such as
     * a dialog's or a themed wrapper, uses the focused view of this view's own window.
     */
    public View getCurrentFocus() {
        if (editText != null) return editText;
        Context context = getContext();
        if (context instanceof Activity)
            return ((Activity) context).getCurrentFocus();
        return getRootView().findFocus();
    }

    public void setCurrentFocus(EditText editText) {
        this.editText = editText;
    }

    private void init(Context context, AttributeSet attrs) {
        setAdapter(new ExpressionPagerAdapter());
    }

    class ExpressionPagerAdapter extends PagerAdapter {

        private ExpressionPagerAdapter() {}

        @Override
        public int getCount() {
            // The first 16 icons are left out of the count and the rest are split into 21-icon
            // pages, rounding up: with 100 icons, extra is 84 and the count is 4; with 101, extra
            // is 85, 85 / 21 is 4 with remainder 1, so the count is 5.
            int extra = Expressions.EXPRESSION_ICONS.length - 16;
            int page = extra / 21;
            return page + ((extra % 21 == 0) ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are cached by position and reused. Every lower position is filled first, so
            // the cache index always matches the page position.
            while (pages.size() < position + 1) {
                RecyclerView recyclerView = createPageRecyclerView();
                pages.add(recyclerView);
            }
            View view = pages.get(position);
            container.addView(view);
            // Runs on every instantiate, so a cached page gets a new adapter each time it is
            // shown.
            setupPage(position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cache entry stays for the next instantiateItem at this
            // position.
            container.removeView(pages.get(position));
        }
    }

    private RecyclerView createPageRecyclerView() {
        int padding = DimenExtensionKt.dp2px(20);
        RecyclerView recyclerView = new RecyclerView(getContext());
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        recyclerView.setLayoutParams(params);
        // Padding goes on the sides only; vertical spacing comes from the item margins set in
        // onBindViewHolder.
        recyclerView.setPadding(padding, 0, padding, 0);
        // Seven columns, so three rows hold the 21 items of a full page.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        return recyclerView;
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        IconViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always creates a bare ImageView as the
            // item view.
            icon = (ImageView) itemView;
        }
    }

    class ExpressionAdapter extends RecyclerView.Adapter<IconViewHolder> {

        /**
         * Tag text and icon ids are paired by index; setupPage allocates 21 tag slots, but only
         * iconResIds.length items are shown, so unfilled slots are never bound.
         */
        private final String[] expressions;
        private final int[] iconResIds;

        public ExpressionAdapter(String[] expressions, int[] iconResIds) {
            this.expressions = expressions;
            this.iconResIds = iconResIds;

        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView itemView = new ImageView(getContext());
            // Each cell is a 40dp square with 5dp inner padding and a ripple background.
            int altitude = DimenExtensionKt.dp2px(40);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(altitude, altitude));
            int padding = DimenExtensionKt.dp2px(5);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setBackgroundResource(R.drawable.ripple_image_selector);
            return new IconViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final IconViewHolder holder, int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.icon.getLayoutParams();
            // The row index is position / 7: row 0 gets a 23dp top margin, row 2 gets 14dp top and
            // 17dp bottom, and other rows get 14dp top. Position 15, for example, is in row 2.
            // Every branch sets both margins because holders are recycled between rows.
            if (position / 7 == 0) {
                params.topMargin = DimenExtensionKt.dp2px(23);
                params.bottomMargin = 0;
            } else if (position / 7 == 2) {
                params.topMargin = DimenExtensionKt.dp2px(14);
                params.bottomMargin = DimenExtensionKt.dp2px(17);
            } else {
                params.topMargin = DimenExtensionKt.dp2px(14);
                params.bottomMargin = 0;
            }
            holder.icon.setLayoutParams(params);
            int iconRes = iconResIds[position];
            // The delete entry is marked by a theme attribute id rather than a drawable id; it is
            // resolved to the theme's drawable, falling back to ic_delete_expression_normal.
            final boolean deleteIcon = iconRes == R.attr.ic_delete_expression;
            if (deleteIcon) {
                iconRes = ThemeUtil.getResourcesId(getContext(), iconRes, R.drawable.ic_delete_expression_normal);
            }
            holder.icon.setImageResource(iconRes);
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteIcon) {
                        // Focus is looked up at click time, not at bind time, so the field focused
                        // when the icon is tapped receives the edit.
                        View currentFocus = getCurrentFocus();
                        if (currentFocus instanceof EditText)
                            Expressions.backspace(((EditText) currentFocus));
                    } else {
                        View currentFocus = getCurrentFocus();
                        if (currentFocus instanceof EditText) {
                            if (currentFocus instanceof ExpressionEditText) {
                                int maxLength = ((ExpressionEditText) currentFocus).getMaxLength();
                                // -1 means no limit. Otherwise an insertion that would push the
                                // text past maxLength is dropped whole: with a limit of 10 and 6
                                // characters present, a 4-character tag fits (10); with 7 present
                                // it is refused (11).
                                if (maxLength != -1) {
                                    int length = ((EditText) currentFocus).getText().toString().length();
                                    int end;
                                    if (length + (end = expressions[holder.getAdapterPosition()].length()) > maxLength) {
                                        return;
                                    }
                                }
                            }
                            // getAdapterPosition is read at click time, so a recycled holder uses
                            // the item it currently shows.
                            Expressions.addExpression(getContext(),
                                    ((EditText) currentFocus),
                                    expressions[holder.getAdapterPosition()],
                                    iconResIds[holder.getAdapterPosition()]);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return iconResIds.length;
        }
    }

    public void dispose() {

    }

    private void setupPage(int position) {
        RecyclerView recyclerView = (RecyclerView) pages.get(position);
        String regular = "\\[微笑\\]|\\[撇嘴\\]|\\[色\\]|\\[得意\\]|\\[大哭\\]|\\[害羞\\]|" +
                "\\[不语\\]|\\[哈欠\\]|\\[尴尬\\]|\\[愤怒\\]|\\[调皮\\]|\\[龇牙\\]|" +
                "\\[惊恐\\]|\\[偷笑\\]|\\[坏笑\\]|\\[可怜\\]|\\[委屈\\]|\\[晕\\]|" +
                "\\[左哼哼\\]|\\[右哼哼\\]|\\[嘘\\]|\\[吐\\]|\\[疑问\\]|\\[馋\\]|" +
                "\\[奋斗\\]|\\[鼓掌\\]|\\[憨笑\\]|\\[汗\\]|\\[敲\\]|\\[亲亲\\]|\\[睡\\]|" +
                "\\[再见\\]|\\[抓狂\\]|\\[咒骂\\]|\\[衰\\]|\\[示爱\\]|\\[爱心\\]|\\[心碎\\]|" +
                "\\[玫瑰\\]|\\[凋谢\\]|\\[强\\]|\\[弱\\]|\\[拥抱\\]|\\[握手\\]|\\[抱拳\\]|\\[胜利\\]|" +
                "\\[便便\\]|\\[菜刀\\]|\\[蛋糕\\]|\\[咖啡\\]|\\[西瓜\\]|\\[啤酒\\]|\\[篮球\\]|\\[足球\\]|" +
                "\\[乒乓\\]|\\[闪电\\]|\\[太阳\\]|\\[月亮\\]|\\[炸弹\\]|\\[猪头\\]|\\[笑容\\]|\\[大笑\\]|" +
                "\\[偷乐\\]|\\[鬼脸\\]|\\[色眯眯\\]|\\[拍手\\]|\\[弯弯笑\\]|\\[亲嘴\\]|\\[吐舌头\\]|\\[黑线\\]|" +
                "\\[微微笑\\]|\\[美滋滋\\]|\\[傲慢\\]|\\[流泪\\]|\\[变脸\\]|\\[怒火\\]|\\[无语\\]|\\[滴汗\\]|" +
                "\\[惊吓\\]|\\[憋屈\\]|\\[难受\\]|\\[左看\\]|\\[右看\\]|\\[不舒服\\]|\\[犯困\\]|\\[睡觉\\]|" +
                "\\[安静\\]|\\[思考\\]|\\[闭嘴\\]|\\[啊\\]|\\[耶\\]|\\[锤子\\]|\\[疑惑\\]|\\[强壮\\]|" +
                "\\[啪\\]|\\[吃\\]|\\[水果刀\\]|\\[小猪\\]|\\[粑粑君\\]|\\[赞\\]|\\[踩\\]|\\[牵手\\]|" +
                "\\[耶耶\\]|\\[合十\\]|\\[雷电\\]|\\[砰\\]|\\[国球\\]|\\[打篮球\\]|\\[踢足球\\]|\\[生日\\]|" +
                "\\[阳光\\]|\\[飞吻\\]|\\[鲜花\\]|\\[枯萎\\]|\\[桃心\\]|\\[碎裂\\]|\\[下午茶\\]|\\[夏日\\]|" +
                "\\[晚安\\]|\\[干杯\\]|\\[:你好\\]|\\[:再见\\]|\\[:加油\\]|\\[:呵呵\\]|\\[:大哭\\]|" +
                "\\[:哼哼\\]|\\[:困\\]|\\[:撩\\]|\\[:无所谓\\]|\\[:我晕\\]|\\[:毛线球\\]|\\[:生气\\]|" +
                "\\[:皱眉\\]|\\[:盯\\]|\\[:睡\\]|\\[:特别赞\\]";
        // Splitting on a literal pipe yields one escaped pattern per tag, in the order they appear
        // in the string.
        String[] expressions = regular.split("\\|");
        String[] noRegularExpressions = new String[21];
        int length = 21;
        // Each page covers 21 consecutive indices, so page 2 starts at index 42.
        int start = position * 7 * 3;
        // Caps the page at the tags remaining after start minus 16, so the last page can show
        // fewer than 21 items.
        length = Math.min(length, expressions.length - start - 16);
        for (int i = 0; i < length; i++) {
            // Removing the backslashes turns each escaped pattern such as \[x\] into the literal
            // tag [x] that gets inserted.
            noRegularExpressions[i] = expressions[i + start].replace("\\", "");
        }
        int[] res = new int[length];
        // Icons are copied from the same start index as the tags, so tag i and icon i of a page
        // share one absolute index.
        System.arraycopy(Expressions.EXPRESSION_ICONS, start, res, 0, length);
        recyclerView.setAdapter(new ExpressionAdapter(noRegularExpressions, res));
    }
}
