/*
 * Drives the wallpaper menu's back-button exit dialog against a local ad server. Each test starts
 * the server as a proxy in setUp and stops it in tearDown. back() opens the dialog, and the tests
 * then check the image or banner ad it loads, the request the server receives, the exit button
 * that finishes the menu, the cached answer for pages without ads, and that exiting still works
 * once the server is gone. withText finds buttons by their label anywhere in the dialog's view
 * tree.
 */
package com.bridatix.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalin.Await;
import com.landalin.activities.WallpaperMenuActivity;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAdTest {
    AdServer server;
    WallpaperMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        server = new AdServer().useAsProxy();
        menu = Robolectric.buildActivity(WallpaperMenuActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches depth-first, parent before children, and returns the first TextView whose text
     * equals the given string, or null when nothing matches. Buttons are found too, since Button
     * extends TextView. A miss makes the caller's performClick throw.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pressing back must only open the dialog; the menu must not be finishing until exit is
     * clicked.
     */
    Dialog back() {
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(menu.isFinishing());
        return dialog;
    }

    @Test
    public void backShowsTheServersImageAdAndExitFinishes() throws Exception {
        final Dialog dialog = back();
        // The ad image view with id 6666 exists only after the server has answered, so the test
        // waits for it before reading its drawable.
        Await.until(() -> dialog.findViewById(6666) != null);
        assertNotNull(((ImageView) dialog.findViewById(6666)).getDrawable());
        // The downloaded image must also be saved on external storage, keyed by its URL.
        assertNotNull(ToolUtil.getBitmapFromSDCard("http://api.adserver.example/img/exit.png"));
        assertEquals("to see", ExitAd.getInstance().cancelButton.getText().toString());
        // The first recorded request is the ad lookup: method InfoCpc, position 2 and the menu's
        // app id.
        JSONObject asked = server.requests.get(0);
        assertEquals("InfoCpc", asked.getString("method"));
        assertEquals(2, asked.getInt("position"));
        assertEquals("waterdrops-0001", asked.getString("appid"));

        withText(dialog.getWindow().getDecorView(), "exit").performClick();
        assertTrue(menu.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gadState2PutsTheAdMobBannerInTheDialog() throws Exception {
        // Setting gad_state 2 on this app's position 2 entry before back() makes the dialog take
        // the banner path instead of the image path.
        server.inventory.getJSONObject("apps").getJSONObject("waterdrops-0001").getJSONObject("cpc")
                .getJSONObject("2").put("gad_state", 2);
        back();
        final ExitAd ad = ExitAd.getInstance();
        Await.until(() -> ad.admobBanner != null);
        // The banner must sit inside the dialog's ad layout, and the loading text must be hidden
        // once it is there.
        assertEquals(ad.adLayout, ad.admobBanner.getParent());
        assertEquals("Ad: ca-app-pub-exit-banner", ad.admobBanner.getText().toString());
        assertEquals(View.GONE, ad.loadingText.getVisibility());
        // opening the banner's ad leaves the app
        ad.admobBanner.performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void pageWithoutAnAdIsBlackListed() {
        // Each lookup for a package with no ad returns null and costs one request, two in all.
        assertNull(MyTogetherManager.loadPageAd(menu, "com.example.none"));
        assertNull(MyTogetherManager.loadHomepage(menu, "com.example.other", "out"));
        assertEquals(2, server.requests.size());
        // Asking again for the same packages must not reach the server, so the count stays at two.
        assertNull(MyTogetherManager.loadPageAd(menu, "com.example.none"));
        assertNull(MyTogetherManager.loadHomepage(menu, "com.example.other", "out"));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void withoutTheServerTheDialogStillOpensAndExits() throws Exception {
        // The port is read before stop() so the proxy properties can point at a socket nothing
        // listens on any more, leaving ad requests nothing to connect to.
        int port = server.port();
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        Dialog dialog = back();
        // Gives the background request time to fail; the exit button must work even so.
        Thread.sleep(300);
        withText(dialog.getWindow().getDecorView(), "exit").performClick();
        assertTrue(menu.isFinishing());
    }
}
