/*
 * Clicks are driven by two paths that share touchedView. onTouch clicks on ACTION_DOWN and posts
 * repeatRunnable to a main-looper handler. Each run of repeatRunnable re-posts itself and clicks
 * the stored view again. ACTION_UP or ACTION_CANCEL removes the pending run, which ends the chain.
 */
package com.almetra.scoretarot.Custom;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once when the view is pressed, again after initialInterval ms, and
 * then every normalInterval ms until the finger is lifted or the touch is cancelled.
 */
public class RepeatListener implements View.OnTouchListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    /**
     * Posting the next run before clicking keeps the chain going on its own until removeCallbacks
     * in onTouch cuts it.
     */
    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A second ACTION_DOWN with no UP in between would otherwise start a second chain
                // running beside the first.
                handler.removeCallbacks(repeatRunnable);
                touchedView = view;
                view.setPressed(true);
                handler.postDelayed(repeatRunnable, initialInterval);
                clickListener.onClick(view);
                // Returning true consumes the event, so the view's own touch handling does not
                // deliver a click of its own as well.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                // touchedView is null when UP or CANCEL arrives with no earlier DOWN.
                if (touchedView != null) {
                    touchedView.setPressed(false);
                    touchedView = null;
                }
                return true;
            default:
                return false;
        }
    }
}
