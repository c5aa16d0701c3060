/*
 * Listener for page header record-type picks that opens the fragment's record editor for that
 * type.
 */
package com.lornera.starbabyschedule.ui.home

import com.lornera.starbabyschedule.data.model.RecordType

internal class PageHeaderRecordTypeListener(
    private val fragment: HomeFragment
) : (RecordType) -> Unit {
    override fun invoke(recordType: RecordType) {
        fragment.openRecordEditor(recordType)
    }
}
