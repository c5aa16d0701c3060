/*
 * Models the rows of the day-grouped record list as one sealed type.
 */
package com.lornera.starbabyschedule.data.model

/** 按日分组列表的行：日期头 + 记录行。 */
sealed class RecordListItem {

    data class DateHeader(val title: String, val dateKey: String, val count: Int) : RecordListItem()

    data class RecordRow(val record: BabyRecord, val dateKey: String = "") : RecordListItem()
}
