/*
 * Shows album categories as a list in which each row has a title, a photo count and a strip of
 * square cover tiles. Calling submit swaps in a new list and redraws every row. Each bind rebuilds
 * the cover strip from scratch with MAX_COVERS tiles and loads up to that many cover paths into
 * them through Coil. Tapping a row hands that row's AlbumCategory to the onAlbumClick callback.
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
import com.lornera.starbabyschedule.data.model.AlbumCategory

class AlbumCategoryAdapter(
    private val onAlbumClick: (AlbumCategory) -> Unit = {}
) : RecyclerView.Adapter<AlbumCategoryAdapter.AlbumHolder>() {

    private var albums = emptyList<AlbumCategory>()

    // Replaces the list reference and rebinds every visible row, with no diffing, so the
    // animations for single-item changes are lost.
    fun submit(newAlbums: List<AlbumCategory>) {
        albums = newAlbums
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_album_category, parent, false)
        return AlbumHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        holder.bind(albums[position])
    }

    inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coversContainer: LinearLayout = itemView.findViewById(R.id.ll_covers)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val countView: TextView = itemView.findViewById(R.id.tv_count)

        fun bind(album: AlbumCategory) {
            val context = itemView.context
            titleView.text = album.title
            countView.text = context.getString(R.string.album_photo_count, album.photoIds.size)

            // Recycled holders still carry the tiles from their last bind, so without clearing
            // them the strip would grow by three tiles on each rebind.
            coversContainer.removeAllViews()
            val coverSize = context.resources.getDimensionPixelSize(R.dimen.album_category_cover_item)
            val covers = album.coverPaths.take(MAX_COVERS)
            // Always adds exactly MAX_COVERS tiles, so an album with one cover path shows one
            // loaded image followed by two tiles that show only the background.
            repeat(MAX_COVERS) { index ->
                val cover = ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(coverSize, coverSize)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundResource(R.drawable.bg_icon_tile)
                }
                // A missing index or a blank path skips the load request, and the tile keeps only
                // its background drawable.
                covers.getOrNull(index)?.takeIf { it.isNotBlank() }?.let { path ->
                    Coil.imageLoader(cover.context).enqueue(
                        ImageRequest.Builder(cover.context).data(path).target(cover).build()
                    )
                }
                coversContainer.addView(cover)
            }

            itemView.setOnClickListener { onAlbumClick(album) }
        }
    }

    private companion object {
        const val MAX_COVERS = 3
    }
}
