package com.landalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.View;

import com.android.internal.os.HandlerCaller;
import com.android.internal.view.BaseSurfaceHolder;
import com.landalin.activities.WallpaperMenuActivity;
import com.landalin.waterdrops.WallpaperLive;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The start: does the host's part, with Robolectric playing Android. It runs the ad-server
 * stand-in on loopback and points the app at it, launches the menu, shows the exit dialog with
 * the server's ad, then runs the live wallpaper on a phone-sized surface; it writes
 * target/menu.png and target/wallpaper.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AdServer server = new AdServer().useAsProxy();
        System.out.println("ad server stand-in on 127.0.0.1:" + server.port());
        try {
            WallpaperMenuActivity menu = Robolectric.buildActivity(WallpaperMenuActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = menu.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            System.out.println("menu shown: " + save(shot, "menu.png"));

            menu.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 100 && exit.findViewById(6666) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("back: exit dialog " + (exit.isShowing() ? "open" : "closed") + ", server's ad "
                    + (exit.findViewById(6666) != null ? "shown" : "not shown") + ", menu finishing "
                    + menu.isFinishing());
            exit.dismiss();

            WallpaperLive wallpaper = Robolectric.setupService(WallpaperLive.class);
            WallpaperService.Engine engine = wallpaper.onCreateEngine();
            Bitmap frame = attach(engine, 1080, 1920);
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            engine.onVisibilityChanged(false);
            System.out.println("wallpaper drew 60 frames: " + save(frame, "wallpaper.png"));
        } finally {
            server.stop();
        }
    }

    private static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File("target", name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * The wallpaper host's part: gives the engine a surface backed by a bitmap of the given size,
     * allows drawing and makes it visible. Returns the bitmap the engine draws into.
     */
    public static Bitmap attach(WallpaperService.Engine engine, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        Field surface = BaseSurfaceHolder.class.getField("mSurface");
        surface.setAccessible(true);
        surface.set(holder, new BitmapSurface(bitmap));
        Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        allowed.setAccessible(true);
        allowed.setBoolean(engine, true);
        // the host's message queue for the engine; the host has nothing to do on its messages
        Field caller = WallpaperService.Engine.class.getDeclaredField("mCaller");
        caller.setAccessible(true);
        caller.set(engine, new HandlerCaller(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                message -> { }, true));
        engine.onCreate(holder);
        holder.setSurfaceFrameSize(width, height);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return bitmap;
    }

    static class BitmapSurface extends Surface {
        private final Bitmap bitmap;

        BitmapSurface(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Canvas lockCanvas(Rect inOutDirty) {
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
