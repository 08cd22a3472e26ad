/*
 * Stores a source size and, during measurement, derives the height from the offered width and that
 * ratio.
 */
package com.qualatro.moequest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and a height that keeps the ratio set with
 * setOriginalSize.
 */
public class RatioImageView extends ImageView {
    /**
     * Zero until setOriginalSize is called; while either value is zero, measurement falls back to
     * ImageView's.
     */
    private int originalWidth;

    private int originalHeight;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalSize(int originalWidth, int originalHeight) {
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (originalWidth > 0 && originalHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math: width 1080 with 600x400 gives 1080*400/600 = 720. The height spec is
            // ignored.
            setMeasuredDimension(width, width * originalHeight / originalWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
