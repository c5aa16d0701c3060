/*
 * Hosts a single fragment under a top bar, choosing the fragment from a page name carried in the
 * intent. intentAlbum writes an enum constant's name. onCreate matches that name against
 * Page.entries, sets the title from the matching Page and, on first creation only, adds the
 * fragment that its create factory builds.
 */
package com.lornera.starbabyschedule.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.album.AlbumFragment
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 通用二级页面：顶栏 + 一个 Fragment（由 intent 里的页面名决定）。目前只承载成长相册。
 */
class SecondaryFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unknown page name finishes the activity and returns from onCreate before
        // any layout is set.
        val page = Page.entries.firstOrNull { it.name == intent.getStringExtra(EXTRA_PAGE) }
            ?: run { finish(); return }
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_secondary_fragment)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.top_bar), top = true)
        findViewById<TextView>(R.id.tv_title).setText(page.titleRes)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // After recreation the fragment manager restores the hosted page itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.secondary_fragment_host, page.create())
                .commit()
        }
    }

    /**
     * Each page pairs its title resource with a factory, so a fresh fragment instance is built
     * whenever the page is newly hosted.
     */
    private enum class Page(val titleRes: Int, val create: () -> Fragment) {
        ALBUM(R.string.album_secondary_title, { AlbumFragment() }),
    }

    companion object {
        private const val EXTRA_PAGE = "secondary_page"

        /**
         * The extra holds the enum name, which onCreate matches against.
         */
        fun intentAlbum(context: Context): Intent =
            Intent(context, SecondaryFragmentActivity::class.java).putExtra(EXTRA_PAGE, Page.ALBUM.name)
    }
}
