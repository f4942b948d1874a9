/*
 * Checks AppDataManager's storage. Setters report success, saveToken writes the "Token" key in the
 * LocalStorage preferences, and getData returns null, or the given default, for an absent key.
 */
package com.dravavio.application.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {

    @Test
    public void storesReadsAndClearsLocalStorage() {
        Context context = RuntimeEnvironment.getApplication();
        AppDataManager data = new AppDataManager(context);

        assertTrue(data.setData("user_id", "7"));
        assertTrue(data.saveToken("abc"));
        assertEquals("7", data.getData("user_id"));
        assertEquals("abc", context.getSharedPreferences("LocalStorage", Context.MODE_PRIVATE).getString("Token", null));
        assertNull(data.getData("country_code"));
        assertEquals("US", data.getData("country_code", "US"));

        assertTrue(data.clearData());
        assertNull(data.getData("user_id"));
        // After clearData a key reads like one never set, so the default is returned again.
        assertEquals("none", data.getData("user_id", "none"));
    }
}
