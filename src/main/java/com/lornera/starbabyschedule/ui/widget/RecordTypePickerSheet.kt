/*
 * Shows every RecordType as a four-column grid in a bottom sheet and hands the tapped type to the
 * callback given to show. The callback lives only in the onPicked field, so the sheet checks it
 * when its view is built and clears it on the first tap. The adapter only reports taps and keeps
 * no selection of its own.
 */
package com.lornera.starbabyschedule.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.RecordType

/**
 * 选择记录类型的底部弹层：宫格列出全部类型，点一项即关闭并回调。
 *
 * 回调只存在内存里，页面重建后无从恢复，此时弹层自行关闭。
 */
class RecordTypePickerSheet : BottomSheetDialogFragment() {

    /**
     * Set only by show. It is null after a pick, and also when the framework rebuilds the
     * fragment, because a recreated instance never passes through show.
     */
    private var onPicked: ((RecordType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.sheet_record_type_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated sheet has nothing to report to, so it closes instead of showing a grid whose
        // taps would be lost.
        if (onPicked == null) {
            dismissAllowingStateLoss()
            return
        }
        val grid = view.findViewById<RecyclerView>(R.id.rv_content)
        grid.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // The enum's entries, in declaration order, fill the grid row by row, four to a row.
        grid.adapter = TypeAdapter(RecordType.entries) { type ->
            // 先取出回调再关闭，关闭后的重复点击不会再触发
            val callback = onPicked ?: return@TypeAdapter
            onPicked = null
            dismiss()
            callback(type)
        }
    }

    /** 与首页快捷宫格同一格子布局 item_quick_grid */
    private class TypeAdapter(
        private val types: List<RecordType>,
        private val onClick: (RecordType) -> Unit,
    ) : RecyclerView.Adapter<TypeAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val iconView: ImageView = view.findViewById(R.id.iv_icon)
            val labelView: TextView = view.findViewById(R.id.tv_label)
        }

        override fun getItemCount(): Int = types.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quick_grid, parent, false),
            )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val type = types[position]
            holder.iconView.setImageResource(type.iconRes)
            val context = holder.itemView.context
            holder.iconView.setColorFilter(ContextCompat.getColor(context, type.colorRes))
            holder.labelView.setText(type.labelRes)
            // The listener is replaced on every bind, so a recycled holder reports the type now at
            // its position.
            holder.itemView.setOnClickListener { onClick(type) }
        }
    }

    companion object {
        private const val TAG = "RecordTypePickerSheet"
        private const val SPAN_COUNT = 4

        /**
         * The callback is attached before show, so onViewCreated finds it on this first creation.
         */
        fun show(fm: FragmentManager, onPicked: (RecordType) -> Unit) {
            RecordTypePickerSheet().apply { this.onPicked = onPicked }.show(fm, TAG)
        }
    }
}
