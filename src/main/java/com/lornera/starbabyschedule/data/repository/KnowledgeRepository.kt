/*
 * Serves daily tips from SeedData.dailyTips, using the index held by SettingsRepository.
 */
package com.lornera.starbabyschedule.data.repository

/** 每日育儿提示：按索引轮询 tips 列表 */
object KnowledgeRepository {

    /**
     * 先推进 SettingsRepository 的提示索引，再返回该索引对应的提示；
     * 索引越界时返回第一条。
     */
    fun currentTip(): String {
        // Each call advances the shared index, so calling it twice moves past a tip.
        SettingsRepository.nextTip()
        val idx = SettingsRepository.tipIndex.value
        val list = SeedData.dailyTips
        return if (idx in list.indices) list[idx] else list.first()
    }

    fun tipAt(index: Int): String {
        val list = SeedData.dailyTips
        return if (index in list.indices) list[index] else list.first()
    }
}
