/*
 * Draws a horizontal price-range bar with two cursor drawables over a row of price marks, and
 * labels up to five reference prices from priceRanges beneath the bar. onMeasure lays out
 * seekbarRect and stepWidth, the pixels per mark index. onDraw turns the float cursor positions,
 * counted in mark indexes, into the pixel ends of selectedRect through computationalRegion, rounds
 * them to selected indexes and writes each selected price above its cursor. setLeftSelection and
 * setRightSelection animate the positions through two Scrollers that computeScroll reads back.
 * Before the first measure, textMarks and both cursor drawables must be set.
 */
package com.dorrorel.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dorrorel.activity.R;
import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.data.entity.CarSeriesPriceRange;

import java.util.List;

public class PriceSpanView extends View {

    private Context context;

    private int[] pressedStates = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    private int[] normalStates = {-android.R.attr.state_pressed, android.R.attr.state_enabled};

    /**
     * Mirrors the view padding, kept current by the constructor and setPadding, and read by
     * onMeasure to place the track.
     */
    private Rect paddingRect;
    private Rect leftCursorBounds;
    private Rect rightCursorBounds;
    /**
     * backgroundRect copies seekbarRect, which is the full track; selectedRect spans the two
     * cursors, and its horizontal ends are rewritten on every draw.
     */
    private RectF backgroundRect;
    private RectF seekbarRect;
    private RectF selectedRect;

    private Paint paint;

    /**
     * textWidths caches each mark's width as measured at textMarkSize; textMarkRects is filled
     * lazily on the first draw and is cleared only when setTextMarks allocates a new array.
     */
    private float[] textWidths;
    private Rect[] textMarkRects;

    private Drawable leftCursorDrawable;
    private Drawable rightCursorDrawable;
    private int spaceBetween;//mark - seekbar

    private int textMarkColorNormal;
    private int textMarkColorSelected;

    private int seekbarColorNormal;
    private int seekbarColorSelected;

    private int valueTextColor;
    private int markColor;
    private int messageBackgroundColor;

    private int textMarkSize;
    private int seekbarHeight;
    private int showTextSize;
    private int showTextMargin;
    private int showTextRoundSize;

    private int cursorShowSize;

    /**
     * Mark values, parsed as numbers by parsePrice, so non-numeric text turns into -1.
     */
    private CharSequence[] textMarks;

    /**
     * Reference price points; labels and segment scaling need at least four entries, matched to
     * marks by string equality in onDraw and numerically in computationalRegion.
     */
    private List<CarSeriesPriceRange> priceRanges;

    /**
     * Cursor positions in mark-index units (0 to length-1), fractional while a scroller runs; the
     * selected indexes are the rounded positions.
     */
    private float leftCursorPosition = 0.0F;
    private float rightCursorPosition = 1.0F;
    private int leftSelectedIndex = 0;
    private int rightSelectedIndex = 1;

    private float seekbarWidth;
    private float stepWidth;
    private boolean sameValue;
    private float scale;
    private int lastMarkX;
    private int endX;

    private int initialLeftIndex = -1;
    private int initialRightIndex = -1;
    private int lastLeftIndex = -1;
    private int lastRightIndex = -1;
    private int lastSelectedIndex = -1;

    private Scroller leftScroller;
    private Scroller rightScroller;
    /**
     * Scroller duration in milliseconds, taken from attribute 0 with 80 as the default.
     */
    private int scrollDuration;
    private OnCursorChangeListener cursorChangeListener;

    public PriceSpanView(Context context) {
        this(context, null, 0);
    }

    public PriceSpanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceSpanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Attributes are read first because the arrays below are sized from the textMarks they
        // supply; without a marks attribute, the arrays stay null until setTextMarks.
        readAttributes(context, attrs);

        if (paddingRect == null) {
            paddingRect = new Rect();
        }
        paddingRect.left = getPaddingLeft();
        paddingRect.top = getPaddingTop();
        paddingRect.right = getPaddingRight();
        paddingRect.bottom = getPaddingBottom();

        leftCursorBounds = new Rect();
        rightCursorBounds = new Rect();

        backgroundRect = new RectF();
        seekbarRect = new RectF();
        selectedRect = new RectF();

        if (textMarks != null) {
            textWidths = new float[textMarks.length];
            textMarkRects = new Rect[textMarks.length];
        }

        leftScroller = new Scroller(context, new DecelerateInterpolator());
        rightScroller = new Scroller(context, new DecelerateInterpolator());

        // The paint must exist before measureTextWidths, which measures with it.
        initPaint();
        measureTextWidths();

