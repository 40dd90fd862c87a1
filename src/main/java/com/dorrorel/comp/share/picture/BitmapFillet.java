/*
 * Returns a new ARGB_8888 bitmap of the same size, drawing the source through a rounded-rectangle
 * clip whose radius applies only to the corners set in the corner bits.
 */
package com.dorrorel.comp.share.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rounds chosen corners of a bitmap. corner is a bit set: 1 top left, 2 top right, 4 bottom left,
 * 8 bottom right (15 rounds all four, 0 none).
 */
public class BitmapFillet {

    public static Bitmap fillet(Bitmap bitmap, int radius, int corner) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float topLeft = (corner & 1) != 0 ? radius : 0;
        float topRight = (corner & 2) != 0 ? radius : 0;
        float bottomLeft = (corner & 4) != 0 ? radius : 0;
        float bottomRight = (corner & 8) != 0 ? radius : 0;
        Path path = new Path();
        // Radii go in x,y pairs clockwise from top left, so bottom right comes before bottom left;
        // corner 5 (bits 1 and 4) rounds both left corners.
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return output;
    }
}
