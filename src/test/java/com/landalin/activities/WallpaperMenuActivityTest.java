/*
 * Checks the wallpaper menu screen: the ads and buttons it shows on start and the intent each
 * button starts. It also covers the Facebook and Twitter share paths, which depend on what the
 * package manager resolves, the AppBrain exit interstitial, the StartApp offerwall order, the
 * online check, and the apps list and house ad screens. clicked() turns a button click into the
 * intent it started, and app() builds the resolve entries that the share tests register.
 */
package com.landalin.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bridatix.together.Rms;
import com.startapp.android.publish.StartAppAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMenuActivityTest {
    WallpaperMenuActivity menu;

    @Before
    public void setUp() {
        // StartAppAd.asked is static and outlives each test, so it is cleared before the menu is
        // built; only this menu's calls are then recorded.
        StartAppAd.asked.clear();
        menu = Robolectric.buildActivity(WallpaperMenuActivity.class).setup().get();
    }

    /**
     * Returns the next activity intent the menu started, or null when the click started none.
     */
    Intent clicked(View button) {
        button.performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Sets the package both on the activity and on its application info, so either lookup finds
     * the same package.
     */
    static ResolveInfo app(String pkg, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = activity;
        info.activityInfo.packageName = pkg;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    @Test
    public void opensWithItsAdsAndButtons() {
        assertEquals("Ad: ca-app-pub-menu-banner", menu.adView.getText().toString());
        assertTrue(StartAppAd.asked.containsAll(Arrays.asList("showSplash", "showSlider", "onResume")));
        // Starting the menu stores the app id from resources as the togetherid user value.
        assertEquals(menu.getString(R.string.sdkplant_app_id), new Rms(menu).loadUser("togetherid"));
        assertEquals(View.GONE, menu.proButton.getVisibility());
        assertTrue(menu.shareButton.hasOnClickListeners());
    }

    @Test
    public void setWallpaperToastsAndOpensTheChooser() {
        Intent chooser = clicked(menu.setButton);
        // The toast is shown first, then the live wallpaper chooser is started.
        assertEquals(menu.getString(R.string.choose_message), ShadowToast.getTextOfLatestToast());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
    }

    @Test
    public void linkButtonsStartTheirScreens() {
        assertEquals("market://search?q=pub:ExampleStudio", clicked(menu.panButton).getDataString());
        assertEquals(AppsActivity.class.getName(), clicked(menu.appsButton).getComponent().getClassName());
        assertEquals(MyAdsActivity.class.getName(), clicked(menu.baButton).getComponent().getClassName());

        // The started intent wraps the actual mail intent in its EXTRA_INTENT.
        Intent mail = clicked(menu.contactButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"contact@examplestudio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(menu.getString(R.string.wallpaper_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = clicked(menu.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the share message with the app's market link appended directly, with
        // no separator.
        assertEquals(menu.getString(R.string.share_message) + "market://details?id=com.landalin.waterdrops",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookShareOnlyWhenAFacebookActivityResolves() {
        // With no send handler registered, the click starts nothing.
        assertNull(clicked(menu.fbButton));
        // Two text/plain send handlers are registered, and the click must pick the Facebook one
        // even though the mail app is listed first.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"),
                Arrays.asList(app("com.example.mail", "com.example.mail.Compose"),
                        app("com.facebook.katana", "com.facebook.composer.ShareHandler")));
        Intent fb = clicked(menu.fbButton);
        assertEquals("com.facebook.composer.ShareHandler", fb.getComponent().getClassName());
        assertEquals("http://play.google.com/store/apps/details?id=com.landalin.waterdrops", fb.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tweetIsPinnedToTwitterOnlyWhenInstalled() {
        Intent tweet = clicked(menu.twitButton);
        // While nothing is registered for the tweet intent it stays unpinned, so any app that
        // handles the link may open it.
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertNull(tweet.getPackage());
        // Registering the Twitter app for that exact intent, alongside a browser, makes the next
        // click pin the intent to the Twitter package.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(tweet,
                Arrays.asList(app("com.twitter.android", "com.twitter.Composer"), app("org.browser", "org.browser.Main")));
        assertEquals("com.twitter.android", clicked(menu.twitButton).getPackage());
    }

    @Test
    public void exitShowsTheInterstitialAndFinishes() {
        menu.exitButton.performClick();
        // The interstitial is shown through posted work, so the looper is idled before looking for
        // the ad fragment in the content frame.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertTrue(menu.getFragmentManager().findFragmentById(android.R.id.content) instanceof com.appbrain.a.p);
    }

    @Test
    public void champShowsTheAdThenLoadsTheOfferwall() {
        // setUp has already recorded the start-up calls. Clearing again leaves only what the
        // button triggers, in order: show the ad, then load the offerwall.
        StartAppAd.asked.clear();
        menu.champButton.performClick();
        assertEquals(Arrays.asList("showAd", "loadAd OFFERWALL"), StartAppAd.asked);
    }

    @Test
    public void onlineWhileConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network counts as online, and so does one that is only connecting; only a
        // missing active network counts as offline.
        assertTrue(menu.isOnline());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(menu.isOnline());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(menu.isOnline());
    }

    @Test
    public void appsListAndHouseAdOpenMarketPages() {
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        ListView list = apps.getListView();
        // Item 1 opens a listed app's market page, while item 0 opens the pro app named in
        // resources.
        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=com.examplestudio.weightcontrol",
                shadowOf(apps).getNextStartedActivity().getDataString());
        shadowOf(list).performItemClick(0);
        assertEquals("market://details?id=" + apps.getString(R.string.pro_app_name),
                shadowOf(apps).getNextStartedActivity().getDataString());

        MyAdsActivity ad = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        ad.findViewById(R.id.getButton).performClick();
        assertEquals("market://details?id=com.examplestudio.weightcontrol",
                shadowOf(ad).getNextStartedActivity().getDataString());
    }
}
