/*
 * Wipes the in-memory state of the baby, record, special, milestone and album repositories and,
 * when asked, the stored data behind them.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.data.source.StoreKeys
import com.lornera.starbabyschedule.util.MMKVStore
import com.lornera.starbabyschedule.util.UserPrefs

/**
 * 清空当前用户本地数据
 */
object LocalDataCleaner {

    /** 清空各仓库数据；clearDisk 为 true 时同时清除当前用户作用域的本地存储 */
    fun clearAll(clearDisk: Boolean = true) {
        BabyRepository.clear()
        RecordRepository.clear()
        SpecialRepository.clear()
        MilestoneRepository.clear()
        AlbumRepository.clear()
        // clearAllBusinessData passes false here because it removes storage by key prefix instead
        // of by user scope.
        if (clearDisk) {
            LocalJsonStore.clearUserScope(UserPrefs.userId)
        }
    }

    fun userCachePrefix(): String = StoreKeys.userPrefix(UserPrefs.userId)

    /** 清空各仓库数据并移除 "bs_" 前缀的存储键 */
    fun clearAllBusinessData() {
        clearAll(clearDisk = false)
        MMKVStore.removeByPrefix(LocalJsonStore.KEY_PREFIX)
    }
}
