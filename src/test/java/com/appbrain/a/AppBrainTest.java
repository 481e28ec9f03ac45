/*
 * Robolectric tests of classes p, u, k, j, c and cmn.w, run against a fresh Activity. setUp resets
 * their static state so each test counts from zero. Time moves only through the main looper's idle
 * and idleFor, while Await.until waits for work done off the main thread.
 */
package com.appbrain.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AdOptions;
import com.appbrain.InterstitialListener;
import com.landalin.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBrainTest {
    Activity activity;
    final List<Object> told = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field loader = u.class.getDeclaredField("instance");
        loader.setAccessible(true);
        // Clears u's static "instance" field by reflection so no object from an earlier test
        // remains.
        loader.set(null, null);
        c.requests = 0;
        k.promoBars = null;
        k.dismissed = false;
        j.dismissals = 0;
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void adFragmentCoversTheContentAndHoldsBackFor1500ms() throws Exception {
        p.a(activity, new AdOptions().setListener(new InterstitialListener() {
            public void onPresented() {
                told.add("shown");
            }

            public void onDismissed() {
                told.add("dismissed");
            }
        }), false);
        // After the pending main-looper tasks run, a p fragment is expected in
        // android.R.id.content, and only onPresented has been told.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment ad = activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(ad instanceof p);
        assertEquals("[shown]", told.toString());
        final TextView app = (TextView) ((ViewGroup) ad.getView()).getChildAt(0);
        // The first child's text starts as "Loading" and is expected to change, off the main
        // thread, to text starting with "com.".
        Await.until(() -> !"Loading".equals(app.getText().toString()));
        assertTrue(app.getText().toString().startsWith("com."));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed but must not close the ad: after 1000 ms the back stack
        // still has its entry; 600 ms later, 1600 ms in all and past 1500, a second press closes
        // it and onDismissed follows.
        assertTrue(ad.getView().dispatchKeyEvent(back));
        idleFor(1000);
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        idleFor(600);
        assertTrue(ad.getView().dispatchKeyEvent(back));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shown, dismissed]", told.toString());
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loaderSendsOneRequestAndCachesItForSevenMinutes() throws Exception {
        cmn.m callback = new cmn.m() {
            public void a(Object result) {
                told.add(result);
            }
        };
        // Two calls are expected to make one request and hand both callbacks the same object.
        u.a().a(activity, null, null, callback, true);
        u.a().a(activity, null, null, callback, true);
        Await.until(() -> told.size() == 2);
        assertEquals(1, c.requests);
        assertSame(told.get(0), told.get(1));

        u.a().a(activity, null, null, callback, true);
        assertSame(told.get(0), told.get(2));
        assertEquals(1, c.requests);

        // 7 * 60 * 1000 + 1000 = 421000 ms, a second past seven minutes: the call still hands back
        // the old object at once, and a second request follows.
        idleFor(7 * 60 * 1000 + 1000);
        u.a().a(activity, null, null, callback, true);
        assertSame("the old ad while refreshing", told.get(0), told.get(3));
        Await.until(() -> c.requests == 2);
    }

    @Test
    public void pickSkipsInstalledAndLastShownApps() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "p.one";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // p.one is installed; two picks from this list are expected to be non-zero and to differ,
        // and a list holding only p.one gives -1.
        com.appbrain.f.c.b ads = new com.appbrain.f.c.b(new String[] {"p.one", "p.two", "p.three"}, new int[] {5, 1, 1});
        int first = u.a().a(activity, ads);
        int second = u.a().a(activity, ads);
        assertNotEquals(0, first);
        assertNotEquals(0, second);
        assertNotEquals(first, second);
        assertEquals(-1, u.a().a(activity, new com.appbrain.f.c.b(new String[] {"p.one"}, new int[] {1})));
    }

    int bars() {
        FrameLayout content = cmn.w.a(activity);
        int n = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            n += k.class.getName().equals(content.getChildAt(i).getTag()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void promoBarShowsOnceCloseRemovesItAndReShowWaits200ms() {
        // frames do not move the clock, so only the delay does
        ShadowChoreographer.setPaused(true);
        com.appbrain.f.c.i config = new com.appbrain.f.c.i(0, "Weight Control", true);
        k.a(activity, config);
        k.a(activity, config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bars());

        LinearLayout bar = (LinearLayout) cmn.w.a(activity).findViewWithTag(k.class.getName());
        // Clicking the bar's second child is expected to remove it and record one dismissal with
        // lastByClose true.
        bar.getChildAt(1).performClick();
        assertEquals(0, bars());
        assertEquals(1, j.dismissals);
        assertTrue(j.lastByClose);

        // Right after a close, a new k.a call is expected to add nothing until 200 ms have passed.
        k.a(activity, config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bars());
        idleFor(200);
        assertEquals(1, bars());

        // Clicking the bar itself, not its second child, is expected to remove it with lastByClose
        // false.
        cmn.w.a(activity).findViewWithTag(k.class.getName()).performClick();
        assertEquals(0, bars());
        assertFalse(j.lastByClose);
    }
}
