package com.norrarel.library;

/**
 * Draws the player's picture into its surface. The player view keeps it in step with the surface:
 * its size follows the surface, and it pauses when playback stops.
 */
public class SimpleRenderer {

    private int width;
    private int height;
    private boolean paused;

    public void resetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onPause() {
        paused = true;
    }
}
