/*
 * Renders a settings list in which each SettingItem describes one row, drawn by a SettingRowView
 * built in code. The companion helpers build the three kinds of row: plain text, text with an
 * icon, and toggle. A row with an icon is tinted with the brand colour. A tap goes to onRowClick,
 * or to onToggle with the opposite of the item's checked value. The adapter never changes an item
 * itself, so a new toggle state only shows once the caller submits new items.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.ui.widget.SettingRowView

class SettingsAdapter(
    private val onRowClick: (SettingItem) -> Unit = {},
    private val onToggle: ((SettingItem, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<SettingsAdapter.RowHolder>() {

    // If checked is null the row is a plain click row; otherwise it is a toggle. If iconRes is
    // null the row is bound without an icon.
    data class SettingItem(
        val id: String,
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int? = null,
        @StringRes val descRes: Int? = null,
        val showArrow: Boolean = true,
        val checked: Boolean? = null
    )

    private var items: List<SettingItem> = emptyList()

    // Keeps the given list as it is, without copying it, and rebinds every row.
    fun submit(newItems: List<SettingItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = SettingRowView(parent.context)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class RowHolder(private val row: SettingRowView) : RecyclerView.ViewHolder(row) {
        fun bind(item: SettingItem) {
            val ctx = row.context
            val title = ctx.getString(item.titleRes)
            if (item.iconRes != null) {
                row.bindWithIcon(
                    iconRes = item.iconRes,
                    tintColorRes = R.color.brand_primary,
                    title = title,
                    subtitle = item.descRes?.let { ctx.getString(it) }
                )
            } else {
                row.bind(title, desc = item.descRes?.let { ctx.getString(it) })
            }

            // Both branches run on every bind, so a recycled row does not keep the arrow state of
            // the item it showed before.
            if (item.showArrow) row.showArrow() else row.hideArrow()

            // Rows without a checked state are plain clicks; the rest flip their toggle.
            row.setOnClickListener {
                if (item.checked == null) {
                    onRowClick(item)
                } else {
                    // For example, an item with checked = true calls onToggle(item, false). If no
                    // onToggle was passed, tapping a toggle row does nothing.
                    onToggle?.invoke(item, !item.checked)
                }
            }
        }
    }

    companion object {
        /**
         * Builds a row with an arrow, no icon and no checked state, so a tap goes to onRowClick.
         */
        fun text(id: String, @StringRes titleRes: Int, @StringRes descRes: Int? = null) =
            SettingItem(id = id, titleRes = titleRes, descRes = descRes)

        fun icon(
            id: String,
            @StringRes titleRes: Int,
            @DrawableRes iconRes: Int,
            @StringRes descRes: Int? = null
        ) = SettingItem(id = id, titleRes = titleRes, iconRes = iconRes, descRes = descRes)

        /**
         * Builds a row with the arrow hidden and no description; its checked value makes a tap go
         * to onToggle.
         */
        fun toggle(id: String, @StringRes titleRes: Int, checked: Boolean) =
            SettingItem(id = id, titleRes = titleRes, showArrow = false, checked = checked)
    }
}
