/*
 * Builder writes straight into a new SpotlightView's fields. show() records the usage id in
 * PreferencesManager before adding the view over the activity's decor view, so an overlay counts
 * as shown even if it is dismissed at once. Every touch is consumed, dismissal happens only when
 * the finger lifts, and Back reaches the view because show() gives it focus.
 */
package com.wooplr.spotlight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.prefs.PreferencesManager;

/**
 * Stand-in for Wooplr's SpotlightView: not the real library; a plain overlay (translucent dark
 * background, a heading and a sub-heading) over the whole activity, shown once per usage id. No
 * spotlight circle, line or animation is drawn. A tap dismisses it (a tap on the target also
 * clicks the target when performClick is set); so does Back when dismissOnBackPress is set.
 */
public class SpotlightView extends FrameLayout {

    private final TextView headingTv;
    private final TextView subHeadingTv;
    private View target;
    private boolean performClick;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;

    private SpotlightView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.parseColor("#B3000000"));
        setClickable(true);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        headingTv = new TextView(activity);
        headingTv.setTextColor(Color.WHITE);
        subHeadingTv = new TextView(activity);
        subHeadingTv.setTextColor(Color.WHITE);
        texts.addView(headingTv);
        texts.addView(subHeadingTv);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setHeadingTvText(String text) {
        headingTv.setText(text);
    }

    public void setSubHeadingTvText(String text) {
        subHeadingTv.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        boolean onTarget = false;
        if (target != null) {
            Rect rect = new Rect();
            int[] at = new int[2];
            getLocationOnScreen(at);
            onTarget = target.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getX() + at[0], (int) event.getY() + at[1]);
        }
        if (onTarget || dismissOnTouch) {
            dismiss();
            if (onTarget && performClick) {
                target.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (dismissOnBackPress && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;
        private String usageId;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new SpotlightView(activity);
        }

        public Builder headingTvText(String text) {
            view.setHeadingTvText(text);
            return this;
        }

        public Builder headingTvColor(int color) {
            view.headingTv.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int sizeSp) {
            view.headingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return this;
        }

        public Builder subHeadingTvText(String text) {
            view.setSubHeadingTvText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.subHeadingTv.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int sizeSp) {
            view.subHeadingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            return this;
        }

        public Builder maskColor(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            view.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        public Builder usageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        // The plain overlay has no animation, spotlight line or arc: these keep the call chain only.

        public Builder introAnimationDuration(long millis) {
            return this;
        }

        public Builder enableRevealAnimation(boolean enable) {
            return this;
        }

        public Builder fadeinTextDuration(long millis) {
            return this;
        }

        public Builder lineAnimDuration(long millis) {
            return this;
        }

        public Builder lineAndArcColor(int color) {
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        /**
         * Adds the overlay to the activity's decor view unless this usage id was shown before;
         * the view is returned either way.
         */
        public SpotlightView show() {
            PreferencesManager prefs = new PreferencesManager(activity);
            if (usageId != null && prefs.isDisplayed(usageId)) {
                return view;
            }
            if (usageId != null) {
                prefs.setDisplayed(usageId);
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (view.dismissOnBackPress) {
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
            return view;
        }
    }
}
