package com.norrarel.library;

/**
 * Keeps track of the one player view that is playing ("first floor") and the full-screen flags
 * that every player view shares. All players play through the one shared NorraRelPlayer of
 * {@link NorraRelPlayerUtil}, so starting a view first stops the one before it.
 */
public class INorraRelPlayerViewUtil {

    /** True while a player view is shown full screen. */
    public static boolean FULLSCREEN = false;
    /** Set when the device was turned to landscape while not full screen; cleared on quitting it. */
    public static boolean NEED_LANDSCAPE = false;

    private static IBaseNorraRelPlayer firstFloor;

    public static IBaseNorraRelPlayer getFirstFloor() {
        return firstFloor;
    }

    public static void setFirstFloor(IBaseNorraRelPlayer player) {
        firstFloor = player;
    }

    /**
     * Stops the view registered as playing and forgets it; a view that already returned to its
     * normal state is only forgotten.
     */
    public static void completeAll() {
        IBaseNorraRelPlayer player = firstFloor;
        firstFloor = null;
        if (player != null && player.currentState != IBaseNorraRelPlayer.CURRENT_STATE_NORMAL) {
            player.stopPlay();
        }
    }

    /**
     * Stops the playing view and releases the shared player; the next start builds a new one.
     */
    public static void releaseAllVideos() {
        completeAll();
        NorraRelPlayerUtil.onDestroy();
    }
}
