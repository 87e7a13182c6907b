/*
 * Checks that ImSettingFlag writes made through its instance can be read back through its
 * companion getters and that they land in the "im_setting" SharedPreferences. It also checks that
 * remove() makes a later read fall back to the default given.
 */
package com.yy.im

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImSettingFlagTest {
    @Test
    fun writesReadBackThroughTheSharedImStore() {
        // Writes go through `instance` while reads go through the companion, so both must share
        // one store.
        ImSettingFlag.instance.putString("last_played_party_game_id", "ludo")
        ImSettingFlag.instance.putBoolean("party_game_first_show", false)

        assertEquals("ludo", ImSettingFlag.getString("last_played_party_game_id", null))
        assertFalse(ImSettingFlag.getBoolean("party_game_first_show", true))
        // the values live in the one named preferences file
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("im_setting", Context.MODE_PRIVATE)
        assertEquals("ludo", prefs.getString("last_played_party_game_id", null))

        ImSettingFlag.remove("last_played_party_game_id")
        // After remove, the caller's default, null here, comes back.
        assertNull(ImSettingFlag.getString("last_played_party_game_id", null))
    }
}
