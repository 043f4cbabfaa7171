/*
 * Writes an int, a boolean, a long and a string through PreferenceStore, plus one value through
 * the three-argument put. It then reads them back through the store and through SPUtils and
 * PreferenceUtils, and through the SharedPreferences file named by FILE_NAME. It ends by checking
 * removal and the defaults returned for keys that were never written.
 */
package com.belvovia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Values go through the real SharedPreferences file and come back under every name of the store
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesWrittenAreReadBackAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // Every other lookup below passes the same Application, so each name is asked for the
        // store that belongs to this context.
        PreferenceStore store = PreferenceStore.getInstance(app);

        store.put("KEY_LAST_HOME_LOCATION", 42);
        store.put("PRIVACY_POLICY_AGREE", true);
        store.put("PLAYBACK_LAST_POS_sn1", 1_700_000_000_123L);
        store.put("build_env", "staging");
        // The three-argument put is read back below through PreferenceUtils, not through the
        // store.
        store.put("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED", true, true);

        // the other names hand out the same store
        assertSame(store, SPUtils.getInstance(app));
        assertEquals(42, SPUtils.getInstance(app).getInt("KEY_LAST_HOME_LOCATION", -1));
        assertTrue(PreferenceUtils.getInstance(app).getBoolean("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED"));
        assertTrue(store.getBoolean("PRIVACY_POLICY_AGREE"));
        assertEquals(1_700_000_000_123L, store.getLong("PLAYBACK_LAST_POS_sn1", 0));
        assertEquals("staging", store.getString("build_env", null));

        // they are in the preferences file itself, not only in memory
        assertEquals(42, app.getSharedPreferences(PreferenceStore.FILE_NAME, Context.MODE_PRIVATE)
                .getInt("KEY_LAST_HOME_LOCATION", -1));

        store.remove("build_env");
        assertNull(store.getString("build_env"));
        // Missing keys give defaults: getBoolean gives false, and getInt gives the default it was
        // passed, here 7.
        assertFalse(store.getBoolean("never_written"));
        assertEquals(7, store.getInt("never_written", 7));
    }
}
