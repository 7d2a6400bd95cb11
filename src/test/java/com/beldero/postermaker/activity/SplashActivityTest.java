/*
 * Checks that Get started on the splash screen starts the home screen and finishes the splash. A
 * home screen built from that intent shows its template list and, with no permissions granted, a
 * dialog with an ok button.
 */
package com.beldero.postermaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldero.postermaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void getStartedOpensTheHomeScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnGetStarted).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself as it hands over to the home screen.
        assertTrue(splash.isFinishing());

        // Built from the captured intent, as the real handover would be.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.my_recycler_view));
        // Without the permissions the home screen asks for them first.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }
}
