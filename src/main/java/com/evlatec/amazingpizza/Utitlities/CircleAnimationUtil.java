/*
 * Each setter stores one input and returns this, so calls can be chained before startAnimation.
 * startAnimation snapshots the target into a square bitmap and shows it as a circle in an
 * ImageView added to the window's decor view. It then moves and shrinks that copy in one
 * AnimatorSet. attachActivity, setTargetView and setDestView must all be called first, since
 * startAnimation dereferences each without a check.
 */
package com.evlatec.amazingpizza.Utitlities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Flies a round copy of a view to another view (the fly-to-cart effect), shrinking it on the way.
 * The listener's onAnimationEnd runs once the copy has landed and been removed.
 */
public class CircleAnimationUtil {

    private Activity activity;
    private View targetView;
    private View destView;
    /**
     * Default flight time in milliseconds, used unless setMoveDuration is called.
     */
    private int moveDuration = 700;
    private Animator.AnimatorListener animationListener;

    public CircleAnimationUtil attachActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    public CircleAnimationUtil setMoveDuration(int duration) {
        this.moveDuration = duration;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        this.destView = view;
        return this;
    }

    /**
     * Only one extra listener is kept; calling this again replaces the earlier one.
     */
    public CircleAnimationUtil setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
        return this;
    }

    public void startAnimation() {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The snapshot is a square the size of the target's shorter side, at least 1 pixel because
        // createBitmap rejects zero. For example, a 120x80 view gives an 80x80 bitmap holding its
        // top-left part, and a 0x0 view gives a 1x1 one.
        int size = Math.max(1, Math.min(targetView.getWidth(), targetView.getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        targetView.draw(new Canvas(bitmap));
        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
        circle.setCircular(true);

        final ImageView flyingView = new ImageView(activity);
        flyingView.setImageDrawable(circle);
        int[] from = new int[2];
        int[] to = new int[2];
        // Both positions are in window coordinates. The decor view spans the window, so setX and
        // setY with these values place the copy right over the target.
        targetView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        // The copy is added to the decor view, a FrameLayout, so FrameLayout params fit. It sits
        // above the activity's content as it flies.
        decorView.addView(flyingView, new FrameLayout.LayoutParams(size, size));
        flyingView.setX(from[0]);
        flyingView.setY(from[1]);

        AnimatorSet animatorSet = new AnimatorSet();
        // X and Y end where the copy's centre meets the destination's centre. For a destination at
        // x=300 that is 48 wide, with size 80, X ends at 300 + 24 - 40 = 284. Scaling to 0.2 uses
        // the default centre pivot, so the shrinking copy stays centred on that path.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(flyingView, View.X, from[0], to[0] + destView.getWidth() / 2f - size / 2f),
                ObjectAnimator.ofFloat(flyingView, View.Y, from[1], to[1] + destView.getHeight() / 2f - size / 2f),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_X, 1f, 0.2f),
                ObjectAnimator.ofFloat(flyingView, View.SCALE_Y, 1f, 0.2f));
        animatorSet.setDuration(moveDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the copy in its own listener means it goes away even when no listener
                // was supplied. A cancelled set also ends, so it is removed then too.
                decorView.removeView(flyingView);
            }
        });
        if (animationListener != null) {
            animatorSet.addListener(animationListener);
        }
        animatorSet.start();
    }
}
