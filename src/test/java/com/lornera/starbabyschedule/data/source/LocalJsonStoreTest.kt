/*
 * Checks that LocalJsonStore keys default to the current user's scope, so each signed-in user and
 * the guest read only their own values, while GLOBAL keys are shared. clearUserScope removes one
 * scope only.
 */
package com.lornera.starbabyschedule.data.source

import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalJsonStoreTest {

    private fun note() = LocalJsonStore.readString("note")

    @Test
    fun userKeysFollowTheCurrentUserAndClearOnlyTheirScope() {
        // User "1" and user "12" share a leading digit, which makes the prefix check below
        // meaningful.
        freshStore(userId = "1")
        LocalJsonStore.writeString("note", "one")
        LocalJsonStore.writeString("shared", "all", LocalJsonStore.Scope.GLOBAL)
        signIn("12")
        // A missing key reads as an empty string.
        assertEquals("", note())
        LocalJsonStore.writeString("note", "twelve")
        signIn(null)
        assertEquals("", note())
        LocalJsonStore.writeString("note", "guest")
        signIn("1")
        assertEquals("one", note())

        // "bs_u1_" must not reach user 12's keys, the guest's or the global ones.
        LocalJsonStore.clearUserScope("1")
        assertEquals("", note())
        signIn("12")
        assertEquals("twelve", note())
        signIn(null)
        assertEquals("guest", note())
        assertEquals("all", LocalJsonStore.readString("shared", scope = LocalJsonStore.Scope.GLOBAL))

        // A null id clears only the guest's keys.
        LocalJsonStore.clearUserScope(null)
        assertEquals("", note())
        signIn("12")
        assertEquals("twelve", note())
    }
}
