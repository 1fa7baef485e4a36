/*
 * Checks that ResourceLookup.getStringByName finds the app's string resource by its name and gives
 * null, not an exception, for a name that has no resource.
 */
package com.belvaren.massistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

    @Test
    public void findsStringAtTheIdOfItsConstant() {
        // Robolectric's application context supplies the app's resources.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("%d min", ResourceLookup.getStringByName(context, "time_format_min"));
        assertNull(ResourceLookup.getStringByName(context, "no_such_string"));
    }
}
