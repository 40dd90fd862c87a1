// Stand-in for DanmakuFlameMaster's Duration: how long a barrage item stays on screen.
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
