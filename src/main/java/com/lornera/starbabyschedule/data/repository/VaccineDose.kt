package com.lornera.starbabyschedule.data.repository

/** 一针疫苗的进度（持久化结构）。 */
data class VaccineDose(
    val code: String,                  // 稳定 ID，如 "bcg"
    val title: String,                 // 中文名称展示
    val suggestAgeMonths: Int,         // 推荐接种月龄（用于推算建议接种时间）
    var doneAtMs: Long? = null,        // 完成时间；null = 未完成
    /**
     * 用户自定义的安排时间（毫秒）。
     * - 标记完成时清空。
     * - 为 null 时按 suggestAgeMonths 推算建议时间。
     */
    var scheduledAtMs: Long? = null,
)
