/*
 * Robolectric tests of the records tab in MainActivity. The default tab is set to 1 so the
 * activity opens on it. Records are seeded directly in RecordRepository, and the list is read
 * through titles, which settles the looper and returns only the titles of laid-out rows, or
 * nothing when the list is hidden. The first test covers keyword search, type filter, lenses and
 * swipe actions in list mode. The second test covers keeping the scroll place when a record
 * changes. swipe sends a real down, move and up sequence to the RecyclerView, so the swipe
 * handling is exercised end to end.
 */
package com.lornera.starbabyschedule.ui.record

import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 屏幕加高，列表模式下每张卡片都排得下。 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class RecordsFragmentTest {

    /** 让布局与动画跑完。 */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** 用户看得到的标题：列表隐藏时没有。 */
    private fun RecyclerView.titles(): List<String> {
        // Settling first makes sure pending layout and animations are applied before rows are
        // read.
        settle()
        if (visibility != View.VISIBLE) return emptyList()
        // Only attached child views are searched, so the result is the rows currently laid out, in
        // display order.
        return descendants<TextView>().filter { it.id == R.id.tv_record_title }.map { it.text.toString() }
    }

    /**
     * Casts the most recent dialog; it fails if that dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** 从卡片中央水平拖过大半个列表宽度再松手。 */
    private fun RecyclerView.swipe(title: String, toRight: Boolean) {
        // Climbs from the title TextView up to the direct child of the RecyclerView, because that
        // row's top and height give the touch position.
        val row = descendants<TextView>().first { it.text.toString() == title && it.id == R.id.tv_record_title }
            .let { v -> generateSequence(v as View) { it.parent as? View }.first { it.parent === this } }
        val y = row.top + row.height / 2f
        val x = width / 2f
        // Each step is a tenth of the list width. For a width of 1000 px, four moves carry the
        // finger 400 px from the centre over 40 ms.
        val step = (if (toRight) width else -width) * 0.1f
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..4) dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + step * i, y, 0))
        // The up event lands where the last move ended, 50 ms after the down event.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + step * 4, y, 0))
        settle()
    }

    @Test
    fun searchTypeFilterLensAndListSwipes() {
        freshStore()
        // Records are stamped 1, 2 and 3 minutes ago, so the newest first is feed, diary, sleep.
        val now = System.currentTimeMillis()
        val feed = BabyRecord(type = RecordType.FEED, timestamp = now - 60_000, data = mapOf("amount" to 120f))
        val diary = BabyRecord(type = RecordType.DIARY, timestamp = now - 120_000, title = "打疫苗")
        val sleep = BabyRecord(type = RecordType.SLEEP, timestamp = now - 180_000, data = mapOf("duration" to 60f))
        listOf(feed, diary, sleep).forEach { RecordRepository.add(it) }

        // 默认 Tab 设为记录页，主页一启动就显示它
        SettingsRepository.setDefaultTabIndex(1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_records)
        val lens = activity.findViewById<View>(R.id.segment_lens)
        val feedLabel = activity.getString(R.string.record_type_feed)
        val sleepLabel = activity.getString(R.string.record_type_sleep)
        // Feed and sleep have no title, so their type label is shown; the diary shows its own
        // title.
        assertEquals(listOf(feedLabel, "打疫苗", sleepLabel), list.titles())

        activity.findViewById<View>(R.id.iv_search).performClick()
        latestDialog().apply {
            // The search dialog holds a single EditText; single() fails if there is more than one.
            window!!.decorView.descendants<EditText>().single().setText("疫苗")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals(listOf("打疫苗"), list.titles())
        // The filter bar shows the match count, which is 1 here.
        assertEquals(
            activity.getString(R.string.records_filtering, 1),
            activity.findViewById<TextView>(R.id.tv_filter_bar).text.toString(),
        )
        activity.findViewById<View>(R.id.tv_clear_filter).performClick()

        activity.findViewById<View>(R.id.iv_filter).performClick()
        // Clicks the item at the SLEEP ordinal, so this relies on the filter list following
        // RecordType order.
        latestDialog().listView.let { it.performItemClick(null, RecordType.SLEEP.ordinal, 0L) }
        assertEquals(listOf(sleepLabel), list.titles())
        activity.findViewById<View>(R.id.tv_clear_filter).performClick()

        // The eat-and-sleep lens keeps feed and sleep and drops the diary.
        lens.tap(activity.getString(R.string.records_lens_eat_sleep))
        assertEquals(listOf(feedLabel, sleepLabel), list.titles())
        lens.tap(activity.getString(R.string.records_lens_favorite))
        // No favourites yet, so the list is hidden and titles returns empty while the empty
        // message names the lens.
        assertEquals(emptyList<String>(), list.titles())
        assertEquals(
            activity.getString(R.string.records_lens_favorite_empty),
            activity.findViewById<TextView>(R.id.tv_empty_message).text.toString(),
        )

        // 列表模式下右滑收藏、左滑删除（先确认）
        lens.tap(activity.getString(R.string.records_lens_by_day))
        // Swipes are tested in list mode.
        activity.findViewById<View>(R.id.segment_view_mode).tap(activity.getString(R.string.records_view_list))
        // Called only for its settle, so the rows are laid out before the swipe reads their
        // positions.
        list.titles()
        // A right swipe favourites the record and shows a toast.
        list.swipe(feedLabel, toRight = true)
        assertEquals(activity.getString(R.string.records_favorited), ShadowToast.getTextOfLatestToast())
        assertTrue(RecordRepository.findById(feed.id)!!.favorite)
        lens.tap(activity.getString(R.string.records_lens_favorite))
        // The favourite lens now lists the swiped record.
        assertEquals(listOf(feedLabel), list.titles())

        lens.tap(activity.getString(R.string.records_lens_by_day))
        list.titles()
        // A left swipe asks first. The count stays 3 until the dialog is confirmed.
        list.swipe("打疫苗", toRight = false)
        assertEquals(3, RecordRepository.all().size)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertNull(RecordRepository.findById(diary.id))
        // After confirming, the diary is gone from both the store and the list.
        assertEquals(listOf(feedLabel, sleepLabel), list.titles())
    }

    @Test
    fun aRecordChangeKeepsTheScrolledPlace() {
        freshStore()
        val now = System.currentTimeMillis()
        // Thirty diaries, one per day going back from now, giving a list long enough to scroll.
        val days = (0 until 30).map {
            BabyRecord(type = RecordType.DIARY, timestamp = now - it * 86_400_000L, title = "第 $it 天")
        }
        days.forEach { RecordRepository.add(it) }
        SettingsRepository.setDefaultTabIndex(1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_records)
        val layout = list.layoutManager as LinearLayoutManager
        settle()
        list.scrollToPosition(20)
        settle()
        val first = layout.findFirstVisibleItemPosition()
        // A first visible position above 0 proves that the scroll took effect before the change.
        assertTrue(first > 0)

        // 收藏一条记录，列表随之重绘，但仍停在原处
        RecordRepository.toggleFavorite(days[25].id)
        // Settling lets the repository change redraw the list.
        settle()
        // The first visible position is unchanged after the change, so the update did not jump the
        // list back to the top.
        assertEquals(first, layout.findFirstVisibleItemPosition())
    }
}
