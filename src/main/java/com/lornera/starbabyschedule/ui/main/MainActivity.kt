package com.lornera.starbabyschedule.ui.main

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.growth.GrowthFragment
import com.lornera.starbabyschedule.ui.home.HomeFragment
import com.lornera.starbabyschedule.ui.mine.MineFragment
import com.lornera.starbabyschedule.ui.record.RecordsFragment
import com.lornera.starbabyschedule.ui.weeklyreport.WeeklyReportFragment
import com.lornera.starbabyschedule.ui.widget.BottomNavTabView
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 主页容器：底部五个 Tab（首页 / 记录 / 成长 / 周报 / 我的），首次展示的 Tab 取自设置。
 *
 * 各 Tab 的 Fragment 首次选中时才创建，之后只做显示 / 隐藏；隐藏的 Fragment 最高停在 STARTED，
 * 重新选中时再走 onResume，让依赖 onResume 刷新的页面（我的、周报）拿到最新数据。
 */
class MainActivity : AppCompatActivity() {

    /** 一个底部 Tab：视图 id 兼作 selectTab 的参数与 Fragment 的 tag。 */
    private class Tab(
        @IdRes val id: Int,
        @DrawableRes val outlineIconRes: Int,
        @DrawableRes val filledIconRes: Int,
        @StringRes val labelRes: Int,
        val create: () -> Fragment
    ) {
        val tag: String get() = "tab_$id"
    }

    /** 顺序即设置里默认 Tab 的索引顺序（0 = 首页）。 */
    private val tabs = listOf(
        Tab(R.id.tab_home, R.drawable.ic_tab_home_outline, R.drawable.ic_tab_home_filled, R.string.tab_home) { HomeFragment() },
        Tab(R.id.tab_record, R.drawable.ic_tab_record_outline, R.drawable.ic_tab_record_filled, R.string.tab_record) { RecordsFragment() },
        Tab(R.id.tab_growth, R.drawable.ic_tab_growth_outline, R.drawable.ic_tab_growth_filled, R.string.tab_growth) { GrowthFragment() },
        // The album tab id hosts the weekly report; the album itself opens from Mine.
        Tab(R.id.tab_album, R.drawable.ic_tab_album_outline, R.drawable.ic_tab_album_filled, R.string.tab_album) { WeeklyReportFragment() },
        Tab(R.id.tab_mine, R.drawable.ic_tab_mine_outline, R.drawable.ic_tab_mine_filled, R.string.tab_mine) { MineFragment() }
    )

    @IdRes
    private var currentTabId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_main)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.bottom_nav_bar), bottom = true)

        tabs.forEach { tab ->
            findViewById<BottomNavTabView>(tab.id).apply {
                bind(tab.outlineIconRes, tab.filledIconRes, getString(tab.labelRes))
                setOnClickListener { selectTab(tab.id) }
            }
        }
        // A recreated activity keeps the tab it showed; a fresh start opens the default tab.
        val initial = savedInstanceState?.getInt(KEY_CURRENT_TAB)?.takeIf { id -> tabs.any { it.id == id } }
            ?: tabs[SettingsRepository.defaultTabIndex()].id
        selectTab(initial)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentTabId)
    }

    /**
     * 切换到 [id] 对应的 Tab（R.id.tab_home / tab_record / tab_growth / tab_album / tab_mine）；
     * 其它 id 不做任何事。
     */
    fun selectTab(@IdRes id: Int) {
        val target = tabs.firstOrNull { it.id == id } ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        tabs.forEach { tab ->
            val existing = fm.findFragmentByTag(tab.tag)
            if (tab === target) {
                if (existing == null) {
                    transaction.add(R.id.fragment_container, tab.create(), tab.tag)
                } else {
                    transaction.show(existing)
                    transaction.setMaxLifecycle(existing, Lifecycle.State.RESUMED)
                }
            } else if (existing != null && !existing.isHidden) {
                transaction.hide(existing)
                transaction.setMaxLifecycle(existing, Lifecycle.State.STARTED)
            }
        }
        // Runs at once, so the caller (a tab tap or a fragment's jump) sees the new tab on return.
        transaction.commitNowAllowingStateLoss()
        currentTabId = id
        tabs.forEach { tab -> findViewById<BottomNavTabView>(tab.id).isSelected = tab === target }
    }

    private companion object {
        const val KEY_CURRENT_TAB = "current_tab"
    }
}
