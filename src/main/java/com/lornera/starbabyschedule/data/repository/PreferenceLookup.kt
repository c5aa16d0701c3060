/*
 * Answers yes-or-no questions about today's feeding, sleep and records by checking
 * RecordRepository's daily totals, and lists moods in Mood.ORDER.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.Mood

/** 基于今日记录的偏好查询 */
object PreferenceLookup {

    fun moods(): List<Mood> = Mood.ORDER

    fun hasTodayFeed(): Boolean = RecordRepository.todayFeedCount() > 0

    fun hasTodaySleep(): Boolean = RecordRepository.todaySleepMinutes() > 0f

    fun hasAnyTodayRecord(): Boolean = RecordRepository.todayRecordCount() > 0
}
