/*
 * Plain FrameLayout subclass, inflatable from XML through its two-argument constructor, with no
 * behaviour of its own.
 */
package com.app.newiptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MetroItemFrameLayout extends FrameLayout {
    public MetroItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
