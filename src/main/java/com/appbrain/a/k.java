/*
 * Shows a bar pinned to the bottom of an activity's content layout, with promo text from an ad
 * config and a close button, and removes every such bar when it is dismissed. a posts the
 * construction to the main thread and skips it when a bar tagged with TAG is already present. It
 * keeps each bar only as a weak reference in promoBars. removeAll detaches all live bars with a
 * slide-out, sets dismissed and calls j.a. The next a then waits 200 ms and slides the bar in,
 * clearing dismissed when that animation ends.
 */
package com.appbrain.a;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner for promoting an app.
 */
public class k {
  /**
   * View tag set on each bar; the duplicate check in a compares child tags against it, so a second
   * call for the same layout adds nothing.
   */
  private static final String TAG = k.class.getName();

  /**
   * List of all existing Promobars.
   */
  static List promoBars;
  /**
   * Set by removeAll and reset by clearDismissed once a slide-in ends; a reads it to choose both
   * the post delay and whether to animate.
   */
  static boolean dismissed;

  /**
   * Bound to the main looper, so the bar is built and attached on the UI thread whichever thread
   * calls a.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());

  static void a(final Activity activity, final com.appbrain.f.c.i adConfig) {
    // Snapshot taken at call time, so the delay and the slide-in decision agree even if removeAll
    // or clearDismissed changes the flag before the runnable runs.
    final boolean wasDismissed = dismissed;
    handler.postDelayed(new Runnable() {
      @SuppressWarnings("deprecation")
      public void run() {
        // The activity may have started finishing during the delay; nothing is attached then.
        if (activity.isFinishing()) {
          return;
        }
        FrameLayout contentLayout = cmn.w.a(activity);
        if (contentLayout == null) {
          return;
        }
        // Check if there's already a promo bar.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
          Object tag = contentLayout.getChildAt(i).getTag();
          if (tag != null && tag.equals(TAG)) {
            return;
          }
        }

        // 0 is black respectively white theme
        int theme = adConfig.t();

        Colors color = new Colors();
        // Theme 0 gives white text on black and theme 1 black text on white; the 0xcc alpha keeps
        // the background and pressed colors about 80 percent opaque, so the content behind shows
        // through slightly.
        switch (theme) {
          case 0:
            color.text = 0xffffffff;
            color.background = 0xcc000000;
            color.pressed = 0xcc444444;
            break;
          case 1:
            color.text = 0xff000000;
            color.background = 0xccffffff;
            color.pressed = 0xccbbbbbb;
            break;
        }

        // This one size sets both the bar's minimum height and the close button's width, which
        // makes the button square at the minimum height.
        int barHeight = cmn.n.b(50.0F);
        TextView text = new TextView(activity);
        int txtBarPadding = cmn.n.b(16.0F);
        int txtBarPaddingV = cmn.n.b(4.0F);

        text.setPadding(txtBarPadding, txtBarPaddingV, txtBarPadding, txtBarPaddingV);
        text.setText(adConfig.j());
        text.setTextColor(color.text);

        // Close button
        TextView close = new TextView(activity);
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        close.setTextColor(color.text);
        // The close button's normal color is 0, which is fully transparent, so the bar's
        // background shows until the button is pressed.
        cmn.a.a().a(close,
            stateDrawable(0, color.pressed));
        close.setGravity(Gravity.CENTER);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // true marks the dismissal as coming from the close button; tapping the bar itself
            // passes false.
            removeAll(true);
          }
        });

        LinearLayout bar = new LinearLayout(activity);
        bar.setTag(TAG);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cmn.a.a().a(bar,
            stateDrawable(color.background, color.pressed));
        bar.setBaselineAligned(false);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setMinimumHeight(barHeight);
        // Zero width with weight 1 lets the text take all the horizontal space the fixed-width
        // close button leaves.
        bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(close, new LinearLayout.LayoutParams(barHeight, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the bar itself removes the bars only when adConfig.o() is true; otherwise only
        // the close button does.
        if (adConfig.o()) {
          bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              removeAll(false);
            }
          });
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity in the FrameLayout pins the bar to the bottom edge, over the existing
        // content.
        params.gravity = Gravity.BOTTOM;
        contentLayout.addView(bar, params);

        // Created lazily with the first bar; removeAll skips its loop while this is still null.
        if (promoBars == null) {
          promoBars = new ArrayList();
        }
        // Only keep a weak reference to the bar.
        promoBars.add(new WeakReference(bar));
        // Y runs from 1 to 0 of the bar's own height, so the bar slides up from just below its
        // resting place over 200 ms.
        if (wasDismissed) {
          TranslateAnimation anim =
              new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                  Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
          anim.setDuration(200);
          anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // The flag goes false only after the slide-in finishes, so a call to a during the
              // animation still takes the delayed, animated path.
              clearDismissed();
            }
          });
          bar.startAnimation(anim);
        }
      }
      // If it was dismissed before, it is re-displayed with an animation after a short delay.
      // The first show has no delay.
    }, wasDismissed ? 200 : 0);
  }

  /**
   * Removes all promo bars, sliding out the ones that are shown.
   */
  static void removeAll(boolean byClose) {
    if (promoBars != null) {
      for (WeakReference reference : (List<WeakReference>) promoBars) {
        // A bar that has already been garbage collected yields null and is skipped.
        View view = (View) reference.get();
        if (view != null) {
          // Any running animation, such as the slide-in, is cancelled before the slide-out is set.
          if (view.getAnimation() != null) {
            view.getAnimation().cancel();
          }
          if (view.getParent() != null) {
            // Only visible bars get the 200 ms slide-out (Y from 0 to 1 of own height). It is
            // started before removeView so the removed child still carries an animation when the
            // parent lets it go.
            if (view.isShown()) {
              TranslateAnimation anim =
                  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                      Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
              anim.setDuration(200);
              view.startAnimation(anim);
            }
            ((ViewGroup) view.getParent()).removeView(view);
          }
        }
      }
      // Every reference is dropped, including those whose bars were already collected or detached.
      promoBars.clear();
    }
    // Set even when no bar existed, so the next call to a delays 200 ms and slides the bar in.
    dismissed = true;
    j.a(byClose);
  }

  /**
   * Called from the slide-in's end listener in a; its return value is not used there.
   */
  static boolean clearDismissed() {
    dismissed = false;
    return false;
  }

  /**
   * @param normal
   *          Color if it is not pressed
   * @param pressed
   *          Color if it is pressed
   * @return a drawable with both states
   */
  private static Drawable stateDrawable(int normal, int pressed) {
    // The pressed state must be added before the empty state set, because a StateListDrawable uses
    // the first matching entry and the empty set matches every state.
    StateListDrawable d = new StateListDrawable();
    d.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
    d.addState(new int[0], new ColorDrawable(normal));
    return d;
  }

  /**
   * Simple data holder class for color styling.
   */
  private static final class Colors {
    /**
     * ARGB colors filled in by the theme switch in a.
     */
    private int text;
    private int background;
    private int pressed;

    private Colors() { }
  }
}