        // Without this, View would skip onDraw for this view.
        setWillNotDraw(false);
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Only stores the list; it takes effect on the next draw.
     */
    public void setData(List<CarSeriesPriceRange> priceRanges) {
        this.priceRanges = priceRanges;
    }

    /**
     * When true, the range collapses to a single left cursor over a fixed 9-pixel selected span.
     */
    public void setSameValue(boolean same) {
        sameValue = same;
    }

    /**
     * The numbers are indexes into the DoubleSeekView styleable, each with a resource fallback;
     * with null attrs, the drawables stay null and the sizes stay zero.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DoubleSeekView);

        scrollDuration = array.getInteger(0, 80);

        leftCursorDrawable = array.getDrawable(5);
        rightCursorDrawable = array.getDrawable(7);

        textMarkColorNormal = array.getColor(20,
                getResources().getColor(R.color.color_maintaince_blue_normal));
        textMarkColorSelected = array.getColor(21,
                getResources().getColor(R.color.color_maintaince_blue_normal));
        valueTextColor = array.getColor(17,
                getResources().getColor(R.color.color_text_white));
        markColor = array.getColor(8,
                getResources().getColor(R.color.color_maintaince_blue_normal));
        seekbarColorNormal = array.getColor(10,
                getResources().getColor(R.color.bg_color_double_seek_background));
        seekbarColorSelected = array.getColor(11,
                getResources().getColor(R.color.color_maintaince_blue_normal));
        messageBackgroundColor = array.getColor(1,
                getResources().getColor(R.color.bg_color_double_seek_show_message));

        seekbarHeight = (int) array.getDimension(12,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_bar_height));
        textMarkSize = (int) array.getDimension(22,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_tv_size));
        showTextSize = (int) array.getDimension(22,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_show_text_size));
        cursorShowSize = (int) array.getDimension(3,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_cursor_show_size));
        showTextMargin = (int) array.getDimension(2,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_show_text_margin));
        spaceBetween = (int) array.getDimension(19,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_between_margin));

        textMarks = array.getTextArray(6);

        // Spreads the cursors over the whole mark range, for example 6 marks gives left 0 and
        // right 5.
        if (textMarks != null && textMarks.length > 0) {
            leftCursorPosition = 0;
            rightCursorPosition = textMarks.length - 1;
            rightSelectedIndex = (int) rightCursorPosition;
        }

        lineHeight = (int) array.getDimension(14,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_bar_line_height));

        showTextRoundSize = (int) array.getDimension(18,
                getResources().getDimensionPixelSize(R.dimen.car_condition_doubleseek_show_text_round_size));

        array.recycle();
    }

    /**
     * One paint is shared by every draw step, so each step sets the color and text size it needs.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textMarkSize);
    }

    /**
     * textWidths must already be allocated to the length of textMarks.
     */
    private void measureTextWidths() {
        if (textMarks != null && textMarks.length > 0) {
            int length = textMarks.length;
            for (int i = 0; i < length; i++) {
                textWidths[i] = paint.measureText(textMarks[i].toString());
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The null check covers calls that arrive before the constructor body creates paddingRect.
        if (paddingRect == null) {
            paddingRect = new Rect();
        }
        paddingRect.left = left;
        paddingRect.top = top;
        paddingRect.right = right;
        paddingRect.bottom = bottom;
    }

    private int lineHeight;//时间线高度

    /**
     * Forces an exact height of at least padding plus the taller of bar and cursor, plus spacing
     * and text size; the width is taken as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int cursorHeight = Math.max(leftCursorDrawable.getIntrinsicHeight(), rightCursorDrawable.getIntrinsicHeight());
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(
                        Math.max(heightSize, Math.max(seekbarHeight, cursorHeight) + spaceBetween +
                                textMarkSize + paddingRect.top + paddingRect.bottom),
                        MeasureSpec.EXACTLY);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The track is inset by half a cursor width on each side, so a cursor at either end stays
        // inside the view. With width 1000, padding 20 and 40-pixel cursors, the track runs from
        // 40 to 960.
        seekbarRect.left = paddingRect.left + leftCursorDrawable.getIntrinsicWidth() / 2;
        seekbarRect.right = widthSize - paddingRect.right - rightCursorDrawable.getIntrinsicWidth() / 2;
        // The space above the bar holds the cursor with its value text, so the bar starts below
        // text size, spacing, the round size and the cursor height.
        seekbarRect.top = paddingRect.top + textMarkSize + spaceBetween + showTextRoundSize +
                leftCursorDrawable.getIntrinsicHeight();
        seekbarRect.bottom = seekbarRect.top + seekbarHeight;

        selectedRect.top = seekbarRect.top;
        selectedRect.bottom = seekbarRect.bottom;

        backgroundRect.left = seekbarRect.left;
        backgroundRect.right = seekbarRect.right;
        backgroundRect.top = seekbarRect.top;
        backgroundRect.bottom = seekbarRect.bottom;

        // With a single mark, stepWidth keeps its previous value so there is no division by zero;
        // continuing the example, 5 marks give 920 / 4 = 230 pixels per step.
        if (textMarks.length - 1 != 0) {
            seekbarWidth = seekbarRect.right - seekbarRect.left;
            stepWidth = seekbarWidth / (textMarks.length - 1);
        }

        endX = (int) (seekbarRect.right + rightCursorDrawable.getIntrinsicWidth() / 2);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Draws in this order: reference labels, then selectedRect geometry, the track, the rounded
     * indexes, the left cursor with its value, and the right cursor unless sameValue.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String priceStr;

        int length = textMarks.length;
        paint.setTextSize(textMarkSize);

        for (int i = 0; i < length; i++) {
            paint.setColor(textMarkColorNormal);
            float textWidth;
            float startX;
            float startY;

            priceStr = textMarks[i].toString();
            textWidth = textWidths[i];
            // Centers mark i's text on its evenly spaced x position; marks that match no reference
            // price draw no text here.
            startX = seekbarRect.left + stepWidth * i - textWidth / 2;
            // The first and fifth labels sit at the even position, while the middle three are
            // stretched by scale; for example scale 1.5, stepWidth 100 and i 2 place a label 300
            // pixels in instead of 200.
            if (priceRanges != null && priceRanges.size() >= 4) {
                scale = getScale();
                if (priceStr.equals(priceRanges.get(0).getPrice())) {
                    drawPriceLabel(canvas, 30, priceStr, textWidth, startX, "很省");
                }
                if (priceStr.equals(priceRanges.get(1).getPrice())) {
                    drawPriceLabel(canvas, 30, priceStr, textWidth, seekbarRect.left + i * stepWidth * scale - textWidth / 2, "略低");
                }
                if (priceStr.equals(priceRanges.get(2).getPrice())) {
                    drawPriceLabel(canvas, 30, priceStr, textWidth, seekbarRect.left + i * stepWidth * scale - textWidth / 2, "适中");
                }
                if (priceStr.equals(priceRanges.get(3).getPrice())) {
                    drawPriceLabel(canvas, 30, priceStr, textWidth, seekbarRect.left + i * stepWidth * scale - textWidth / 2, "偏高");
                }
                if (priceRanges.size() > 4 && priceStr.equals(priceRanges.get(4).getPrice())) {
                    drawPriceLabel(canvas, 30, priceStr, textWidth, startX, "很贵");
                }
            }
            // Cached bounds cover the text, the spacing and the bar height under each mark.
            if (textMarkRects[i] == null) {
                Rect bounds = new Rect();
                bounds.top = paddingRect.top;
                bounds.bottom = bounds.top + textMarkSize + spaceBetween + seekbarHeight;
                bounds.left = (int) startX;
                bounds.right = (int) (bounds.left + textWidth);
                textMarkRects[i] = bounds;
            }

            lastMarkX = (int) startX;
        }

        // Both branches compute the span; sameValue then shrinks it to 9 pixels from its left end.
        if (sameValue) {
            computationalRegion(leftCursorPosition, rightCursorPosition);
            selectedRect.right = selectedRect.left + 9;
        } else {
            computationalRegion(leftCursorPosition, rightCursorPosition);
        }

        paint.setColor(markColor);
        canvas.drawRect(backgroundRect, paint);
        // With the cursors at both ends, the whole bar takes the selected color; otherwise the
        // normal track is drawn first, with the selected span painted over it.
        if (leftCursorPosition == 0 && rightCursorPosition == length - 1) {
            paint.setColor(seekbarColorSelected);
            canvas.drawRect(seekbarRect, paint);
        } else {
            paint.setColor(seekbarColorNormal);
            canvas.drawRect(seekbarRect, paint);
            paint.setColor(seekbarColorSelected);
            canvas.drawRect(selectedRect, paint);
        }

        // Must run before textMarks[leftSelectedIndex] is read below.
        updateSelectedIndexes();

        int leftWidth = leftCursorDrawable.getIntrinsicWidth();
        int leftHeight = leftCursorDrawable.getIntrinsicHeight();

        int leftLeft;
        // With one cursor, it is centered on the span's left edge; with two, the left cursor ends
        // at that edge and the right one starts at selectedRect.right, so both sit outside the
        // span.
        if (sameValue) {
            leftLeft = (int) (selectedRect.left - (float) leftWidth / 2);
        } else {
            leftLeft = (int) (selectedRect.left - leftWidth);
        }
        int leftTop = (int) (selectedRect.top - getResources()
                .getDimensionPixelSize(R.dimen.car_condition_doubleseek_cursor_margin_bottom) -
                leftHeight);
        leftCursorBounds.left = leftLeft;
        leftCursorBounds.top = leftTop;
        leftCursorBounds.right = leftLeft + leftWidth;
        leftCursorBounds.bottom = leftTop + leftHeight;
        leftCursorDrawable.setBounds(leftCursorBounds);
        leftCursorDrawable.draw(canvas);

        paint.setColor(valueTextColor);
        paint.setTextSize(showTextSize);
        String leftShowText = textMarks[leftSelectedIndex].toString();
        // Shown in units of 10000 and in whole form when exact, for example "150000" becomes "15万"
        // and "125000" becomes "12.5万".
        double leftPrice = parsePrice(leftShowText);
        double leftInWan = leftPrice / 10000.0d;
        if (leftInWan - Math.round(leftInWan) == 0) {
            leftShowText = String.valueOf(Double.valueOf(leftInWan).intValue()) + "万";
        } else {
            leftShowText = String.valueOf(leftInWan) + "万";
        }
        Rect rect = new Rect();
        paint.getTextBounds(leftShowText, 0, leftShowText.length(), rect);
        // Centers the text horizontally in the cursor and puts its baseline at mid-height, lifted
        // 5 pixels.
        canvas.drawText(leftShowText, leftCursorBounds.left + (leftWidth / 2 - rect.width() / 2),//景象光标文本左侧距离 移动光标的间隔
                leftCursorBounds.top + leftHeight / 2 + rect.height() / 2 - 5, paint);

        if (!sameValue) {
            int rightWidth = rightCursorDrawable.getIntrinsicWidth();
            int rightHeight = rightCursorDrawable.getIntrinsicHeight();

            int rightLeft = (int) (selectedRect.right);
            int rightTop = (int) (selectedRect.top - getResources()
                    .getDimensionPixelSize(R.dimen.car_condition_doubleseek_cursor_margin_bottom) -
                    rightHeight);
            rightCursorBounds.left = rightLeft;
            rightCursorBounds.top = rightTop;
            rightCursorBounds.right = rightLeft + rightWidth;
            rightCursorBounds.bottom = rightTop + rightHeight;
            rightCursorDrawable.setBounds(rightCursorBounds);
            rightCursorDrawable.draw(canvas);

            paint.setColor(valueTextColor);
            paint.setTextSize(showTextSize);
            paint.setColor(valueTextColor);
            paint.setTextSize(showTextSize);
            String rightShowText = textMarks[rightSelectedIndex].toString();
            double rightPrice = parsePrice(rightShowText);
            double rightInWan = rightPrice / 10000d;
            if (rightInWan - Math.round(rightInWan) == 0) {
                rightShowText = String.valueOf(Double.valueOf(rightInWan).intValue()) + "万";
            } else {
                rightShowText = String.valueOf(rightInWan) + "万";
            }

            Rect rect2 = new Rect();
            paint.getTextBounds(rightShowText, 0, rightShowText.length(), rect2);
            canvas.drawText(rightShowText, rightCursorBounds.left + (rightWidth / 2 - rect2.width() / 2),//景象光标文本左侧距离 移动光标的间隔
                    rightCursorBounds.top + rightHeight / 2 + rect2.height() / 2 - 5, paint);
        }

    }

    /**
     * Ratio of a quarter of the first-to-last price span to the first interval, parsed as
     * integers. For example, prices 100000, 150000, 200000, 300000, 500000 give 100000 / 50000 =
     * 2. Without four entries, it returns 1.
     */
    public float getScale() {
        if (priceRanges != null && priceRanges.size() >= 4) {
            float start, end;
            start = parsePriceInt(priceRanges.get(0).getPrice());
            end = parsePriceInt(priceRanges.get(priceRanges.size() - 1).getPrice());
            float totalScale = (end - start) / 4;
            float cursorScale = parsePriceInt(priceRanges.get(0 + 1).getPrice()) - parsePriceInt(priceRanges.get(0).getPrice());
            return totalScale / cursorScale;
        }
        return 1;
    }

    /**
     * Total span divided by four times interval index, where interval index runs from entry
     * index-1 to entry index. The same prices give 2, 2, 1 and 0.5 for indexes 1 to 4. With marks
     * evenly spaced in price, each interval then fills a quarter of the bar. Other indexes, and
     * non-positive intervals, return the scale field last set in onDraw.
     */
    public float getScale(int index) {
        if (priceRanges != null && priceRanges.size() >= 4) {
            float start, end, totalScale, cursorScale;
            start = parsePriceInt(priceRanges.get(0).getPrice());
            end = parsePriceInt(priceRanges.get(priceRanges.size() - 1).getPrice());
            totalScale = (end - start);
            if (index == 1) {
                cursorScale = parsePriceInt(priceRanges.get(0 + 1).getPrice()) - parsePriceInt(priceRanges.get(0).getPrice());
            } else if (index == 2) {
                cursorScale = parsePriceInt(priceRanges.get(1 + 1).getPrice()) - parsePriceInt(priceRanges.get(1).getPrice());
            } else if (index == 3) {
                cursorScale = parsePriceInt(priceRanges.get(2 + 1).getPrice()) - parsePriceInt(priceRanges.get(2).getPrice());
            } else if (index == 4) {
                cursorScale = parsePriceInt(priceRanges.get(3 + 1).getPrice()) - parsePriceInt(priceRanges.get(3).getPrice());
            } else {
                cursorScale = 0;
            }
            if (cursorScale > 0) return totalScale / (4 * cursorScale);
        }
        return scale;
    }

    /**
     * Returns the list index of the first reference price at or above the mark's value, skipping
     * null or empty entries. With the prices above, mark 180000 gives 2 and 100000 gives 0.
     * Invalid input or no match gives 1.
     */
    public int computationalRegion(int index) {
        int region = 1;
        if (priceRanges != null && priceRanges.size() >= 4 && textMarks != null && textMarks.length > 0 && index >= 0 && index <= textMarks.length - 1) {
            String prcieStr = textMarks[index].toString();
            double price = parsePrice(prcieStr);
            for (int i = 0; i < priceRanges.size(); i++) {
                CarSeriesPriceRange carSeriesPriceRange = priceRanges.get(i);
                if (carSeriesPriceRange == null || TextExtensionKt.isEmpty(carSeriesPriceRange.getPrice())) continue;
                double priceRang = parsePrice(carSeriesPriceRange.getPrice());
                if (price <= priceRang
                        ) {
                    //返回数组中所在位置
                    region = i;
                    break;
                }
            }
        }
        return region;
    }

    /**
     * Finds the mark index whose numeric value equals reference price region, or 0 when none
     * matches or region is outside 1 to size-1.
     */
    public int getTextArrayRegion(int region) {
        int prieArrayRegion = 0;
        if (priceRanges != null && priceRanges.size() >= 4 && region > 0 && region < priceRanges.size()) {
            CarSeriesPriceRange carSeriesPriceRange = priceRanges.get(region);
            if (carSeriesPriceRange != null && !TextExtensionKt.isEmpty(carSeriesPriceRange.getPrice())
                    && textMarks != null && textMarks.length > 0) {
                for (int i = 0; i < textMarks.length; i++) {
                    if (parsePrice(textMarks[i].toString()) == parsePrice(carSeriesPriceRange.getPrice())) {
                        prieArrayRegion = i;
                        break;
                    }
                }
            }
        }
        return prieArrayRegion;
    }

    /**
     * Counts the mark steps between the previous reference price and this one, while region 1 and
     * other values count from mark 0. With marks every 50000 from 100000 to 500000, the counts for
     * regions 1 to 4 are 1, 1, 2 and 4.
     */
    public int computationalTextArrayRegionCount(int regionIndex) {
        int regionCount = 0;
        if (regionIndex == 4) {
            regionCount = getTextArrayRegion(4) - getTextArrayRegion(3);
        } else if (regionIndex == 3) {
            regionCount = getTextArrayRegion(3) - getTextArrayRegion(2);
        } else if (regionIndex == 2) {
            regionCount = getTextArrayRegion(2) - getTextArrayRegion(1);
        } else {
            regionCount = getTextArrayRegion(1);
        }
        return regionCount;
    }


    /**
     * Each end adds the full scaled segments before its region to a partial segment of stepWidth
     * times the region's scale times its offset past the previous reference mark. For example,
     * left position 6 (400000) is in region 4: 2+2+2 steps plus 0.5 × 2 = 7 of 8 steps. Regions
     * are found from rounded positions, while the offsets use the exact ones.
     */
    public void computationalRegion(float floatLeftIndex, float floatRightIndex) {
        int leftIndex = computationalRegion(Math.round(floatLeftIndex));
        int rightIndex = computationalRegion(Math.round(floatRightIndex));
        if (leftIndex == 4) {
            float leftStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float leftStep2 = stepWidth * getScale(2) * computationalTextArrayRegionCount(2);
            float leftStep3 = stepWidth * getScale(3) * computationalTextArrayRegionCount(3);
            // In the left branches, an offset into the region that is not positive counts as one
            // step.
            float leftStep4 = stepWidth * getScale(leftIndex) * (leftCursorPosition - getTextArrayRegion(3) > 0 ? (leftCursorPosition - getTextArrayRegion(3)) : 1);
            selectedRect.left = seekbarRect.left + (leftStep1 + leftStep2 + leftStep3 + leftStep4);
        } else if (leftIndex == 3) {
            float leftStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float leftStep2 = stepWidth * getScale(2) * computationalTextArrayRegionCount(2);
            float leftStep3 = stepWidth * getScale(leftIndex) * (leftCursorPosition - getTextArrayRegion(2) > 0 ? (leftCursorPosition - getTextArrayRegion(2)) : 1);
            selectedRect.left = seekbarRect.left + (leftStep1 + leftStep2 + leftStep3);
        } else if (leftIndex == 2) {
            float leftStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float leftStep2 = stepWidth * getScale(leftIndex) * (leftCursorPosition - getTextArrayRegion(1) > 0 ? (leftCursorPosition - getTextArrayRegion(1)) : 1);
            selectedRect.left = seekbarRect.left + (leftStep1 + leftStep2);
        } else {
            selectedRect.left = seekbarRect.left + stepWidth * getScale(leftIndex) * leftCursorPosition;
        }

        if (rightIndex == 4) {
            float rightStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float rightStep2 = stepWidth * getScale(2) * computationalTextArrayRegionCount(2);
            float rightStep3 = stepWidth * getScale(3) * computationalTextArrayRegionCount(3);
            float rightStep4 = stepWidth * getScale(4) * (rightCursorPosition - getTextArrayRegion(3));
            selectedRect.right = seekbarRect.left + (rightStep1 + rightStep2 + rightStep3 + rightStep4);
        } else if (rightIndex == 3) {
            float rightStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float rightStep2 = stepWidth * getScale(2) * computationalTextArrayRegionCount(2);
            float rightStep3 = stepWidth * getScale(3) * (rightCursorPosition - getTextArrayRegion(2));
            selectedRect.right = seekbarRect.left + (rightStep1 + rightStep2 + rightStep3);
        } else if (rightIndex == 2) {
            float rightStep1 = stepWidth * getScale(1) * computationalTextArrayRegionCount(1);
            float rightStep2 = stepWidth * getScale(rightIndex) * (rightCursorPosition - getTextArrayRegion(1));
            selectedRect.right = seekbarRect.left + (rightStep1 + rightStep2);
        } else {
            selectedRect.right = seekbarRect.left + stepWidth * getScale(rightIndex) * rightCursorPosition;
        }
    }

    /**
     * The cursorShowSize parameter shadows the field. Draws the price in units of 10000 below the
     * bar in the current paint color, then a tick of lineHeight at the mark center and the label
     * text 70 pixels lower. It leaves the paint in markColor.
     */
    private void drawPriceLabel(Canvas canvas, int cursorShowSize, String priceStr, float textWidth, float startX, String text) {
        double price = parsePrice(priceStr);
        double inWan = price / 10000d;
        if (inWan - Math.round(inWan) == 0) {
            priceStr = String.valueOf(Double.valueOf(inWan).intValue()) + "万元";
        } else {
            priceStr = String.valueOf(inWan) + "万元";
        }
        canvas.drawText(priceStr, startX, seekbarRect.bottom + textMarkSize + spaceBetween + cursorShowSize, paint);
        paint.setColor(markColor);
        canvas.drawLine(startX + textWidth / 2, seekbarRect.bottom + lineHeight, startX + textWidth / 2, seekbarRect.bottom, paint);
        canvas.drawText(text, startX + (textWidth / 4), seekbarRect.bottom + textMarkSize + spaceBetween + cursorShowSize + 70, paint);
        paint.setColor(markColor);
    }

    /**
     * Returns -1 for empty text and for any parse failure, after printing the stack trace.
     */
    private double parsePrice(String priceStr) {
        if (TextExtensionKt.isEmpty(priceStr)) return -1;
        double price = -1;
        try {
            price = Double.parseDouble(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Integer.parseInt rejects decimal text such as "150000.5", which then yields -1.
     */
    private int parsePriceInt(String priceStr) {
        if (TextExtensionKt.isEmpty(priceStr)) return -1;
        int price = -1;
        try {
            price = Integer.parseInt(priceStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Rounds each position to the nearest index; an exact .5 keeps the previous index. If the
     * right end rounds onto the left index while within one step of it, it moves up, so left 2.2
     * and right 2.4 give 2 and 3.
     */
    private void updateSelectedIndexes() {
        int floorLeft = (int) Math.floor(leftCursorPosition);
        int ceilLeft = (int) Math.ceil(leftCursorPosition);
        float decimalLeft = leftCursorPosition - floorLeft;
        if (decimalLeft >= 0) {
            if (decimalLeft < 0.5f) {
                leftSelectedIndex = floorLeft;
            } else if (decimalLeft > 0.5f) {
                leftSelectedIndex = ceilLeft;
            }
        }
        int floorRight = (int) Math.floor(rightCursorPosition);
        int ceilRight = (int) Math.ceil(rightCursorPosition);
        float decimalRight = rightCursorPosition - floorRight;
        if (decimalRight >= 0) {
            if (decimalRight > 0.5f) {
                rightSelectedIndex = ceilRight;
            } else if (decimalRight < 0.5f) {
                rightSelectedIndex = floorRight;
                if (Math.abs(leftCursorPosition - rightCursorPosition) <= 1 && rightSelectedIndex == leftSelectedIndex) {
                    rightSelectedIndex = ceilRight;
                }
            }
        }
    }

    /**
     * Touch handling is left to View, so the cursors move only through the selection setters and
     * setTextMarks.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Scroller x values are pixels equal to position times stepWidth, so dividing gives back the
     * position; invalidating requests another frame, which calls this again until the scroller
     * finishes.
     */
    @Override
    public void computeScroll() {
        if (leftScroller.computeScrollOffset()) {
            leftCursorPosition = leftScroller.getCurrX() / stepWidth;
            if (leftCursorPosition < 100) {
                invalidate();
            }
        }

        if (rightScroller.computeScrollOffset()) {
            rightCursorPosition = rightScroller.getCurrX() / stepWidth;
            invalidate();
        }


    }

    /**
     * Does nothing without a listener; otherwise it clamps the index into 0 to length-1 before
     * reading its text.
     */
    private void notifyCursorChanged(boolean leftCursor, int index) {
        if (cursorChangeListener == null) return;

        index = index >= 0 ? index : 0;
        index = index < textMarks.length ? index : textMarks.length - 1;

        if (leftCursor) {
            cursorChangeListener.onLeftCursorChanged(index, textMarks[index].toString());
        } else {
            cursorChangeListener.onRightCursorChanged(index, textMarks[index].toString());
        }
    }

    /**
     * Accepts 0 to length-2, so a mark stays free for the right cursor. Animates from the current
     * pixel offset to the target, while leftSelectedIndex changes at once. If the right cursor is
     * not past the new index, it animates to index+1: with 5 marks and right at 2,
     * setLeftSelection(3) moves it to 4.
     */
    public void setLeftSelection(int index) {
        if (index >= textMarks.length - 1 || index < 0) {
            throw new IllegalArgumentException("Index should from 0 to size of text array minus 2!");
        }

        if (index == leftCursorPosition) {
            return;
        }

        if (!leftScroller.isFinished()) {
            leftScroller.abortAnimation();
        }

        leftSelectedIndex = index;

        int startX = (int) (leftCursorPosition * stepWidth);
        float distance = leftSelectedIndex * stepWidth;

        leftScroller.startScroll(startX, 0, (int) (distance - startX), 0, scrollDuration);
        notifyCursorChanged(true, leftSelectedIndex);

        if (rightCursorPosition <= leftSelectedIndex) {
            if (!rightScroller.isFinished()) {
                rightScroller.abortAnimation();
            }

            rightSelectedIndex = leftSelectedIndex + 1;

            startX = (int) (rightCursorPosition * stepWidth);
            distance = rightSelectedIndex * stepWidth;

            rightScroller.startScroll(startX, 0, (int) (distance - startX), 0, scrollDuration);
            notifyCursorChanged(false, rightSelectedIndex);
        }
        invalidate();
    }

    /**
     * Mirror of setLeftSelection for indexes 1 to length-1; a left cursor at or past the new index
     * is pushed to index-1 with its own animation and notification.
     */
    public void setRightSelection(int index) {
        if (index >= textMarks.length || index <= 0) {
            throw new IllegalArgumentException("Index should from 1 to size of text array minus 1!");
        }

        if (index == rightCursorPosition) {
            return;
        }

        if (!rightScroller.isFinished()) {
            rightScroller.abortAnimation();
        }

        rightSelectedIndex = index;

        int startX = (int) (rightCursorPosition * stepWidth);
        float distance = rightSelectedIndex * stepWidth;

        rightScroller.startScroll(startX, 0, (int) (distance - startX), 0, scrollDuration);
        notifyCursorChanged(false, rightSelectedIndex);

        if (leftCursorPosition >= rightSelectedIndex ) {
            if (!leftScroller.isFinished()) {
                leftScroller.abortAnimation();
            }

            leftSelectedIndex = rightSelectedIndex - 1;

            startX = (int) (leftCursorPosition * stepWidth);
            distance = leftSelectedIndex * stepWidth;

            leftScroller.startScroll(startX, 0, (int) (distance - startX), 0, scrollDuration);
            notifyCursorChanged(true, leftSelectedIndex);
        }
        invalidate();
    }

    /**
     * A new drawable changes the track insets and the minimum height, hence the relayout.
     */
    public void setLeftCursorBackground(Drawable background) {
        if (background == null) {
            throw new IllegalArgumentException("Do you want to make left cursor invisible?");
        }
        leftCursorDrawable = background;
        requestLayout();
        invalidate();
    }

    public void setLeftCursorBackground(int id) {
        if (id < 0) {
            throw new IllegalArgumentException("Do you want to make left cursor invisible?");
        }
        leftCursorDrawable = ContextCompat.getDrawable(context, id);
        requestLayout();
        invalidate();
    }

    public void setRightCursorBackground(Drawable background) {
        if (background == null) {
            throw new IllegalArgumentException("Do you want to make right cursor invisible?");
        }
        rightCursorDrawable = background;
        requestLayout();
        invalidate();
    }

    public void setRightCursorBackground(int id) {
        if (id < 0) {
            throw new IllegalArgumentException("Do you want to make right cursor invisible?");
        }
        rightCursorDrawable = getResources().getDrawable(id);
        requestLayout();
        invalidate();
    }

    /**
     * Color 0 is fully transparent and is rejected.
     */
    public void setTextMarkColorNormal(int color) {
        if (color == 0) {
            throw new IllegalArgumentException("Do you want to make text mark invisible?");
        }
        textMarkColorNormal = color;
        invalidate();
    }

    public void setTextMarkColorSelected(int color) {
        if (color == 0) {
            throw new IllegalArgumentException("Do you want to make text mark invisible?");
        }
        textMarkColorSelected = color;
        invalidate();
    }

    public void setSeekbarColorNormal(int color) {
        if (color == 0) {
            throw new IllegalArgumentException("Do you want to make seekbar invisible?");
        }
        seekbarColorNormal = color;
        invalidate();
    }

    public void setSeekbarColorSelected(int color) {
        if (color == 0) {
            throw new IllegalArgumentException("Do you want to make seekbar invisible?");
        }
        seekbarColorSelected = color;
        invalidate();
    }

    /**
     * Only stores the height; it applies at the next measure.
     */
    public void setSeekbarHeight(int height) {
        if (height <= 0) {
            throw new IllegalArgumentException("Height of seekbar can not less than 0!");
        }
        seekbarHeight = height;
    }

    public void setSpaceBetween(int space) {
        if (space < 0) {
            throw new IllegalArgumentException("Space between text mark and seekbar can not less" +
                    " than 0!");
        }
        spaceBetween = space;
        requestLayout();
        invalidate();
    }

    /**
     * Resets the cursors to both ends and reallocates the caches, so the mark bounds are rebuilt
     * on the next draw and the widths are remeasured with the paint's current size.
     */
    public void setTextMarks(CharSequence... textMarks) {
        if (textMarks == null || textMarks.length == 0) {
            throw new IllegalArgumentException("Text array is null, how can i do...");
        }
        this.textMarks = textMarks;
        leftCursorPosition = 0;
        rightCursorPosition = this.textMarks.length - 1;
        rightSelectedIndex = (int) rightCursorPosition;

        textWidths = new float[textMarks.length];
        textMarkRects = new Rect[this.textMarks.length];
        measureTextWidths();

        requestLayout();
        invalidate();
    }

    /**
     * Negative sizes are ignored; cached textWidths keep their earlier measurement.
     */
    public void setTextMarkSize(int size) {
        if (size < 0) {
            return;
        }

        textMarkSize = size;
        paint.setTextSize(size);
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        cursorChangeListener = listener;
    }

    /**
     * The left and right callbacks receive a clamped mark index and that mark's text from
     * notifyCursorChanged.
     */
    public interface OnCursorChangeListener {
        void onCursorChanged(int startIndex, String startText, int endIndex, String endText);

        void onLeftCursorChanged(int index, String text);

        void onRightCursorChanged(int index, String text);
    }
}
