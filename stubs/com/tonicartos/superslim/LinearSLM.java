// Stand-in for SuperSlim's LinearSLM: names the one-item-per-row section layout.
package com.tonicartos.superslim;

public final class LinearSLM {

    public static final int ID = 1;

    private LinearSLM() {
    }
}
