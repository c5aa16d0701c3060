package com.lornera.starbabyschedule.ui.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.lornera.starbabyschedule.data.freshStore
import com.lornera.starbabyschedule.data.model.SpecialRecord
import com.lornera.starbabyschedule.data.model.SpecialType
import com.lornera.starbabyschedule.data.repository.AlbumRepository
import com.lornera.starbabyschedule.data.repository.SpecialRepository
import com.lornera.starbabyschedule.ui.help.HelpActivity
import com.lornera.starbabyschedule.ui.milestone.MilestoneLibraryActivity
import com.lornera.starbabyschedule.ui.record.idle
import com.lornera.starbabyschedule.ui.settings.GeneralSettingsActivity
import com.lornera.starbabyschedule.ui.special.SpecialEditActivity
import com.lornera.starbabyschedule.ui.special.SpecialListActivity
import com.lornera.starbabyschedule.ui.growth.GrowthMeasureActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class TmpShotsSecondary {
    private fun shot(a: Activity, name: String) {
        idle()
        val v = a.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("/tmp/secshots").mkdirs()
        File("/tmp/secshots/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun shots() {
        freshStore()
        val app = RuntimeEnvironment.getApplication()
        AlbumRepository.addPhotos(listOf("content://x/1", "content://x/2", "content://x/3", "content://x/4"))
        AlbumRepository.createAlbum("周末")
        shot(Robolectric.buildActivity(SecondaryFragmentActivity::class.java, SecondaryFragmentActivity.intentAlbum(app)).setup().get(), "album")
        shot(Robolectric.buildActivity(MilestoneLibraryActivity::class.java).setup().get(), "milestone")
        SpecialRepository.save(SpecialRecord(type = SpecialType.PIGGY, timestamp = System.currentTimeMillis(), content = "过年", metrics = mapOf("amount" to 200f, "categoryIndex" to 0f)))
        shot(Robolectric.buildActivity(SpecialListActivity::class.java, SpecialListActivity.createIntent(app, SpecialType.PIGGY)).setup().get(), "special")
        shot(Robolectric.buildActivity(SpecialEditActivity::class.java, SpecialEditActivity.createIntent(app, SpecialType.SCORE, null)).setup().get(), "special_edit")
        shot(Robolectric.buildActivity(GeneralSettingsActivity::class.java).setup().get(), "settings")
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.content.texts().first { it.id == com.lornera.starbabyschedule.R.id.tv_question }.let { (it.parent.parent as android.view.View).performClick() }
        shot(help, "help")
        shot(Robolectric.buildActivity(GrowthMeasureActivity::class.java).setup().get(), "measure")
    }
}
