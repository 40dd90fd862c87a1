package com.norrarel.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of a feed row: the base player with its cover, play count and length, started in
 * place in the list.
 */
public class IListNorraRelPlayer extends IBaseNorraRelPlayer {

    public IListNorraRelPlayer(Context context) {
        super(context);
    }

    public IListNorraRelPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IListNorraRelPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
