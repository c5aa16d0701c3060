/*
 * Drives the album screen in SecondaryFragmentActivity on a fresh signed-in store. A photo is
 * added through the content picker result, the month is switched away and back, the photo is
 * deleted through a confirm dialog, and the view switches between the photo and diary segments.
 * Checks use the repository, toasts and view visibility.
 */
package com.lornera.starbabyschedule.ui.album

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ShellTestSupport.idle
import com.lornera.starbabyschedule.ShellTestSupport.showWindow
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.ui.common.SecondaryFragmentActivity
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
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
class AlbumFragmentTest {

    @Before
    fun signedIn() = freshStore()

    /**
     * Clicks a view by id, then runs the main looper so the click's effects land.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun photoAddedThisMonthIsListedOnlyThereAndDeletedAfterConfirming() {
        // A diary entry dated now gives the diary segment something to list later, while the photo
        // list starts empty.
        RecordRepository.add(BabyRecord(type = RecordType.DIARY, timestamp = System.currentTimeMillis(), content = "第一次翻身"))
        val album = Robolectric.buildActivity(
            SecondaryFragmentActivity::class.java,
            SecondaryFragmentActivity.intentAlbum(RuntimeEnvironment.getApplication()),
        ).setup().get()
        album.showWindow()
        val content = album.findViewById<RecyclerView>(R.id.rv_content)
        val empty = album.findViewById<View>(R.id.ll_empty)
        assertEquals(View.VISIBLE, empty.visibility)

        // Add: the picker's result becomes a photo of this month.
        album.click(R.id.btn_upload)
        // The upload button starts a GET_CONTENT picker for a result. Feeding back a content URI
        // stands in for the user's choice.
        val pick = shadowOf(album).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = "content://media/external/images/media/7"
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(uri)))
        idle()
        assertEquals(listOf(uri), AlbumRepository.allPhotos().map { it.displayPath })
        assertEquals(album.getString(R.string.album_upload_success), ShadowToast.getTextOfLatestToast())
        assertEquals(2, content.adapter!!.itemCount) // the day's header and one photo row
        // The backup status starts with the local photo count.
        assertTrue(album.findViewById<TextView>(R.id.tv_backup_status).text.startsWith("本机已保存 1 张照片"))

        // Month switch: the previous month is empty, the next one brings the photo back.
        val month = album.findViewById<TextView>(R.id.tv_year_month)
        val now = month.text.toString()
        // Starts from day 1 and steps back one month to get the expected year and 1-based month of
        // the previous label.
        val previous = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, -1) }
        album.click(R.id.btn_prev_month)
        assertEquals("${previous.get(Calendar.YEAR)}年${previous.get(Calendar.MONTH) + 1}月", month.text)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, content.visibility)
        album.click(R.id.btn_next_month)
        assertEquals(now, month.text)
        assertEquals(View.VISIBLE, content.visibility)

        // Delete: long-press the photo and confirm.
        val row = content.findViewHolderForAdapterPosition(1)!!.itemView as LinearLayout
        row.getChildAt(0).performLongClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AlbumRepository.allPhotos().isEmpty())
        assertEquals(album.getString(R.string.album_photo_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, empty.visibility)

        // Segments: 日记 lists the month's diary under its day, 照片 goes back to the empty photos.
        val segments = album.findViewById<SegmentedControlView>(R.id.segment_album)
        // The second child is the diary segment, and the first child is the photo segment.
        segments.getChildAt(1).performClick()
        idle(Duration.ofMillis(500)) // past the highlight's fade
        assertEquals(View.VISIBLE, content.visibility)
        assertEquals(2, content.adapter!!.itemCount) // the day's header and the diary card
        segments.getChildAt(0).performClick()
        idle(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
