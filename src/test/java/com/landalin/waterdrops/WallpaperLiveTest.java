/*
 * Runs the live wallpaper engine against a real 200 by 300 bitmap, with native graphics so that
 * pixels are actually drawn. The engine reads the same shared preferences that the settings screen
 * writes. start() builds a fresh engine and attaches the frame, frames(n) advances it by running
 * main looper tasks one at a time, and pixels() or getPixel samples what was drawn. The tests
 * cover background modes, theme colours, rebuilding on preference changes, double tap, visibility
 * and surface changes, the settings screen and Mathematic.rndRange.
 */
package com.landalin.waterdrops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.landalin.Start;
import com.landalin.activities.WallpaperSettings;
import com.landalin.utils.Mathematic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperLiveTest {
    SharedPreferences prefs;
    WallpaperLive.WallEngine engine;
    Bitmap frame;

    @Before
    public void setUp() {
        // The engine and the settings screen share this preferences file, so tests write here
        // before start() to choose what the engine reads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    void start() throws Exception {
        // Each call makes a new engine, so any preference written before the call is read at
        // creation.
        engine = (WallpaperLive.WallEngine) Robolectric.setupService(WallpaperLive.class).onCreateEngine();
        frame = Start.attach(engine, 200, 300);
    }

    /**
     * Runs exactly n queued main looper tasks, which the tests treat as n frames. Unlike idle(),
     * it stops after n even if the engine keeps posting.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    int[] pixels() {
        int[] p = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(p, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return p;
    }

    /**
     * Compares the red, green and blue channels, allowing each to differ by up to 11; for example,
     * reds of 255 and 245 pass, while 255 and 243 fail. Alpha is ignored.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    @Test
    public void framesChangeInEveryBackgroundMode() throws Exception {
        for (String mode : new String[] {"Dynamic light", "Light rays", "Still light"}) {
            prefs.edit().putString("dynamic_back", mode).commit();
            start();
            frames(3);
            int[] before = pixels();
            frames(3);
            assertFalse(mode, java.util.Arrays.equals(before, pixels()));
            // Hiding the engine stops its frames before the next mode starts a new engine on the
            // same looper.
            engine.onVisibilityChanged(false);
        }
    }

    @Test
    public void themeColoursShowAndFollowTheSetting() throws Exception {
        // With no drops and no particles only the background is drawn, so the sampled pixel shows
        // the theme colour alone.
        prefs.edit().putString("dynamic_back", "Still light").putInt("drops_numbers", 0)
                .putBoolean("show_particles", false).putString("wall_themes", "Red").commit();
        start();
        frames(2);
        // the still gradient is lightest at the centre
        assertTrue(near(0xffff1212, frame.getPixel(100, 150)));
        // The engine is not restarted; the colour must still follow within two frames of the
        // preference change.
        prefs.edit().putString("wall_themes", "Green").commit();
        frames(2);
        assertTrue(near(0xff16f905, frame.getPixel(100, 150)));
    }

    @Test
    public void preferenceChangeRebuildsTheScene() throws Exception {
        start();
        frames(2);
        prefs.edit().putInt("drops_numbers", 20).putBoolean("show_particles", false).commit();
        // Twenty drops are split evenly, ten behind and ten in front.
        assertEquals(10, engine.dropsBack.length);
        assertEquals(10, engine.dropsFront.length);
        float y = engine.particles[0].Y;
        frames(3);
        // With particles turned off they are no longer moved, so the first particle's Y stays
        // exactly the same.
        assertEquals(y, engine.particles[0].Y, 0f);

        // a destroyed engine no longer follows the settings
        Drop[] drops = engine.dropsBack;
        // After onDestroy, a preference change must leave the same drop array in place.
        engine.onDestroy();
        prefs.edit().putInt("drops_numbers", 40).commit();
        assertSame(drops, engine.dropsBack);
    }

    @Test
    public void quickDoubleTapOpensSettings() throws Exception {
        start();
        tap();
        tap();
        // Two taps with no pause between them open the settings screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperSettings.class.getName(), started.getComponent().getClassName());

        tap();
        // A 350 ms gap is too long to count as a double tap, so nothing opens.
        Thread.sleep(350);
        tap();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With double_tap_setup off, even a quick double tap opens nothing.
        prefs.edit().putBoolean("double_tap_setup", false).commit();
        tap();
        tap();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    void tap() {
        // Every tap has a down time and event time of 0, so the gap between taps comes only from
        // real time passing between the calls.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
    }

    @Test
    public void redrawsOnlyWhileVisibleAndFollowsSurfaceAndTouch() throws Exception {
        prefs.edit().putString("dynamic_back", "Still light").putInt("drops_numbers", 0)
                .putBoolean("show_particles", false).putString("wall_themes", "Black").commit();
        start();
        frames(1);
        // On a plain black still background, the pixel at the tap point changes after a tap and
        // one frame, showing that the touch is drawn.
        int corner = frame.getPixel(40, 40);
        tap();
        frames(1);
        assertNotEquals(corner, frame.getPixel(40, 40));

        engine.onVisibilityChanged(false);
        frames(1);
        // A hidden engine posts no further frames, so the looper is left idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        Drop[] drops = engine.dropsBack;
        // Width and height are swapped here; the engine rebuilds its drops and takes 300 as the
        // new width.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 200);
        assertNotSame(drops, engine.dropsBack);
        assertEquals(300, engine.screen_width);
    }

    @Test
    public void settingsScreenWritesWhatTheEngineReads() throws Exception {
        start();
        // The engine is hidden but not destroyed, so it still rebuilds when the settings screen
        // writes preferences.
        engine.onVisibilityChanged(false);
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.numberBar)).setProgress(20 - 2);
        ((SeekBar) settings.findViewById(R.id.speedBar)).setProgress(5 - 1);
        ((SeekBar) settings.findViewById(R.id.sizeBar)).setProgress(40 - 10);
        ((Spinner) settings.findViewById(R.id.themeSpinner)).setSelection(8);
        ((Spinner) settings.findViewById(R.id.backSpinner)).setSelection(0);
        ((CheckBox) settings.findViewById(R.id.particlesBox)).performClick();
        ((CheckBox) settings.findViewById(R.id.doubleTapBox)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each bar stores its progress plus an offset: number 18+2, speed 4+1 and size 30+10.
        // Theme position 8 is stored as Green, and back position 0 as Dynamic light.
        assertEquals(20, prefs.getInt("drops_numbers", 0));
        assertEquals(5, prefs.getInt("drops_speed", 0));
        assertEquals(40, prefs.getInt("drops_size", 0));
        assertEquals("Green", prefs.getString("wall_themes", null));
        assertEquals("Dynamic light", prefs.getString("dynamic_back", null));
        assertFalse(prefs.getBoolean("show_particles", true));
        assertFalse(prefs.getBoolean("double_tap_setup", true));
        // The twenty drops split into ten per layer, and every front drop's speed stays within 1
        // to 5.
        assertEquals(10, engine.dropsBack.length);
        for (Drop d : engine.dropsFront) {
            assertTrue(d.speed <= 5 && d.speed >= 1);
        }

        // the screen opens on what is stored
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // The reopened screen shows 20 drops as progress 18, which is the stored value minus 2.
        assertEquals(18, ((SeekBar) settings.findViewById(R.id.numberBar)).getProgress());
        assertEquals(8, ((Spinner) settings.findViewById(R.id.themeSpinner)).getSelectedItemPosition());
        assertFalse(((CheckBox) settings.findViewById(R.id.particlesBox)).isChecked());
    }

    @Test
    public void rndRangeTakesBoundsInEitherOrder() {
        for (int i = 0; i < 50; i++) {
            // Bounds given high first still yield a value from 2 to 5 inclusive, and equal bounds
            // yield that value.
            int r = Mathematic.rndRange(5, 2);
            assertTrue(r >= 2 && r <= 5);
        }
        assertEquals(3, Mathematic.rndRange(3, 3));
    }
}
