/*
 * Shows one card per vaccine dose from VaccinePlanRepository, choosing its text and action from
 * the dose's recorded state and the current baby's birth time. Each button writes to the
 * repository and then calls renderDoses again, which rebuilds every card from scratch.
 */
package com.lornera.starbabyschedule.ui.vaccine

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.VaccinePlanRepository
import com.lornera.starbabyschedule.util.DateUtils
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 疫苗接种计划：按 [VaccinePlanRepository] 的预设显示各针建议时刻，支持打卡与撤销。
 */
class VaccinePlanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_vaccine_plan)
        SystemBars.applySystemBarInsets(findViewById<View>(R.id.toolbar), top = true)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        renderDoses()
    }

    private fun renderDoses() {
        val container = findViewById<LinearLayout>(R.id.ll_doses)
        // Clears the previous cards because renderDoses runs again after every mark or clear;
        // without this the list would be duplicated.
        container.removeAllViews()
        val baby = BabyRepository.current()
        // Null when there is no current baby, which sends undone doses to the prompt branch.
        val birthMs = baby?.birthTimeMs
        VaccinePlanRepository.all().forEach { dose ->
            val card = layoutInflater.inflate(R.layout.item_vaccine_dose, container, false)
            card.findViewById<TextView>(R.id.tv_dose_title).text = dose.title
            val statusText = card.findViewById<TextView>(R.id.tv_dose_status)
            val actionBtn = card.findViewById<TextView>(R.id.btn_dose_action)

            val done = dose.doneAtMs
            // A recorded completion takes priority, so a done dose still shows its time and a
            // clear button even when no birth time is set.
            if (done != null) {
                statusText.text = getString(R.string.vaccine_dose_done, DateUtils.dateTimeText(done))
                actionBtn.text = getString(R.string.vaccine_dose_clear)
                actionBtn.setOnClickListener {
                    VaccinePlanRepository.clearDone(dose.code)
                    renderDoses()
                }
            } else if (birthMs != null && birthMs > 0L) {
                val suggestTime = VaccinePlanRepository.suggestTime(birthMs, dose)
                statusText.text = getString(
                    R.string.vaccine_dose_pending,
                    DateUtils.dateTimeText(suggestTime)
                )
                actionBtn.text = getString(R.string.vaccine_dose_mark_done)
                actionBtn.setOnClickListener {
                    VaccinePlanRepository.markDone(dose.code)
                    Toast.makeText(this, R.string.vaccine_dose_marked, Toast.LENGTH_SHORT).show()
                    renderDoses()
                }
            } else {
                statusText.text = getString(R.string.vaccine_dose_need_birth)
                // Only this branch changes visibility; each card is freshly inflated, so the
                // button stays visible in the other two branches.
                actionBtn.visibility = View.GONE
            }
            container.addView(card)
        }
    }
}
