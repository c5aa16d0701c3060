/*
 * Checks the help screen's expandable questions. It counts the question views, then taps the
 * offline question's row twice, checking the answer's visibility and the arrow's content
 * description after each tap.
 */
package com.lornera.starbabyschedule.ui.help

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.record.descendants
import com.lornera.starbabyschedule.ui.record.root
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Test
    fun tappingAQuestionExpandsThenCollapsesItsAnswer() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // Questions are matched by id anywhere in the view tree, so the count covers every
        // question on the screen.
        val questions = help.root.descendants<TextView>().filter { it.id == R.id.tv_question }
        assertEquals(8, questions.size)
        // The tapped row sits two levels above the question text; looking up views from it finds
        // that row's own answer and arrow.
        val row = questions.first { it.text == help.getString(R.string.help_q_offline) }.parent.parent as View
        val answer = row.findViewById<TextView>(R.id.tv_answer)
        val arrow = row.findViewById<ImageView>(R.id.iv_arrow)
        assertEquals(View.GONE, answer.visibility)

        row.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(help.getString(R.string.help_a_offline), answer.text)
        // The arrow's description names what the next tap will do: collapse while the answer is
        // open, expand while it is closed.
        assertEquals(help.getString(R.string.help_collapse), arrow.contentDescription)

        row.performClick()
        assertEquals(View.GONE, answer.visibility)
        assertEquals(help.getString(R.string.help_expand), arrow.contentDescription)
    }
}
