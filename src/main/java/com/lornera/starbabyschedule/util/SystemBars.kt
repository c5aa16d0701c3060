/*
 * Provides two steps that work together. enableEdgeToEdge lets a window draw behind transparent
 * system bars, and applySystemBarInsets then pushes chosen views back out with padding recomputed
 * on each insets pass.
 */
package com.lornera.starbabyschedule.util

import android.graphics.Color
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 沉浸式系统栏：内容绘制到状态栏 / 导航栏下方，再按需给视图补上系统栏的内边距。
 */
object SystemBars {

    /**
     * lightStatusBar / lightNavigationBar 为 true 时系统栏图标为深色（适合浅色背景）。
     */
    fun enableEdgeToEdge(
        activity: ComponentActivity,
        lightStatusBar: Boolean = true,
        lightNavigationBar: Boolean = true,
    ) {
        val window = activity.window
        // With decor fitting turned off, the window no longer pads content for the bars, so views
        // must add the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    /**
     * 在视图原有内边距之上叠加系统栏高度：top 加状态栏，bottom 加导航栏，horizontal 加左右两侧。
     */
    fun applySystemBarInsets(
        view: View,
        top: Boolean = false,
        bottom: Boolean = false,
        horizontal: Boolean = false,
    ) {
        // The original padding is captured once, so repeated inset passes do not stack up.
        val left0 = view.paddingLeft
        val top0 = view.paddingTop
        val right0 = view.paddingRight
        val bottom0 = view.paddingBottom
        // For example, an original top padding of 16 and a 24 px status bar give 40 on every pass.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                left0 + if (horizontal) bars.left else 0,
                top0 + if (top) bars.top else 0,
                right0 + if (horizontal) bars.right else 0,
                bottom0 + if (bottom) bars.bottom else 0,
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Requests a dispatch, so the listener runs without waiting for the next inset change.
        ViewCompat.requestApplyInsets(view)
    }
}
