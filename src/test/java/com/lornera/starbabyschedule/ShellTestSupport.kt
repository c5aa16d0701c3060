package com.lornera.starbabyschedule

import android.app.Activity
import android.os.Looper
import android.view.ViewRootImpl
import androidx.fragment.app.Fragment
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.data.repository.RecordRepository
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.ui.main.MainActivity
import com.lornera.starbabyschedule.util.UserPrefs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the shell tests: a clean session, stored data, and the running main screen. */
object ShellTestSupport {

    const val DAY_MS = 24L * 60 * 60 * 1000

    /**
     * Storage starts empty in each test, but the repositories are objects that outlive a test, so
     * they are reloaded from the empty store first.
     */
    fun freshStart() {
        UserPrefs.clear()
        SyncCoordinator.resetState()
    }

    fun signIn(userId: String, phone: String = "13800000000") {
        UserPrefs.saveSession(userId, phone)
        SyncCoordinator.resetState()
    }

    fun addBaby(nickname: String, birthMs: Long, boy: Boolean = true): BabyProfile {
        val baby = BabyProfile(
            nickname = nickname,
            birthTimeMs = birthMs,
            gender = if (boy) BabyProfile.GENDER_BOY else BabyProfile.GENDER_GIRL
        )
        BabyRepository.save(baby).getOrThrow()
        return baby
    }

    fun addRecord(type: RecordType, atMs: Long, data: Map<String, Float> = emptyMap(), content: String = ""): BabyRecord {
        val record = BabyRecord(babyId = BabyRepository.currentId(), type = type, timestamp = atMs, data = data, content = content)
        RecordRepository.add(record).getOrThrow()
        return record
    }

    fun idle(duration: Duration = Duration.ZERO) {
        shadowOf(Looper.getMainLooper()).idleFor(duration)
    }

    fun launchMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Robolectric leaves the window hidden, so drawables jump their fades; a phone shows it, and
     * then state-change fades run on the following frames.
     */
    fun Activity.showWindow() {
        (window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        idle()
    }

    /** The one tab fragment MainActivity shows. */
    fun MainActivity.shownTab(): Fragment =
        supportFragmentManager.fragments.single { it.isVisible && it.view != null && it.tag?.startsWith("tab_") == true }
}
