// Stand-in for DanmakuFlameMaster's IDisplayer: the screen that barrage items are sized for.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    int DANMAKU_STYLE_DEFAULT = -1;
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;

    float getDensity();

    int getWidth();

    int getHeight();
}
