/*
 * Shows a three-page swipeable introduction, keeps a row of dots and the next button's label in
 * step with the selected page, and records completion when the user leaves. onCreate wires the
 * views, builds the dots and listens for page changes. Skip, next on the last page and system back
 * all go through finishOnboarding, which marks onboarding done, returns RESULT_OK and closes the
 * screen. Callers get a launch intent from createIntent.
 */
package com.lornera.starbabyschedule.ui.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.util.OnboardingPrefs
import com.lornera.starbabyschedule.util.SystemBars

class OnboardingActivity : AppCompatActivity() {

    private lateinit var pager: ViewPager2
    private lateinit var dotsContainer: LinearLayout
    private lateinit var nextButton: TextView

    private val pages = listOf(
        OnboardingPagerAdapter.OnboardingPage(
            imageRes = R.drawable.img_onboard_today_page,
            titleRes = R.string.onboarding_page1_title,
            subtitleRes = R.string.onboarding_page1_subtitle,
        ),
        OnboardingPagerAdapter.OnboardingPage(
            imageRes = R.drawable.img_onboard_flip_back,
            titleRes = R.string.onboarding_page2_title,
            subtitleRes = R.string.onboarding_page2_subtitle,
        ),
        OnboardingPagerAdapter.OnboardingPage(
            imageRes = R.drawable.img_onboard_growth_curve,
            titleRes = R.string.onboarding_page3_title,
            subtitleRes = R.string.onboarding_page3_subtitle,
        ),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_onboarding)

        // The top bar takes the top and side insets and the footer takes the bottom and side ones,
        // so each system bar edge is handled by one view.
        SystemBars.applySystemBarInsets(
            findViewById<View>(R.id.top_bar),
            top = true,
            horizontal = true,
        )
        SystemBars.applySystemBarInsets(
            findViewById<View>(R.id.onboarding_footer),
            bottom = true,
            horizontal = true,
        )

        pager = findViewById(R.id.pager_onboarding)
        dotsContainer = findViewById(R.id.ll_dots)
        nextButton = findViewById(R.id.btn_next)

        pager.adapter = OnboardingPagerAdapter(pages)

        // The dots must exist before updateUi runs, because updateUi only restyles dot views that
        // are already in the container.
        buildDots(pages.size)
        updateUi(0)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateUi(position)
            }
        })

        findViewById<TextView>(R.id.btn_skip).setOnClickListener {
            finishOnboarding()
        }

        nextButton.setOnClickListener {
            // With three pages lastIndex is 2, so from page 0 or 1 the button moves forward one
            // page and on page 2 it finishes onboarding.
            if (pager.currentItem < pages.lastIndex) {
                pager.currentItem = pager.currentItem + 1
            } else {
                finishOnboarding()
            }
        }

        // The callback is enabled from the start, so back never just pops this screen: it counts
        // as completion and returns RESULT_OK, the same as skip.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishOnboarding()
            }
        })
    }

    private fun buildDots(count: Int) {
        // Clearing first keeps a repeated call from adding a second row of dots.
        dotsContainer.removeAllViews()
        val dotSize = resources.getDimensionPixelSize(R.dimen.onboard_dot_size)
        val dotGap = resources.getDimensionPixelSize(R.dimen.onboard_dot_gap)
        repeat(count) { index ->
            val dot = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                    if (index > 0) {
                        // The gap goes only before the second and later dots, so there is spacing
                        // between dots but none before the first.
                        marginStart = dotGap
                    }
                }
                background = ContextCompat.getDrawable(context, R.drawable.bg_dot_brand)
                // Matches the state updateUi(0) sets, so the first page's dot starts fully opaque.
                alpha = if (index == 0) 1f else 0.35f
                tag = index
            }
            dotsContainer.addView(dot)
        }
    }

    /**
     * For position 1 of 3, dot 1 gets alpha 1 and dots 0 and 2 get 0.35, and the button shows the
     * next label. Position 2 switches it to the start label.
     */
    private fun updateUi(position: Int) {
        val count = dotsContainer.childCount
        for (i in 0 until count) {
            dotsContainer.getChildAt(i).alpha = if (i == position) 1f else 0.35f
        }
        nextButton.text = getString(
            if (position == pages.lastIndex) R.string.onboarding_start else R.string.onboarding_next
        )
    }

    private fun finishOnboarding() {
        // Completion is stored and the result set before finish, so the caller receives RESULT_OK
        // once this screen closes.
        OnboardingPrefs.markCompleted()
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, OnboardingActivity::class.java)
    }
}
