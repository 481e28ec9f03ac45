/*
 * Shows an ad view as a fragment over android.R.id.content and takes it off the back stack when
 * dismissed. a pops any such fragment already on top and registers the listener under a new id. It
 * passes the options, the media-banner flag and the id as arguments, then commits the fragment
 * under back-stack name TAG. onCreate rebuilds state from those arguments and the saved bundle,
 * onCreateView installs a back-key handler that ignores presses in the first 1500 ms, and
 * onSaveInstanceState stores what onCreate reads back.
 */
package com.appbrain.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.AdOptions;

/**
 * Fragment to show ads on top of the activity content.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class p extends Fragment {

  /**
   * Back-stack entry name; a compares the top entry's name with it, so a new ad replaces the
   * current one instead of stacking on it.
   */
  private static final String TAG = p.class.getName();
  private o ad;
  private int id;
  /**
   * elapsedRealtime when first created, restored across recreation so that the back-key delay does
   * not restart.
   */
  private long startTime;

  public static void a(Activity activity, AdOptions options, boolean mediaBanner) {
    FragmentManager fm = activity.getFragmentManager();
    int backStackEntryCount = fm.getBackStackEntryCount();
    FragmentManager.BackStackEntry backStackEntry = backStackEntryCount == 0 ? null :
        fm.getBackStackEntryAt(backStackEntryCount - 1);
    String currentName = backStackEntry != null ? backStackEntry.getName() : null;
    // With an empty back stack currentName is null, which cannot equal TAG, so nothing is popped.
    if (TextUtils.equals(currentName, TAG)) {
      fm.popBackStack();
    }
    int id = a.a();
    if (options.getListener() != null) {
      z.a(id, options.getListener());
    }
    Bundle args = new Bundle();
    args.putSerializable("op", options);
    args.putSerializable("mb", Boolean.valueOf(mediaBanner));
    args.putInt("id", id);
    Fragment f = new p();
    f.setArguments(args);
    FragmentTransaction transaction = fm.beginTransaction().add(android.R.id.content, f)
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(TAG);
    transaction.commit();
    z.a(id, z.b.a);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    boolean mediaBanner = getArguments().getBoolean("mb");
    id = getArguments().getInt("id", -1);
    AdOptions options = (AdOptions) getArguments().getSerializable("op");
    // A saved bundle means the fragment is being recreated, so the original start time is kept.
    // For example, created at 10000 ms and rotated at 11000 ms, back still closes from 11500 ms.
    startTime = bundle == null ? SystemClock.elapsedRealtime() : bundle.getLong("StartTime");
    Runnable closeOnDismiss = new Runnable() {
      @SuppressWarnings("deprecation")
      public void run() {
        z.a(id, z.b.b);
        FragmentManager fragmentManager = getFragmentManager();
        // popBackStack runs only while the fragment is attached and resumed; otherwise the
        // dismissal is only reported.
        if (fragmentManager != null && isResumed()) {
          fragmentManager.popBackStack();
        }
      }
    };
    ad =
        new o(getActivity(), bundle, options, o.c.b, mediaBanner, closeOnDismiss,
            id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = ad.a();
    // Focus in touch mode lets this view receive key events, which the back-key listener needs.
    v.setFocusableInTouchMode(true);
    v.requestFocus();
    v.setOnKeyListener(new View.OnKeyListener() {
      @SuppressWarnings("deprecation")
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Example: with startTime 5000, back at 6200 is consumed and ignored, while back at 6500
          // reports and pops.
          if (SystemClock.elapsedRealtime() >= startTime + 1500) {
            z.a(id, z.b.b);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null && isResumed()) {
              fragmentManager.popBackStack();
            }
          }
          // Back is consumed whether or not the delay has passed, so it does not reach the
          // activity's own back handling.
          return true;
        }
        return false;
      }
    });
    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    ad.a(outState);
    outState.putLong("StartTime", startTime);
  }
}
