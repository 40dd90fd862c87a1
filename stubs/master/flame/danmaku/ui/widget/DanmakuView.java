// Stand-in for DanmakuFlameMaster's DanmakuView: keeps barrage items and draws each, as plain text on its line, while its time runs.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    /**
     * Used when the context gives no line limit for a type, whereas the library then lets items
     * fill the view's height.
     */
    private static final int DEFAULT_LINES = 3;

    private final Danmakus danmakus = new Danmakus();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long clockBase;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items, then reports prepared (on the next frame). */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config == null ? DanmakuContext.create() : config;
        if (parser != null) {
            parser.setConfig(this.config);
            parser.setDisplayer(new IDisplayer() {
                @Override
                public float getDensity() {
                    return getResources().getDisplayMetrics().density;
                }

                @Override
                public int getWidth() {
                    return DanmakuView.this.getWidth();
                }

                @Override
                public int getHeight() {
                    return DanmakuView.this.getHeight();
                }
            });
            if (parser.getDanmakus() != null) {
                for (BaseDanmaku item : parser.getDanmakus().items()) {
                    danmakus.addItem(item);
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        clockBase = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (started && paused) {
            paused = false;
            clockBase += SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        paused = false;
        prepared = false;
        danmakus.clear();
        shown.clear();
        invalidate();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        invalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        danmakus.clear();
        shown.clear();
        invalidate();
    }

    /** Barrage time in ms since start, not running while paused. */
    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - clockBase;
    }

    /** The items on screen now. */
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        long now = getCurrentTime();
        List<BaseDanmaku> visible = new ArrayList<>();
        for (BaseDanmaku item : danmakus.items()) {
            long duration = item.duration == null ? 0 : item.duration.value;
            if (item.getTime() <= now && now < item.getTime() + duration) {
                visible.add(item);
            }
        }
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float scale = config.getScaleTextSize();
        float defaultSize = 14 * getResources().getDisplayMetrics().density;
        int margin = config.getDanmakuMargin();
        int line = 0;
        for (BaseDanmaku item : getCurrentVisibleDanmakus()) {
            if (item.text == null) {
                continue;
            }
            int maxLines = config.getMaximumLines(item.type);
            int lines = maxLines > 0 ? maxLines : DEFAULT_LINES;
            paint.setTextSize((item.textSize > 0 ? item.textSize : defaultSize) * scale);
            // Only size and colour reach the paint; textShadowColor and borderColor are not drawn,
            // unlike the library.
            paint.setColor(item.textColor);
            float textWidth = paint.measureText(item.text, 0, item.text.length());
            float lineHeight = paint.getFontSpacing() + item.padding * 2;
            float progress = (now - item.getTime()) / (float) item.duration.value * config.getScrollSpeedFactor();
            float travel = getWidth() + textWidth;
            float x;
            if (item.type == BaseDanmaku.TYPE_SCROLL_RL) {
                x = getWidth() - travel * progress;
            } else if (item.type == BaseDanmaku.TYPE_SCROLL_LR) {
                x = -textWidth + travel * progress;
            } else {
                x = (getWidth() - textWidth) / 2;
            }
            // Lines go round by draw order, so items can overlap, whereas the library picks a free
            // line for each; with 3 lines the fourth visible item reuses the first line.
            float y = item.type == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? getHeight() - margin - lineHeight * (line % lines)
                    : margin + lineHeight * (line % lines + 1);
            canvas.drawText(item.text, 0, item.text.length(), x, y, paint);
            line++;
            if (shown.add(item) && callback != null) {
                callback.danmakuShown(item);
            }
        }
        if (now < lastEnd()) {
            if (!paused) {
                postInvalidateOnAnimation();
            }
        } else if (line == 0 && danmakus.size() > 0) {
            danmakus.clear();
            shown.clear();
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private long lastEnd() {
        long end = 0;
        for (BaseDanmaku item : danmakus.items()) {
            end = Math.max(end, item.getTime() + (item.duration == null ? 0 : item.duration.value));
        }
        return end;
    }
}
