/*
 * Checks that the application class declared in the manifest keeps the running application as its
 * static context, and that string resources resolve through that context.
 */
package com.cyrabex.wl.tolk.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WApplicationTest {

    @Test
    public void applicationFromTheManifestKeepsItsContext() {
        assertEquals(RuntimeEnvironment.getApplication(), WApplication.applicationContext);
        assertEquals("Tolk Rewards", WApplication.applicationContext.getString(R.string.title_whiteLabel));
    }
}
