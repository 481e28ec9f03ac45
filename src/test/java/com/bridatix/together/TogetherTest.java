/*
 * Exercises the together ad helpers against the local ad server, which each test starts as a proxy
 * after initialising Together with the app id. Open ads choose between an interstitial and an
 * image dialog according to gad_state. Page ads either start TogetherActivity, start ShowsService
 * or report a break to the timer listener. The small view downloads an app file and checks it, and
 * the last test covers closing, the screen-off receiver and the memory percentage string.
 */
package com.bridatix.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.landalin.Await;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TogetherTest {
    AdServer server;
    Activity activity;
    /**
     * Records the timer callbacks in the order they arrive, so a test can wait for one and then
     * check which came first.
     */
    final List<String> told = new ArrayList<String>();
    final Timerlistener timer = new Timerlistener() {
        public void onAdtimernotbreak() {
            told.add("notbreak");
        }

        public void onAdtimerbreak() {
            told.add("break");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new AdServer().useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the app id that ad requests carry, before every test.
        Together.getInstance(activity).initData("waterdrops-0001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openAdWithGadState2ShowsTheAdMobInterstitial() throws Exception {
        MyTogetherManager.showOpen(activity);
        final ExitAd ad = ExitAd.getInstance();
        // Waiting for both a non-null interstitial and a null image dialog confirms that the
        // interstitial path was taken, not the image one.
        Await.until(() -> ad.fullAdmob != null && ExitAd.dialog == null);
        assertEquals("ca-app-pub-open-full", ad.fullAdmob.getAdUnitId());
        // The assertion message treats an interstitial that no longer reports loaded as one that
        // has been shown.
        assertFalse("shown", ad.fullAdmob.isLoaded());
        // Open ads ask for position 1, whereas the exit dialog asks for position 2.
        assertEquals(1, server.requests.get(0).getInt("position"));
    }

    @Test
    public void openAdOtherwiseShowsTheImageAd() throws Exception {
        // Setting gad_state 1 on position 1 sends the open ad down the image dialog path instead.
        server.inventory.getJSONObject("apps").getJSONObject("waterdrops-0001").getJSONObject("cpc")
                .getJSONObject("1").put("gad_state", 1);
        MyTogetherManager.showOpen(activity);
        final ExitAd ad = ExitAd.getInstance();
        Await.until(() -> ad.adImageView != null && ad.adImageView.getDrawable() != null);
        assertTrue(ExitAd.dialog.isShowing());
        // In this dialog the cancel button opens the advertised app's market page.
        ad.cancelButton.performClick();
        assertEquals("market://details?id=com.examplestudio.weightcontrol",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageAdState1OpensTogetherActivityWithTheAd() throws Exception {
        // The page lookup reports through the timer: an answer with an ad tells notbreak, and no
        // answer tells break.
        MyTogetherManager.visibie(activity, "out", "com.example.reader", 2, timer);
        Await.until(() -> told.contains("notbreak"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TogetherActivity.class.getName(), started.getComponent().getClassName());
        // The package name and the ad state reach TogetherActivity as the name and state extras.
        assertEquals("com.example.reader", started.getStringExtra("name"));
        assertEquals(1, started.getIntExtra("state", 0));

        // Building the activity from the captured intent shows that those extras are enough for it
        // to load and show the ad.
        TogetherActivity page = Robolectric.buildActivity(TogetherActivity.class, started).setup().get();
        assertNotNull(page.adImage.getDrawable());
        page.adImage.performClick();
        assertEquals("market://details?id=com.examplestudio.stepcounter",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageAdState2StartsShowsService() throws Exception {
        MyTogetherManager.visibie(activity, "out", "com.example.game", 2, timer);
        Await.until(() -> told.contains("notbreak"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // For state 2 only the ad unit id is handed on, in the id extra of the service intent.
        assertEquals("ca-app-pub-game-full", started.getStringExtra("id"));
        ShowsService service = Robolectric.buildService(ShowsService.class, started).create().startCommand(0, 1).get();
        // The service stops itself after handling a single start command.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pageWithoutAnAnswerTellsTimerBreak() throws Exception {
        MyTogetherManager.visibie(activity, "out", "com.example.none", 2, timer);
        Await.until(() -> !told.isEmpty());
        assertEquals("break", told.get(0));
    }

    @Test
    public void smallViewOffersTheDownloadAndChecksItsMd5() throws Exception {
        JSONObject ad = new JSONObject("{\"ad\": {\"id\": 7, \"name\": \"Weight Control\","
                + " \"baaddr\": \"http://api.adserver.example/img/exit.png\"}}");
        final TogetherSmallView view = new TogetherSmallView(activity, ad);
        Await.until(() -> view.adImage.getDrawable() != null);

        view.adImage.performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // External storage is mounted only now, after the confirm dialog has appeared and before
        // its positive button is clicked, so that the download can write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "download finished".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the ad's name and lives under together/apk on external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "together/apk/Weight Control.apk");
        assertTrue(apk.exists());

        // Downloading again with "0123" as the second argument must end in a failed toast and
        // leave no file behind.
        view.downloadDialog.download("http://api.adserver.example/apk/weightcontrol.apk", "0123", 7, "Weight Control");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());

        view.closeButton.performClick();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void closeFinishesScreenOffKillsAndMemoryIsAPercentage() {
        // Used memory is formatted as whole digits followed by a percent sign, for example "37%".
        assertTrue(MyTogetherManager.getUsedPercentValue(activity).matches("\\d+%"));
        MyTogetherManager.showClose(activity);
        assertTrue(activity.isFinishing());

        // The receiver is given the process id it should kill. Screen on leaves that process alone
        // and screen off kills it; each step idles the main looper because the work is posted
        // there.
        ScreenStateReceiver receiver = new ScreenStateReceiver(4242);
        receiver.onReceive(activity, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(4242));
        receiver.onReceive(activity, new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(4242));
    }
}
