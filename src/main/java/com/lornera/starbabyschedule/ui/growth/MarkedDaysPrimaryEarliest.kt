package com.lornera.starbabyschedule.ui.growth

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.RecordType

/** Earliest record timestamp of the entry, or [Long.MAX_VALUE] when it has no records. */
data object MarkedDaysPrimaryEarliest : (Map.Entry<RecordType, List<BabyRecord>>) -> Comparable<*> {
    override fun invoke(it: Map.Entry<RecordType, List<BabyRecord>>): Long {
        // Long.MAX_VALUE makes empty entries sort after all others when ascending.
        return it.value.minOfOrNull { record -> record.timestamp } ?: Long.MAX_VALUE
    }
}
