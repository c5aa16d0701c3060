/*
 * Checks the score list of the special records screen together with its editor. Scores typed into
 * editors opened from the list's add button are saved and summarised in the list's statistics.
 * Empty required fields are reported by toast one at a time, and nothing is saved. Each editor is
 * built by hand from the intent the list starts, so the list and the editors are separate
 * activities that share SpecialRepository. idle() lets pending main-looper work finish after each
 * save.
 */
package com.lornera.starbabyschedule.ui.special

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.SpecialRepository
import com.lornera.starbabyschedule.ui.record.descendants
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.record.root
import com.lornera.starbabyschedule.ui.record.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpecialListActivityTest {

    @Before
    fun signedIn() = freshStore()

    /**
     * The list is opened for SpecialType.SCORE through its own createIntent, so it shows only
     * score records.
     */
    private fun openList(): Activity = Robolectric.buildActivity(
        SpecialListActivity::class.java,
        SpecialListActivity.createIntent(RuntimeEnvironment.getApplication(), SpecialType.SCORE),
    ).setup().get()

    /** 点列表的添加按钮，打开它启动的编辑页。 */
    private fun Activity.openEditor(): Activity {
        findViewById<View>(R.id.btn_add).performClick()
        // Reading nextStartedActivity consumes it, so each call builds the editor from the intent
        // started by the latest add click.
        return Robolectric.buildActivity(SpecialEditActivity::class.java, shadowOf(this).nextStartedActivity).setup().get()
    }

    private fun Activity.save() {
        findViewById<View>(R.id.btn_save).performClick()
        idle()
    }

    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun scoresAddedInTheEditorShowWithTheirStatistics() {
        val list = openList()
        // Each pass opens a new editor from the same list, so two score records are saved in turn.
        listOf(Triple("期中考试", "80", "100"), Triple("单元测验", "45", "50")).forEach { (exam, score, full) ->
            val editor = list.openEditor()
            editor.type(R.string.special_field_exam_name, exam)
            editor.type(R.string.special_field_score, score)
            editor.type(R.string.special_field_full_score, full)
            editor.save()
            // isFinishing shows that the save passed validation and the editor closed itself.
            assertTrue(editor.isFinishing)
        }
        // Runs pending main-looper tasks before the list's statistics and rows are read.
        idle()
        val saved = SpecialRepository.byType(SpecialType.SCORE).first { it.title == "期中考试" }
        // Scores are stored as float metrics, so 80 and 100 come back as 80f and 100f.
        assertEquals(80f to 100f, saved.metric(SpecialRecord.M_SCORE) to saved.metric(SpecialRecord.M_FULL_SCORE))
        // Rates 0.8 and 0.9 average 85%; the highest score is 80.
        assertEquals(listOf("85%", "80", "2"), listOf(R.id.tv_stat_value_1, R.id.tv_stat_value_2, R.id.tv_stat_value_3).map { list.text(it) })
        // With the values checked above (85%, the best score 80, and 2 for the two saves), the
        // first slot's label must be the average rate.
        assertEquals(list.getString(R.string.special_stat_avg_rate), list.text(R.id.tv_stat_label_1))
        // Each record row shows its score over its full score, as in "80 / 100 分".
        assertTrue(list.root.descendants<TextView>().any { it.text == "80 / 100 分" })
    }

    @Test
    fun requiredFieldsAreNamedBeforeSaving() {
        val editor = openList().openEditor()
        // With every field empty, the exam name is reported first; the score error appears only
        // after a name is filled in, so the checks follow field order.
        editor.save()
        assertEquals(editor.getString(R.string.special_error_exam_name_required), ShadowToast.getTextOfLatestToast())
        editor.type(R.string.special_field_exam_name, "期中考试")
        editor.save()
        assertEquals(editor.getString(R.string.special_error_score_required), ShadowToast.getTextOfLatestToast())
        // Neither failed save closes the editor or writes a record.
        assertTrue(!editor.isFinishing)
        assertTrue(SpecialRepository.byType(SpecialType.SCORE).isEmpty())
    }
}
