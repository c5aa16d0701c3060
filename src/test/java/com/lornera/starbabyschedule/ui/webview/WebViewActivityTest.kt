/*
 * Checks that the web view screen shows the given title or a default one, loads the given address,
 * and closes when the address is blank. Each intent comes from the screen's own start helper and
 * is read back from a plain caller activity's shadow.
 */
package com.lornera.starbabyschedule.ui.webview

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.lornera.starbabyschedule.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /** Builds the intent through the screen's own start(), called from a screen as its callers do. */
    private fun startIntent(url: String, title: String = ""): Intent {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewActivity.start(caller, url, title)
        // The started intent is read from the caller's shadow rather than built here, so the test
        // uses whatever extras start puts in.
        return shadowOf(caller).nextStartedActivity
    }

    @Test
    fun showsTitleOrDefaultAndLoadsTheAddress() {
        val titled = Robolectric.buildActivity(WebViewActivity::class.java, startIntent("https://a.example/p", "隐私政策"))
            .setup().get()
        assertEquals("隐私政策", titled.findViewById<TextView>(R.id.tv_title).text.toString())
        // lastLoadedUrl holds the address most recently passed to the WebView's load call.
        assertEquals("https://a.example/p", shadowOf(titled.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertFalse(titled.isFinishing)

        val untitled = Robolectric.buildActivity(WebViewActivity::class.java, startIntent("https://a.example/q"))
            .setup().get()
        // An empty title falls back to webview_default_title.
        assertEquals(untitled.getString(R.string.webview_default_title), untitled.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun blankAddressCloses() {
        // An address made only of spaces counts as blank, so the screen finishes during setup.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, startIntent("  ", "标题")).setup().get()
        assertTrue(activity.isFinishing)
    }
}
