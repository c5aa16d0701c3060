/*
 * Shared setup for the repository and UI tests. freshStore opens the MMKV-backed store on
 * Robolectric's application, signs in the given user (or none for a guest), wipes local data
 * without touching disk, and resets the settings repository's load flag. Tests also call signIn
 * directly to switch users and use at to build local timestamps.
 */
package com.lornera.starbabyschedule.data

import com.lornera.starbabyschedule.data.repository.LocalDataCleaner
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.util.MMKVStore
import com.lornera.starbabyschedule.util.UserPrefs
import java.util.Calendar
import org.robolectric.RuntimeEnvironment

/**
 * 每个用例从空存储开始；userId 为 null 时是游客。
 * 设置仓库每个进程只读一次存储，这里把它的标记复位，让它重新读取。
 */
fun freshStore(userId: String? = "13800000001") {
    MMKVStore.init(RuntimeEnvironment.getApplication())
    signIn(userId)
    LocalDataCleaner.clearAll(clearDisk = false)
    reloadOnNextUse(SettingsRepository, "seeded")
}

/**
 * Resets a private field by reflection so the object loads from storage on its next use. A
 * primitive Boolean field is set to false and any other field to null. If the object has no field
 * with that name, getDeclaredField throws.
 */
fun reloadOnNextUse(repo: Any, flag: String) {
    repo.javaClass.getDeclaredField(flag).apply { isAccessible = true }
        .let { if (it.type == Boolean::class.javaPrimitiveType) it.setBoolean(repo, false) else it.set(repo, null) }
}

fun signIn(userId: String?) {
    UserPrefs.clear()
    if (userId != null) UserPrefs.saveSession(userId, userId)
}

/** 本地时间；month 取 1..12。 */
fun at(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0): Long =
    Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute) }.timeInMillis
