/*
 * Robolectric tests of the home screen. They cover the permission dialog and its settings round
 * trip, which ends by relaunching the splash screen. They also cover seeding the built-in
 * templates into the database, opening one in the editor, the store links from the buttons and the
 * overflow menu, and the remove-ads purchase with Billing's paid switch. Template loading runs off
 * the main thread, so waitFor alternates between running the main looper and sleeping until a
 * condition holds. The permission array and the grant helper fake the system's answers, and other
 * tests reuse waitFor.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.Billing;
import com.beldero.postermaker.R;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.text.AutofitTextRel;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: assertArrayEquals compares it with the array the screen requests. Each 0
     * in GRANTED is PackageManager.PERMISSION_GRANTED; -1, used below, is PERMISSION_DENIED.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
    static final int[] GRANTED = {0, 0, 0, 0};

    /** Runs the main looper (and its clock) until done holds; AsyncTask work runs on real threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 300 rounds. Each round advances the main looper's clock by 20 ms, running
        // posted results, then sleeps 20 ms of real time so background threads can progress. That
        // bounds the wait at about 6 s of sleep.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checking once more after the loop turns a timeout into a test failure instead of a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Changes what the shadow application reports for permission checks; it does not call
     * onRequestPermissionsResult.
     */
    static void grant(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        }
    }

    /** The user taps OK on the permission dialog and answers the system's request. */
    private static void answerPermissions(MainActivity home, boolean granted) {
        // OK sends the request, the shadow permissions are set to match, and then the callback is
        // delivered by hand with request code 100.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        grant(granted);
        home.onRequestPermissionsResult(100, PERMISSIONS, granted ? GRANTED : new int[]{-1, -1, -1, -1});
    }

    private static boolean loaded(MainActivity home) {
        // The progress bar going to GONE marks the end of template loading.
        return home.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
    }

    @Test
    public void permissionDialogAsksThenOffersSettingsWhoseReturnRestartsTheApp() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On first showing, the dialog hides its settings button.
        assertEquals(View.GONE, dialog.findViewById(R.id.settings).getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        assertFalse(dialog.isShowing());

        home.onRequestPermissionsResult(100, PERMISSIONS, new int[]{-1, -1, -1, -1});
        // A refusal shows the dialog again, now with the settings button.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.settings).getVisibility());
        // Asked again, an interrupted request answers with no results: a refusal, not a crash.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        home.onRequestPermissionsResult(100, new String[0], new int[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.settings).performClick();
        // Settings is opened for result with request code 101, on the app's details page.
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, toSettings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.intent.getAction());

        // Any return from settings, even a cancelled one, offers the restart dialog.
        shadowOf(home).receiveResult(toSettings.intent, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRestartApp).performClick();
        Intent relaunch = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch clears the task above the splash screen, and the home screen finishes
        // itself.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstGrantSeedsTheTemplatesAndATapOpensOneInTheEditor() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        answerPermissions(home, true);
        waitFor(() -> loaded(home));
        // CHRISTMAS has two built-in templates, and the strip shows both.
        assertEquals(2, home.templateArrayList.size());
        assertEquals("CHRISTMAS", home.templateArrayList.get(1).getTYPE());

        RecyclerView strip = home.findViewById(R.id.my_recycler_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        // The holder exists only once the strip has laid out and bound position 0.
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(Constants.position, -1));
        assertEquals(0, intent.getIntExtra(Constants.templatePosition, -1));
        assertEquals("CHRISTMAS", intent.getStringExtra(Constants.Temp_Category));
        assertEquals("FREE_TEMP", intent.getStringExtra(Constants.temp_Type));
        assertFalse(intent.getBooleanExtra(Constants.EXISTING_POSTER, true));

        // The editor opens on that template: its two texts are placed, scaled from a 480 pixel wide
        // poster to this 320 pixel wide screen.
        Robolectric.buildActivity(ImageEditorActivity.class, intent).setup();
        waitFor(() -> ImageEditorActivity.txt_stkr_rel.getChildCount() == 2);
        TextInfo title = ((AutofitTextRel) ImageEditorActivity.txt_stkr_rel.getChildAt(0)).getTextInfo();
        assertEquals(Arrays.asList("Merry Christmas", 266), Arrays.asList(title.getTEXT(), title.getWIDTH()));
        // Constants.bitmap is static, so it is cleared to keep it from reaching later tests.
        Constants.bitmap = null;
    }

    @Test
    public void laterStartsAndGrantsLoadTheStoredTemplatesWithoutSeedingAgain() throws Exception {
        // Permissions given in Settings before this start: the start seeds the templates.
        grant(true);
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> loaded(first));
        // With permissions already granted, the start itself seeds the two templates.
        assertEquals(2, first.templateArrayList.size());

        // Permissions taken back later: the grant from the dialog loads what is stored.
        grant(false);
        // Revoking the permissions makes the next start show the dialog again. Granting from the
        // dialog must load the stored rows rather than seed them a second time.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        answerPermissions(home, true);
        waitFor(() -> loaded(home));
        assertEquals(2, home.templateArrayList.size());
        DatabaseHandler db = DatabaseHandler.getDbHandler(home);
        // The database is read directly, so a second seeding would show up here as four rows.
        assertEquals(2, db.getTemplateList("CHRISTMAS").size());
        db.close();
    }

    @Test
    public void rateShareAndMoreAppsOpenTheStoreFromTheButtonsAndTheMenu() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        String link = "market://details?id=" + home.getPackageName();
        int[] buttons = {R.id.btnRateApp, R.id.btnShareApp, R.id.btnMoreApp};
        // i indexes both the button array and the overflow menu, so the menu items must come in
        // the same order: rate, share, more apps.
        for (int i = 0; i < 3; i++) {
            for (int fromMenu = 0; fromMenu < 2; fromMenu++) {
                if (fromMenu == 0) {
                    home.findViewById(buttons[i]).performClick();
                } else {
                    home.findViewById(R.id.btnMoreOption).performClick();
                    ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                    // Clicks item i with no row view, using i as both position and id.
                    items.performItemClick(null, i, i);
                }
                // getNextStartedActivity consumes the intent, so each round checks only the intent
                // its own click started.
                Intent intent = shadowOf(home).getNextStartedActivity();
                if (i == 0) {
                    assertEquals(Intent.ACTION_VIEW, intent.getAction());
                    assertEquals(link, intent.getDataString());
                } else if (i == 1) {
                    // Share wraps an ACTION_SEND intent in a chooser; the store link travels as
                    // EXTRA_TEXT.
                    assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
                    Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals(Intent.ACTION_SEND, share.getAction());
                    assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
                } else {
                    assertEquals(Intent.ACTION_VIEW, intent.getAction());
                    assertEquals("market://search?q=pub:" + home.getString(R.string.developer_name), intent.getDataString());
                }
            }
        }
    }

    @Test
    public void removeAdsUnlocksOnlyWhatBillingReportsPaid() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Preferenc preferenc = new Preferenc(home);
        String[] flags = {"isUpgradePro", "isUnlockSticker", "isUnlockArtWork", "isRemoveAds"};
        View removeAds = home.findViewById(R.id.btnRemoveAds);
        removeAds.performClick();
        // With Billing unpaid, the click only shows a toast; the button stays and none of the four
        // flags is set.
        assertEquals(home.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        for (String flag : flags) {
            assertFalse(preferenc.getBoolean(flag, false));
        }

        // The finally resets the static paid switch even if the click throws, so other tests stay
        // unpaid.
        Billing.setPaid(true);
        try {
            removeAds.performClick();
        } finally {
            Billing.setPaid(false);
        }
        // One paid purchase hides the button and sets all four unlock flags.
        assertEquals(View.GONE, removeAds.getVisibility());
        for (String flag : flags) {
            assertTrue(preferenc.getBoolean(flag, false));
        }
    }
}
