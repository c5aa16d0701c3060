/*
 * Robolectric tests of RecordEditActivity, one per record type on the create path, plus editing
 * and deleting an existing record. open builds the activity from RecordEditActivity.createIntent;
 * a null recordId means a new record. The first test fills each type's form through the
 * EditorViews helpers, saves it, and compares the stored data map with the keys and numeric codes
 * that the rest of the app reads. Text fields, mood, tags and media are checked separately. All
 * cases share one store, so each type is found by single { type == it }.
 */
package com.lornera.starbabyschedule.ui.record

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.at
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.Mood
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordEditActivityTest {

    @Before
    fun signedIn() = freshStore()

    /**
     * A null recordId opens an empty form; an id opens that stored record for editing.
     */
    private fun open(type: RecordType, recordId: String? = null): Activity = Robolectric.buildActivity(
        RecordEditActivity::class.java,
        RecordEditActivity.createIntent(RuntimeEnvironment.getApplication(), type, recordId),
    ).setup().get()

    /**
     * Idling after the click lets save, delete or media actions finish before the assertions.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun everyTypeSavesItsFieldsUnderTheKeysTheReadersUse() {
        // Uses the first existing tag, so the store must hold at least one tag or first() throws.
        val tag = SettingsRepository.allTags().first()
        // This URI is returned as the picked photo and should be stored as its string.
        val photo = Uri.parse("content://media/external/images/media/7")
        // Each case holds a type, a form-filling action run with the activity as receiver, and the
        // data map expected after saving.
        val cases: List<Triple<RecordType, Activity.() -> Unit, Map<String, Float>>> = listOf(
            Triple(RecordType.FEED, {
                type(R.string.feed_field_amount, "120")
                type(R.string.feed_field_duration, "15")
                tap(R.string.feed_method_bottle)
            }, mapOf("amount" to 120f, "duration" to 15f, "method" to 1f)),
            Triple(RecordType.SLEEP, {
                // The start field takes both a date and a time: 2024-05-01 21:00.
                openPicker(R.string.sleep_field_start)
                pickDate(2024, 5, 1)
                pickTime(21, 0)
                // The end field goes straight to a time dialog. 06:30 is earlier than 21:00, so it
                // is taken as the next morning: 9 h 30 min, which is the 570 minutes expected.
                openPicker(R.string.sleep_field_end)
                pickTime(6, 30)
                tap(R.string.sleep_type_nap)
            }, mapOf("duration" to 570f, "sleepType" to 1f)),
            Triple(RecordType.DIAPER, {
                // Choices are stored as numeric codes: mixed is kind 2 and soft is state 1.
                tap(R.string.diaper_kind_mixed)
                tap(R.string.diaper_state_soft)
            }, mapOf("kind" to 2f, "state" to 1f)),
            Triple(RecordType.STOOL, {
                tap(R.string.stool_color_black)
                tap(R.string.stool_state_formed)
            }, mapOf("color" to 3f, "state" to 2f)),
            Triple(RecordType.TEMP, {
                type(R.string.temp_field_value, "37.5")
                tap(R.string.temp_part_ear)
            }, mapOf("value" to 37.5f, "part" to 1f)),
            Triple(RecordType.MEDICINE, {
                // Name and reason are stored as the record's title and content, so only the dose
                // appears in the data map.
                type(R.string.medicine_field_name, "退热滴剂")
                type(R.string.medicine_field_dose, "2.5")
                type(R.string.medicine_field_reason, "发热")
            }, mapOf("dose" to 2.5f)),
            // 头围留空：不写 head 键
            Triple(RecordType.GROWTH, {
                // The head field is left empty, so no head key should appear.
                type(R.string.growth_field_height, "70")
                type(R.string.growth_field_weight, "8.5")
            }, mapOf("height" to 70f, "weight" to 8.5f)),
            Triple(RecordType.DIARY, {
                type(R.string.diary_field_title, "第一次翻身")
                type(R.string.diary_field_content, "下午自己翻过来了")
                tap(R.string.mood_happy)
                root.tap(tag)
                // The add-media button starts a picker for a result. receiveResult answers it with
                // the photo URI.
                click(R.id.btn_add_media)
                val pick = shadowOf(this).nextStartedActivityForResult
                shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
            }, emptyMap()),
        )
        // One activity per type. All of them write to the same store.
        for ((type, fill, expected) in cases) {
            val activity = open(type)
            activity.fill()
            activity.click(R.id.btn_save)
            // Each save shows the saved toast and finishes the activity.
            assertEquals(activity.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast())
            assertTrue(activity.isFinishing)
            val saved = RecordRepository.all().single { it.type == type }
            // type.name is the assertion message, so a failure names the case.
            assertEquals(type.name, expected, saved.data)
        }

        // A sleep record's timestamp is its start time, not its end time.
        assertEquals(at(2024, 5, 1, 21, 0), RecordRepository.all().single { it.type == RecordType.SLEEP }.timestamp)
        RecordRepository.all().single { it.type == RecordType.MEDICINE }.let {
            assertEquals("退热滴剂", it.title)
            assertEquals("发热", it.content)
        }
        RecordRepository.all().single { it.type == RecordType.DIARY }.let {
            assertEquals("第一次翻身", it.title)
            assertEquals("下午自己翻过来了", it.content)
            assertEquals(Mood.HAPPY, it.mood)
            assertEquals(listOf(tag), it.tags)
            assertEquals(listOf(photo.toString()), it.mediaPaths)
        }
    }

    @Test
    fun editChangesTheStoredRecordAndDeleteAsksFirst() {
        val record = BabyRecord(type = RecordType.FEED, title = "早上", data = mapOf("amount" to 90f))
        RecordRepository.add(record)

        open(RecordType.FEED, record.id).apply {
            // A stored 90f is shown as "90", with no decimal.
            assertEquals("90", field(R.string.feed_field_amount).getText())
            type(R.string.feed_field_amount, "150")
            click(R.id.btn_save)
        }
        // The same id is read back: editing changes the stored record in place.
        val edited = RecordRepository.findById(record.id)!!
        assertEquals(150f, edited.metric("amount"))
        assertEquals("早上", edited.title)
        // Still one record, so saving an edit did not add a copy.
        assertEquals(1, RecordRepository.all().size)

        open(RecordType.FEED, record.id).apply {
            // Delete first opens a confirmation. The record stays until its positive button is
            // pressed.
            click(R.id.btn_delete)
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertNotNull(RecordRepository.findById(record.id))
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertNull(RecordRepository.findById(record.id))
            assertEquals(getString(R.string.record_deleted), ShadowToast.getTextOfLatestToast())
            assertTrue(isFinishing)
        }
    }
}
