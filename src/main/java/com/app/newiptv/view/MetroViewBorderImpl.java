/*
 * Wraps a border view. attachTo adds it to root with zero size and registers a
 * MetroViewBorderHandler on root's tree, which then sizes and moves the border on every focus
 * change.
 */
package com.app.newiptv.view;

import android.view.View;
import android.view.ViewGroup;

public class MetroViewBorderImpl<X extends View> {
    private final X view;
    private MetroViewBorderHandler viewBorder;

    public MetroViewBorderImpl(X view) {
        this.view = view;
    }

    public X getView() {
        return view;
    }

    /**
     * null until attachTo has been called.
     */
    public MetroViewBorderHandler getViewBorder() {
        return viewBorder;
    }

    public void setBackgroundResource(int resid) {
        view.setBackgroundResource(resid);
    }

    public void attachTo(ViewGroup root) {
        // Appended as root's last child, so in child drawing order it is drawn over the others.
        root.addView(view, new ViewGroup.LayoutParams(0, 0));
        viewBorder = new MetroViewBorderHandler(view, root);
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(viewBorder);
    }
}
