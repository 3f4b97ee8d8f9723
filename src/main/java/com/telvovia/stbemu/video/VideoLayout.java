/*
 * A FrameLayout subclass that adds nothing of its own.
 */
package com.telvovia.stbemu.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoLayout extends FrameLayout {
    /**
     * This constructor is the one used when the view is inflated from XML.
     */
    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each constructor only passes its arguments to the matching FrameLayout constructor.
     */
    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
