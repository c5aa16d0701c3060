/*
 * Drives the first-run path under Robolectric, which records started activities instead of
 * launching them. The test therefore builds each next activity from the intent the previous one
 * left, and hands the onboarding result back to the splash by hand. Each tab is then clicked, its
 * shown text is read through texts, and the decor view is drawn into a bitmap.
 */
package com.lornera.starbabyschedule

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.ui.onboarding.OnboardingActivity
import com.lornera.starbabyschedule.ui.splash.SplashActivity
import com.lornera.starbabyschedule.ui.widget.BottomNavTabView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * 启动示例（不在常规测试中运行）：像第一次打开应用那样从开屏走到主页，
 * 逐个切换底部五个 Tab，打印每个 Tab 上显示的文字，并把每个 Tab 的画面存为 target/screens/ 下的 PNG。
 *
 * 运行：mvn -o test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartExample {

    /**
     * Click order, which also numbers the printed headings and the PNG files.
     */
    private val tabs = listOf(R.id.tab_home, R.id.tab_record, R.id.tab_growth, R.id.tab_album, R.id.tab_mine)

    @Test
    fun startTheAppAndShowEachTab() {
        // 开屏：首次启动先弹隐私政策，勾选后同意
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The privacy dialog is the latest dialog shown during the splash setup.
        val privacy = ShadowDialog.getLatestDialog()
        privacy.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        privacy.findViewById<TextView>(R.id.btn_agree).performClick()
        println("开屏：已同意隐私政策")

        // 引导页：三页依次点「下一步」，最后一页点「开始」
        val guide = shadowOf(splash).nextStartedActivityForResult
        // The splash asked for a result, which Robolectric only records, so onboarding is built
        // here from that recorded intent.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, guide.intent).setup().get()
        repeat(3) { onboarding.findViewById<TextView>(R.id.btn_next).performClick() }
        // Feeds RESULT_OK back to the splash as if onboarding had finished and returned.
        shadowOf(splash).receiveResult(guide.intent, Activity.RESULT_OK, null)
        // Drops anything queued so far, so the intent read after the countdown is one started from
        // this point on.
        shadowOf(splash).clearNextStartedActivities()
        println("引导页：已看完三页")

        // 倒计时三秒后进入主页
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Idling four seconds outlasts the three-second countdown, so the main-screen intent is
        // queued by now.
        val mainIntent = shadowOf(splash).nextStartedActivity
        println("倒计时结束，打开 ${mainIntent.component?.shortClassName}")
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val outDir = File("target/screens").apply { mkdirs() }
        tabs.forEachIndexed { index, tabId ->
            main.findViewById<View>(tabId).performClick()
            // Runs pending main-thread work so the tab switch is applied before the fragments and
            // texts are read.
            shadowOf(Looper.getMainLooper()).idle()
            val label = main.findViewById<BottomNavTabView>(tabId).texts().joinToString("")
            // single throws unless exactly one visible tab fragment exists.
            val fragment = main.supportFragmentManager.fragments.single { it.isVisible && it.tag?.startsWith("tab_") == true }
            println()
            println("== Tab ${index + 1}「$label」：${fragment.javaClass.simpleName} ==")
            fragment.requireView().texts().forEach { println("  $it") }

            // The first tab, tab_home, is saved as tab_1_tab_home.png.
            val png = File(outDir, "tab_${index + 1}_${main.resources.getResourceEntryName(tabId)}.png")
            png.outputStream().use { screenshot(main).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  → ${png.path}")
        }
    }

    /** 当前窗口画成位图 */
    private fun screenshot(activity: Activity): Bitmap {
        val decor = activity.window.decorView
        // Width and height come from the last layout pass, sized by the Config qualifiers.
        return Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
    }

    /** 视图树中正在显示的文字，按布局顺序，去掉空白 */
    private fun View.texts(): List<String> = when {
        // isShown checks every ancestor, so a hidden subtree yields nothing.
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString().trim()).filter { it.isNotEmpty() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
