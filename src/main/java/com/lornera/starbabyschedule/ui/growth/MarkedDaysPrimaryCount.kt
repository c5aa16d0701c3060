/*
 * Sort key selector that ranks a record-type entry by how many records it holds; an empty list
 * yields 0.
 */
package com.lornera.starbabyschedule.ui.growth

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType

data object MarkedDaysPrimaryCount : (Map.Entry<RecordType, List<BabyRecord>>) -> Comparable<*> {
    override fun invoke(it: Map.Entry<RecordType, List<BabyRecord>>): Int = it.value.size
}
