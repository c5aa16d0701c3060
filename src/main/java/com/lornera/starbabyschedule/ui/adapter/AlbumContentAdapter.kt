/*
 * Renders an album timeline as a flat list of date headers, photo rows and diary cards. The
 * subtype of each AlbumItem picks the view type. getItemViewType turns the subtype into a TYPE
 * constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * according to the same subtype, so all three must change together. Calling submit replaces the
 * whole list. Photo rows work out their cell size from the screen width, and photo clicks, photo
 * long presses and diary clicks are passed to the callbacks given to the constructor.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.PhotoItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.util.DateUtils

class AlbumContentAdapter(
    private val onPhotoClick: (PhotoItem) -> Unit = {},
    private val onPhotoLongClick: (PhotoItem) -> Unit = {},
    private val onDiaryClick: (BabyRecord) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = emptyList<AlbumItem>()

    fun submit(newItems: List<AlbumItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AlbumItem.DateHeader -> TYPE_DATE_HEADER
            is AlbumItem.PhotoRow -> TYPE_PHOTO_ROW
            is AlbumItem.DiaryCard -> TYPE_DIARY_CARD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch handles TYPE_DIARY_CARD, and it would also give any unexpected view type
        // a diary holder.
        return when (viewType) {
            TYPE_DATE_HEADER -> DateHeaderHolder(inflater.inflate(R.layout.item_album_date_header, parent, false))
            TYPE_PHOTO_ROW -> PhotoRowHolder(inflater.inflate(R.layout.item_photo_row, parent, false))
            else -> DiaryCardHolder(inflater.inflate(R.layout.item_album_diary, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds only because getItemViewType returned the type for this same item's
        // subtype, and a mismatch would throw ClassCastException.
        when (val item = items[position]) {
            is AlbumItem.DateHeader -> (holder as DateHeaderHolder).bind(item)
            is AlbumItem.PhotoRow -> (holder as PhotoRowHolder).bind(item)
            is AlbumItem.DiaryCard -> (holder as DiaryCardHolder).bind(item)
        }
    }

    inner class DateHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_date_title)
        private val countView: TextView = itemView.findViewById(R.id.tv_date_count)

        fun bind(item: AlbumItem.DateHeader) {
            titleView.text = item.title
            countView.text = itemView.context.getString(
                R.string.album_day_count,
                item.photoCount,
                item.diaryCount
            )
        }
    }

    inner class PhotoRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rowContainer: LinearLayout = itemView.findViewById(R.id.ll_photo_row)

        fun bind(item: AlbumItem.PhotoRow) {
            val context = itemView.context
            // The cells are inflated again on every bind, so the old ones have to be removed
            // first.
            rowContainer.removeAllViews()

            // Cell size example: with a width of 1080, page_padding of 32 and a gap of 12, the
            // content width is 1016, and (1016 - 24) / 3 = 330.67 is floored by integer division
            // to 330, leaving up to two spare pixels.
            val contentWidth = context.resources.displayMetrics.widthPixels -
                context.resources.getDimensionPixelSize(R.dimen.page_padding) * 2
            val gap = context.resources.getDimensionPixelSize(R.dimen.album_grid_gap)
            val cellSize = (contentWidth - gap * (PHOTOS_PER_ROW - 1)) / PHOTOS_PER_ROW

            val inflater = LayoutInflater.from(context)
            // Gives each of the first three cells a slight tilt, and getOrElse gives any later
            // index a rotation of 0.
            val stickerRotations = floatArrayOf(-2.5f, 1.5f, -1f)

            item.photos.forEachIndexed { index, photo ->
                val cell = inflater.inflate(R.layout.item_album_sticker_cell, rowContainer, false)
                val params = LinearLayout.LayoutParams(cellSize, cellSize)
                // A gap goes only after the first two slots, so indices 0 and 1 get marginEnd and
                // the cell at index 2 sits flush.
                if (index < PHOTOS_PER_ROW - 1) {
                    params.marginEnd = gap
                }
                cell.layoutParams = params
                cell.rotation = stickerRotations.getOrElse(index) { 0f }

                val imageView = cell.findViewById<ImageView>(R.id.iv_sticker_photo)
                // A blank path clears the image and makes no Coil request.
                if (photo.displayPath.isBlank()) {
                    imageView.setImageDrawable(null)
                } else {
                    Coil.imageLoader(imageView.context).enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(photo.displayPath)
                            .target(imageView)
                            .crossfade(true)
                            .build()
                    )
                }
                // When there is no caption, accessibility services read the formatted photo
                // timestamp instead.
                imageView.contentDescription = photo.caption.ifBlank {
                    DateUtils.dateTimeText(photo.timestamp)
                }

                cell.setOnClickListener { onPhotoClick(photo) }
                // Returning true consumes the long press, so the click listener does not fire as
                // well.
                cell.setOnLongClickListener {
                    onPhotoLongClick(photo)
                    true
                }

                rowContainer.addView(cell)
            }
        }
    }

    inner class DiaryCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_diary_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_diary_content)
        private val timeView: TextView = itemView.findViewById(R.id.tv_diary_time)
        private val coverView: ImageView = itemView.findViewById(R.id.iv_diary_cover)

        fun bind(item: AlbumItem.DiaryCard) {
            val record = item.record
            // The localized label of the diary record type is resolved here and handed to
            // displayTitle.
            val recordLabel = itemView.context.getString(RecordType.DIARY.labelRes)
            titleView.text = record.displayTitle(recordLabel)
            contentView.text = record.content
            timeView.text = DateUtils.timeText(record.timestamp)
            val cover = record.firstMedia
            // Holders are recycled, so visibility has to be set on both branches, otherwise a
            // cover hidden for one diary would stay hidden for the next.
            if (cover.isBlank()) {
                coverView.visibility = View.GONE
            } else {
                coverView.visibility = View.VISIBLE
                Coil.imageLoader(coverView.context).enqueue(
                    ImageRequest.Builder(coverView.context)
                        .data(cover)
                        .target(coverView)
                        .crossfade(true)
                        .build()
                )
            }
            itemView.setOnClickListener { onDiaryClick(record) }
        }
    }

    private companion object {
        /**
         * These three view-type values must stay distinct. PHOTOS_PER_ROW drives the cell-size
         * math and the gap rule, and it matches the three tilt values.
         */
        const val TYPE_DATE_HEADER = 0
        const val TYPE_PHOTO_ROW = 1
        const val TYPE_DIARY_CARD = 2
        const val PHOTOS_PER_ROW = 3
    }
}
