/*
 * Shows a single web page in an in-app WebView, with a caption from the launching intent and a
 * progress bar that tracks loading. Callers open it through start(), which packs the URL and title
 * into extras; onCreate reads them, configures the WebView and loads the URL, or closes at once if
 * the URL is blank. The back key walks page history first, and onDestroy tears the WebView down
 * before the activity goes.
 */
package com.lornera.starbabyschedule.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.SystemBars

class WebViewActivity : AppCompatActivity() {

    /**
     * Both views are assigned in onCreate before the blank-URL early return, so onDestroy can
     * always touch webView.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this, false, false)
        setContentView(R.layout.activity_webview)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleView = findViewById<TextView>(R.id.tv_title)
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)

        SystemBars.applySystemBarInsets(toolbar, top = true, horizontal = true)
        SystemBars.applySystemBarInsets(webView, bottom = true, horizontal = true)
        toolbar.setNavigationOnClickListener { finish() }

        // Missing extras become empty strings, so an empty or absent title falls back to the
        // default caption string.
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        titleView.text = if (title.isNotEmpty()) title else getString(R.string.webview_default_title)

        // A blank URL closes the screen before setupWebView and loadUrl run, so nothing is loaded.
        if (url.isBlank()) {
            finish()
            return
        }

        setupWebView()
        webView.loadUrl(url)
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Pages cannot read local files through this WebView, while JavaScript and DOM storage
            // stay on for ordinary sites.
            allowFileAccess = false
        }
        // With a WebViewClient set, links clicked in the page load inside this WebView instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar stays visible for any value below 100, for example 40, and is hidden
                // once loading reports 100.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }
        }
    }

    // Back key navigates the page history before leaving the screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the key as consumed; with no history the event falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The page is stopped and blanked, and the WebView detached from its parent, before destroy(),
     * which expects a WebView already removed from the view hierarchy.
     */
    override fun onDestroy() {
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.loadUrl("about:blank")
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * The title defaults to an empty string, which onCreate turns into the default caption.
         */
        fun start(context: Context, url: String, title: String = "") {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra(EXTRA_URL, url)
                    putExtra(EXTRA_TITLE, title)
                }
            )
        }
    }
}
