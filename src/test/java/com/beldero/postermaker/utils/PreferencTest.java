/*
 * Checks that Preferenc returns an empty string for a key that was never stored, and returns the
 * stored value once putString has run.
 */
package com.beldero.postermaker.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencTest {

    @Test
    public void getStringGivesEmptyForAMissingKey() {
        Preferenc preferenc = new Preferenc(RuntimeEnvironment.getApplication());
        // This read comes before any put, so the key is still absent.
        assertEquals("", preferenc.getString(Constants.offlineData));
        preferenc.putString(Constants.offlineData, "{}");
        assertEquals("{}", preferenc.getString(Constants.offlineData));
    }
}
