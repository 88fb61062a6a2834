/*
 * Listens to every focus change in the view tree. It first locates the new focus in root's
 * coordinates; a focus outside root ends the handling there. Otherwise it tells the focus
 * listeners, resizes the border to the focused view at once and slides it there over 200 ms.
 * Listeners added later apply only to later changes.
 */
package com.app.newiptv.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

//焦点在 root 内移动时, 通知监听并把边框以动画移到新焦点上
public class MetroViewBorderHandler implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final View border;
    private final ViewGroup root;
    private final List<FocusListener> focusListeners = new ArrayList<>();
    /**
     * Added to every new AnimatorSet, so each listener hears about every slide.
     */
    private final List<Animator.AnimatorListener> animatorListeners = new ArrayList<>();

    public interface FocusListener {
        void onFocusChanged(View oldFocus, View currentFocus);
    }

    public MetroViewBorderHandler(View border, ViewGroup root) {
        this.border = border;
        this.root = root;
    }

    public void addOnFocusChanged(FocusListener listener) {
        focusListeners.add(listener);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animatorListeners.add(listener);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Rect bounds = new Rect();
        // offsetDescendantRectToMyCoords throws IllegalArgumentException when newFocus is not
        // inside root, and a null newFocus throws as well, so a focus outside root, or a cleared
        // focus, leaves the border and the listeners untouched.
        try {
            newFocus.getDrawingRect(bounds);
            root.offsetDescendantRectToMyCoords(newFocus, bounds);
        } catch (RuntimeException e) {
            return; //焦点不在 root 内
        }
        for (FocusListener listener : focusListeners) {
            listener.onFocusChanged(oldFocus, newFocus);
        }
        // The size changes at once while the position animates; for example a 200x120 view at
        // (100,40) in root gives a 200x120 border sliding to x=100, y=40.
        ViewGroup.LayoutParams params = border.getLayoutParams();
        params.width = bounds.width();
        params.height = bounds.height();
        border.setLayoutParams(params);
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(border, "x", bounds.left),
                ObjectAnimator.ofFloat(border, "y", bounds.top));
        animator.setDuration(200);
        for (Animator.AnimatorListener listener : animatorListeners) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
